/*
 * Draws total dots centred across the view, the current one in blue and the rest grey; setters
 * store the value and invalidate, so the next onDraw repaints.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one a preview; the current one is lit. */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int total;
    private int current;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalNumber(int total) {
        this.total = total;
        // A new total always resets the lit dot to the first.
        current = 0;
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 3f;
        // Dots sit three radii apart; e.g. height 30 gives r 10, and with 5 dots the first centre
        // is 60 px left of the middle, the last 60 px right.
        float x = getWidth() / 2f - (total - 1) * 1.5f * r;
        for (int i = 0; i < total; i++) {
            // A current outside 0 to total-1 lights no dot.
            paint.setColor(i == current ? 0xFF2D6CB5 : 0xFFB0B0B0);
            canvas.drawCircle(x + i * 3 * r, getHeight() / 2f, r, paint);
        }
    }
}
