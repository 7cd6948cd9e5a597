/*
 * Shows the details of one online scene and drives its download, install, apply and delete
 * actions. loadIntent reads a scene id and resource id and starts a background DetailLoadTask.
 * parseDetail fills the shared scene field from the "Result" JSON and copies it into the
 * SimpleSceneDataModel entry with the same id; bindScene and refreshDownloadState then choose
 * which of three button layouts (start, progress, completed) is visible. Download and install
 * callbacks mostly post numbered messages to handler, and three broadcast receivers, registered in
 * onCreate and unregistered in onDestroy, feed back download state, package changes and loaded
 * APKs. Previous and next buttons walk the model's scene list, and needResult makes finishScreen
 * return result code 34.
 */
package com.nd.hilauncherdev.scene.shop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hilauncherdev.json.JsonArray;
import com.nd.hilauncherdev.json.JsonObject;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.kitset.util.StorageUtils;
import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.scene.SceneConfig;
import com.nd.hilauncherdev.scene.SceneStateEnum;
import com.nd.hilauncherdev.scene.shop.OnlineSceneDownloader.SceneDownloadTaskState;
import com.nd.hilauncherdev.scene.shop.SimpleScene.InstallType;
import com.supermobi.launcher.R;

import java.util.ArrayList;

/**
 * <p>
 * 场景详情界面
 * </p>
 * 
 */
