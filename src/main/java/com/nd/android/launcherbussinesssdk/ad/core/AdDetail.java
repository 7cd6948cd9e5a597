package com.nd.android.launcherbussinesssdk.ad.core;

/** Which placement an ad fills (pid) and its kind (adType, 6 = install ad). */
public class AdDetail {

    public int pid;
    public int adType;

    public AdDetail(int pid, int adType) {
        this.pid = pid;
        this.adType = adType;
    }

    @Override
    public String toString() {
        return "pid:" + pid + ",adType:" + adType;
    }
}
