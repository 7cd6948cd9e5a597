/*
 * A GET request that decodes the body with BitmapFactory in the given config. It then shrinks the
 * bitmap when it is larger than the bounds, and never scales it up. A body that does not decode
 * becomes a RequestError result; a decoded Bitmap goes to the listener.
 */
package com.lorvetix.sdk.net.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lorvetix.sdk.net.core.ErrorListener;
import com.lorvetix.sdk.net.core.NetworkResponse;
import com.lorvetix.sdk.net.core.ParsedResponse;
import com.lorvetix.sdk.net.core.Request;
import com.lorvetix.sdk.net.core.RequestError;
import com.lorvetix.sdk.net.core.ResponseListener;

/**
 * Fetches an image and decodes it, scaled down to fit maxWidth x maxHeight (0: no bound), or to
 * cover them for CENTER_CROP.
 */
public class ImageRequest extends Request {
    private final ResponseListener listener;
    private final int maxWidth;
    private final int maxHeight;
    private final ImageView.ScaleType scaleType;
    private final Bitmap.Config config;

    public ImageRequest(String url, ResponseListener listener, int maxWidth, int maxHeight, ImageView.ScaleType scaleType,
            Bitmap.Config config, ErrorListener errorListener) {
        // Method 0, which UrlConnectionStack sends as GET.
        super(0, url, errorListener);
        this.listener = listener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scaleType = scaleType;
        this.config = config;
    }

    @Override
    protected ParsedResponse parseNetworkResponse(NetworkResponse response) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
        if (bitmap == null) {
            return ParsedResponse.error(new RequestError("Not an image: " + getUrl()));
        }
        // An unset bound (0 or less) gives Float.MAX_VALUE, so the other axis decides; with both
        // unset the scale stays above 1 and nothing is resized.
        float widthScale = maxWidth > 0 ? (float) maxWidth / bitmap.getWidth() : Float.MAX_VALUE;
        float heightScale = maxHeight > 0 ? (float) maxHeight / bitmap.getHeight() : Float.MAX_VALUE;
        // Example, 400x200 into 100x100: widthScale 0.25, heightScale 0.5. CENTER_CROP takes 0.5,
        // giving 200x100, which covers the box; other types take 0.25, giving 100x50, which fits
        // inside.
        float scale = scaleType == ImageView.ScaleType.CENTER_CROP && maxWidth > 0 && maxHeight > 0
                ? Math.max(widthScale, heightScale) : Math.min(widthScale, heightScale);
        if (scale < 1) {
            // Math.max(1, ...) keeps a very thin image from rounding to a zero size, which
            // createScaledBitmap rejects.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return ParsedResponse.success(bitmap);
    }

    @Override
    protected void deliverResult(Object response) {
        listener.onResponse(response);
    }
}
