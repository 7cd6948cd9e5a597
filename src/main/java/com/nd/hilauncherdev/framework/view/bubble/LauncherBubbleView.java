package com.nd.hilauncherdev.framework.view.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.supermobi.launcher.R;

/**
 * A bubble with a push's text over its anchor icon on a desktop page. It joins its page without
 * cell params, so it is no cell's item; it stays hidden until show(). A click closes a removable
 * bubble; a shown bubble with a time leaves by itself after that many seconds.
 */
public class LauncherBubbleView extends TextView implements View.OnClickListener {

    BubbleItem bubbleItem;

    private final Runnable detachTask = new DetachBubbleTask(this);

    public LauncherBubbleView(Context context, String content) {
        super(context);
        setText(content);
        setVisibility(View.GONE);
        setGravity(Gravity.CENTER);
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(pad * 2, pad, pad * 2, pad);
        setBackgroundColor(getResources().getColor(R.color.desk_bubble_background));
        setTextColor(getResources().getColor(R.color.desk_bubble_text));
        setOnClickListener(this);
    }

    public BubbleItem getBubbleItem() {
        return bubbleItem;
    }

    /** The item's title, when it has one, is shown in place of the content. */
    public void setBubbleItem(BubbleItem item) {
        bubbleItem = item;
        if (item != null && !TextUtils.isEmpty(item.title)) {
            setText(item.title);
        }
    }

    public void attachTo(CellLayout cell) {
        if (cell != null && getParent() == null) {
            cell.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Centred over the top of its anchor, which lies on the same page. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = bubbleItem == null ? null : bubbleItem.anchor;
        if (anchor != null && anchor.getParent() == getParent()) {
            setTranslationX(anchor.getLeft() + (anchor.getWidth() - (right - left)) / 2f - left);
            setTranslationY(anchor.getTop() - top);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        if (bubbleItem != null && bubbleItem.time > 0 && !bubbleItem.persistent) {
            removeCallbacks(detachTask);
            postDelayed(detachTask, bubbleItem.time * 1000);
        }
    }

    /** Hides the bubble; BubbleManager removes it. */
    public void dismiss() {
        removeCallbacks(detachTask);
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getParent() != null && getVisibility() == View.VISIBLE;
    }

    /** Leaves its page; calling it again does nothing. */
    public void recycle() {
        dismiss();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** The user's close. */
    @Override
    public void onClick(View v) {
        if (bubbleItem != null && bubbleItem.removable) {
            BubbleManager.getInstance().dismissBubble(this);
            detachTask.run(); // its icon's entry goes too, so a later push may put a bubble there
        }
    }
}
