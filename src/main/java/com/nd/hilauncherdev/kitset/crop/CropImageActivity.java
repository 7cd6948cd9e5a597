/*
 * Lets the user pick part of an image, rotate it, preview a filter on it and set the result as the
 * system wallpaper, in rolling (scrolling) or fixed mode. onCreate resolves the cache directory
 * and screen size, then loadImage decodes the image from one of four places: the cached copy of
 * the current wallpaper, the live wallpaper drawable, a content URI or a file path. It keeps the
 * unrotated sourceBitmap and a screen-sized scaledBitmap that cropView displays. Rotation and mode
 * changes rebuild the crop highlight through updateRunnable. applyWallpaper maps the highlight
 * back onto sourceBitmap, sets the wallpaper and caches the source in the background, and
 * onDestroy reports success and recycles scaledBitmap.
 */
package com.nd.hilauncherdev.kitset.crop;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneno.android.launcher91.themeshop.view.ApplyWaitingDialog;
import com.nd.hilauncherdev.datamodel.DataModelConstants;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingItemClickListener;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingViewData;
import com.nd.hilauncherdev.kitset.ViewHelper;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.DensityUtil;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.kitset.util.WallpaperUtils;
import com.nd.hilauncherdev.launcher.LauncherConstants;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.nd.hilauncherdev.launcher.edit.data.model.FilterItemInfo;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.supermobi.launcher.R;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 剪切图片
 */
public class CropImageActivity extends Activity implements View.OnClickListener, CommonSlidingItemClickListener {

	private static final String LOG_TAG = "CropImageActivity";

	/**
	 * Name of the cached wallpaper copy under CACHE_DIRECTORY; loadImage reads it first when
	 * editing the current wallpaper, and deleteTempWallpaper removes it.
	 */
	public static final String TEMP_WALLPAPER_FILE_NAME = "current_wallpaper_temp.jpg";

	/**
	 * Assigned in onCreate to the external cache directory, or to an empty path when external
	 * storage is unavailable; it is static, so every instance shares the last value.
	 */
	public static String CACHE_DIRECTORY;
	public static String DEFAULT_CACHE_DIRECTORY = DataModelConstants.CACHES_HOME;

	public static final String PICK_PIC_FROM_ALBUM_KEY = "pick_pic_from_album";

	/**
	 * Static, so the position of the last tapped filter item outlives this activity instance.
	 */
	public static int selectedIndex = 0;

	/**
	 * Together with MAX_HEIGHT, this is one of the sizes isSizeMatching and matchesSize accept as
	 * already wallpaper-shaped, which skips downscaling and sampling.
	 */
	public static final int MAX_WIDTH = 960;

	public static final int MAX_HEIGHT = 800;

	final Handler handler = new Handler();

	/**
	 * 源图片
	 */
	private Bitmap sourceBitmap;

	/**
	 * Copy of sourceBitmap shown by cropView, downscaled to screen width when loadImage finds it
	 * too large; rotateImage replaces it on each click.
	 */
	Bitmap scaledBitmap;

	/**
	 * 加滤镜
	 */
	EditorHelper editorHelper;

	/**
	 * 裁剪View
	 */
	CropImageView cropView;

	boolean unusedFlag;

	/**
	 * 是否是设置屏幕壁纸
	 */
	public static final String SET_RESULT_KEY = "set_result";

	/**
	 * Read by loadImage with a default of true, and sent again in the WALLPAPER_EDIT_ACTION
	 * broadcast once a wallpaper is applied.
	 */
	public static final String ROLLING_EXTRA_KEY = "isWallpaperRolling";

	public static final String IMAGE_PATH_KEY = "image_path";

	/**
	 * When passed as the IMAGE_PATH_KEY value, this marker makes loadImage use the current
	 * wallpaper instead of a file.
	 */
	public static final String CURRENT_WALLPAPER_PATH_KEY = "current_wallpaper_path";

	/**
	 * 启动该界面的RequestCode
	 */
	public static final int REQUEST_CODE = 13;

	public static final String WALLPAPER_EDIT_ACTION = "com.nd.android.pandahome.wallpaper_edit";

