/*
 * Draws one page thumbnail as three layers in order: the wallpaper, then the page preview bitmap,
 * then the mask drawable, each stretched to the view's full bounds. Each setter invalidates so the
 * next draw shows the change. The default-screen flag is kept only as the view's selected state.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/** A thumbnail of one page: the wallpaper, the page drawn small over it, and the mask (pressed on the default screen). */
public class MoveDeskItemPreScaleCellView extends View {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();
    private Bitmap wallpaper;
    private Bitmap preview;
    private Drawable mask;

    public MoveDeskItemPreScaleCellView(Context context) {
        super(context);
    }

    public void setWallpaper(Bitmap wallpaper) {
        this.wallpaper = wallpaper;
        invalidate();
    }

    void setPreview(Bitmap preview) {
        this.preview = preview;
        invalidate();
    }

    public void setMaskPicture(Drawable mask) {
        this.mask = mask;
        invalidate();
    }

    /** The default screen shows as selected. */
    public void setIsDefaultScreen(boolean isDefault) {
        // Only the view's selected state changes; nothing here redraws the mask for it.
        setSelected(isDefault);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // A wallpaper bitmap that has already been recycled is skipped rather than drawn.
        if (wallpaper != null && !wallpaper.isRecycled()) {
            canvas.drawBitmap(wallpaper, null, bounds, paint);
        }
        if (preview != null) {
            canvas.drawBitmap(preview, null, bounds, paint);
        }
        if (mask != null) {
            // The mask's bounds are set again on every draw, so it follows size changes.
            mask.setBounds(bounds);
            mask.draw(canvas);
        }
    }
}
