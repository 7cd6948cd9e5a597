/*
 * Drives the memory cleaner panel shown by CleanMemoryForThirdLauncherActivity. Once inflated, it
 * wires its click listeners and hands a CleanMemoryRunnable to TaskUtils.executeQueued. It then
 * shows the model's end available size with a released count of 0, and, when animateOnStart is
 * set, posts StartAnimationRunnable after 100 ms. The animation and the memory numbers are linked
 * through helpers that map an animation fraction to memory values, and finishActivity closes the
 * host through the weak reference the host supplies.
 */
package com.nd.hilauncherdev.widget.cleaner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.ViewHelper;
import com.nd.hilauncherdev.kitset.util.MemoryUtil;
import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.supermobi.launcher.R;

import java.lang.ref.WeakReference;

public class CleanerForThirdLauncher extends LinearLayout {

	ImageView circleImage;
	TextView percentText;
	TextView releaseMemoryText;
	Button cleanButton;
	Animation progressAnimation;

	CleanMemoryModel memoryModel;
	Context context;
	/**
	 * Field initializers run before the constructor body, so handler already exists when initViews
	 * and onFinishInflate use this view.
	 */
	Handler handler = new ThirdLauncherHandler(this);
	boolean animateOnStart = true;
	/**
	 * Set once a clean has been handed off, so startCleaning never queues a second
	 * CleanMemoryRunnable for this view.
	 */
	boolean cleaning;
	int retryCount = 3;
	private WeakReference activityReference;

	public CleanerForThirdLauncher(Context context) {
		super(context);
		initViews(context);
	}

	public CleanerForThirdLauncher(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		memoryModel = new CleanMemoryModel(this, MemoryUtil.getInstance(context));
		
		// Runs from 0 to 1080 over 1200 ms with a decelerating interpolator; the listener is
		// attached here, before anything can start the animation.
		progressAnimation = new ThirdLauncherCleanAnimation(this, 0, 1080, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		progressAnimation.setInterpolator(new DecelerateInterpolator());
		progressAnimation.setDuration(1200);
		progressAnimation.setAnimationListener(new ThirdLauncherAnimationListener(this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View leftContainer = findViewById(R.id.left_containter);
		circleImage = (ImageView) findViewById(R.id.circle);
		percentText = (TextView) findViewById(R.id.percent);
		releaseMemoryText = (TextView) findViewById(R.id.release_memory_num);
		cleanButton = (Button) findViewById(R.id.clean_advance);
		
		leftContainer.setOnClickListener(new LeftContainerClickListener(this));
		
		cleanButton.setOnClickListener(new CleanAdvanceClickListener(this));
		
		ViewHelper.prepareView(circleImage);
		
		if (animateOnStart) {
			// Starting is posted through handler with a 100 ms delay instead of being done inline,
			// so it runs after onFinishInflate has returned.
			handler.postDelayed(new StartAnimationRunnable(this), 100);
		}
		startCleaning();
		int endAvailableSize = memoryModel.getEndAvailableSize();
		percentText.setText(endAvailableSize + "");
		releaseMemoryText.setText("0");
	}

	/**
	 * Linear interpolation from the begin to the end available size, clamped at 0: begin 400, end
	 * 700 and fraction 0.5 give 400 + 300 * 0.5 = 550.
	 */
	private int interpolateMemory(float fraction) {
		int beginAvailableSize = memoryModel.getBeginAvailableSize();
		
		int endAvailableSize = memoryModel.getEndAvailableSize();
		
		int interpolatedAvailableSize = (int) Math.max(
				0, beginAvailableSize + (endAvailableSize - beginAvailableSize) * fraction
		);
		return interpolatedAvailableSize;
	}

	/**
	 * Scales the released size by the fraction, treating a negative released size as 0: 200
	 * released at fraction 0.25 gives 50.
	 */
	final int getScaledMemory(float fraction) {
		return (int) (Math.max(0, memoryModel.getReleasedSize()) * fraction);
	}

	public void setActivityWeakReference(WeakReference activityReference) {
		this.activityReference = activityReference;
	}

	/**
	 * Does nothing if no reference was set or the activity has already been collected.
	 */
	final void finishActivity() {

		if (activityReference != null) {
			Activity activity = (Activity) activityReference.get();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	private void startCleaning() {
		// The flag is checked and set on the calling thread before the runnable is queued.
		if (!cleaning) {
			cleaning = true;
			TaskUtils.executeQueued(new CleanMemoryRunnable(this));
		}
	}
}
