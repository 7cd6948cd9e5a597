/*
 * Models one notification push as a Parcelable bean, filled through plain setters and several
 * alias accessors. A push's kind comes from its push id, which setPos also writes, by matching the
 * id text against the KIND numbers. One int serves as type, id and push key, and target serves as
 * notify key, filter key and target. A Parcel round trip goes through writeToParcel and the Parcel
 * constructor, which must handle fields in exactly the same order; only the ten fields written
 * there survive it.
 */
package com.nd.hilauncherdev.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.hilauncherdev.kitset.util.StringUtil;

public class NotifyPushInfo implements Parcelable {

    /**
     * The KIND values are distinct bits from 1 through 32, and getPushKind compares their decimal
     * text against the push id.
     */
    public final static int KIND_1 = 0x01;
    public final static int KIND_2 = 0x02;
    public final static int KIND_4 = 0x04;
    public final static int KIND_8 = 0x08;
    public final static int KIND_16 = 0x10;
    public final static int KIND_32 = 0x20;


    public int type;
    public String title;
    public String content;
    public String action;
    public boolean read = false;// 是否已读
    private boolean clickable = false;//是否响应点击事件
    public int showTimes = 0;//展示次数
    public boolean visible = false;//控制显示

    private String extraData;
    private String pushId;
    private int pushVersion;
    private int pushVersionDefault = 0;
    private boolean unusedVisible = false;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public int getPushVersion() {
        return pushVersion;
    }

    public void setPushVersion(int pushVersion) {
        this.pushVersion = pushVersion;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String packageName;
    public String className;

    /**
     * Reads in the order writeToParcel writes: an int, three strings, two flag bytes, three
     * strings, an int. Reordering either side shifts every later field. Fields outside this list,
     * such as showTimes, visible, extraData and target, keep their declared defaults.
     */
    protected NotifyPushInfo(Parcel in) {
        type = in.readInt();
        title = in.readString();
        content = in.readString();
        action = in.readString();
        read = in.readByte() != 0;
        clickable = in.readByte() != 0;
        packageName = in.readString();
        className = in.readString();
        pushId = in.readString();
        pushVersion = in.readInt();
    }

    public NotifyPushInfo() {
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * 根据PushId获取PushKind
     */
    public int getPushKind() {
        // An empty id falls back to KIND_1, and so does any id that is not exactly one of the
        // decimal strings "4", "8", "16" or "32". For example, pushId "16" gives KIND_16, while
        // "2" or "016" gives KIND_1, because KIND_2 is never matched here.
        if (StringUtil.isEmpty(getPushId())) {
            return NotifyPushInfo.KIND_1;
        } else if (String.valueOf(KIND_4).equals(getPushId())) {
            return NotifyPushInfo.KIND_4;
        } else if (String.valueOf(KIND_8).equals(getPushId())) {
            return NotifyPushInfo.KIND_8;
        } else if (String.valueOf(KIND_16).equals(getPushId())) {
            return NotifyPushInfo.KIND_16;
        } else if (String.valueOf(KIND_32).equals(getPushId())) {
            return NotifyPushInfo.KIND_32;
        }
        return NotifyPushInfo.KIND_1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean travels as one byte, 1 for true and 0 for false; this order is the contract
        // the Parcel constructor reads back.
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(action);
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeByte((byte) (clickable ? 1 : 0));
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeString(pushId);
        dest.writeInt(pushVersion);
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds instances from a
     * Parcel.
     */
    public static final Parcelable.Creator CREATOR = new NotifyPushInfoCreator();

    /** The item's AdSourceID. */
    public int sourceId;

    /** The item's CallBack flag: its ad show url is reported. */
    public boolean submitEcShowUrl;

    /** The click target: an intent URI or a web address. */
    public String intent;

    /** Address of the notification's icon. */
    public String notifyIcon;

    public String extra;

    private String target;
    private String iconPath;
    private int style;
    private int deadline;
    private int openType;
    private boolean persist;
    private boolean blankTarget;
    private boolean appCall;

    /** The server's id of the push; it is the type. */
    public int getId() {
        return type;
    }

    public void setId(int id) {
        // Shares the type field, so setId and setType overwrite each other, and getPushKey returns
        // its decimal text.
        type = id;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    /** The click target (the intent). */
    public String getUrl() {
        return intent;
    }

    public int getOpenType() {
        return openType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /** Notifications are kept by target. */
    public String getNotifyKey() {
        return target;
    }

    public String getFilterKey() {
        return target;
    }

    public String getPushKey() {
        // Decimal text of type; the default type of 0 gives "0".
        return String.valueOf(type);
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setNotifyIcon(String notifyIcon) {
        this.notifyIcon = notifyIcon;
    }

    /** The notification icon's local file. */
    public void setNotifyIconImage(String path) {
        iconPath = path;
    }

    public String getIconPath() {
        return iconPath;
    }

    /** The position code is the push id that gives the kind. */
    public void setPos(String pos) {
        pushId = pos;
    }

    public String getPos() {
        return pushId;
    }

    /** Epoch seconds after which the push is void; 0 for none. */
    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    public boolean isValid() {
        // Multiplies in long so large second counts do not overflow int; for example, deadline
        // 1,700,000 gives 1,700,000,000 ms. A deadline of 0 or less never expires, and a deadline
        // whose ms value equals the current time already counts as expired.
        return deadline <= 0 || deadline * 1000L > System.currentTimeMillis();
    }

    public boolean isPersist() {
        return persist;
    }

    public void setPersist(boolean persist) {
        this.persist = persist;
    }

    public void setBlankTarget(boolean blankTarget) {
        this.blankTarget = blankTarget;
    }

    public void setAppCall(boolean appCall) {
        this.appCall = appCall;
    }

    public boolean needReportShow() {
        // Answers from appCall, so only setAppCall decides whether a show report is needed.
        return appCall;
    }
}
