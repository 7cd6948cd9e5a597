package com.nd.hilauncherdev.push.model;

/**
 * A push shown as a bubble over the icon of its target app.
 */
public class PopupPushInfo extends NotifyPushInfo {

    public int count = 0;

    public boolean persistent = false;

    private String duration;
    private boolean blankTargetUser;
    private int iconAction;
    private int hint;

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /** How long the bubble stays (the duration). */
    public String getTime() {
        return duration;
    }

    public void setBlankTargetUser(boolean blankTargetUser) {
        this.blankTargetUser = blankTargetUser;
    }

    public void setIconAction(int iconAction) {
        this.iconAction = iconAction;
    }

    public void setHint(int hint) {
        this.hint = hint;
    }

    public boolean hasHint() {
        return hint != 0;
    }

    /** The component of the app whose icon carries the bubble. */
    public String getTargetComponent() {
        return getTarget();
    }

    /** The bubble's text. */
    public String getComponentName() {
        return getContent();
    }
}
