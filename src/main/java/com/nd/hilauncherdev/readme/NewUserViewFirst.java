/*
 * Builds the first readme page: it inflates its layout into itself, then starts three endless
 * rotations on background images and a frame animation on the tree image. Both constructors must
 * call initViews before startAnimations, because the animations act on the views found there.
 */
package com.nd.hilauncherdev.readme;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.supermobi.launcher.R;

/**
 * 简版说明页第1页
 *
 */
public class NewUserViewFirst extends LinearLayout {

    private ImageView clockwiseFastView;
    private ImageView clockwiseSlowView;
    private ImageView anticlockwiseView;
    private Context context;

    private ImageView treeView;
    AnimationDrawable treeAnimation;

    public NewUserViewFirst(Context context) {
        super(context);
        initViews(context);
        startAnimations();
    }

    public NewUserViewFirst(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        startAnimations();
    }

    /**
     * 初始化控件
     */
    private void initViews(Context context) {
        // Set before inflating, because inflateLayout takes its inflater from this field.
        this.context = context;
        inflateLayout(R.layout.readme_readme_page_single);
        clockwiseFastView = (ImageView) findViewById(R.id.clockwise_bg_fast);
        clockwiseSlowView = (ImageView) findViewById(R.id.clockwise_bg_slow);
        anticlockwiseView = (ImageView) findViewById(R.id.anticlockwise_bg);
        treeView = (ImageView) findViewById(R.id.tree);
    }

    public void inflateLayout(int id) {
        LayoutInflater factory = LayoutInflater.from(context);
        factory.inflate(id, this);
    }

    /**
     * 启动动画
     */
    private void startAnimations() {
        treeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The tree's background in the layout must be an AnimationDrawable, or this cast fails.
        treeAnimation = (AnimationDrawable) treeView.getBackground();
        // The restart is posted to run later on the UI thread instead of inside the constructor.
        treeView.post(new NewUserViewFirstRotator(this));

        //开始旋转动画
        Animation clockwiseAnimation = createRotateAnimation(360 * 3, 3000);
        // Speed is degrees over duration: 1080° in 3000 ms is 360°/s, 1080° in 4000 ms is 270°/s,
        // and -1080° in 5000 ms turns the other way at 216°/s.
        clockwiseFastView.startAnimation(clockwiseAnimation);

        Animation clockwiseAnimationSlow = createRotateAnimation(360 * 3, 4000);
        clockwiseSlowView.startAnimation(clockwiseAnimationSlow);

        Animation antiClockwiseAnimation = createRotateAnimation(-360 * 3, 5000);
        anticlockwiseView.startAnimation(antiClockwiseAnimation);

    }

    private Animation createRotateAnimation(float degree, int milliseconds) {
        // Pivots on the view's centre (0.5 of its own width and height); the linear interpolator
        // keeps the speed constant, so infinite repeats join without slowing.
        Animation rotateAnimation = new RotateAnimation(0, degree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(milliseconds);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        return rotateAnimation;
    }

}
