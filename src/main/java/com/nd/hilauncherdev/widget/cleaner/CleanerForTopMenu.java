/*
 * Renders the memory cleaner as a launcher widget cell: a sector view and percent text for used
 * over total memory, with a title drawn under the icon and sized for large or small icon mode.
 * updateMemory samples MemoryUtil and keeps the previous used amount. That lets refreshState
 * report how much a clean released through CleanTask before it refreshes the text and sector. On
 * layout, layoutIcon places the content vertically and computeLayout fills iconBounds and the
 * scale that dispatchDraw applies. Two broadcast receivers are registered while the view is
 * attached; on detach they are removed and the clean task is cancelled.
 */
package com.nd.hilauncherdev.widget.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.datamodel.DataModel;
import com.nd.hilauncherdev.kitset.ViewHelper;
import com.nd.hilauncherdev.kitset.util.ColorUtil;
import com.nd.hilauncherdev.kitset.util.FontUtil;
import com.nd.hilauncherdev.kitset.util.MemoryUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.launcher.support.IconSupport;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconRectHelper;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconSizeUtil;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.supermobi.launcher.R;

public class CleanerForTopMenu extends LinearLayout {

	ImageView circleImage;
	CleanerSectorView sectorView;
	ImageView backgroundImage;
	TextView percentText;
	Context context;
	MemoryUtil memoryManager;
	protected Paint textPaint;// 文字画笔
	protected Paint labelPaint;
	protected Paint fillPaint;
	int percent = 0;
	int releasedPercent = 0;
	/** 清除时显示的动画 */
	Animation animation;
	/** 清除任务 */
	CleanTask cleanTask;
	/** 清理后释放的内存 单位M */
	private int releasedMemory;
	/** 清理前占用内存 */
	private int previousUsedMemory;
	/** 占用内存 */
	private int usedMemory;
	/** 总内存 */
	private int totalMemory = 0;
	private FrameLayout widgetLayout;
	private RelativeLayout contentLayout;
	protected int textHeight;
	private int titleX = 0;
	protected int textWidth;
	private int textPadding = 0;
	private int topOffset = 0;
	protected int textColor;
	protected int shadowColor;
	/**
	 * Static, so the first instance laid out with a non-zero size fixes the reference width and
	 * height for every instance in the process; later size changes never update them.
	 */
	private static int initialWidth = 0;
	private static int initialHeight = 0;
	/** 显示缩放的布局时中心点x */
	float centerX = 0f;
	/**
	 * Created in computeLayout and read by dispatchDraw and drawTitle, so a layout pass has to
	 * happen before the first draw.
	 */
	private Rect iconBounds;
	private Rect drawBounds;

	boolean iconDrawn = false;
	/**
	 * Set on ACTION_DOWN and cleared by the next dispatchDraw, so the 0.9 press shrink applies to
	 * that single frame; the invalidate on ACTION_UP or ACTION_CANCEL then draws the normal size.
	 */
	boolean pressed = false;
	boolean hidePercent;
	float pressScale = 0.9f;
	/**
	 * While true, an animated refreshState skips reporting the result through cleanTask.
	 */
	boolean cleaningDone = false;
	protected int contentHeight;
	protected int largeContentHeight;
	String titleText;

	/** 缩放比例 */
	private float scale = 1f;
	protected int iconPadding;
	/** 最小的间隔 */
	protected int minPadding;
	/** 背景大小 */
	protected int backgroundSize;
	/** 严格的边距 */
	protected int horizontalMargin;
	/** 严格的边距 */
	protected int verticalMargin;
	protected int extraSpace;
	/** 图标大小 */
	protected int iconSize;

