/*
 * Runs a multi-step wizard for moving home-screen layouts: choose a home, preview its screens,
 * optionally back up, then confirm success. onCreate picks FirstMoveDeskMode or NormalMoveDeskMode
 * from the intent extra, wires an ItemPreController to a load callback and calls
 * controller.load(). The callback path fills homeList and previewData, and updateStepViews
 * switches page visibility by currentStep. showPreview rebuilds one full cell layout and one
 * scaled thumbnail per screen. onActivityResult counts returned results against the static
 * expectedResultCount and notifies the callback once enough have arrived.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.datamodel.DataModel;
import com.nd.hilauncherdev.framework.DialogFactory;
import com.nd.hilauncherdev.framework.view.commonview.FooterView;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.kitset.util.ActivityStyleUtil;
import com.nd.hilauncherdev.kitset.util.BitmapUtil;
import com.nd.hilauncherdev.kitset.util.LauncherUtil;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.launcher.Launcher;
import com.supermobi.launcher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <br/>功能简述:迁移桌面首尾,预览的Activity,与ItemPreController对应.
 */
public class MoveDeskItemPreActivity extends Activity {

	/**
	 * Strategy chosen in onCreate from the first-move flag and handed to the controller, which
	 * drives loading and step changes.
	 */
	MoveDeskMode mode;
	ItemPreController controller;
	/** Callback */
	private LoadCallback loadCallback = new PreviewLoadCallback(this);
	/** mode */
	static final int MODE_NORMAL = 10000;
	/**
	 * Step values kept in currentStep; MODE_NORMAL is the home-list page.
	 */
	static final int MODE_PREVIEW = 10002;
	static final int MODE_BACKUP = 10003;
	static final int MODE_SUCCESS = 10004;

	/**
	 * Starts at -1, which matches no case in updateStepViews, so no page is switched until a step
	 * is assigned.
	 */
	int currentStep = -1;

	private Launcher launcher;
	boolean hasPreview = false;
	Context context;
	/**
	 * Equals REQUEST_WIDGET_CONFIGURE, so results returned under either constant are counted in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_RESERVED = 1;
	public static final int REQUEST_WIDGET_CONFIGURE = 1;
	/**
	 * Read in onCreate and set by MoveDeskNotifier; absent means false.
	 */
	public static final String EXTRA_IS_FIRST_MOVE_DESK = "extra_is_fisrt_move_desk";
	// Views
	private MyphoneContainer container;
	private View pageView;

	/** About Preview */
	int defaultScreenIndex = -1;

	/**
	 * Static so other code can set how many activity results to wait for; onCreate resets both
	 * statics because static values outlive any one activity instance.
	 */
	public static int expectedResultCount = 0;
	private int receivedResultCount = 0;
	public static boolean awaitingResults = true;

	/**
	 * Screen index to List of CellInfo; hasCustomCell reads it with boxed Integer keys
	 * 0..size()-1, while buildPreviewCells uses only its size.
	 */
	Map previewData;
	List cellLayouts = new ArrayList();
	List cellViews = new ArrayList();
	/**
	 * Thumbnail of the screen matching defaultScreenIndex, set while cells are built.
	 */
	MoveDeskItemPreScaleCellView defaultCellView = null;
	Drawable normalCellBackground;
	Drawable pressedCellBackground;
	MoveDeskItemPreScaleWorkspace scaleWorkspace;
	private MoveDeskItemPreWorkspace backupWorkspace;
	private ListView homeListView;
	List homeList;
	HomeItem selectedHome;
	HomeListAdapter adapter;
	/** dialog */
	ProgressDialog progressDialog = null;
	/** Handler message */
	private Message pendingMessage = null;
	/**
	 * Cleared by showProgress so other code can tell the spinner is up.
	 */
	boolean dialogDismissed = true;
	MoveDeskDataLoader dataLoader;

	boolean isFirstMoveDesk = false;

	com.nd.hilauncherdev.settings.assit.movedesk.data.MoveDeskDataHelper unusedHelper;
	/** Page */
	private View homeListPage;
	private View previewPage;
	private View backupPage;
	private View moveSuccessPage;

	FooterView bottomFooter;
	/** About Preview */
	private TextView previewTitle;
	private TextView previewTitleTip;

	CheckBox backupCheckBox;
	private TextView backupTip;
	private TextView moveSuccessTitle;
	private TextView moveSuccessTip;
	private FooterView successFooter;

