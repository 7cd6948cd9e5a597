package com.nd.hilauncherdev.push.model;

/**
 * A push offering a newer version; its intent is the download address.
 */
public class UpgradePushInfo extends NotifyPushInfo {

    public int versionCode;

    public int interval1;

    public int interval2;

    public String content1;

    public String content2;
}
