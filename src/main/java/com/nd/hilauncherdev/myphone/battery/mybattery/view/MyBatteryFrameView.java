package com.nd.hilauncherdev.myphone.battery.mybattery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.supermobi.launcher.R;

/** A page of the battery manager that holds sub-pages under their own tab strip; notes may lie on top. */
public class MyBatteryFrameView extends FrameLayout {

    private MyPhoneViewPagerTab tab;

    private MyPhoneViewPager pager;

    public MyBatteryFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static MyBatteryFrameView create(Context context, LayoutInflater inflater) {
        return (MyBatteryFrameView) inflater.inflate(R.layout.battery_frame_view, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tab = (MyPhoneViewPagerTab) findViewById(R.id.battery_frame_tab);
        pager = (MyPhoneViewPager) findViewById(R.id.battery_frame_pager);
        tab.setViewpager(pager);
        pager.setTab(tab);
    }

    public void setPages(String[] titles, View[] pages) {
        pager.removeAllViews();
        for (View page : pages) {
            pager.addView(page);
        }
        tab.setTitles(titles);
        tab.setInitTab(0);
        pager.setInitTab(0);
    }

    /** From Android 4.4 the window may draw under the status bar: keep the page clear of it. */
    public void adjustForNewSdk() {
        setFitsSystemWindows(true);
    }
}
