/*
 * Feeds image views to the detail screen's preview gallery. Each view shows a loading placeholder
 * at once, and loadImage fills in the real image later; ScenePreviewActivity also uses loadImage
 * for its full-screen pages.
 */
package com.nd.hilauncherdev.scene.shop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.supermobi.launcher.R;

/** The detail screen's preview strip: one image a preview URL, fetched off the main thread. */
class PreviewAdapter extends BaseAdapter {

    private final SceneShopDetailActivity activity;
    /**
     * getItem and getView look up keys by position, so the array must be keyed 0, 1, 2 and so on,
     * as readScene fills it.
     */
    private final SparseArray<String> previews;

    PreviewAdapter(SceneShopDetailActivity activity, SparseArray<String> previews) {
        this.activity = activity;
        this.previews = previews;
    }

    @Override
    public int getCount() {
        return previews == null ? 0 : previews.size();
    }

    @Override
    public Object getItem(int position) {
        return previews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call, and convertView is not reused.
        ImageView view = new ImageView(activity);
        // The gallery's height is 0 until it has been laid out, so MATCH_PARENT is used in that
        // case.
        int height = parent.getHeight() > 0 ? parent.getHeight() : Gallery.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, height));
        view.setAdjustViewBounds(true);
        loadImage(view, previews.get(position));
        return view;
    }

    /** Shows the placeholder, then the image of the file path or http URL. */
    static void loadImage(final ImageView view, final String path) {
        view.setImageResource(R.drawable.scene_preview_loading);
        TaskUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // The prefix test also matches https URLs; any other string is read as a local
                    // file path.
                    if (path.startsWith("http")) {
                        byte[] data = OnlineSceneQueue.fetch(path);
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    } else {
                        bitmap = BitmapFactory.decodeFile(path);
                    }
                } catch (Exception e) {
                    ShopLog.debug("PreviewAdapter", "no preview " + path + ": " + e);
                }
                final Bitmap image = bitmap;
                // If loading fails or the data cannot be decoded, the placeholder stays.
                if (image != null) {
                    // Posting through the view moves setImageBitmap back onto the main thread.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(image);
                        }
                    });
                }
            }
        });
    }
}
