/*
 * Pid entry for the list section of DuID, carrying a single fbpid string; equality looks at pid
 * alone, which is how DuID skips duplicates.
 */
package com.nd.android.launcherbussinesssdk.ad.bean.gson;

import android.text.TextUtils;

public class ListID {

    public int pid;
    public String fbids;

    public ListID() {

    }

    public ListID(int pid, String
            fbpid) {
        super();
        this.pid = pid;
        this.fbids = fbpid;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ListID) {
            ListID other = (ListID) o;
            return this.pid == other.pid;
        }
        return false;
    }

    @Override
    public String toString() {
        // Produces e.g. pid:12,fbpid:abc, or just pid:12 when fbids is null or empty.
        StringBuilder builder = new StringBuilder();
        builder.append("pid:").append(pid);
        if (!TextUtils.isEmpty(fbids)) {
            builder.append(",fbpid:").append(fbids);
        }
        return builder.toString();
    }
}
