/*
 * A TextView showing an icon above a single-line title that can also draw a round text badge in
 * its top-right corner over the normal content. setMessage stores the text and invalidates, so
 * onDraw paints the badge on the next pass.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

import com.supermobi.launcher.R;

/**
 * A desktop icon: its picture above its title.
 */
public class LauncherIconView extends TextView {

    public LauncherIconView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
    }

    private String message;

    /** A short text (a count, "new") in a badge at the top right; null or "" hides it. */
    public void setMessage(String message) {
        this.message = message;
        invalidate();
    }

    public String getMessage() {
        return message;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (message == null || message.length() == 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize() * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Three quarters of the larger of text size and text width, so long text widens the badge;
        // e.g. size 32 and width 18 give 24.
        float radius = Math.max(paint.getTextSize(), paint.measureText(message)) * 0.75f;
        // The circle touches the view's top and right edges.
        float centerX = getWidth() - radius;
        paint.setColor(getResources().getColor(R.color.desk_badge_background));
        canvas.drawCircle(centerX, radius, radius, paint);
        paint.setColor(getResources().getColor(R.color.desk_badge_text));
        // Ascent is negative, so subtracting half of ascent plus descent centers the text
        // vertically on the circle.
        canvas.drawText(message, centerX, radius - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
