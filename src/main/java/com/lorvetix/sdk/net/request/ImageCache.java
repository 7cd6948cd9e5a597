/*
 * Bitmap store that ImageLoader checks before fetching and fills after each successful load.
 */
package com.lorvetix.sdk.net.request;

import android.graphics.Bitmap;

public interface ImageCache {
     Bitmap getBitmap(String cacheKey);

     void putBitmap(String cacheKey, Bitmap bitmap);
}
