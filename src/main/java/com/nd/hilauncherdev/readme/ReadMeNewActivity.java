/*
 * Hosts the readme pager. It closes through the into-launcher button, the pager's callback or a
 * CLOSE_ACTION broadcast, and it swallows back presses.
 */
package com.nd.hilauncherdev.readme;

import android.content.IntentFilter;
import android.os.Bundle;

import com.nd.hilauncherdev.basecontent.HiActivity;
import com.supermobi.launcher.R;

public class ReadMeNewActivity extends HiActivity {

    public final static String CLOSE_ACTION = "com.nd.pandahome.internal.close.readme";

    private CloseReceiver closeReceiver;

    private ReadMeSlidingView slidingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readme_v6_readme_page);
        findViewById(R.id.readme_into_launcher).setOnClickListener(new FinishClickListener(this));
        slidingView = (ReadMeSlidingView) findViewById(R.id.readme_sliding_view);
        slidingView.setCallback(new FinishClickListener(this));
        // Three pages after the release date and four before it, matching the page indexes the
        // sliding view builds.
        slidingView.setPageCount(slidingView.isAfterReleaseDate() ? 3 : 4);

        closeReceiver = new CloseReceiver(this);
        IntentFilter filter = new IntentFilter(CLOSE_ACTION);
        registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the pager's receiver from the application context; otherwise it would keep
        // receiving after the activity ends.
        slidingView.onDestroy();
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        //屏蔽back键
    }

}