	// 壁纸
	private Bitmap wallpaperBitmap;

	/**
	 * Message target for sendLoadMessage; the handler is created with the activity, so messages go
	 * to the thread that built it.
	 */
	private Handler handler = new LoadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The style is applied before super.onCreate so the theme is in place when the window is
		// created.
		ActivityStyleUtil.apply(this);
		super.onCreate(savedInstanceState);

		this.context = this;
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog
				.setMessage(context.getResources().getString(R.string.myphone_hint_loading));
		progressDialog.setCancelable(false);

		isFirstMoveDesk = getIntent().getBooleanExtra(EXTRA_IS_FIRST_MOVE_DESK, false);

		normalCellBackground = getResources().getDrawable(
				R.drawable.move_desk_item_pre_scale_cell_bg_normal);
		pressedCellBackground = getResources().getDrawable(
				R.drawable.move_desk_item_pre_scale_cell_bg_pressed);
		launcher = DataModel.getLauncher();
		// Resets the shared counters so results left over from an earlier instance are not
		// counted.
		expectedResultCount = 0;
		receivedResultCount = 0;
		awaitingResults = true;

		// Views are found here, before the controller exists, so the fields used by showPreview,
		// setupHomeList and updateStepViews are set before loading starts.
		initViews();

		if (isFirstMoveDesk) {
			mode = new FirstMoveDeskMode(context);
			// In first-move mode -1 matches no screen index, so no thumbnail is marked as default.
			defaultScreenIndex = -1;
		} else {
			mode = new NormalMoveDeskMode(context);
			defaultScreenIndex = ConfigManager.getInstance().getDefaultScreen();
		}
		controller = new ItemPreController(context, mode);
		controller.setLoadCallback(loadCallback);

		// Loaded before controller.load() so every thumbnail built in buildPreviewCells receives
		// the wallpaper.
		wallpaperBitmap = loadWallpaper();