	/**
	 * Current size of scaledBitmap; width and height swap after each rotation.
	 */
	int scaledWidth, scaledHeight;

	/**
	 * sourceWidth and sourceHeight describe the unrotated decoded source, which getCropSelection
	 * uses to map the crop back onto it.
	 */
	int sourceWidth, sourceHeight, screenWidth, screenHeight;

	boolean unusedFlag2 = false;

	HighlightView cropHighlight;

	/**
	 * Grows by 90 on every rotate click and is never reset; getCropSelection reduces it modulo
	 * 360.
	 */
	int rotationDegrees = 0;

	/**
	 * Set by loadImage to screenWidth / sourceWidth when it downscales, otherwise 1; a 2160-wide
	 * source on a 1080-wide screen gives 0.5.
	 */
	float scaleRatio = 1F;

	/**
	 * Crop highlight read by getCropSelection; applyWallpaper returns without doing anything while
	 * it is null.
	 */
	HighlightView currentHighlight;

	/**
	 * Read and written only through the synchronized accessors, so the background tasks started
	 * here and the click handler see one value.
	 */
	private boolean applying = false;

	Runnable updateRunnable = new UpdateRunnable(this);

	/**
	 * Set to 2 when decodeBitmap decoded at half resolution; nothing shown here sets it back to 1.
	 */
	int sampleSize = 1;

	/**
	 * 允许滚屏：默认true
	 */
	boolean rollingEnabled = true;

	/**
	 * 是否需要返回结果给 系统桌面 设置时为true ，否则为false
	 */
	boolean returnResult = false;

	/**
	 * 对于一些机型，我们认为是宽度超过设备宽度的1.8倍时，则进行降采样，避免图片过大时无法设置的问题
	 */
	private final float widthTolerance = 1.8f;

	/**
	 * 对于一些机型，我们认为是高度超过设备高度的1.8倍时，则进行降采样，避免图片过大时无法设置的问题
	 */
	private final float heightTolerance = 1.8f;

	/**
	 * True only after setBitmap returned without an exception; onDestroy uses it to decide on the
	 * success toast and on recycling.
	 */
	private boolean wallpaperChanged = false;
	private boolean externalStorageAvailable = true;

