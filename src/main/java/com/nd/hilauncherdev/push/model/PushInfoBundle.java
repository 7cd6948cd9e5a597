package com.nd.hilauncherdev.push.model;

import java.util.List;

/**
 * One answer of the push server: the refresh interval (seconds) and the new items of each kind.
 */
public class PushInfoBundle {

    public int refreshTime;

    public List notifyPushes;

    public List popupPushes;

    public List iconPushes;

    public List<UpgradePushInfo> upgradePushes;

    public List adPushes;
}
