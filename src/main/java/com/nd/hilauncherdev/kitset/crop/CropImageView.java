package com.nd.hilauncherdev.kitset.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the image fitted into the view with the crop rectangles over it. A drag inside a
 * rectangle moves it, a drag on its edge resizes it.
 */
public class CropImageView extends ImageView {

	private static final String NO_FILTER = "no_filter";

	private final List<HighlightView> highlights = new ArrayList<HighlightView>();

	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private Bitmap bitmap;

	private int imageWidth, imageHeight;

	private HighlightView motionHighlight;

	private int motionEdge;

	private float lastX, lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setImageWH(int width, int height) {
		imageWidth = width;
		imageHeight = height;
	}

	/** Shows the bitmap; with resetBase the fit is taken from its own size, else from setImageWH. */
	void setImageBitmapResetBase(Bitmap bitmap, boolean resetBase) {
		this.bitmap = bitmap;
		if (resetBase) {
			setImageWH(bitmap.getWidth(), bitmap.getHeight());
		}
		invalidate();
	}

	void addHighlight(HighlightView highlight) {
		highlights.add(highlight);
		invalidate();
	}

	void removeHighlight(HighlightView highlight) {
		highlights.remove(highlight);
		if (motionHighlight == highlight) {
			motionHighlight = null;
		}
		invalidate();
	}

	/** Ends a drag in progress, so the crop stays as it is while it is read. */
	void stopEditing() {
		motionHighlight = null;
	}

	/** "no_filter" drops the filter. Named filters are made by the filter screen, so here they leave the look as it is. */
	void setFilterImage(String filterName) {
		if (filterName == null || NO_FILTER.equals(filterName)) {
			bitmapPaint.setColorFilter(null);
		}
	}

	/** Image pixels to view pixels: the image fitted and centred in the padded view. */
	private Matrix imageMatrix() {
		Matrix matrix = new Matrix();
		if (imageWidth > 0 && imageHeight > 0) {
			matrix.setRectToRect(new RectF(0, 0, imageWidth, imageHeight), new RectF(getPaddingLeft(), getPaddingTop(),
					getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()), Matrix.ScaleToFit.CENTER);
		}
		return matrix;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		Matrix matrix = imageMatrix();
		canvas.drawBitmap(bitmap, matrix, bitmapPaint);
		for (HighlightView highlight : highlights) {
			highlight.draw(canvas, matrix);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Matrix inverse = new Matrix();
		imageMatrix().invert(inverse);
		float[] point = { event.getX(), event.getY() };
		inverse.mapPoints(point);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN :
				float slop = inverse.mapRadius(24 * getResources().getDisplayMetrics().density);
				for (HighlightView highlight : highlights) {
					motionEdge = highlight.hit(point[0], point[1], slop);
					if (motionEdge != HighlightView.NONE) {
						motionHighlight = highlight;
						break;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE :
				if (motionHighlight != null) {
					motionHighlight.handleMotion(motionEdge, point[0], point[1], point[0] - lastX, point[1] - lastY);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				motionHighlight = null;
				break;
		}
		lastX = point[0];
		lastY = point[1];
		return true;
	}
}
