/*
 * Shows the memory cleaner panel as a floating layer over another launcher. The activity runs only
 * when its intent carries source bounds. It adds a full-screen, transparent, non-focusable layout
 * through the window manager and centres a 300 by 180 dip CleanerForThirdLauncher panel on it. The
 * panel holds the activity weakly so it can close it, and onDestroy takes the layer down again.
 */
package com.nd.hilauncherdev.widget.cleaner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.kitset.util.DensityUtil;
import com.supermobi.launcher.R;

import java.lang.ref.WeakReference;

/**
 * 释放手机内存
 */
public class CleanMemoryForThirdLauncherActivity extends Activity {

	private WindowManager windowManager;
	private RelativeLayout overlayLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Without an intent carrying source bounds nothing is built, and windowManager and
		// overlayLayout stay null, which is why onDestroy checks both before removing the view.
		if(intent == null || intent.getSourceBounds() == null){
			return;
		}
		
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		overlayLayout = new RelativeLayout(this);
		overlayLayout.setBackgroundColor(Color.TRANSPARENT);
		overlayLayout.setOnClickListener(new OverlayClickListener(this));
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;  
		params.format = PixelFormat.TRANSPARENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.FILL_PARENT;
        params.gravity = Gravity.CENTER;  
        params.alpha = 1.0f;
        // The layer is added to the window manager rather than set as the content view, so it is
        // not removed with the activity and must be removed explicitly in onDestroy.
        windowManager.addView(overlayLayout, params);
        
        CleanerForThirdLauncher cleaner = (CleanerForThirdLauncher)View.inflate(this, R.layout.clean_memory_for_third_launcher, null);
        // A weak reference lets the panel finish this activity without keeping it reachable after
        // it is destroyed.
        cleaner.setActivityWeakReference(new WeakReference<Activity>(this));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(getApplicationContext(),300),DensityUtil.dipToPx(getApplicationContext(),180));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		overlayLayout.addView(cleaner, lp);
	}
	
	@Override
	protected void onDestroy() {
		try{
			if(windowManager != null && overlayLayout != null)
				windowManager.removeView(overlayLayout);
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
