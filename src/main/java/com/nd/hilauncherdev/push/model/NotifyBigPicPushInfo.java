package com.nd.hilauncherdev.push.model;

/**
 * A notify push with a big picture and up to two buttons.
 */
public class NotifyBigPicPushInfo extends NotifyPushInfo {

    private String picUrl;
    private String bigPicPath;
    private String button1Text;
    private String button1Action;
    private String button2Text;
    private String button2Action;

    /** The picture's address ("url"); the click target stays the intent (getUrl()). */
    public void setUrl(String url) {
        picUrl = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /** The picture's local file. */
    public String getBigPicPath() {
        return bigPicPath;
    }

    public void setBigPicPath(String path) {
        bigPicPath = path;
    }

    public void setBtn1(String text) {
        button1Text = text;
    }

    public void setBtn1Intent(String action) {
        button1Action = action;
    }

    public void setBtn2(String text) {
        button2Text = text;
    }

    public void setBtn2Intent(String action) {
        button2Action = action;
    }

    public String getButton1Text() {
        return button1Text;
    }

    public String getButton1Action() {
        return button1Action;
    }

    public String getButton2Text() {
        return button2Text;
    }

    public String getButton2Action() {
        return button2Action;
    }

    @Override
    public int getPushKind() {
        return KIND_2;
    }
}
