// Stand-in for the SDK-36 class android.app.wallpaper.WallpaperDescription, which SDK 35's
// WallpaperManager names but Robolectric's SDK 35 jar lacks: an empty Parcelable.
package android.app.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

public final class WallpaperDescription implements Parcelable {

    public static final Creator<WallpaperDescription> CREATOR = new Creator<WallpaperDescription>() {
        public WallpaperDescription createFromParcel(Parcel in) {
            return new WallpaperDescription();
        }

        public WallpaperDescription[] newArray(int size) {
            return new WallpaperDescription[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