public class SceneShopDetailActivity extends Activity implements
		View.OnClickListener, SceneDownloadListener, SceneInstallListener {

	public static final String TAG = "SceneShopDetailActivity";
	/**
	 * Intent extra keys that loadIntent requires; if either value is empty the screen closes at
	 * once.
	 */
	private static final String KEY_SCENE_ID = "com.nd.hilauncherdev.scene.shop.detail.sceneId";
	private static final String KEY_RES_ID = "com.nd.hilauncherdev.scene.shop.detail.resId";
	/**
	 * Message codes posted through sendMessage for handler to act on.
	 */
	public static final int MSG_LOAD_SCENE = 1;
	public static final int MSG_DOWNLOAD_START = 2;
	public static final int MSG_DOWNLOAD_FINISH = 3;
	public static final int MSG_REFRESH_VIEW = 4;
	public static final int MSG_DOWNLOAD_COMPLETE = 5;

	public static final int MSG_NO_NETWORK = 6;
	public static final int MSG_NO_SDCARD = 7;
	public static final int MSG_INSTALLED = 8;
	public static final int MSG_NO_STORAGE = 9;

	/**
	 * Install error codes; onInstallError maps SceneStateEnum values onto them.
	 */
	public static final int MSG_ERROR_FAILED = 16;
	public static final int MSG_ERROR_NOT_EXIST = 17;
	public static final int MSG_ERROR_INVALID = 18;

	private TextView titleText;
	private View backButton;
	private ImageButton previousButton;
	private ImageButton nextButton;
	private Gallery gallery;
	private ViewGroup scrollViewLayout;

	IndicatorView indicator;
	private TextView descriptionText;

	private ViewGroup loadingLayout;
	private ViewGroup downloadStartLayout;
	private Button downloadStartButton;

	private View downloadProgressLayout;
	private TextView messageText;
	private TextView percentText;
	private ProgressBar progressBar;

	private ImageButton downloadControlButton;
	private ImageButton downloadCancelButton;

	private ViewGroup downloadCompletedLayout;
	private ImageButton deleteButton;
	private Button applyButton;

	/**
	 * Working copy of the displayed scene: parseDetail fills its text and previews, and the
	 * download methods update its state fields.
	 */
	SimpleScene scene = new SimpleScene();
	/**
	 * Id used by applyScene and deleteScene; it stays "-1" until the scene is seen as installed or
	 * an APT install completes.
	 */
	private String sceneId = "-1";
	/**
	 * (id, resId) of the neighbouring scenes; refreshAdjacentScenes keeps the old pair when it
	 * finds no scene.
	 */
	private Pair<String, String> previousPair;
	private Pair<String, String> nextPair;

	private DownloadStateReceiver downloadStateReceiver = new DownloadStateReceiver(
			this);

	/**
	 * Whether the loading layout has been swapped for the content; refreshDownloadState swaps it
	 * once, and showLoading resets it.
	 */
	private boolean loaded = false;
	/**
	 * True while the download is paused; it changes what the control button does and makes
	 * onDownloadProgress ignore updates.
	 */
	private boolean paused = false;
	/**
	 * Set after a download finishes or an APT install completes, so finishScreen reports result 34
	 * to the caller.
	 */
	boolean needResult = false;
	String resId = "";

	/**
	 * Lower bound that each progress value in onDownloadProgress must exceed before the bar is
	 * moved.
	 */
	private int lastProgress = -1;
	/**
	 * Read from the "detail_single" extra; when true, bindScene hides the previous and next
	 * buttons.
	 */
	private boolean singleDetail = false;
	private Runnable hideDialogTask = new HideDialogTask(this);

	private Handler handler = new ActivityHandler(this);
	private BroadcastReceiver packageChangeReceiver = new PackageChangeReceiver(
			this);
	private BroadcastReceiver apkLoadedReceiver = new ApkLoadedReceiver(this);
	ProgressDialog progressDialog;

	/**
	 * initViews must run before loadIntent, because a load can end in callbacks that touch the
	 * view fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scene_shop_online_scene_detail);
		initViews();
		loadIntent();
		registerReceivers();

		SceneOperator.getInstance().init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceivers();
	}

	/**
	 * The package filter needs the "package" data scheme because package add and remove broadcasts
	 * carry a package URI; without it the filter would not match them.
	 */
	private void registerReceivers() {
		IntentFilter downloadFilter = new IntentFilter(
				OnlineSceneDownloader.ACTION_STATE);
		registerReceiver(downloadStateReceiver, downloadFilter);

		IntentFilter packageFilter = new IntentFilter(
				Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addDataScheme("package");
		registerReceiver(packageChangeReceiver, packageFilter);

		IntentFilter apkFilter = new IntentFilter(
				OnlineSceneDownloader.ACTION_LOADED);
		registerReceiver(apkLoadedReceiver, apkFilter);

	}

	/**
	 * Must mirror registerReceivers; unregistering a receiver that was never registered throws.
	 */
	private void unregisterReceivers() {
		unregisterReceiver(downloadStateReceiver);
		unregisterReceiver(packageChangeReceiver);
		unregisterReceiver(apkLoadedReceiver);
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.scene_shop_online_scene_detail_top_title);

		backButton = findViewById(R.id.scene_shop_online_scene_detail_btn_top_back);
		backButton.setOnClickListener(this);

		previousButton = (ImageButton) findViewById(R.id.scene_shop_online_scene_detail_btn_top_previous);
		previousButton.setOnClickListener(this);

		nextButton = (ImageButton) findViewById(R.id.scene_shop_online_scene_detail_btn_top_next);
		nextButton.setOnClickListener(this);

		loadingLayout = (ViewGroup) findViewById(R.id.scene_shop_online_scene_detail_layout_loading);

		scrollViewLayout = (ViewGroup) findViewById(R.id.scene_shop_online_scene_detail_root_scrollview);

		indicator = (IndicatorView) findViewById(R.id.scene_shop_online_scene_detail_indicator);

		TextView descText = (TextView) findViewById(R.id.scene_shop_online_scene_detail_text_describe);
		descText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		descText.getPaint().setFakeBoldText(true);

		descriptionText = (TextView) findViewById(R.id.scene_shop_online_scene_detail_text_describe_content);

		downloadStartLayout = (ViewGroup) findViewById(R.id.scene_shop_online_scene_detail_layout_download_start);

		downloadStartButton = (Button) findViewById(R.id.scene_shop_online_scene_detail_btn_download_start);
		downloadStartButton.setOnClickListener(this);

		downloadProgressLayout = (ViewGroup) findViewById(R.id.scene_shop_online_scene_detail_layout_download_progress);

		progressBar = (ProgressBar) findViewById(R.id.scene_shop_online_scene_detail_download_progressbar);

		messageText = (TextView) findViewById(R.id.scene_shop_online_scene_detail_progress_text_message);

		percentText = (TextView) findViewById(R.id.scene_shop_online_scene_detail_progress_text_percent);

		downloadControlButton = (ImageButton) findViewById(R.id.scene_shop_online_scene_detail_btn_download_control);
		downloadControlButton.setOnClickListener(this);

		downloadCancelButton = (ImageButton) findViewById(R.id.scene_shop_online_scene_detail_btn_download_cancel);
		downloadCancelButton.setOnClickListener(this);

		downloadCompletedLayout = (ViewGroup) findViewById(R.id.scene_shop_online_scene_detail_layout_download_completed);

		deleteButton = (ImageButton) findViewById(R.id.scene_shop_online_scene_detail_btn_delete);
		deleteButton.setOnClickListener(this);

		applyButton = (Button) findViewById(R.id.scene_shop_online_scene_detail_btn_apply);
		applyButton.setOnClickListener(this);

		gallery = (Gallery) findViewById(R.id.scene_shop_online_scene_detail_gallery);

		gallery.setOnItemSelectedListener(new GallerySelectListener(this));
		gallery.setOnItemClickListener(new GalleryClickListener(this));
	}

	/**
	 * 初始化界面
	 */
	private void showLoading() {

		loaded = false;
		paused = false;
		singleDetail = false;

		downloadControlButton.setClickable(true);
		downloadCancelButton.setClickable(true);

		titleText.setText(this.getResources().getString(
				R.string.scene_loading));

		previousButton.setVisibility(View.INVISIBLE);
		nextButton.setVisibility(View.INVISIBLE);

		scrollViewLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);

		showDownloadStart();
	}

	/**
	 * Reuses one dialog and removes any pending hide task first, so hideDialogTask runs 3000 ms
	 * after the latest call, not the first.
	 */
	private void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("");
		}
		progressDialog.setMessage(message);

		progressDialog.setCancelable(false);
		progressDialog.show();

		handler.removeCallbacks(hideDialogTask);
		handler.postDelayed(hideDialogTask, 3000);
	}

	void showToast(int resId) {
		ToastUtil.show(this, resId);
	}

	/**
	 * Reads previews by key 0..size-1, which matches how parseDetail appends them; for example,
	 * three previews give a three-item list with currentItem marking the opening screen. Nothing
	 * starts when there are no previews.
	 */
	public void openPreview(SimpleScene scene, int currentItem) {
		SparseArray<String> values = scene.previews;
		int size = values.size();
		if (size > 0) {
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < values.size(); i++) {
				list.add(values.get(i));
			}
			Intent intent = new Intent(this, ScenePreviewActivity.class);
			intent.putExtra("scene_preview_type", 2);
			intent.putStringArrayListExtra("scene_preview_path", list);
			intent.putExtra("scene_preview_current_screen", currentItem);
			startActivity(intent);
		}
	}

	private void sendMessage(int what) {
		Message msg = handler.obtainMessage(what);
		handler.sendMessage(msg);
	}

	/**
	 * The local sceneId shadows the field, so the field is not set here; it is only set once the
	 * download state is known.
	 */
	private void loadIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			String sceneId = intent.getStringExtra(KEY_SCENE_ID);
			String resId = intent.getStringExtra(KEY_RES_ID);
			singleDetail = intent.getBooleanExtra("detail_single", false);

			ShopLog.debug(TAG, "bindData :: sceneId-->" + sceneId + ", resId-->" + resId);

			if (TextUtils.isEmpty(sceneId) || TextUtils.isEmpty(resId)) {
				finishScreen();
			} else {
				loadDetail(sceneId, resId);
			}
		}
	}

	/**
	 * Unlike loadDetail, empty ids do nothing here rather than closing the screen, so the loading
	 * layout stays visible.
	 */
	private void loadIfValid(String sceneId, String resId) {
		if (!TextUtils.isEmpty(sceneId) && !TextUtils.isEmpty(resId)) {
			loadDetail(sceneId, resId);
		}
	}

	/**
	 * 刷新相邻场景的信息,当作当前场景切换或第一次进入详情时,需要调用该函数
	 */
	private void refreshAdjacentScenes() {
		String currentId = this.scene.id;
		SimpleScene previous = getAdjacentScene(currentId, -1);
		if (previous == null) {
			previous = getLastScene();
		}
		if (previous != null) {
			previousPair = new Pair<String, String>(previous.id, previous.resId);
		}

		SimpleScene next = getAdjacentScene(currentId, 1);
		if (next == null) {
			next = getFirstScene();
		}
		if (next != null) {
			nextPair = new Pair<String, String>(next.id, next.resId);
		}
	}

	private SimpleScene getAdjacentScene(String sceneId, int offset) {
		SimpleSceneDataModel model = SimpleSceneDataModel.getInstance();
		int index = model.indexOf(sceneId);

		// indexOf returns -1 when the id is not in the model; adding the offset to it would give a
		// real index.
		if (index == -1) {
			return null;
		}

		// No bounds check is made here, so the ends of the list are left to findSceneAt.
		return SimpleSceneDataModel.getInstance().findSceneAt(index + offset);
	}

	private SimpleScene getFirstScene() {
		int size = SimpleSceneDataModel.getInstance().getCount();
		if (size <= 0) {
			return null;
		}

		return SimpleSceneDataModel.getInstance().getScene(0);
	}

	private SimpleScene getLastScene() {
		int size = SimpleSceneDataModel.getInstance().getCount();
		if (size <= 0) {
			return null;
		}

		return SimpleSceneDataModel.getInstance().getScene(size - 1);
	}

	private boolean checkNetwork() {
		if (DeviceUtils.isNetworkAvailable(this)) {
			return true;
		} else {
			sendMessage(MSG_NO_NETWORK);
			return false;
		}
	}

	/**
	 * Any failure closes the activity, including a lost network while moving to the previous or
	 * next scene.
	 */
	private void loadDetail(String sceneId, String resId) {
		if (!TextUtils.isEmpty(sceneId) && !TextUtils.isEmpty(resId)
				&& checkNetwork()) {
			TaskUtils.runInBackground(new DetailLoadTask(this, sceneId, resId));
		} else {
			finishScreen();
		}
	}

	/**
	 * The title comes from the scene field while the description and previews come from the
	 * parameter.
	 */
	final void bindScene(SimpleScene scene) {
		// 设置标题
		titleText.setText(this.scene.name);
		// 设置详情
		descriptionText.setText(scene.description);

		if (singleDetail) {
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			previousButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		}

		// 加载动态预览图片集合的gallery
		PreviewAdapter adapter = new PreviewAdapter(this, scene.previews);
		gallery.setAdapter(adapter);
		indicator.setTotalNumber(adapter.getCount());

		// 根据下载状态显示显示按钮
		refreshDownloadState();
	}

	/**
	 * Picks the layout by state. An installed scene shows the completed layout. Otherwise the
	 * model entry decides: DOWNLOADING shows progress, PAUSE shows the paused bar, and COMPLETED
	 * either becomes completed for APT (updateProgress(100) shows the installing text) or is reset
	 * in the model for APK so it can be downloaded again. A scene that has not started shows the
	 * start layout, and one missing from the model closes the screen.
	 */
	final void refreshDownloadState() {
		if (this.scene.id == null) return;
		boolean existed = SimpleSceneDataModel.getInstance().isSceneInstalled(this.scene.id);
		// 如果存在，那么下载状态就为已完成
		if (existed) {
			this.scene.downloadState = SceneDownloadTaskState.COMPLETED;
			sceneId = this.scene.id;
			showDownloadCompleted();
		} else {
			SimpleScene temp = SimpleSceneDataModel.getInstance()
					.getSceneById(this.scene.id);
			if (temp != null) {
				// 如果开始下载
				if (temp.downloadStarted) {
					int progress = temp.progress;
					switch (temp.downloadState) {
					case DOWNLOADING:
						this.scene.downloadState = SceneDownloadTaskState.DOWNLOADING;
						updateProgress(progress);
						break;

					case PAUSE:
						this.scene.downloadState = SceneDownloadTaskState.PAUSE;
						showPaused(progress, true);
						break;

					case COMPLETED:
						if (this.scene.installType == InstallType.APT) {
							this.scene.downloadState = SceneDownloadTaskState.COMPLETED;
							sceneId = this.scene.id;
							updateProgress(100);
						} else {
							if (this.scene.installType == InstallType.APK) {
								SimpleSceneDataModel.getInstance().resetScene(this.scene.id);
								showDownloadStart();
							}

						}
						break;
					default:
						break;

					}
				} else {
					showDownloadStart();
				}
			} else {
				finishScreen();
			}
		}

		// Runs only on the first refresh after showLoading, so later refreshes leave the layouts
		// alone.
		if (!loaded) {
			loadingLayout.setVisibility(View.INVISIBLE);
			scrollViewLayout.setVisibility(View.VISIBLE);
			loaded = true;
		}
	}

	/**
	 * Each if is checked in turn, but a view matches at most one field, so only one action runs
	 * per click.
	 */
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finishScreen();
		}

		if (v == previousButton) {
			showPrevious();
		}

		if (v == nextButton) {
			showNext();
		}

		if (v == downloadStartButton) {
			startDownload();
		}

		if (v == downloadControlButton) {
			toggleDownload();
		}

		if (v == downloadCancelButton) {
			cancelDownload();
		}

		if (v == deleteButton) {
			deleteScene();
		}

		if (v == applyButton) {
			applyScene();
		}
	}

	/**
	 * The loading view is shown first; if no neighbour was recorded, it stays up with no load
	 * started.
	 */
	private void showPrevious() {
		showLoading();
		Pair<String, String> pair = this.previousPair;
		if (pair != null) {
			loadIfValid(pair.first, pair.second);
		}
	}

	private void showNext() {
		showLoading();
		Pair<String, String> pair = this.nextPair;
		if (pair != null) {
			loadIfValid(pair.first, pair.second);
		}
	}

	/**
	 * Starts the download with the model's instance of the scene rather than this.scene, so the
	 * downloader works on the shared entry; the progress layout is not shown here.
	 */
	private void startDownload() {

		SimpleScene scene = SimpleSceneDataModel.getInstance().getSceneById(
				this.scene.id);
		if (scene != null) {
			messageText.setText(this.getResources().getString(
					R.string.scene_shop_process));
			percentText.setText(this.getResources().getString(
					R.string.scene_please_wait));
			paused = false;
			this.scene.downloadStarted = true;
			OnlineSceneDownloader.getInstance().startDownload(scene);
		}
	}

	/**
	 * While not paused, the download is paused and the bar kept (-1). While paused, startDownload
	 * resumes it and the pause icon returns.
	 */
	private void toggleDownload() {
		if (!paused) {
			if (OnlineSceneDownloader.getInstance().pauseDownload(this.scene)) {
				showPaused(-1, false);
			}
		} else {
			startDownload();
			messageText.setText(this.getResources().getString(
					R.string.scene_shop_process));
			percentText.setText(this.getResources().getString(
					R.string.scene_please_wait));
			downloadControlButton
					.setBackgroundDrawable(this
							.getResources()
							.getDrawable(
									R.drawable.scene_shop_detail_btn_pause));
			paused = false;
		}
	}

	/**
	 * A progress below 0 leaves the bar where it is; showProgress false leaves the layout
	 * visibility unchanged.
	 */
	private void showPaused(int progress, boolean showProgress) {

		messageText.setText(this.getResources().getString(
				R.string.scene_shop_pause));
		percentText.setText("");
		if (progress >= 0) {
			progressBar.setProgress(progress);
		}

		downloadControlButton
				.setBackgroundDrawable(this
						.getResources()
						.getDrawable(
								R.drawable.scene_shop_detail_btn_download));
		this.scene.downloadState = SceneDownloadTaskState.PAUSE;
		paused = true;

		if (showProgress) {
			showDownloadProgress();
		}
	}

	/**
	 * UI state changes only if the downloader reports the cancel succeeded; the bar is reset to 0
	 * for the next start.
	 */
	private void cancelDownload() {
		if (OnlineSceneDownloader.getInstance().cancelDownload(this.scene)) {
			paused = true;
			messageText.setText(this.getResources().getString(
					R.string.scene_shop_process));
			percentText.setText(this.getResources().getString(
					R.string.scene_please_wait));
			progressBar.setProgress(0);
			this.scene.downloadState = SceneDownloadTaskState.READY;
			showDownloadStart();
		}
	}

	/**
	 * Applying the current scene again only shows a toast. The analytics event is sent in both
	 * cases.
	 */
	private void applyScene() {
		if (SceneConfig.getInstance(getApplicationContext()).getCurrentSceneId().equals(sceneId)) {
			ToastUtil.showMessage(getApplicationContext(),
					R.string.scene_msg_multip_apply);
		} else {
			SceneOperator.getInstance().apply(sceneId, this);
		}

		// 统计
		HiAnalytics.submitEvent(this, 61701801, "2");
	}

	@Override
	public void onInstallStart(SimpleScene scene) {
		sendMessage(MSG_DOWNLOAD_START);
	}

	@Override
	public void onInstallFinish(SimpleScene scene) {
		sendMessage(MSG_REFRESH_VIEW);
	}

	@Override
	public void onInstallError(SimpleScene scene, SceneStateEnum error) {

		// The refresh message is queued before the error message, so the handler receives them in
		// that order.
		sendMessage(MSG_REFRESH_VIEW);
		switch (error) {

		case ERROR_SCENE_NOT_EXITS:
			sendMessage(MSG_ERROR_NOT_EXIST);
			break;

		case ERROR_SCENE_INVALID:
			sendMessage(MSG_ERROR_INVALID);
			break;

		case FAILED:
			sendMessage(MSG_ERROR_FAILED);
			break;

		case ERROR_NO_SDCARD:
			sendMessage(MSG_NO_SDCARD);
			break;

		default:
			break;
		}
	}

	@Override
	public void onInstallProgress(SimpleScene scene) {

	}

	/**
	 * A scene in use is not deleted. The storage message is only a notice, and deletion goes ahead
	 * after it.
	 */
	private void deleteScene() {
		boolean result = SceneOperator.getInstance().isInUse(sceneId);

		if (result) {
			sendMessage(MSG_INSTALLED);
		} else {

			if (!DeviceUtils.hasSdCard()
					&& !StorageUtils.hasEnoughSpace(getApplicationContext(), this.scene.fileSize)) {
				sendMessage(MSG_NO_STORAGE);
			}
			SceneOperator.getInstance().deleteScene(this, this.scene,
					this);
		}

	}

	@Override
	public void onDownloadStart(SimpleScene scene) {
		sendMessage(MSG_DOWNLOAD_FINISH);
	}

	/**
	 * Sends the complete message before the refresh, and sets needResult so the caller learns
	 * something changed.
	 */
	@Override
	public void onDownloadFinish(SimpleScene scene) {
		sendMessage(MSG_DOWNLOAD_COMPLETE);
		sendMessage(MSG_REFRESH_VIEW);
		needResult = true;
	}

	@Override
	public void onDownloadError(SimpleScene scene) {
		sendMessage(MSG_REFRESH_VIEW);
	}

	/**
	 * Only the first back press counts; repeats from a held key go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// handle the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishScreen();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void finishScreen() {
		if (needResult) {
			// 34 is the only result code this activity sets; when needResult is false no result is
			// set.
			setResult(34);
		}

		this.finish();
	}

	/**
	 * Each show method makes exactly one of the three button layouts visible.
	 */
	private void showDownloadStart() {
		downloadStartLayout.setVisibility(View.VISIBLE);
		downloadProgressLayout.setVisibility(View.INVISIBLE);
		downloadCompletedLayout.setVisibility(View.INVISIBLE);
	}

	private void showDownloadProgress() {
		downloadProgressLayout.setVisibility(View.VISIBLE);
		downloadStartLayout.setVisibility(View.INVISIBLE);
		downloadCompletedLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 刷新下载进度
	 */
	private void updateProgress(int progress) {
		if (progress == 100) {
			showInstalling();
		} else {
			progressBar.setProgress(progress);
			messageText.setText(this.getResources().getString(
					R.string.scene_shop_process));
			percentText.setText(progress + "%");
			downloadControlButton
					.setBackgroundDrawable(this
							.getResources()
							.getDrawable(
									R.drawable.scene_shop_detail_btn_pause));
			downloadControlButton.setClickable(true);
			downloadCancelButton.setClickable(true);
		}

		showDownloadProgress();
	}

	private void showDownloadCompleted() {
		downloadCompletedLayout.setVisibility(View.VISIBLE);
		downloadStartLayout.setVisibility(View.INVISIBLE);
		downloadProgressLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 下载准备就绪
	 */
	final void onDownloadReady() {
		this.scene.downloadState = SceneDownloadTaskState.READY;
		downloadControlButton.setClickable(true);
		downloadCancelButton.setClickable(true);
		showDownloadStart();
	}

	/**
	 * 下载进度变化
	 */
	void onDownloadProgress(int progress) {
		this.scene.progress = progress;
		if (!paused) {
			this.scene.downloadState = SceneDownloadTaskState.DOWNLOADING;
			if (progress != -1 && progress > lastProgress) {
				progressBar.setProgress(progress);
				String temp = "";
				if (progress > 0) {
					temp = progress + "%";
				}
				percentText.setText(temp);
			}
			showDownloadProgress();

			if (progress == 100) {
				showInstalling();
			}
		}
	}

	/**
	 * Disables pause and cancel so an install in progress cannot be interrupted from this screen.
	 */
	private void showInstalling() {
		messageText.setText(this.getResources().getString(
				R.string.scene_please_wait));
		percentText.setText(this.getResources().getString(
				R.string.scene_shop_installing));
		downloadControlButton.setClickable(false);
		downloadCancelButton.setClickable(false);
	}

	/**
	 * 下载暂停
	 */
	final void onDownloadPaused() {
		this.scene.downloadState = SceneDownloadTaskState.PAUSE;
	}

	/**
	 * 安装完成
	 */
	final void onApkInstalled(String downResId, String scenePath,
			String packageName, String sceneId) {
		if (this.scene.installType == InstallType.APT) {
			this.scene.path = scenePath;
			this.scene.packageName = packageName;
			this.scene.sceneId = sceneId;
			this.scene.downloadState = SceneDownloadTaskState.COMPLETED;
			needResult = true;
			this.sceneId = downResId;
			downloadControlButton.setClickable(false);
			downloadCancelButton.setClickable(false);
			showDownloadCompleted();
		} else if (this.scene.installType == InstallType.APK) {
			SimpleSceneDataModel.getInstance().resetScene(this.scene.id);
			showDownloadStart();
		}

	}

	private String getScenePath(String sceneId) {
		return SceneOperator.getInstance().getScenePath(sceneId);
	}

	/**
	 * Neighbours are refreshed before MSG_LOAD_SCENE is queued, so they match the newly loaded
	 * scene.
	 */
	final void onLoadScene() {
		refreshAdjacentScenes();
		sendMessage(MSG_LOAD_SCENE);
	}

	/**
	 * 获取详情错误
	 */
	final void onDetailError() {
		sendMessage(MSG_NO_NETWORK);
		finishScreen();
	}

	/**
	 * Expects "Result" with "resName", "resDesc" and a "preview" array. For example, two preview
	 * paths become keys 0 and 1. Any missing field or parse exception returns false and leaves the
	 * scene partly updated.
	 */
	boolean parseDetail(JsonObject object) {
		boolean result = false;
		try {
			JsonObject json = object.getJsonObject("Result");
			ShopLog.debug(TAG, json.toString());
			String title = json.getString("resName");
			String desc = json.getString("resDesc");
			scene.name = title;
			scene.description = desc;
			JsonArray array = json.getJsonArray("preview");
			if (scene.previews != null) {
				scene.previews.clear();
			} else {
				scene.previews = new SparseArray<String>();
			}
			for (int i = 0; i < array.length(); i++) {
				String path = array.getString(i);
				scene.previews.append(i, path);
			}

			syncSceneToModel();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 同步详情信息到数据模型中的场景
	 */
	private void syncSceneToModel() {

		if (scene != null) {
			SimpleScene existedScene = SimpleSceneDataModel.getInstance().getSceneById(scene.id);
			if (existedScene != null) {
				existedScene.name = scene.name;
				existedScene.description = scene.description;

				if (existedScene.previews != null) {
					existedScene.previews.clear();
				} else {
					existedScene.previews = new SparseArray<String>();
				}

				for (int i = 0; i < scene.previews.size(); i++) {
					String path = scene.previews.get(i);
					existedScene.previews.append(i, path);
				}

				existedScene.extraInfo = scene.extraInfo;
			}
		}
	}

}