	public CleanerForTopMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initState(context);
	}

	public CleanerForTopMenu(Context context) {
		super(context);
		initState(context);
	}

	private void initState(Context context) {
		this.context = context;
		memoryManager = MemoryUtil.getInstance(context);
		
		
		animation = new TopMenuCleanAnimation(this, 0, 1800, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new DecelerateInterpolator());		//动画的计算效果
		animation.setDuration(3000);
		animation.setAnimationListener(new TopMenuAnimationListener(this));
		initPaints();
		titleText = getContext().getString(R.string.memory_cleaner);
		// The percent view is hidden when a theme is applied, the current theme is an icon theme,
		// or the launcher is on a scene; refreshConfig recomputes the same flag later.
		hidePercent =  ThemeConfig.getInstance(DataModel.getApplicationContext()).isThemeApplied()
				|| ThemeManager.getInstance().getCurrentTheme().isIconTheme() || DataModel.isOnScene();
		// handler is declared further down, but field initializers run before the constructor
		// body, so it is already set when passed to CleanTask.
		cleanTask = new CleanTask(context, handler);
	}

	/** 按下时标记按压状态并重绘 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Only marks the press and redraws; returning the superclass result leaves event delivery
		// to the children unchanged.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			invalidate();
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Redraws on release or cancel so the frame after a press is drawn at normal size.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			invalidate();
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Example: total 3000, used 1500 and previous 1800 give percent 50 and releasedMemory -300, a
	 * negative value meaning usage fell by 300. On the first call previousUsedMemory is 0, so
	 * releasedMemory equals the whole used amount.
	 */
	final void updateMemory() {
		totalMemory = memoryManager.getTotalMemory();
		usedMemory = memoryManager.getMemoryUsage(getContext())[0];
		percent = (int) (usedMemory * 100f / totalMemory);
		releasedPercent = -(int) (previousUsedMemory * 100f / totalMemory);
		releasedMemory = usedMemory - previousUsedMemory;
		// Stored only after the difference is taken, so the next call measures against this
		// sample.
		previousUsedMemory = usedMemory;
	}

	final void refreshState(boolean animate) {
		if (animate) {

			String releasedText = String.format(context.getString(R.string.quick_clean_released),
					"<font color=\"#9683cf\">" + (-releasedMemory) + "M</font>");
			// Only an animated refresh reports a result, passing the released amount as an
			// absolute value, so a drop of 300 is shown as 300.
			if (!cleaningDone) {
				try {
					cleanTask.prepare();
					cleanTask.showResult(Math.abs(releasedMemory), totalMemory);
				} catch (Exception e) {
					e.printStackTrace();
					// If preparing or showing fails, a task still flagged as running is set back
					// to not running.
					if (cleanTask != null && cleanTask.isRunning()) {
						cleanTask.setRunning(false);
					}
				}
			}
		}
		// The text is updated first so that, with the percent view hidden, the title copies the
		// fresh value and the percentage is drawn as the label instead.
		updatePercentText();
		if (hidePercent && percentText != null) {
			titleText = percentText.getText().toString();
		}
		sectorView.setPercent(computePercent());
		sectorView.invalidate();
		invalidate();
	}

	private void updatePercentText() {
		String percentLabel = String.valueOf(computePercent()) + "%";
		percentText.setText(percentLabel);
	}

	/**
	 * Same formula as percent in updateMemory; the cast truncates, so 1500 of 3000 gives 50 and
	 * 1499 of 3000 gives 49.
	 */
	private int computePercent() {
		return (int) (usedMemory * 100f / totalMemory);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The superclass layout is never called; contentLayout is positioned by hand below
		// topOffset.
		if (initialWidth == 0) {
			initialWidth = right - left;
		}
		if (initialHeight == 0) {
			initialHeight = bottom - top;
		}

		// layoutIcon must run before contentLayout is placed because it sets topOffset. It clamps
		// with minPadding, which computeLayout only sets afterwards, so the first pass clamps with
		// 0.
		layoutIcon(initialHeight);//1x1微件改变大小

		contentLayout.layout(0, topOffset, getRight(), getBottom());
		computeLayout(initialWidth, initialHeight);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		widgetLayout = (FrameLayout) findViewById(R.id.widget_cleaner_1x1_layout);
		contentLayout = (RelativeLayout) findViewById(R.id.layout);
		backgroundImage = (ImageView) findViewById(R.id.bg);
		sectorView = (CleanerSectorView) findViewById(R.id.sector_img);
		circleImage = (ImageView) findViewById(R.id.circle);
		circleImage.setVisibility(View.INVISIBLE);
		sectorView.setVisibility(View.VISIBLE);
		percentText = (TextView) findViewById(R.id.percent);
		if (hidePercent) {
			percentText.setVisibility(View.INVISIBLE);
		} else {
			percentText.setVisibility(View.VISIBLE);
		}

		ViewHelper.prepareView(sectorView);
		setOnClickListener(new TopMenuClickListener(this));
		// resetState touches percentText and sectorView, so it has to follow the lookups above; it
		// samples memory without reporting a result.
		resetState();
		refreshConfig();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (pressed) {
			pressed = false;
			// The press shrink to 90 percent pivots at half the width on both axes.
			canvas.scale(pressScale, pressScale, getWidth() / 2, getWidth() / 2);	//放大缩小绘画布	
		}

		// Applies the scale from computeLayout, pivoting at the horizontal centre and top edge, so
		// content larger than the cell shrinks evenly.
		canvas.scale(scale, scale, centerX, 0f);	//控制放大缩小动画 中心点
		drawTitle(canvas);	//画标签
		super.dispatchDraw(canvas);
		int[] iconOnScreenCoordinate = new int[2];
		backgroundImage.getLocationInWindow(iconOnScreenCoordinate);
		// Top and bottom are reset on every frame from topOffset and the background's height,
		// replacing what computeLayout chose.
		iconBounds.top = topOffset;
		iconBounds.bottom = topOffset + backgroundImage.getHeight();
		drawBounds = IconRectHelper.getFrontgroundRect(iconBounds);

		// The frontground bitmap is drawn after the children, over them. It is drawn only in large
		// icon mode, when supported, when the bitmap exists and when the setting is enabled.
		if (!iconDrawn
				&& IconSupport.isFrontgroundSupported(getContext())
				&& DataModel.isLargeIconMode() && DataModel.iconFrontground != null) {
			if(SettingsManager.getInstance().isIconFrontgroundEnabled())
			canvas.drawBitmap(DataModel.iconFrontground, null, drawBounds, null);
		}
	}

	private void layoutIcon(int totalHeight) {
		//大图标
		if (DataModel.isLargeIconMode()) {

			// Centres the content vertically: cell height 200 and content height 160 give
			// topOffset 20; content taller than the cell would give a negative value, which is
			// replaced by minPadding.
			topOffset = (totalHeight - getLargeHeight(context)) / 2;

			if (topOffset < 0) {
				topOffset = minPadding;
			}

			ViewGroup.LayoutParams params = widgetLayout.getLayoutParams();
			params.height = getContext().getResources().getDimensionPixelSize(R.dimen.app_background_size);

			params.width = getContext().getResources().getDimensionPixelSize(R.dimen.app_background_size);

			percentText.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.cleanerwidget1x1_percent_tv_size));

		} else {
			//小图标
			topOffset = (totalHeight - getSmallHeight(context)) / 2;

			if (topOffset < 0) {
				topOffset = minPadding;
			}

			ViewGroup.LayoutParams params = widgetLayout.getLayoutParams();

			params.height = IconSizeUtil.getIconSize(getContext());

			params.width = IconSizeUtil.getIconSize(getContext());

			// Small icons use 83 percent of the large-mode percent text size.
			percentText.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.cleanerwidget1x1_percent_tv_size) * 0.83f);
		}

	}

	/**
	 * 返回大图标时微件的高度
	 */
	private int getLargeHeight(Context context) {
		// Height is the background size plus minPadding twice plus one text line, the line being
		// at least DataModel.defaultFontMeasureSize; for example 120 + 8 + 8 + 30 = 166.
		int theHeight = 0;
		int computedPadding = minPadding;
		int size = context.getResources().getDimensionPixelSize(R.dimen.app_background_size);

		Paint paint = new Paint();
		paint.setTextSize(SettingsManager.getInstance().getTextSize());
		int metrics = paint.getFontMetricsInt(null);
		int textheight = metrics < DataModel.defaultFontMeasureSize ? DataModel.defaultFontMeasureSize : metrics;

		theHeight = size + minPadding + computedPadding + textheight;
		return theHeight;
	}

	/**
	 * 返回默认显示小图标时微件的高度
	 */
	private int getSmallHeight(Context context) {
		// Same sum as getLargeHeight with the icon size in place of the background size.
		int theHeight = 0;
		int computedPadding = minPadding;
		int size = IconSizeUtil.getIconSize(getContext());

		Paint paint = new Paint();
		paint.setTextSize(SettingsManager.getInstance().getTextSize());
		int metrics = paint.getFontMetricsInt(null);
		int textheight = metrics < DataModel.defaultFontMeasureSize ? DataModel.defaultFontMeasureSize : metrics;

		theHeight = size + minPadding + computedPadding + textheight;
		return theHeight;
	}

	final void resetState() {
		updateMemory();
		refreshState(false);

	}

	private BroadcastReceiver refreshReceiver = new CleanerRefreshReceiver(this);

	private BroadcastReceiver dismissReceiver = new FloatViewDismissReceiver(this);

	Handler handler = new TopMenuHandler(this);

	/**
	 * Both receivers are registered here and unregistered in onDetachedFromWindow; Android throws
	 * IllegalArgumentException when unregistering a receiver that is not registered, so these two
	 * callbacks must stay paired.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cleanerwidget1x1floatview_dismission_action");
		getContext().registerReceiver(dismissReceiver, filter);
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction(CleanerHelper.ACTION_CLEANED);
		refreshFilter.addAction("com.nd.pandahome.cleaners.refresh");
		getContext().registerReceiver(refreshReceiver, refreshFilter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(refreshReceiver);
		getContext().unregisterReceiver(dismissReceiver);
		// Any exception from cancelling is printed and swallowed, so detaching always completes.
		try {
			if (cleanTask != null) {
				cleanTask.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Recomputes hidePercent with the same rule as initState and applies the visibility at once,
	 * then hands RefreshConfigRunnable to TaskUtils.execute.
	 */
	public void refreshConfig() {
		hidePercent =  ThemeConfig.getInstance(DataModel.getApplicationContext()).isThemeApplied()
				|| ThemeManager.getInstance().getCurrentTheme().isIconTheme() || DataModel.isOnScene();
		updateTitleVisibility();
		TaskUtils.execute(new RefreshConfigRunnable(this));
	}

	protected void drawTitle(Canvas canvas) {
		// Nothing is drawn for an empty title. The baseline sits textHeight below the icon bottom,
		// and small icon mode adds textPadding between them.
		if (!StringUtil.isEmpty(titleText)) {
			if (DataModel.isLargeIconMode()) {

				canvas.drawText(titleText.toString(), getTitleX(), iconBounds.bottom + textHeight, textPaint);
			} else {

				canvas.drawText(titleText.toString(), getTitleX(), iconBounds.bottom + textPadding + textHeight, textPaint);
			}
		}
	}

	/**
	 * 返回文字的初始x位置
	 */
	private float getTitleX() {
		// Centres the title: width 120 and text width 80 give x 20; before the view has a width it
		// returns 0, and a title wider than the view gives a negative x.
		if (getWidth() == 0) {
			return 0;
		}
		int width = getWidth();
		textWidth = (int) textPaint.measureText(titleText);
		titleX = (width - textWidth) / 2;
		return titleX;
	}

	final void initPaints() {

		textPaint = new Paint();
		fillPaint = new Paint();
		textColor = SettingsManager.getInstance().getTextColor();
		shadowColor = ColorUtil.getShadowColor(255, textColor);
		textPaint.setDither(true);
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		textPaint.setShadowLayer(1f, 1f, 1f, shadowColor);
		textPaint.setTextSize(SettingsManager.getInstance().getTextSize());

		FontUtil.applyTypeface(textPaint);

		fillPaint.setDither(true);
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(Color.BLACK);

		labelPaint = new Paint();
		labelPaint.setDither(true);
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(Color.WHITE);

		labelPaint.setShadowLayer(1f, 1f, 1f, Color.BLACK);
		labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size));
	}

	/*
	 * get the actual position of the icon on the canvas after scale
	 */
	protected void computeLayout(int w, int h) {
		// Both factors stay 1 when the content already fits the given size.
		float scaleW = 1.0f;
		float scaleH = 1.0f;

		if (iconBounds == null) {
			iconBounds = new Rect();
		}

		textWidth = (int) textPaint.measureText(getContext().getString(R.string.memory_cleaner));
		textPadding = getResources().getDimensionPixelSize(R.dimen.text_drawpadding);

		backgroundSize = getContext().getResources().getDimensionPixelSize(R.dimen.app_background_size);

		minPadding = getContext().getResources().getDimensionPixelSize(R.dimen.min_padding);

		iconSize = IconSizeUtil.getIconSize(getContext());

		int metrics = textPaint.getFontMetricsInt(null);
		textHeight = metrics < DataModel.defaultFontMeasureSize ? DataModel.defaultFontMeasureSize : metrics;

		contentHeight = iconSize + minPadding + minPadding + textHeight;

		largeContentHeight = backgroundSize + minPadding + minPadding + textHeight;

		// use the size taking into account the padding, and scale by this if too big
		//根据当前的图标类型进行处理
		int newSize = iconSize;
		int newheight = contentHeight;

		//大图标时才对以下参数重新赋值
		if (DataModel.isLargeIconMode()) {
			newSize = backgroundSize;
			newheight = largeContentHeight;
		}

		// Example: icon 90 and minPadding 8 with width 90 is below 98, so scaleW is 90/98, about
		// 0.92, and the icon starts at minPadding; with width 120 it is centred at (120 - 90) / 2
		// = 15.
		if (w < newSize + minPadding) {
			scaleW = 1.0f * w / (newSize + minPadding);
			iconBounds.left = minPadding;
		} else {
			// otherwise just center
			iconBounds.left = (w - newSize) / 2;
		}
		iconBounds.right = iconBounds.left + newSize;

		// Same test on the height, against the full content height including the text line.
		// horizontalMargin and verticalMargin come from contentHeight and largeContentHeight
		// whatever the icon mode.
		if (h < newheight) {
			scaleH = 1.0f * h / (newheight);
			horizontalMargin = minPadding;
			verticalMargin = minPadding;

			iconBounds.top = minPadding;
		} else {
			horizontalMargin = (h - contentHeight) / 2;
			verticalMargin = (h - largeContentHeight) / 2;
			// otherwise just center
			iconBounds.top = (h - newheight) / 2;
		}
		// The icon box is square, so its bottom uses newSize rather than the content height; the
		// smaller of the two factors then becomes the scale so the content fits both ways.
		iconBounds.bottom = iconBounds.top + newSize;
		// choose the smaller one
		scale = scaleW < scaleH ? scaleW : scaleH;

		// Integer division happens before the float assignment, so a width of 91 gives 45.
		centerX = w / 2;
		drawBounds = IconRectHelper.getFrontgroundRect(iconBounds);
	}

	/**
	 * Returns -1 before inflation has found widgetLayout.
	 */
	public float getIconBottom() {
		if (widgetLayout != null) {
			return topOffset + widgetLayout.getLayoutParams().height;
		} else {
			return -1;
		}
	}

	/**
	 * When the percent is visible again, the title returns to the cleaner name, replacing the
	 * value refreshState copied into it.
	 */
	private void updateTitleVisibility() {
		if (hidePercent) {
			percentText.setVisibility(View.INVISIBLE);
		} else {
			titleText = getContext().getString(R.string.memory_cleaner);
			percentText.setVisibility(View.VISIBLE);
		}
	}

	/** Ends a clean started by a tap: the circle stops and the released memory shows. */
	final void finishCleaning() {
		circleImage.setVisibility(View.INVISIBLE);
		updateMemory();
		// An animated refresh, so the released amount is reported through cleanTask unless
		// cleaningDone is set.
		refreshState(true);
	}
}