	/**
	 * Turned off by loadImage for devices that shouldDisableRolling reports; the scroll button
	 * then only shows a toast.
	 */
	private boolean rollSupported = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The no-title feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myphone_wp_cropimage_new);

		//外部存储是否可用
		externalStorageAvailable = DeviceUtils.isExternalStorageAvailable();
		//存储卡可用，获取缓存目录
		CACHE_DIRECTORY = externalStorageAvailable ? getCacheDirectory(this) : "";
		// Screen size that feeds every size check, the downscale ratio and the fixed-mode canvas.
		int[] resolution = DensityUtil.getScreenSize();
		this.screenWidth = resolution[0];
		this.screenHeight = resolution[1];

		wallpaperChanged = false;
		// On failure, loadImage has already called finish, so no views, listeners or receiver are
		// set up.
		if (loadImage()) {
			cropView = (CropImageView) findViewById(R.id.image);
			ViewHelper.disableHardwareAcceleration(cropView);
			int bWidth = this.scaledBitmap.getWidth();
			int bHeight = this.scaledBitmap.getHeight();
			cropView.setImageWH(bWidth, bHeight);

			findViewById(R.id.discard).setOnClickListener(this);
			findViewById(R.id.wallpaper_apply).setOnClickListener(this);
			findViewById(R.id.rotate).setOnClickListener(this);
			findViewById(R.id.crop_wp_scroll).setOnClickListener(this);
			findViewById(R.id.crop_wp_not_scroll).setOnClickListener(this);

			// Shows scaledBitmap without touching highlights; setRollingMode then builds the first
			// highlight for the starting mode.
			resetCropImage(false);
			setRollingMode(rollingEnabled);

			// The receiver is registered only after a successful load, which is why onDestroy
			// unregisters it only when non-null.
			wallpaperReceiver = new WallpaperReceiver(this);
			IntentFilter filter = new IntentFilter(LauncherConstants.ACTION_WALLPAPER_CHANGED);
			registerReceiver(wallpaperReceiver, filter);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.discard :
				finish();
				break;
			case R.id.wallpaper_apply :
				cropView.stopEditing();

				// The dialog is built once and reused. With auto-dismiss off, it stays up until
				// onDestroy dismisses it, and clicks are ignored while applying is set.
				if (!isApplying()){
					if (applyDialog == null) {
						applyDialog = new ApplyWaitingDialog.Builder(this)
								.setMessage(getApplicationContext().getString(R.string.wallpaper_apply_loading))
								.setAutoDismiss(false)
								.setRunnableRunOnThread(new ApplyTask(this))
								.create();
					}
					applyDialog.show();
				}
				break;

			case R.id.rotate:
				if (!isApplying())
					rotateImage();
				break;

			case R.id.crop_wp_scroll:
				// On devices without rolling support the mode stays fixed; only a toast is shown.
				if(rollSupported == false){
					Toast.makeText(this, R.string.editor_filter_htcone_no_roll, Toast.LENGTH_LONG).show();
					return;
				}
				if(!this.rollingEnabled){
					setRollingMode(true);
				}
				break;

			case R.id.crop_wp_not_scroll:
				// The explanatory toast and the switch happen only when leaving rolling mode, so
				// repeated taps do nothing.
				if (this.rollingEnabled) {
					Toast toast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.wallpaper_not_scroll_description),Toast.LENGTH_LONG);
					toast.setGravity(Gravity.TOP, 0, getResources().getDimensionPixelSize(R.dimen.myphone_bottom_content));
					toast.show();
					setRollingMode(false);
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		// Reapplies the filter name saved in settings on every resume, so a filter chosen while
		// this activity was in the background shows on return.
		String filterName = SettingsManager.getInstance().getWallpaperFilterName();

		cropView.setFilterImage(filterName);
		cropView.invalidate();

		super.onResume();
	}

	WallpaperReceiver wallpaperReceiver;

	/**
	 * 装载图片
	 */
	private boolean loadImage() {
		// Without extras, imagePath stays null, rolling stays enabled and no result is returned.
		Bundle args = getIntent().getExtras();
		if (args != null) {
			imagePath = args.getString(IMAGE_PATH_KEY);
			rollingEnabled = args.getBoolean(ROLLING_EXTRA_KEY, true);
			returnResult = args.getBoolean(SET_RESULT_KEY, false);
		}

		// The device check overrides whatever rolling value came in the extras.
		if(shouldDisableRolling()){
			rollSupported = false;
			rollingEnabled = false;
		}

		boolean ok = true;

		// The cached temp copy is preferred. The live wallpaper drawable is used when that file is
		// missing or fails to decode, and it is cast as a BitmapDrawable.
		if (isCurrentWallpaperSource()) {
			boolean existsTemp = FileUtils.isFileExists(CACHE_DIRECTORY, TEMP_WALLPAPER_FILE_NAME);
			if (existsTemp) {
				sourceBitmap = decodeBitmap(CACHE_DIRECTORY + "/" + TEMP_WALLPAPER_FILE_NAME);
			}
			if (!existsTemp || sourceBitmap == null) {
				Drawable drawable = WallpaperManager.getInstance(this).peekDrawable();
				if (drawable != null){
					sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
				}
			}

		} else {
			// Falls back to the intent's data URI when no path extra was given; decodeBitmap
			// accepts either form.
			if (imagePath == null)
				imagePath = getIntent().getDataString();
			sourceBitmap = decodeBitmap(imagePath);
		}

		// A null source finishes the activity, shows a toast and makes onCreate skip all view
		// setup.
		if (sourceBitmap == null) {
			ok = false;
			finish();
			Toast.makeText(this, R.string.editor_filter_no_wallpaper,Toast.LENGTH_SHORT).show();
		} else {
			sourceWidth = sourceBitmap.getWidth();
			sourceHeight = sourceBitmap.getHeight();
			scaleRatio = 1F;
			//是否匹配大小，不匹配则进行缩放
			if (!isSizeMatching() && sourceWidth > screenWidth && sourceHeight > screenHeight) {
				scaleRatio = screenWidth / (float)sourceBitmap.getWidth();

				Matrix matrix = new Matrix();
				matrix.postScale(scaleRatio, scaleRatio);
				this.scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
			} else {
				this.scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceWidth, sourceHeight, null, true);
			}
			scaledWidth = scaledBitmap.getWidth();
			scaledHeight = scaledBitmap.getHeight();
		}

		return ok;
	}

	/**
	 * A model lookup that throws is ignored, so the result then depends only on
	 * isRollingUnsupportedDevice.
	 */
	private boolean shouldDisableRolling(){
		boolean isSpecialModel = false;
		try{
			String phoneModel = DeviceUtils.getPhoneModel();
			// A substring match, so any model name containing this text qualifies.
			isSpecialModel = phoneModel.contains("HTC D610t");
		}catch(Exception ex){

		}

		return isSpecialModel || DeviceUtils.isRollingUnsupportedDevice();

	}

	/**
	 * 是匹配屏幕大小
	 */
	final boolean isSizeMatching(){
		// Accepts three shapes: 960x800; twice the screen width by the screen height (2160x1920
		// for a 1080x1920 screen); or twice the first value from getWallpaperSize by its second
		// value.
		return ((MAX_WIDTH == sourceWidth && MAX_HEIGHT == sourceHeight)
				|| (screenWidth * 2 == sourceWidth && screenHeight == sourceHeight)
				|| matchesScreenRatio(sourceWidth, sourceHeight));
	}

	/**
	 * The same test as isSizeMatching, but on given dimensions, so decodeBitmap can apply it to
	 * decoded bounds before sourceWidth exists.
	 */
	private boolean matchesSize(int width, int height) {
		return ((MAX_WIDTH == width && MAX_HEIGHT == height)
				|| (screenWidth * 2 == width && screenHeight == height)
				|| matchesScreenRatio(width, height));
	}

	/**
	 * 是否匹配屏幕比例
	 */
	private boolean matchesScreenRatio(int width, int height) {
		int wallpaperRatio[] = WallpaperUtils.getWallpaperSize(screenWidth, screenHeight);
		return wallpaperRatio[0] * 2 == width && wallpaperRatio[1] == height;
	}

	private String imagePath;

	private boolean isCurrentWallpaperSource() {
		// Compares against the key constant itself, so the marker works as an image path value
		// rather than as a file name.
		return imagePath != null && CURRENT_WALLPAPER_PATH_KEY.equals(imagePath);
	}

	/**
	 * Drops the current highlight and reruns updateRunnable, the same step a rotation uses to
	 * rebuild the highlight.
	 */
	private void setRollingMode(boolean rolling) {
		rollingEnabled = rolling;
		updateRollingIcons();
		cropView.removeHighlight(cropHighlight);
		updateRunnable.run();
	}

	private void updateRollingIcons() {
		// In the state of rolling on with no rolling support, the icons are left unchanged.
		if(rollSupported == false && rollingEnabled == true){
			return;
		}

		ImageView rollIcon = (ImageView) findViewById(R.id.scroll_item_image);
		ImageView notRollIcon = (ImageView) findViewById(R.id.noscroll_item_image);
		TextView rollText = (TextView) findViewById(R.id.scroll_title);
		TextView notRollText = (TextView) findViewById(R.id.no_scroll_title);
		if (rollingEnabled) {
			rollIcon.setImageResource(R.drawable.edit_mode_wallpaper_roll_yes_pressed);
			notRollIcon.setImageResource(R.drawable.edit_mode_wallpaper_roll_no_normal);
			// The selected option gets opaque white text and the other gets white at roughly half
			// alpha.
			rollText.setTextColor(0xFFFFFFFF);
			notRollText.setTextColor(0x7FFFFFFF);
		} else {
			rollIcon.setImageResource(R.drawable.edit_mode_wallpaper_roll_yes_normal);
			notRollIcon.setImageResource(R.drawable.edit_mode_wallpaper_roll_no_pressed);
			rollText.setTextColor(0x7FFFFFFF);
			notRollText.setTextColor(0xFFFFFFFF);
		}

	}

	/**
	 * 解码图片文件
	 */
	private Bitmap decodeBitmap(String imagePath) {
		// Decodes in two passes: first only the bounds, then the pixels. Each pass opens its own
		// stream because the first pass consumes its stream. Any exception is logged and leaves
		// the result null.
		Bitmap bitmap = null;
		if (imagePath != null) {
			InputStream in = null;
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;

			try {
				if (imagePath.indexOf("content://") != -1) {
					ContentResolver cr = getContentResolver();
					in = cr.openInputStream(Uri.parse(imagePath));
					BitmapFactory.decodeStream(in, null, opts);
					in.close();
					in = cr.openInputStream(Uri.parse(imagePath));
				} else {
					// A file: URI is turned into a plain path because FileInputStream needs a file
					// path.
					if (imagePath.indexOf("file:/") != -1) {
						imagePath = Uri.parse(imagePath).getPath();
					}

					in = new FileInputStream(imagePath);
					BitmapFactory.decodeStream(in, null, opts);
					in.close();
					in = new FileInputStream(imagePath);
				}

				opts.inJustDecodeBounds = false;
				opts.inSampleSize = 1;
				// Bounds of -1 mean the first pass could not read the image. When the image is not
				// wallpaper-sized, its shorter side is checked against 1.8 times the matching
				// screen side. On a 1080x1920 screen, a 6000x4000 image is checked against 3456
				// and decodes as 3000x2000, and a 3000x4000 image is checked against 1944 and
				// decodes as 1500x2000.
				if (!matchesSize(opts.outWidth, opts.outHeight) && opts.outWidth != -1 && opts.outHeight != -1) {
					if(opts.outWidth > opts.outHeight ){
						if(opts.outHeight > (screenHeight * heightTolerance)){
							opts.inSampleSize = 2;
							sampleSize = 2;
						}
					}else{
						if(opts.outWidth > (screenWidth * widthTolerance)){
							opts.inSampleSize = 2;
							sampleSize = 2;
						}
					}
				}

				bitmap = BitmapFactory.decodeStream(in, null, opts);
				in.close();

			} catch (Exception e) {
				Log.e(LOG_TAG, e.toString());
			}
		}
		return bitmap;
	}

	/**
	 * 重置裁剪范围
	 */
	private void resetCropImage(boolean isRotated) {
		// Does nothing once the activity is finishing.
		if (!isFinishing()) {
			cropView.setImageBitmapResetBase(scaledBitmap, true);
			if (isRotated) {
				if (cropHighlight != null)
					cropView.removeHighlight(cropHighlight);
				// Only a rotation rebuilds the highlight here; the first call leaves that to
				// setRollingMode.
				updateRunnable.run();
			}

			TaskUtils.runInBackground(new ScrollUpdateTask(this));
		}
	}

	/**
	 * 旋转
	 */
	private void rotateImage() {
		// Rotate and apply clicks are refused until ScrollUpdateTask ends the re-layout.
		setApplying(true);
		// Only the displayed copy is rotated. sourceBitmap stays unrotated, and getCropSelection
		// applies the accumulated angle to it later.
		rotationDegrees += 90;
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		// The result has width and height swapped, so 1080x1920 becomes 1920x1080 before the sizes
		// are read back.
		scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledWidth, scaledHeight, matrix, true);

		scaledWidth = scaledBitmap.getWidth();
		scaledHeight = scaledBitmap.getHeight();
		resetCropImage(true);
	}

	private Dialog applyDialog;

	private synchronized boolean isApplying() {
		return applying;
	}

	synchronized void setApplying(boolean isApplying) {
		this.applying = isApplying;
	}

	/**
	 * Set once in applyWallpaper and never cleared in this class, so applyWallpaper runs its body
	 * at most once per instance.
	 */
	boolean applyStarted;

	/**
	 * 获取裁剪选择部分
	 */
	private Bitmap getCropSelection() {
		// Maps the crop rectangle, drawn on the rotated image, back onto the unrotated source; the
		// bitmap is then rotated by the same angle. rotationDegrees only grows in steps of 90, so
		// degrees is always 0, 90, 180 or 270. At 90 a rotated point (x', y') comes from source (y',
		// sourceHeight - x'). With sourceHeight 2000, the rotated rect (100, 50, 400, 250) becomes
		// the source rect (50, 1600, 250, 1900).
		int degrees = rotationDegrees % 360;
		Rect rect = currentHighlight.getCropRect();
		switch (degrees) {
			case 90 : {
				int sourceLeft = rect.top;
				int sourceTop = sourceHeight - (rect.left + rect.width());
				rect = new Rect(sourceLeft, sourceTop, sourceLeft + rect.height(), sourceTop + rect.width());
			}
				break;
			case 180 : {

				int sourceLeft = sourceWidth - (rect.left + rect.width());
				int sourceTop = sourceHeight - (rect.top + rect.height());
				rect = new Rect(sourceLeft, sourceTop, sourceLeft + rect.width(), sourceTop + rect.height());
			}
				break;
			case 270 : {
				// At 270 a rotated point (x', y') comes from source (sourceWidth - y', x'); with
				// sourceWidth 1000, the rect (100, 50, 400, 250) becomes (750, 100, 950, 400).
				int sourceLeft = sourceWidth - (rect.top + rect.height());
				int sourceTop = rect.left;
				rect = new Rect(sourceLeft, sourceTop, sourceLeft + rect.height(), sourceTop + rect.width());
			}
				break;
		}
		// Negative corners from the mapping are clamped to 0.
		rect.left = Math.max(0, rect.left);
		rect.top = Math.max(0, rect.top);

		// Unless the source is wallpaper-sized, ratio is screenHeight divided by the crop side
		// that becomes the height after rotation. A 3840-tall crop at 0 degrees on a 1920 screen
		// gives 0.5. Ratio is applied only when it is below 1, so crops are never enlarged.
		float ratio = 1F;
		if(!isSizeMatching()){
			int realWidth = (degrees % 180 == 0 ? rect.height() : rect.width());
			ratio = screenHeight / (float) realWidth;
		}

		Bitmap result = null;
		if (degrees != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			if(ratio < 1F){
				matrix.postScale(ratio, ratio);
			}
			// Width and height are capped so the region stays inside sourceBitmap after clamping.
			result = Bitmap.createBitmap(sourceBitmap, rect.left, rect.top, Math.min(rect.width(),(sourceWidth - rect.left)), Math.min(rect.height(),(sourceHeight - rect.top)), matrix, true);

		} else {
			if(ratio < 1F){
				Matrix matrix = new Matrix();
				matrix.postScale(ratio, ratio);
				result = Bitmap.createBitmap(sourceBitmap, rect.left, rect.top, Math.min(rect.width(),(sourceWidth - rect.left)), Math.min(rect.height(),(sourceHeight - rect.top)), matrix, true);
			}else{
				result = Bitmap.createBitmap(sourceBitmap, rect.left, rect.top, Math.min(rect.width(),(sourceWidth - rect.left)), Math.min(rect.height(),(sourceHeight - rect.top)), null, false);
			}
		}

		return result;
	}

	/**
	 * 应用壁纸
	 */
	final void applyWallpaper() {
		if (!applyStarted) {
			if (currentHighlight == null) {
				return;
			}

			applyStarted = true;
			Bitmap cropBitmap = getCropSelection();
			// The rolling choice is saved and broadcast before setBitmap, even when setBitmap
			// later fails.
			LauncherConfig.setWallpaperRolling(this, rollingEnabled);
			Intent intent = new Intent(WALLPAPER_EDIT_ACTION);
			intent.putExtra(ROLLING_EXTRA_KEY, rollingEnabled);
			sendBroadcast(intent);
			// Set before setBitmap and taken back if it throws; onDestroy then recycles the working
			// copy and shows the success toast only for a set wallpaper.
			wallpaperChanged = true;
			try {
				if (rollingEnabled) {
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					wallpaperManager.setBitmap(cropBitmap);
				} else {
					// Fixed mode draws the crop, stretched, into the middle screen-sized rectangle
					// of a blank canvas twice the screen width. For 1080x1920 the canvas is
					// 2160x1920 and the target rectangle is (540, 0, 1620, 1920).
					int width = screenWidth;
					int height = screenHeight;
					Rect desRect = new Rect(width / 2, 0, width + width / 2, height);

					Bitmap wallpaperBitmap = Bitmap.createBitmap(screenWidth * 2, screenHeight, Bitmap.Config.ARGB_8888);

					Canvas canvas = new Canvas(wallpaperBitmap);
					canvas.drawBitmap(cropBitmap, null, desRect, null);
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					wallpaperManager.setBitmap(wallpaperBitmap);
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, e.toString());
				wallpaperChanged = false;
				return;
			}

			// Only a successful set caches the source.
			cacheBitmap(sourceBitmap);
		}
	}

	/**
	 * On FROYO and later this uses the external cache directory; a null from getExternalCacheDir
	 * throws here and falls back to CACHES_HOME.
	 */
	private static String getCacheDirectory(Context context) {
		String cacheDir;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			try {
				cacheDir = context.getExternalCacheDir().getAbsolutePath();
			} catch (Exception e) {
				Log.w(LOG_TAG, e.toString());
				cacheDir = DEFAULT_CACHE_DIRECTORY;
			}
		} else {
			cacheDir = DEFAULT_CACHE_DIRECTORY;
		}
		return cacheDir;
	}

	/**
	 * 删除临时壁纸图片
	 */
	public static void deleteTempWallpaper(Context ctx) {
		// Recomputes the directory instead of reading CACHE_DIRECTORY, so it works from callers
		// that never opened this activity.
		if(ctx != null){
			String cacheDir = getCacheDirectory(ctx);
			deleteTempFile(cacheDir);
		}
	}

	private static void deleteTempFile(String cacheDir) {
		String filename = cacheDir + "/" + TEMP_WALLPAPER_FILE_NAME;
		FileUtils.deleteFile(filename);
	}

	/**
	 * 存储卡可用时在后台缓存原图
	 */
	private void cacheBitmap(Bitmap bitmap) {
		// Skipped without external storage, because CACHE_DIRECTORY then holds no usable path.
		if(externalStorageAvailable){
			TaskUtils.runInBackground(new CacheBitmapTask(this,bitmap));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog exists only if apply was tapped. The toast uses the application context because
		// the activity is being destroyed.
		if (applyDialog != null) {
			applyDialog.dismiss();

			if (wallpaperChanged)
				Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.myphone_wallpaper_set_success),Toast.LENGTH_SHORT).show();
		}
		if(cropHighlight != null)
			cropHighlight.release();

		// scaledBitmap is kept only when the current wallpaper was being edited and no new one was
		// set.
		if(!isCurrentWallpaperSource() || wallpaperChanged){
			BitmapUtils.recycle(scaledBitmap);
		}
		System.gc();

		if(wallpaperReceiver != null)
			unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onItemClick(View view, int position, int column, int row, CommonSlidingViewData lineItemData) {
		// Ignores a missing list and positions past its end. Type 10 clears the filter with
		// "no_filter", type 9 previews the item's filterName, and type 11 opens the filter
		// activity by class name.
		if(lineItemData == null || lineItemData.getDataList() == null)
			return;
		if(position <= (lineItemData.getDataList().size() - 1) && lineItemData.getDataList().size() != 0){
			selectedIndex = position;
			FilterItemInfo currentFilter = (FilterItemInfo) lineItemData.getDataList().get(position);

			if(currentFilter.type == 10){
				String filename = "no_filter";
				cropView.setFilterImage(filename);
				cropView.invalidate();

			}else if(currentFilter.type == 9){
				String filename = currentFilter.filterName;
				cropView.setFilterImage(filename);
				try {
					cropView.setFilterImage(currentFilter.filterName);
					cropView.invalidate();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(currentFilter.type == 11){
				Intent intent = new Intent();
				intent.setClassName(view.getContext(), "com.nd.hilauncherdev.myphone.mytheme.filter.FilterWallPaperActivity");
				ActivityUtils.startActivitySafely(view.getContext(), intent);
			}
		}
	}
}
