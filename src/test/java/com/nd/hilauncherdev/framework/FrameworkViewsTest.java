package com.nd.hilauncherdev.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.framework.view.commonview.FooterView;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;
import com.supermobi.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameworkViewsTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void tabAndSwipeMovePagerAndTabTogether() {
        MyPhoneViewPager pager = new MyPhoneViewPager(activity, null);
        pager.addView(new View(activity));
        pager.addView(new View(activity));
        MyPhoneViewPagerTab tab = new MyPhoneViewPagerTab(activity, null);
        tab.setTitles(new String[]{"local", "online"});
        tab.setViewpager(pager);
        pager.setTab(tab);
        final List<Integer> selected = new ArrayList<Integer>();
        pager.setOnPageSelectedListenner(selected::add);
        tab.setInitTab(0);
        pager.setInitTab(0);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);

        tab.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentScreen());
        assertEquals(480, pager.getScrollX());
        assertTrue(tab.getChildAt(1).isSelected());

        swipe(pager, 100, 400);
        assertEquals(0, pager.getCurrentScreen());
        assertTrue(tab.getChildAt(0).isSelected());
        assertEquals("[1, 0]", selected.toString());
    }

    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void containerBackAndFooterButtonsReachTheirListeners() {
        MyphoneContainer container = new MyphoneContainer(activity);
        FooterView footer = new FooterView(activity, null);
        container.init("Move desk", footer, 0);
        activity.setContentView(container);
        container.setGoBackListener(v -> activity.finish());
        final List<String> clicked = new ArrayList<String>();
        View.OnClickListener record = v -> clicked.add(((TextView) v).getText().toString());
        footer.setButtons(new String[]{"previous", "next"}, null, new View.OnClickListener[]{record, record});
        footer.setBottomVisibility(0, View.GONE);
        footer.setBottomText(1, "begin");
        footer.getChildAt(1).performClick();
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
        assertEquals("[begin]", clicked.toString());
        assertEquals("Move desk", ((TextView) activity.findViewById(R.id.framework_container_title)).getText());

        activity.findViewById(R.id.framework_container_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tipDialogConfirmRunsListener() {
        final List<Integer> clicked = new ArrayList<Integer>();
        AlertDialog dialog = (AlertDialog) DialogFactory.createDialog(activity, "tip", "message",
                (d, which) -> clicked.add(which), true);
        dialog.show();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[" + DialogInterface.BUTTON_POSITIVE + "]", clicked.toString());
    }
}
