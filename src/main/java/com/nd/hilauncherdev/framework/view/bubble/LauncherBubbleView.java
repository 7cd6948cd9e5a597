package com.nd.hilauncherdev.framework.view.bubble;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hilauncherdev.launcher.screens.CellLayout;

/**
 * A bubble with a push's text on a desktop page. It joins its page without cell params, so it is
 * no cell's item; it stays hidden until show().
 */
public class LauncherBubbleView extends TextView {

    BubbleItem bubbleItem;

    public LauncherBubbleView(Context context, String content) {
        super(context);
        setText(content);
        setVisibility(View.GONE);
    }

    public BubbleItem getBubbleItem() {
        return bubbleItem;
    }

    public void setBubbleItem(BubbleItem item) {
        bubbleItem = item;
    }

    public void attachTo(CellLayout cell) {
        if (cell != null && getParent() == null) {
            cell.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void dismiss() {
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
}
