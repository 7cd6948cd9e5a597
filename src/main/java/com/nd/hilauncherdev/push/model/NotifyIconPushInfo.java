/*
 * Holds an icon push on top of the base notification fields: an action, a visibility flag, a
 * title, an image, a url, a package and a class for a desktop icon. Several setters are aliases
 * that write the same field. setIconText matches setIconTitle, setIconIntent matches
 * setIconAction, setShowIcon matches setIconVisible, setIconIntentNew matches setIconPackage, and
 * setAppendIcon matches setIconClass. getPushKind replaces the parent's id-based kind with one
 * chosen from which of these fields are filled.
 */
package com.nd.hilauncherdev.push.model;

import com.nd.hilauncherdev.kitset.util.StringUtil;

public class NotifyIconPushInfo extends NotifyPushInfo {

    /**
     * These KIND values repeat the parent's first four with the same numbers, so a constant from
     * either class compares equal.
     */
    public final static int KIND_1 = 0x01;
    public final static int KIND_2 = 0x02;
    public final static int KIND_4 = 0x04;
    public final static int KIND_8 = 0x08;

    private String iconAction;
    private boolean iconVisible;
    private String iconTitle;
    private String iconImage;
    private String iconPackage;
    private String iconClass;

    public String getIconAction() {
        return iconAction;
    }

    public void setIconAction(String action) {
        this.iconAction = action;
    }

    public boolean isIconVisible() {
        return iconVisible;
    }

    public void setIconVisible(boolean visible) {
        this.iconVisible = visible;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }

    public String getIconText() {
        return iconTitle;
    }

    public void setIconText(String iconText) {
        iconTitle = iconText;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getIconPackage() {
        return iconPackage;
    }

    public void setIconPackage(String iconPackage) {
        this.iconPackage = iconPackage;
    }

    public String getIconClass() {
        return iconClass;
    }

    public void setIconClass(String iconClass) {
        this.iconClass = iconClass;
    }

    /**
     * 根据图标推送内容获取PushKind
     */
    @Override
    public int getPushKind() {
        // Checks run in priority order: a package wins over a class, and the inherited title and
        // content decide only when neither is set. For example, package and class both set gives
        // KIND_4. Neither set, with title and content both empty, gives KIND_2. Neither set but a
        // title present gives KIND_1.
        if (!StringUtil.isEmpty(getIconPackage())) {
            return NotifyIconPushInfo.KIND_4;
        } else if (!StringUtil.isEmpty(getIconClass())) {
            return NotifyIconPushInfo.KIND_8;
        } else if (StringUtil.isEmpty(getTitle()) && StringUtil.isEmpty(getContent())) {
            return NotifyIconPushInfo.KIND_2;
        }
        return NotifyIconPushInfo.KIND_1;
    }

    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconIntent(String intent) {
        iconAction = intent;
    }

    public void setShowIcon(boolean show) {
        iconVisible = show;
    }

    /** The package whose icon message the push updates. */
    public void setIconIntentNew(String pkg) {
        iconPackage = pkg;
    }

    /** The class of the app icon that the push appends to the desktop. */
    public void setAppendIcon(String cls) {
        iconClass = cls;
    }

    public String getAppendIcon() {
        return iconClass;
    }
}
