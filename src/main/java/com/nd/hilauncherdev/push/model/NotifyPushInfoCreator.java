/*
 * Rebuilds NotifyPushInfo objects from a Parcel through the NotifyPushInfo(Parcel) constructor and
 * sizes arrays during unmarshalling.
 */
package com.nd.hilauncherdev.push.model;

import android.os.Parcel;
import android.os.Parcelable;

class NotifyPushInfoCreator implements Parcelable.Creator<NotifyPushInfo> {

    @Override
    public NotifyPushInfo createFromParcel(Parcel in) {
        return new NotifyPushInfo(in);
    }

    @Override
    public NotifyPushInfo[] newArray(int size) {
        return new NotifyPushInfo[size];
    }
}
