package com.nd.android.launcherbussinesssdk.ad.bean.gson;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DuID {

    /**
     * Gson maps the JSON key "native" here, because native is a Java keyword.
     */
    @SerializedName("native")
    public List nativeID = new ArrayList();
    public List list = new ArrayList();

    public DuID() {

    }

    /**
     * Duplicates are judged by pid alone. A second fbpid for a known pid is dropped and false is
     * returned. A null list also gives false.
     */
    public boolean addNative(int pid, String fbpid) {
        NativeID n = new NativeID(pid, fbpid);
        if (nativeID != null && !nativeID.contains(n)) {
            nativeID.add(n);
            return true;
        }
        return false;
    }

    public boolean addList(int pid, String fbpid) {
        ListID l = new ListID(pid, fbpid);
        if (list != null && !list.contains(l)) {
            list.add(l);
            return true;
        }
        return false;
    }

    public boolean add(int pid, String fbpid) {
        // Both adds run, with no short-circuit, so each list gets the id. The result is true if
        // either list changed.
        boolean a = addList(pid, fbpid);
        boolean b = addNative(pid, fbpid);
        return a || b;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        if (nativeID != null && nativeID.size() > 0) {
            s.append("native:\n");
            for (Object n : nativeID) {
                s.append(n.toString()).append("\n");
            }
        }
        if (list != null && list.size() > 0) {
            s.append("list:\n");
            for (Object l : list) {
                s.append(l.toString()).append("\n");
            }
        }
        return s.toString();
    }

    /**
     * Appends without the pid check, and throws if either argument is null.
     */
    public void addAll(List nativeIDs, List listIDs) {
        nativeID.addAll(nativeIDs);
        list.addAll(listIDs);
    }

    /**
     * Empties the lists but keeps them, so adds keep working afterwards.
     */
    public void recycle() {
        if (null != nativeID) {
            nativeID.clear();
        }
        if (null != list) {
            list.clear();
        }
    }

}
