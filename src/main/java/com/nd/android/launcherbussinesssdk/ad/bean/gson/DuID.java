/*
 * Gson-mapped holder of two pid lists, one read and written under the JSON key native and one
 * under list, each entry built from a pid and its fbpid. The add methods keep each list free of
 * repeated pids, addAll appends without that check, and recycle empties both lists so the object
 * can be reused.
 */
package com.nd.android.launcherbussinesssdk.ad.bean.gson;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DuID {

    /**
     * The JSON name is given explicitly because native is a Java keyword and cannot be a field
     * name.
     */
    @SerializedName("native")
    public List nativeID = new ArrayList();
    public List list = new ArrayList();

    public DuID() {

    }

    public boolean addNative(int pid, String fbpid) {
        NativeID entry = new NativeID(pid, fbpid);
        // contains relies on NativeID.equals, which compares pid only, so a second pid 12 with
        // another fbpid is rejected rather than merged.
        if (nativeID != null && !nativeID.contains(entry)) {
            nativeID.add(entry);
            return true;
        }
        return false;
    }

    public boolean addList(int pid, String fbpid) {
        ListID entry = new ListID(pid, fbpid);
        if (list != null && !list.contains(entry)) {
            list.add(entry);
            return true;
        }
        return false;
    }

    public boolean add(int pid, String fbpid) {
        // Both adds run before the results are combined, so each list gets the entry even when the
        // other list already had it.
        boolean listAdded = addList(pid, fbpid);
        boolean nativeAdded = addNative(pid, fbpid);
        return listAdded || nativeAdded;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (nativeID != null && nativeID.size() > 0) {
            builder.append("native:\n");
            for (Object entry : nativeID) {
                builder.append(entry.toString()).append("\n");
            }
        }
        if (list != null && list.size() > 0) {
            builder.append("list:\n");
            for (Object entry : list) {
                builder.append(entry.toString()).append("\n");
            }
        }
        return builder.toString();
    }

    public void addAll(List nativeIDs, List listIDs) {
        nativeID.addAll(nativeIDs);
        list.addAll(listIDs);
    }

    public void recycle() {
        if (null != nativeID) {
            nativeID.clear();
        }
        if (null != list) {
            list.clear();
        }
    }

}
