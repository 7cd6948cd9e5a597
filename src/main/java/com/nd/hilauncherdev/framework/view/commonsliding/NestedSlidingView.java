/*
 * Lays out pages built by the subclass in getPageView side by side, each the view's full size, and
 * lets the user drag between them. Dragging scrolls directly, clamped to the first and last page;
 * on release a fling or a drag past a third of the width picks the next or previous page, and
 * snapToScreen animates there with a Scroller stepped on each animation frame. When that animation
 * ends on another page, the listener gets the page list, the direction and the new index.
 */
package com.nd.hilauncherdev.framework.view.commonsliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pager: each page fills the view, a swipe moves one page on or back and the view
 * snaps onto it, then tells its OnSnapToScreenListener.
 */
public abstract class NestedSlidingView extends ViewGroup {

    protected int layoutFlag;

    private final List<SlidingPage> pages = new ArrayList<SlidingPage>();
    private OnSnapToScreenListener snapListener;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private float downX;
    private float lastX;
    private boolean dragging;
    /**
     * Set as soon as a snap starts, so it already names the target while the scroll runs.
     */
    private int currentScreen;
    /**
     * +1, -1 or 0 for the last snap; 0 means it came back to the same page and nothing is
     * reported.
     */
    private int snapDirection;
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            scrollStep();
        }
    };

    public NestedSlidingView(Context context) {
        super(context);
        setup(context);
    }

    public NestedSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public NestedSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private void setup(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        initLayoutInflater(context);
    }

    /** Called from the constructor, before the subclass's fields are set; pages are built later. */
    protected void initLayoutInflater(Context context) {
    }

    public abstract View getPageView(SlidingPage page, int pageIndex);

    public void setOnSnapToScreenListener(OnSnapToScreenListener listener) {
        snapListener = listener;
    }

    /** Builds count pages through getPageView and shows the first. */
    public void setPageCount(int count) {
        // Old pages and their views go first, so the call rebuilds rather than appends.
        removeAllViews();
        pages.clear();
        for (int i = 0; i < count; i++) {
            SlidingPage page = new SlidingPage();
            pages.add(page);
            addView(getPageView(page, i));
        }
        // Back on the first page with no animation and no listener call.
        currentScreen = 0;
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // While a snap runs the scroller owns the offset; realigning only when it is idle leaves a
        // running scroll alone.
        if (changed && scroller.isFinished()) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            // A down while the pages are still moving takes the touch at once, so the user can
            // catch a scrolling page.
            dragging = !scroller.isFinished();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                downX = lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // The highest scroll is the last page's left edge: three pages 480 px wide give
                // 960; no children give 0.
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - x))), 0);
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                int target = currentScreen;
                // Negative velocity means a leftward fling. At width 480 a 200 px drag left passes
                // the 160 px third and goes on a page even when slow; 100 px left goes on only
                // with a fling faster than the minimum.
                if (velocity < -minFlingVelocity || downX - x > getWidth() / 3) {
                    target++;
                } else if (velocity > minFlingVelocity || x - downX > getWidth() / 3) {
                    target--;
                }
                snapToScreen(target);
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    /** Scrolls onto the page (clamped to the pages there are); the listener hears once it settles. */
    private void snapToScreen(int index) {
        // Clamped to 0 to childCount - 1, so a swipe past the last page snaps back onto it.
        index = Math.max(0, Math.min(index, getChildCount() - 1));
        snapDirection = Integer.signum(index - currentScreen);
        currentScreen = index;
        // Scrolls from wherever the drag left it to the page's left edge over 300 ms.
        scroller.startScroll(getScrollX(), 0, index * getWidth() - getScrollX(), 0, 300);
        // Drops a pending step so only one chain of frames drives the scroller.
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    private void scrollStep() {
        // computeScrollOffset is true while the animation runs; each frame scrolls and posts the
        // next, and the first false ends the chain.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postOnAnimation(scrollStep);
        } else if (snapListener != null && snapDirection != 0) {
            snapListener.onPageChanged(pages, snapDirection, currentScreen);
        }
    }
}