		controller.load();
		HiAnalytics.submitEvent(context, 61701701, "1");

	}

	public void showProgress() {
		dialogDismissed = false;
		progressDialog.show();
	}

	public void sendLoadMessage() {
		// Keeps the last queued message; the handler receives an empty message.
		pendingMessage = handler.obtainMessage();
		handler.sendMessage(pendingMessage);
	}

	@SuppressLint("StringFormatInvalid")
	private void initViews() {
		container = new MyphoneContainer(context);
		pageView = LayoutInflater.from(context).inflate(R.layout.move_desk_item_pre_activity, null);
		container.initContent(getString(R.string.settings_advanced_move_home), pageView, 0);
		container.setBottomBgVisibility(View.GONE);
		setContentView(container);

		// workspace
		backupWorkspace = (MoveDeskItemPreWorkspace) findViewById(R.id.move_desk_pre_workspace);
		scaleWorkspace = (MoveDeskItemPreScaleWorkspace) findViewById(R.id.move_desk_pre_scale_workspace);

		// bottom
		bottomFooter = (FooterView) findViewById(R.id.bottom_oper_area);

		// 首页面
		homeListPage = findViewById(R.id.moveable_home_list_page);
		homeListView = (ListView) findViewById(R.id.lv_home_list);

		// 预览页
		previewPage = findViewById(R.id.preview_page);
		previewTitle = (TextView) findViewById(R.id.pre_view_title);
		previewTitleTip = (TextView) findViewById(R.id.pre_view_title_tip);

		// 备份页面
		backupPage = findViewById(R.id.back_up_page);

		// 成功页面
		moveSuccessPage = findViewById(R.id.move_success_page);

		// 备份页面.
		backupCheckBox = (CheckBox) findViewById(R.id.cb_is_backup);
		successFooter = (FooterView) findViewById(R.id.suc_face_bottom);
		// The check box and the texts below use format strings that take the application name.
		backupCheckBox.setText(String.format(
				getString(R.string.settings_advanced_move_home_importing_ask_backup),
				getString(R.string.application_name)));
		// 说明
		backupTip = ((TextView) findViewById(R.id.tx_tip));
		backupTip.setText(String.format(
				getString(R.string.settings_advanced_move_home_backup_tip),
				getString(R.string.application_name)));

		// 迁移成功
		moveSuccessTitle = (TextView) findViewById(R.id.move_success_title);
		moveSuccessTitle.setText(String.format(
				getString(R.string.settings_advanced_move_home_success),
				getString(R.string.application_name)
				));
		moveSuccessTip = (TextView) findViewById(R.id.move_success_tip);
		moveSuccessTip.setText(String.format(
				getString(R.string.settings_advanced_move_home_success_tip),
				getString(R.string.application_name)));

		// 注册监听
		bottomFooter.setButtons(new String[] { context.getString(R.string.settings_advanced_move_previous),
				context.getString(R.string.settings_advanced_move_next) }, null,
				new View.OnClickListener[] { new PreviousClickListener(this),
						new NextClickListener(this) });
		/* success */
		successFooter.setButton(context.getString(R.string.common_button_confirm), 0,
				new SuccessClickListener(this));
		container.setGoBackListener(new GoBackClickListener(this));
	}

	/*
	 * 添加窗口处理
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		// Counted before resultCode is checked, so cancelled results also advance the count.
		if (requestCode == REQUEST_CODE_RESERVED) {
			receivedResultCount++;
		}

		if (resultCode != RESULT_CANCELED) {
			if (resultCode == RESULT_OK) {
				Log.e("movedesk", "RESULT_OK");
				switch (requestCode) {
					case REQUEST_CODE_RESERVED:
						// Takes the widget id from the result, falls back to
						// launcher.pendingAppWidgetId, and leaves the extra unset when both are
						// -1, so the lookup below then uses -1.
						final int appWidgetId = (data != null) ? data.getIntExtra(
								AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : -1;
						final Intent configIntent = new Intent(
								AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);

						if (appWidgetId == -1) {
							if (launcher.pendingAppWidgetId != -1) {
								configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
										launcher.pendingAppWidgetId);
							}

						} else {
							configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
						}
						final AppWidgetProviderInfo providerInfo = AppWidgetManager.getInstance(context).getAppWidgetInfo(
								configIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
						// The configure activity is started only when the widget provider declares
						// one.
						if (providerInfo != null && providerInfo.configure != null) {
							startActivity(configIntent.setComponent(providerInfo.configure));
						}

						break;
				}
			}
		}

		// Example: with 2 expected, the first result leaves 1 < 2 and waits; the second reaches 2,
		// resets both counters and calls onActivityResultsDone. With 0 expected, any single result
		// triggers it.
		if (receivedResultCount >= expectedResultCount) {
			expectedResultCount = 0;
			receivedResultCount = 0;
			awaitingResults = false;
			loadCallback.onActivityResultsDone();
		}
	}

	final void setupHomeList() {
		// Does nothing until homeList has been loaded.
		if (homeList != null) {
			adapter = new HomeListAdapter(this, homeList, context);
			homeListView.setAdapter(adapter);
			homeListView.setOnItemClickListener(new HomeItemClickListener(this));

		}
	}

	// /////////////////////////preview///////////////////////////////start/////////////
	/**
	 * 首次迁移时,返回需确认
	 */
	@Override
	public void onBackPressed() {
		// Outside the first move, back closes at once; during a first move it closes only after
		// success, and otherwise asks for confirmation first.
		if (!isFirstMoveDesk) {
			this.finish();
		} else {

			if (currentStep == MODE_SUCCESS) {
				this.finish();
			} else {

				DialogFactory.createDialog(
						this,
						-1,
						context.getString(R.string.common_tip),
						context.getString(R.string.settings_advanced_move_home_del),
						context.getString(R.string.common_button_confirm),
						context.getString(R.string.common_button_cancel),
						new ExitConfirmListener(this),
						new ExitCancelListener(this)).show();

			}
		}
	}

	/**
	 * Returns false and shows a toast if building fails; previewData is already replaced even
	 * then.
	 */
	final boolean showPreview(final Map screens, final int countX, final int countY) {
		try {
			previewData = screens;
			buildPreviewCells(countX, countY);
			return true;
		} catch (Exception e) {
			Log.e("com.nd.hilauncherdev", "preview datas failed!", e);
			ToastUtil.show(context, "预览失败!");
		}
		return false;
	}

	/**
	 * 构建预览的单元格
	 * 
	 * @param countX
	 * @param countY
	 */
	private void buildPreviewCells(int countX, int countY) {
		// Keeps the child at index 0 of backupWorkspace and removes all earlier screen layouts
		// before rebuilding.
		backupWorkspace.removeViews(1, backupWorkspace.getChildCount() - 1);
		scaleWorkspace.removeAllViews();
		cellLayouts.clear();
		cellViews.clear();
		System.gc();
		// One layout and one thumbnail per entry in previewData, so cell list index i matches
		// screen i.
		int cellLayoutSize = previewData.size();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < cellLayoutSize; ++i) {
			MoveDeskItemPreCellLayout moveDeskItemPreCellLayout = new MoveDeskItemPreCellLayout(
					context);
			moveDeskItemPreCellLayout.setCountXY(countX, countY);
			backupWorkspace.addView(moveDeskItemPreCellLayout, layoutParams);
			cellLayouts.add(moveDeskItemPreCellLayout);
			MoveDeskItemPreScaleCellView moveDeskItemPreScaleCellView = new MoveDeskItemPreScaleCellView(
					context);
			moveDeskItemPreScaleCellView.setWallpaper(wallpaperBitmap);
			// Example: defaultScreenIndex 2 with 5 screens gives the third thumbnail the pressed
			// background and the default flag; the others get the normal background.
			if (defaultScreenIndex == i) {
				moveDeskItemPreScaleCellView.setMaskPicture(pressedCellBackground);
				moveDeskItemPreScaleCellView.setIsDefaultScreen(true);
				defaultCellView = moveDeskItemPreScaleCellView;
			} else {
				moveDeskItemPreScaleCellView.setMaskPicture(normalCellBackground);
				moveDeskItemPreScaleCellView.setIsDefaultScreen(false);
			}
			moveDeskItemPreScaleCellView.setClickable(true);
			// Each listener keeps its screen index so a click knows which thumbnail it came from.
			moveDeskItemPreScaleCellView.setOnClickListener(new ScaleCellClickListener(this, i));

			scaleWorkspace.addView(moveDeskItemPreScaleCellView, layoutParams);
			cellViews.add(moveDeskItemPreScaleCellView);
		}
		PreviewViewHelper previewViewHelper = new PreviewViewHelper(this);
		// Filling the cells is posted 20 ms later on a Handler for the calling thread, and only
		// when a data loader is set.
		if (dataLoader != null) {
			Handler previewHandler = new Handler();
			PreviewRunnable previewRunnable = new PreviewRunnable(this,
					previewViewHelper);
			previewHandler.postDelayed(previewRunnable, 20L);
		}
	}

	/**
	 * True when any cell in any screen is an app widget or spans more than one cell in either
	 * direction; the inner break and the outer check together stop at the first match.
	 */
	@SuppressWarnings("unused")
	private boolean hasCustomCell() {
		boolean hasCustomCell = false;
		if (previewData != null) {
			for (int i = 0; i < previewData.size(); i++) {
				List<CellInfo> layoutInfo = (List<CellInfo>) previewData.get(i);

				for (CellInfo cellInfo : layoutInfo) {
					if (cellInfo != null) {
						int spanX = cellInfo.getSpanX();
						int spanY = cellInfo.getSpanY();
						int itemType = cellInfo.getItemType();
						if (itemType == CellInfo.ITEM_TYPE_APPWIDGET) {
							hasCustomCell = true;
							break;
						}
						if ((spanX > 1) || (spanY > 1)) {
							hasCustomCell = true;
							break;
						}
					}
				}

				if (hasCustomCell) {
					break;
				}
			}
		}
		return hasCustomCell;
	}

	// 设置底部头部布局.
	final void updateStepViews() {
		// Right-button text defaults to next and is changed only for the first-move preview and
		// the backup page.
		String bottomRightText = context.getString(R.string.settings_advanced_move_next);
		switch (currentStep) {
			case MODE_NORMAL:
				previewPage.setVisibility(View.GONE);
				homeListPage.setVisibility(View.VISIBLE);
				bottomFooter.setVisibility(View.VISIBLE);
				backupPage.setVisibility(View.GONE);
				moveSuccessPage.setVisibility(View.GONE);
				bottomFooter.setBottomVisibility(View.VISIBLE, View.GONE);
				// The next button is enabled only after a home has been selected.
				if (selectedHome != null) {
					bottomFooter.setBottomEnabled(
							1, true);
				}
				break;
			case MODE_PREVIEW:
				homeListPage.setVisibility(View.GONE);
				previewPage.setVisibility(View.VISIBLE);
				bottomFooter.setVisibility(View.VISIBLE);
				// homeList must be loaded by now; the second visibility argument is GONE unless
				// there is more than one home to go back to.
				if (homeList.size() > 1) {
					bottomFooter.setBottomVisibility(View.VISIBLE, View.VISIBLE);
				} else {
					bottomFooter.setBottomVisibility(View.VISIBLE, View.GONE);
				}
				backupPage.setVisibility(View.GONE);
				moveSuccessPage.setVisibility(View.GONE);

				String title = context
						.getString(R.string.settings_advanced_move_home_move_end_preview);
				String tip = "("
						+ context
								.getString(R.string.settings_advanced_move_home_move_end_preview_tip)
						+ ")";
				previewTitle.setText(title);
				previewTitleTip.setText(tip);
				// During a first move the preview step relabels next as begin-move.
				if (isFirstMoveDesk) {
					bottomRightText = context
							.getString(R.string.settings_advanced_move_begin_move);
				}
				break;
			case MODE_BACKUP:
				homeListPage.setVisibility(View.GONE);
				previewPage.setVisibility(View.GONE);
				backupPage.setVisibility(View.VISIBLE);
				bottomFooter.setVisibility(View.VISIBLE);
				bottomFooter.setBottomVisibility(View.VISIBLE, View.VISIBLE);// 显示左右的按钮.
				bottomRightText = context.getString(R.string.settings_advanced_move_begin_move);
				break;
			case MODE_SUCCESS:
				homeListPage.setVisibility(View.GONE);
				previewPage.setVisibility(View.GONE);
				backupPage.setVisibility(View.GONE);
				// The success page hides the shared footer and uses its own confirm button
				// instead.
				bottomFooter.setVisibility(View.GONE);
				moveSuccessPage.setVisibility(View.VISIBLE);
				break;
		}// end switch
		// Index 1 is the next button registered in initViews.
		bottomFooter.setBottomText(1,
				bottomRightText);
	}

	// /////////////////////////preview///////////////////////////////end/////////////

	/*
	 * 生命周期
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		controller.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The spinner is dismissed on pause, whatever step the wizard is at.
		controller.onPause();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleanup exceptions are swallowed so the wallpaper recycling and success handling below
		// still run.
		try {
			controller.destroy();
			backupWorkspace.removeAllViews();
			scaleWorkspace.removeAllViews();
			normalCellBackground.setCallback(null);
			pressedCellBackground.setCallback(null);
			cellLayouts.clear();
			cellViews.clear();

			dataLoader.clear();
			if (homeList != null) {
				for (HomeItem home : (List<HomeItem>) homeList) {
					if ((home != null) && (home.icon != null)) {
						home.icon.setCallback(null);
					}
				}
				homeList.clear();
				homeList = null;
			}

		} catch (Exception e) {
		} // 忽略清理时的异常
		if (this.wallpaperBitmap != null) {
			this.wallpaperBitmap.recycle();
		}
		System.gc();

		// Only a finished move clears the stored move time with -1 and reports completion.
		if (currentStep == MODE_SUCCESS) {
			ConfigManager.getInstance().setMoveDeskTime(-1L);
			LauncherUtil.onMoveDeskFinished(context);
		}
	}

	private Bitmap loadWallpaper() {
		Bitmap bitmap = null;
		Bitmap wallpaperBmp = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Example: a 1440x1280 wallpaper decodes at 360x320; the crop then starts at x 90 and
			// keeps 180x320, the middle half.
			options.inSampleSize = 4; // 压缩成1/4
			wallpaperBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.wallpaper, options);
			// A zero width retries without sampling; a null decode throws here and is caught, so
			// null is returned.
			if (wallpaperBmp.getWidth() == 0) {
				wallpaperBmp = BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper);
			}
			// 截取1/2
			bitmap = Bitmap.createBitmap(wallpaperBmp, wallpaperBmp.getWidth() / 4, 0,
					wallpaperBmp.getWidth() / 2, wallpaperBmp.getHeight(), null, true);

		} catch (Exception e) {
			bitmap = null;
		} finally {
			// The decoded source is recycled whether or not cropping succeeded; only the cropped
			// copy is returned.
			if (wallpaperBmp != null) {
				BitmapUtil.recycle(wallpaperBmp);
				System.gc();
			}
		}
		return bitmap;

	}
}
