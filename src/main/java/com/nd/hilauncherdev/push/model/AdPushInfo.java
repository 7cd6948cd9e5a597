/*
 * Serializable holder for one ad push's text, image addresses, download address and button label,
 * with plain getters and setters and no checks. Being Serializable, a whole instance can travel as
 * an Intent extra or in any Java object stream.
 */
package com.nd.hilauncherdev.push.model;

import java.io.Serializable;

/**
 * An ad push, shown by PushFloatAdActivity.
 */
public class AdPushInfo implements Serializable {

    private String id;
    private String title;
    private String largeImgUrl;
    private String iconImgUrl;
    private String desc;
    private String downloadUrl;
    private String buttonText;
    /**
     * Stored and returned exactly as set; no range of values is checked here, and an unset
     * instance reads 0.
     */
    private int downType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLargeImgUrl() {
        return largeImgUrl;
    }

    public void setLargeImgUrl(String largeImgUrl) {
        this.largeImgUrl = largeImgUrl;
    }

    public void setIconImgUrl(String iconImgUrl) {
        this.iconImgUrl = iconImgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }
}
