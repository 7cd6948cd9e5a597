package com.lorvetix.sdk.net.request;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;

import com.lorvetix.sdk.net.core.Request;
import com.lorvetix.sdk.net.core.RequestError;
import com.lorvetix.sdk.net.core.RequestQueue;

public class ImageLoader {

    /**
     * RequestQueue for dispatching ImageRequests onto.
     */
    private final RequestQueue requestQueue;

    /**
     * Amount of time to wait after first response arrives before delivering all responses.
     */
    private int dispatchDelayMs = 100;

    /**
     * The cache implementation to be used as an L1 cache.
     */
    private final ImageCache imageCache;

    /**
     * HashMap of Cache keys -> BatchedImageRequest used to track in-flight requests so
     * that we can coalesce multiple requests to the same URL into a single network request.
     */
    final HashMap inFlight = new HashMap();

    /**
     * HashMap of the currently pending responses (waiting to be delivered).
     */
    final HashMap pendingResponses = new HashMap();

    /**
     * Handler to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runnable for in-flight response delivery.
     */
    Runnable pendingDispatch;

    public ImageLoader(RequestQueue requestQueue, ImageCache imageCache) {
        this.requestQueue = requestQueue;
        this.imageCache = imageCache;
    }

    public static ImageListener createImageListener(final ImageView view, final int defaultImageResId, final int errorImageResId) {
        return new ImageViewListener(errorImageResId, view, defaultImageResId);
    }

    /**
     * Builds the cache key from the URL, the maximum size and the scale type.
     */
    private static String buildCacheKey(String requestUrl, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        return new StringBuilder(requestUrl.length() + 12).append("#W").append(maxWidth).append("#H").append(maxHeight).append("#S").append(scaleType.ordinal()).append(requestUrl).toString();
    }

    public boolean isCached(String requestUrl, int maxWidth, int maxHeight) {
        return isCached(requestUrl, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE);
    }

    public boolean isCached(String requestUrl, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        checkMainThread();
        String bitmapKey = buildCacheKey(requestUrl, maxWidth, maxHeight, scaleType);
        return imageCache.getBitmap(bitmapKey) != null;
    }

    public ImageContainer get(String requestUrl, final ImageListener imageListener) {
        return get(requestUrl, imageListener, 0, 0);
    }

    public ImageContainer get(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight) {
        return get(requestUrl, imageListener, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE);
    }

    public ImageContainer get(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        checkMainThread();
        String cacheKey = buildCacheKey(requestUrl, maxWidth, maxHeight, scaleType);
        Bitmap cacheBitmap = imageCache.getBitmap(cacheKey);
        ImageContainer imageContainer;
        if (cacheBitmap != null) {
            imageContainer = new ImageContainer(this, cacheBitmap, requestUrl, null, null);
            imageListener.onResponse(imageContainer, true);
        } else {
            imageContainer = new ImageContainer(this, null, requestUrl, cacheKey, imageListener);

            imageListener.onResponse(imageContainer, true);

            BatchedImageRequest request = (BatchedImageRequest) inFlight.get(cacheKey);

            if (request != null) {
                request.addContainer(imageContainer);
                return imageContainer;
            }

            Request newRequest = makeImageRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey);
            requestQueue.add(newRequest);
            inFlight.put(cacheKey, new BatchedImageRequest(this, newRequest, imageContainer));
        }
        return imageContainer;
    }

    protected Request makeImageRequest(String requestUrl, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, final String cacheKey) {
        return new ImageRequest(requestUrl, new BitmapListener(this, cacheKey), maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, new ErrorResponseListener
                (this, cacheKey));
    }

    /**
     * Caches a loaded bitmap and queues its delivery to the waiting containers.
     *
     * @param cacheKey
     * @param bitmap
     */
    protected void onImageResponse(String cacheKey, Bitmap bitmap) {
        imageCache.putBitmap(cacheKey, bitmap);

        BatchedImageRequest request = (BatchedImageRequest) inFlight.remove(cacheKey);

        if (request != null) {
            request.bitmap = bitmap;

            deliverBatch(cacheKey, request);
        }
    }

    /**
     * Records a failed image request and queues the error delivery.
     *
     * @param cacheKey
     * @param error
     */
    protected void onImageError(String cacheKey, RequestError error) {
        BatchedImageRequest request = (BatchedImageRequest) inFlight.remove(cacheKey);

        if (request != null) {
            request.setError(error);

            deliverBatch(cacheKey, request);
        }
    }

    private void deliverBatch(String cacheKey, BatchedImageRequest request) {
        pendingResponses.put(cacheKey, request);

        if (pendingDispatch == null) {
            pendingDispatch = new DispatchRunnable(this);

            mainHandler.postDelayed(pendingDispatch, dispatchDelayMs);
        }
    }

    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }
}
