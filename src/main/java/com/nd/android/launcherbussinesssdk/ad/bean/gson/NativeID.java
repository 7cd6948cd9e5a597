/*
 * Pid entry for the native section of DuID, keeping its fbpids in a list; equality compares pid
 * only.
 */
package com.nd.android.launcherbussinesssdk.ad.bean.gson;

import java.util.ArrayList;
import java.util.List;

public class NativeID {

    public int pid;
    public List fbids;

    /**
     * Starts with an empty list rather than null.
     */
    public NativeID() {
        fbids = new ArrayList();
    }

    public NativeID(int pid, String fbpid) {
        super();
        this.pid = pid;
        // Starts with exactly one entry, added even when fbpid is null.
        this.fbids = new ArrayList(1);
        this.fbids.add(fbpid);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof NativeID) {
            NativeID other = (NativeID) o;
            return this.pid == other.pid;
        }
        return false;
    }

    public void recycle() {
        if (null != fbids) {
            fbids.clear();
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("pid:").append(pid);
        if (fbids != null && fbids.size() > 0) {
            // Only the first fbpid is printed; e.g. pid 12 with [abc, def] prints
            // pid:12,fbpid:abc.
            builder.append(",fbpid:").append((String) fbids.get(0));
        }
        return builder.toString();
    }

}
