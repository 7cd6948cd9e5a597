package com.nd.hilauncherdev.kitset.crop;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/** A crop rectangle of fixed aspect over the shown image, kept in the shown image's pixels. */
class HighlightView {

	static final int NONE = 0, MOVE = 1, GROW = 2;

	private final CropImageView view;

	private final Rect imageRect;

	private final RectF cropRect;

	/** width / height */
	private final float aspect;

	/** Shown pixels per source pixel. */
	private final float scaleRatio;

	private final Paint outsidePaint = new Paint();

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	HighlightView(CropImageView view, Rect imageRect, RectF cropRect, float scaleRatio) {
		this.view = view;
		this.imageRect = imageRect;
		this.cropRect = cropRect;
		this.aspect = cropRect.width() / cropRect.height();
		this.scaleRatio = scaleRatio;
		outsidePaint.setColor(0x99000000);
		borderPaint.setColor(0xFFFF8800);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(3);
	}

	/** The crop in pixels of the source image, turned as it is shown. */
	Rect getCropRect() {
		return new Rect(Math.round(cropRect.left / scaleRatio), Math.round(cropRect.top / scaleRatio),
				Math.round(cropRect.right / scaleRatio), Math.round(cropRect.bottom / scaleRatio));
	}

	/** Takes the rectangle off its view. */
	void release() {
		view.removeHighlight(this);
	}

	/** GROW within slop of an edge, MOVE inside, else NONE; in image pixels. */
	int hit(float x, float y, float slop) {
		RectF outer = new RectF(cropRect);
		outer.inset(-slop, -slop);
		if (!outer.contains(x, y)) {
			return NONE;
		}
		RectF inner = new RectF(cropRect);
		inner.inset(slop, slop);
		return inner.contains(x, y) ? MOVE : GROW;
	}

	/** Moves by (dx, dy), or resizes about the centre with the aspect kept, inside the image. */
	void handleMotion(int edge, float x, float y, float dx, float dy) {
		if (edge == MOVE) {
			cropRect.offset(dx, dy);
		} else if (edge == GROW) {
			float dw = 2 * (x > cropRect.centerX() ? dx : -dx);
			float dh = 2 * (y > cropRect.centerY() ? dy : -dy);
			if (Math.abs(dh * aspect) > Math.abs(dw)) {
				dw = dh * aspect;
			}
			float maxWidth = Math.min(imageRect.width(), imageRect.height() * aspect);
			float width = Math.max(Math.min(maxWidth, 32), Math.min(maxWidth, cropRect.width() + dw));
			float height = width / aspect;
			float cx = cropRect.centerX(), cy = cropRect.centerY();
			cropRect.set(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
		}
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left) + Math.min(0, imageRect.right - cropRect.right),
				Math.max(0, imageRect.top - cropRect.top) + Math.min(0, imageRect.bottom - cropRect.bottom));
	}

	/** Dims the view around the rectangle and outlines it; matrix maps image to view pixels. */
	void draw(Canvas canvas, Matrix matrix) {
		RectF r = new RectF();
		matrix.mapRect(r, cropRect);
		int w = canvas.getWidth(), h = canvas.getHeight();
		canvas.drawRect(0, 0, w, r.top, outsidePaint);
		canvas.drawRect(0, r.bottom, w, h, outsidePaint);
		canvas.drawRect(0, r.top, r.left, r.bottom, outsidePaint);
		canvas.drawRect(r.right, r.top, w, r.bottom, outsidePaint);
		canvas.drawRect(r, borderPaint);
	}
}
