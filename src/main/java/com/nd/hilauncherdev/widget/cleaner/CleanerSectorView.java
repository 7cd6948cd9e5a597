/*
 * Draws a green disc with a red pie wedge whose sweep is set by setPercent.
 */
package com.nd.hilauncherdev.widget.cleaner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A disc whose sector, clockwise from the top, is the used share of memory. */
public class CleanerSectorView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int percent;

	public CleanerSectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPercent(int percent) {
		this.percent = percent;
		// invalidate makes the view redraw with the new share.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The oval fills the view's bounds, so a view that is not square shows an ellipse.
		oval.set(0, 0, getWidth(), getHeight());
		paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
		canvas.drawOval(oval, paint);
		paint.setColor(Color.rgb(0xD8, 0x43, 0x15));
		// -90 degrees is the top, and the sweep is percent times 3.6. So 25 sweeps 90 degrees, a
		// quarter clockwise. With useCenter set to true, the arc is drawn as a wedge.
		canvas.drawArc(oval, -90, percent * 3.6f, true, paint);
	}
}
