/*
 * Hosts a two-page pager for scenes: a grid of scenes already on the device and a paged grid of
 * online scenes. Callbacks from the download, install, import and online-request code, and the
 * registered broadcast receivers, all become integer message codes posted to messageHandler.
 * Online loading runs through requestOnlineScenes. It arms a timeout and asks OnlineSceneQueue for
 * one page at pageIndex. Scrolling the online grid to its last item asks for the next page.
 * Receivers are registered in onCreate and unregistered in onDestroy, which also drops all pending
 * handler work.
 */
package com.nd.hilauncherdev.scene.shop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalneno.android.launcher91.themeshop.fileselector.FileBrowserDialog;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.framework.view.OnPageSelectedListener;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.fileselector.OnFileClickListener;
import com.nd.hilauncherdev.kitset.util.DensityUtil;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.scene.SceneManager;
import com.nd.hilauncherdev.scene.SceneStateEnum;
import com.supermobi.launcher.R;

import java.io.FileFilter;
import java.util.ArrayList;

/**
 * 精彩场景Tab页面
 */
public class SceneShopMainActivity extends HiActivity
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        OnPageSelectedListener, OnFileClickListener, SceneImportListener, SceneDownloadListener, SceneInstallListener,
        OnRetryListener, OnlineRequestListener {
    public static final String TAG = "SceneShopMainActivity";

    /**
     * Holds the scenes found on the device; the list is rebuilt by loadScenes on each local
     * refresh.
     */
    private SceneListAdapter localAdapter;  //本地加载Adapter
    /**
     * Backs the online grid; its emptiness after a request decides which message
     * refreshOnlineScenes posts.
     */
    private OnlineSceneAdapter onlineAdapter; //在线Adapter
    private GridView localGrid;        //本地加载视图
    private GridView onlineGrid; //在线视图

    private ViewGroup onlineContentLayout;  //加载在线场景布局视图
    private ViewGroup loadingLayout;
    /**
     * Shown only in the FAILURE state of updateOnlineViews; its retry button calls back into
     * onRetry.
     */
    private NetworkFailureView networkFailureView; //加载失败提示视图
    private ResultEmptyView emptyResultView;  //没有可用场景视图
    /**
     * Created lazily by showProgress and reused for every later message.
     */
    ProgressDialog progressDialog;
    /**
     * Refers to the local layer during setup and is then reassigned, so after initViews it holds
     * the online layer.
     */
    private SceneContentLayer contentLayer;

    private MyPhoneViewPager contentPager;
    private MyPhoneViewPagerTab pagerTab;

    /**
     * Selects which online views updateOnlineViews shows; starts in READY, so the grid is visible
     * before any request.
     */
    OnlineRequestState requestState = OnlineRequestState.READY;

    private boolean onlineLoaded = false;     //是否已加载过在线数据
    /**
     * Blocks scroll-triggered paging while true; checkOnlineAvailable overwrites it with the
     * availability result.
     */
    boolean onlineRequesting = false;//是否正在请求在线数据
    /**
     * Also blocks scroll-triggered paging; no code shown here sets it to true.
     */
    boolean onlineEnded = false;  //在线是否结束

    /**
     * Number of online scenes asked for per request; with 9, page 2 covers items 18 to 26.
     */
    private int pageSize = 9;  //一页显示个数
    /**
     * Page sent to OnlineSceneQueue; it only grows, by one for each scroll to the end of the
     * online grid.
     */
    private int pageIndex = 0;  //分页索引
    /**
     * Page shown before the current selection, used by onPageSelectedAction to skip re-requesting
     * the page already shown.
     */
    private int lastPage = 0; //上次页面

    public static final int MSG_REFRESH_LOCAL = 1;
    public static final int MSG_REFRESH_ONLINE = 2;
    /**
     * Has the same value 2 as MSG_REFRESH_ONLINE, so both post the same message code.
     */
    public static final int MSG_REFRESH_ONLINE_ALT = 2;
    public static final int MSG_DISMISS_PROGRESS = 3;

    /**
     * Has the same value 3 as MSG_DISMISS_PROGRESS, so both post the same message code.
     */
    public static final int MSG_SHOW_LOCAL_PAGE = 3;
    public static final int MSG_SHOW_ONLINE_PAGE = 4;
    public static final int MSG_ONLINE_REQUEST_DONE = 5;
    public static final int MSG_SHOW_LOADING = 6;
    public static final int MSG_SHOW_READY = 7;
    public static final int MSG_SHOW_EMPTY_TOAST = 8;
    public static final int MSG_SHOW_FAILURE = 9;
    public static final int MSG_REQUEST_FAILED = 16;
    public static final int MSG_SHOW_EMPTY_ONLINE = 17;

    public static final int MSG_SCENE_FAILED = 18;
    public static final int MSG_SCENE_INVALID = 19;
    public static final int MSG_SCENE_NOT_FOUND = 20;
    public static final int MSG_NO_NETWORK = 21;
    public static final int MSG_NO_SDCARD = 22;
    public static final int MSG_NO_PERMISSION = 23;
    public static final int MSG_SCENE_ERROR = 24;

    public static final int MSG_SCENE_MISSING = 25;

    /**
     * Delay in milliseconds (30 s) before loadTimeoutTask runs; each request re-arms it and each
     * received scene cancels it.
     */
    public static final int LOAD_TIMEOUT_MS = 30000;

    /**
     * True when the online request must wait for a page selection; cleared by the first
     * onPageSelected that sees it, and set again after an install or import succeeds.
     */
    boolean reloadPending = false;  //重新加载
    /**
     * Pager child positions of the two layers, read with indexOfChild after each layer is added.
     */
    int localPageIndex = 0;
    int onlinePageIndex = 0;   //在线索引

    //根据在线请求状态切换视图
    final void updateOnlineViews() {
        // Each of the four states sets all five online views, so the result never depends on the
        // previous state; an unlisted state leaves them as they are.
        switch (requestState) {
            case READY:
                loadingLayout.setVisibility(View.INVISIBLE);
                onlineContentLayout.setVisibility(View.VISIBLE);
                networkFailureView.setVisibility(View.INVISIBLE);
                emptyResultView.setVisibility(View.INVISIBLE);
                onlineGrid.setVisibility(View.VISIBLE);
                break;
            case REQUESTING:
                loadingLayout.setVisibility(View.VISIBLE);
                onlineContentLayout.setVisibility(View.INVISIBLE);
                networkFailureView.setVisibility(View.INVISIBLE);
                emptyResultView.setVisibility(View.INVISIBLE);
                onlineGrid.setVisibility(View.INVISIBLE);
                break;
            case FAILURE:
                loadingLayout.setVisibility(View.INVISIBLE);
                onlineContentLayout.setVisibility(View.VISIBLE);
                networkFailureView.setVisibility(View.VISIBLE);
                emptyResultView.setVisibility(View.INVISIBLE);
                onlineGrid.setVisibility(View.INVISIBLE);
                break;
            case EMPTY:
                loadingLayout.setVisibility(View.INVISIBLE);
                onlineContentLayout.setVisibility(View.VISIBLE);
                networkFailureView.setVisibility(View.INVISIBLE);
                emptyResultView.setVisibility(View.VISIBLE);
                onlineGrid.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        // Forces the pager to redraw so the visibility changes show on the current page.
        contentPager.invalidate();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scene_shop_main_activity);

        // Tab to open on, defaulting to 0; for example, page 1 leaves reloadPending false, so
        // initAdapters(true) requests online scenes at once, while page 0 defers the request until
        // a page is selected.
        int page = getIntent().getIntExtra("com.nd.hilauncherdev.scene.shop.page", 0);//精彩场景页面
        if (page != 1) {
            reloadPending = true;
        }

        // Views come first because initAdapters attaches the adapters to localGrid and onlineGrid.
        initViews(page);
        registerReceivers();
        initAdapters(!reloadPending);

    }

    private void registerReceivers() {
        IntentFilter onlineRequestStateFilter = new IntentFilter(OnlineSceneQueue.ACTION_REQUESTED);
        registerReceiver(requestedReceiver, onlineRequestStateFilter);
        IntentFilter downloadStateFilter = new IntentFilter(OnlineSceneDownloader.ACTION_STATE);
        registerReceiver(downloadStateReceiver, downloadStateFilter);
        IntentFilter pkgFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        pkgFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        pkgFilter.addDataScheme("package");
        registerReceiver(packageReceiver, pkgFilter);

        //注册场景apk加载成功广播
        IntentFilter apkLoadedFilter = new IntentFilter(OnlineSceneDownloader.ACTION_LOADED);
        registerReceiver(apkLoadedReceiver, apkLoadedFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        // Drops every queued message and the timeout and progress runnables, so none of them runs
        // after the activity is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
        dismissProgress();
    }

    private void unregisterReceivers() {
        unregisterReceiver(requestedReceiver);
        unregisterReceiver(downloadStateReceiver);
        unregisterReceiver(packageReceiver);
        unregisterReceiver(apkLoadedReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 33 is the one used to start SceneShopDetailActivity in onItemClick; the
        // refresh runs only when that screen returns result 34.
        if (resultCode == 34 && requestCode == 33) {
            sendMessage(MSG_REFRESH_LOCAL);
            sendMessage(MSG_REFRESH_ONLINE);
            // Re-requests the current pageIndex, not page 0.
            requestOnlineScenes();
        }
    }

    private void initViews(int initTab) {
        HeaderView headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setTitle(getResources().getString(R.string.scene_shop_top_banner));

        headerView.setGoBackListener(new HeaderView.GoBackListener() {
            @Override
            public void onGoBack() {
                finish();
            }
        });

        contentPager = (MyPhoneViewPager) findViewById(R.id.scene_shop_content_pager);
        //加载本地视图
        contentLayer = (SceneContentLayer) getLayoutInflater().inflate(R.layout.scene_shop_local_detail, null);
        localGrid = (GridView) contentLayer.findViewById(R.id.scene_shop_local_detail_gridview);  //场景布局gridview
        // Hands the grid's container to the layer as its appear layer.
        contentLayer.setAppearLayer((ViewGroup) localGrid.getParent());

        localGrid.setOnItemClickListener(this);
        localGrid.setOnItemLongClickListener(this);
        localGrid.setOnScrollListener(this);
        contentPager.addView(contentLayer);
        // Read after addView, so it is the layer's real position in the pager.
        localPageIndex = contentPager.indexOfChild(contentLayer); //页数索引  取得子viewposition

        //加载在线视图
        contentLayer = (SceneContentLayer) getLayoutInflater().inflate(R.layout.scene_shop_online_detail, null);
        onlineContentLayout = (ViewGroup) contentLayer.findViewById(R.id.scene_shop_online_detail_layout_content);
        loadingLayout = (ViewGroup) contentLayer.findViewById(R.id.scene_content_layout_loading);
        onlineGrid = (GridView) contentLayer.findViewById(R.id.scene_shop_online_detail_gridview);
        contentLayer.setAppearLayer((ViewGroup) onlineGrid.getParent());
        onlineGrid.setOnItemClickListener(this);
        onlineGrid.setOnScrollListener(this);
        contentPager.addView(contentLayer);
        onlinePageIndex = contentPager.indexOfChild(contentLayer);
        contentPager.setOnPageSelectedListenner(this);
        //加载在线失败视图
        networkFailureView = (NetworkFailureView) contentLayer.findViewById(R.id.scene_shop_online_detail_layout_err);
        networkFailureView.setRetryListener(this);
        emptyResultView = (ResultEmptyView) contentLayer.findViewById(R.id.scene_shop_online_detail_layout_not_found);

        // Needs both grids assigned, so it must follow the inflation of both layers.
        updateColumnCount();

        pagerTab = (MyPhoneViewPagerTab) findViewById(R.id.scene_shop_content_pagertab);

        String[] titles = {getString(R.string.scene_shop_local_scenes), getString(R.string.scene_shop_online_scenes)};

        pagerTab.setTitles(titles);
        // Tab and pager are linked in both directions and given the same initial tab, so the
        // highlighted title matches the page shown.
        pagerTab.setViewpager(contentPager);
        contentPager.setTab(pagerTab);
        pagerTab.setUsedAsSecondTitle();// 作为二级页面使用
        pagerTab.setInitTab(initTab);
        contentPager.setInitTab(initTab);
    }

    private void updateColumnCount() {
        // Small screens get 2 columns and the rest get 3; the same count is applied to both grids.
        if (DensityUtil.isSmallScreen()) {
            localGrid.setNumColumns(2);
            onlineGrid.setNumColumns(2);
        } else {
            localGrid.setNumColumns(3);
            onlineGrid.setNumColumns(3);
        }
    }

    void snapToPage(int page) {
        contentPager.snapToScreen(page);
    }

    private void initAdapters(boolean loadOnline) {
        localAdapter = new SceneListAdapter(this);
        // The local list is loaded before the adapter is attached, so the grid shows scenes on
        // first layout.
        localAdapter.loadScenes();
        localGrid.setAdapter(localAdapter);
        onlineAdapter = new OnlineSceneAdapter(this);
        onlineGrid.setAdapter(onlineAdapter);

        // When false, the online grid stays empty until onPageSelected runs with reloadPending
        // set.
        if (loadOnline)
            requestOnlineScenes();
    }

    final void refreshLocalScenes() {
        localAdapter.loadScenes();
        localAdapter.notifyDataSetChanged();
    }

    final void refreshOnlineScenes() {
        if (onlineAdapter != null) {
            onlineAdapter.notifyDataSetChanged();
            // The empty check follows the notify, so it reflects the data just received: no items
            // posts MSG_SHOW_EMPTY_ONLINE, otherwise MSG_SHOW_EMPTY_TOAST.
            if (onlineAdapter.isEmpty()) {
                sendMessage(MSG_SHOW_EMPTY_ONLINE);
            } else {
                sendMessage(MSG_SHOW_EMPTY_TOAST);
            }
        }
    }

    /**
     * The scene identifiers are not read; any finished operation refreshes both grids.
     */
    final void onSceneOperationDone(String sceneId, String typeCode, String resId) {
        sendMessage(MSG_REFRESH_LOCAL);
        sendMessage(MSG_REFRESH_ONLINE_ALT);
    }

    public Dialog createSceneMenuDialog(View anchor, final SimpleScene scene) {   //创建选择对话框菜单
        int menuId = R.array.scene_select_dialog_operate_type_0;
        // The checks run in order, so the "-1" id wins: a built-in scene with id "-1" gets menu
        // type_3, not type_1.
        if (scene.isBuiltIn) {
            menuId = R.array.scene_select_dialog_operate_type_1;
        }

        if ("-1".equals(scene.sceneId)) {
            menuId = R.array.scene_select_dialog_operate_type_3;
        }

        // The listener receives menuId so it can interpret item positions for whichever array was
        // shown.
        return new AlertDialog.Builder(this).setItems(menuId, new SceneMenuClickListener(this, menuId, scene)).create();
    }

    final void previewScene(SimpleScene scene) {
        // APT scenes pass file paths to the preview; APK scenes pass resource names plus the
        // package name.
        if (scene.installType == SimpleScene.InstallType.APT) { //预览apt类型
            if (null != scene.previewPaths) {
                SparseArray<String> previewPaths = scene.previewPaths;
                if (previewPaths.size() > 0) {
                    ArrayList<String> pathList = new ArrayList<String>();
                    // Reads keys 0 through size()-1 in order, so the list follows key order
                    // starting at 0.
                    for (int i = 0; i < previewPaths.size(); i++) {
                        pathList.add(previewPaths.get(i));
                    }
                    final Intent intent = new Intent(this, ScenePreviewActivity.class);
                    intent.putExtra("scene_preview_type", 1);
                    intent.putExtra("scene_theme_id", scene.themeId);
                    intent.putStringArrayListExtra("scene_preview_path", pathList);
                    intent.putExtra("installType", scene.installType);
                    startActivity(intent);
                }
            }
        } else if (scene.installType == SimpleScene.InstallType.APK) {
            ArrayList<String> previewNames = new ArrayList<String>();
            try {
                // Builds PREVIEW_COUNT names by putting each index into PREVIEW_NAME_FORMAT.
                for (int i = 0; i < SimpleScene.PREVIEW_COUNT; i++) {
                    previewNames.add(String.format(SimpleScene.PREVIEW_NAME_FORMAT, i));
                }
                if (previewNames.size() > 0) {
                    final Intent intent = new Intent(this, ScenePreviewActivity.class);
                    intent.putExtra("scene_preview_type", 1);
                    intent.putExtra("scene_theme_id", scene.themeId);
                    intent.putExtra("installType", scene.installType);
                    intent.putStringArrayListExtra("extra_preview_pic_name_list", previewNames);
                    intent.putExtra("extra_package_name", scene.packageName);
                    startActivity(intent);
                }
            } catch (Exception ex) {
                Log.w(TAG, "get preview resource id failed!" + ex.getMessage());
            }

        }
    }

    final void applyScene(SimpleScene scene) {   //设置启动场景
        if (scene != null) {
            // Re-applying the current scene only shows a toast; the analytics event below is still
            // sent for any non-null scene.
            if (SceneManager.getInstance(getApplicationContext()).getCurrentSceneId().equals(scene.sceneId)) {
                ToastUtil.showMessage(getApplicationContext(), R.string.scene_msg_multip_apply);
            } else {
                SceneOperator.getInstance().applyScene(scene, this);
            }
            HiAnalytics.submitEvent(this, 61701801, "1");
        }
    }

    @Override
    public void onDownloadStart(SimpleScene scene) {
        sendMessage(MSG_SHOW_ONLINE_PAGE);
    }

    @Override
    public void onDownloadSuccess(SimpleScene scene) {

        // Removed from the cache so later reads for this id do not return the cached entry.
        SimpleSceneDataModel.getInstance().removeFromCache(scene.sceneId); //从缓存中移除
        sendMessage(MSG_SHOW_READY);
        sendMessage(MSG_REFRESH_LOCAL);
    }

    @Override
    public void onDownloadFailed(SimpleScene scene, SceneStateEnum stateEnum) {
        // Always returns to READY first; the switch then adds at most one error message, and
        // unlisted states add none.
        sendMessage(MSG_SHOW_READY);
        switch (stateEnum) {
            case ERROR_SCENE_INVALID:
                sendMessage(MSG_SCENE_MISSING);
                break;
            case ERROR_SCENE_NOT_EXITS:
                sendMessage(MSG_SCENE_ERROR);
                break;
            case ERROR_NO_SDCARD:
                sendMessage(MSG_NO_SDCARD);
                break;
            case FAILED:
                sendMessage(MSG_SCENE_FAILED);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownloadCanceled(SimpleScene scene) {
    }

    final void installScene(SimpleScene scene) {
        // Install proceeds if the SD card is available or the package is already installed;
        // otherwise MSG_NO_PERMISSION is posted.
        if (DeviceUtils.isSdCardAvailable()
                || com.nd.hilauncherdev.kitset.util.AppUtils.isAppInstalled(getApplicationContext(), scene.packageName)) {
            SceneOperator.getInstance().installScene(this, scene, this);
        } else {
            sendMessage(MSG_NO_PERMISSION);
        }
    }

    @Override
    public void onInstallStart(SimpleScene scene) {
        sendMessage(MSG_ONLINE_REQUEST_DONE);
    }

    @Override
    public void onInstallSuccess(SimpleScene scene) {  //下载安装完成
        sendMessage(MSG_SHOW_READY);
        sendMessage(MSG_REFRESH_LOCAL);
        // Makes the next page selection reload, so the new scene shows up.
        reloadPending = true;
    }

    @Override
    public void onInstallFailed(SimpleScene scene) {
        sendMessage(MSG_SHOW_READY);
    }

    @Override
    public void onImportStart(com.nd.hilauncherdev.scene.SceneImportTask task) {
        sendMessage(MSG_SHOW_LOADING);
    }

    @Override
    public void onImportSuccess(com.nd.hilauncherdev.scene.SceneImportTask task) {
        sendMessage(MSG_SHOW_READY);
        sendMessage(MSG_REFRESH_LOCAL);
        reloadPending = true;
    }

    @Override
    public void onImportFailed(com.nd.hilauncherdev.scene.SceneImportTask task,
            SceneOperator.SceneOperationException exception) {
        sendMessage(MSG_SHOW_READY);
        // Only NO_SDCAR and OTHER add an error message after READY.
        switch (exception) {
            case NO_SDCAR:
                sendMessage(MSG_NO_SDCARD);
                break;
            case OTHER:
                sendMessage(MSG_SCENE_FAILED);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == localGrid) {
            Dialog dialog = createSceneMenuDialog(view, localAdapter.getSceneAt(position));
            if (dialog != null) {
                dialog.show();
            }
        }
        // Online items open the detail screen only with a network; the result comes back through
        // onActivityResult.
        if (parent == onlineGrid) {
            if (DeviceUtils.isNetworkAvailable(this)) {
                Intent intent = new Intent();
                SimpleScene scene = onlineAdapter.getSceneAt(position);
                intent.putExtra("com.nd.hilauncherdev.scene.shop.detail.sceneId", scene.sceneId);
                intent.putExtra("com.nd.hilauncherdev.scene.shop.detail.resId", scene.resId);
                intent.setClass(this, SceneShopDetailActivity.class);
                startActivityForResult(intent, 33);
            } else {
                sendMessage(MSG_NO_NETWORK);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == localGrid) {
            Dialog dialog = createSceneMenuDialog(view, localAdapter.getSceneAt(position));
            if (dialog != null) {
                dialog.show();
            }
        }
        // Returns true even outside the local grid, consuming the long press so no click follows.
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view != localGrid && view == onlineGrid) {
            ShopLog.debug(TAG, "OnlineGridView : onScroll");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the online grid drives paging; the first condition adds nothing once view equals
        // onlineGrid.
        if (view != localGrid && view == onlineGrid) {
            ShopLog.debug(TAG, "OnlineGridView : onScrollStateChanged : scrollState-->" + scrollState);
            if (!onlineRequesting && !onlineEnded) {
                // For example, with 9 items loaded and the last visible position at 8, pageIndex
                // goes from 0 to 1 and page 1 is requested.
                if (view.getLastVisiblePosition() == (onlineAdapter.getCount() - 1)) {
                    pageIndex++;
                    requestOnlineScenes();
                }
            }
        }
    }

    private boolean checkOnlineAvailable() {
        // A false result both clears the requesting flag, which reopens scroll paging, and posts a
        // failure.
        onlineRequesting = SceneOperator.getInstance().isOnlineAvailable();
        if (!onlineRequesting) {
            sendMessage(MSG_REQUEST_FAILED);
        }
        return onlineRequesting;
    }

    private void requestOnlineScenes() {
        sendMessage(MSG_SHOW_FAILURE);
        // Set before the availability check, which then replaces it with the real result.
        onlineRequesting = true;
        if (checkOnlineAvailable()) {
            //启动在线事件请求
            messageHandler.removeCallbacks(loadTimeoutTask);
            messageHandler.postDelayed(loadTimeoutTask, LOAD_TIMEOUT_MS);
            OnlineSceneQueue.getInstance().requestScenes(this, pageIndex, pageSize);
            if (!onlineLoaded) {
                onlineLoaded = true;
            }
            ShopLog.debug(TAG, "OnlineSceneQueuester");
        } else {
            sendMessage(MSG_REQUEST_FAILED); //请求失败
            sendMessage(MSG_NO_NETWORK);
        }

    }

    /**
     * These helpers are built at construction with a reference to this activity, so they exist
     * before onCreate registers the receivers.
     */
    private Runnable dismissProgressTask = new DismissProgressTask(this);

    private Runnable loadTimeoutTask = new LoadTimeoutTask(this);

    private Handler messageHandler = new MessageHandler(this);

    private BroadcastReceiver requestedReceiver = new RequestedReceiver(this);

    private BroadcastReceiver downloadStateReceiver = new DownloadStateReceiver(this);

    private FileFilter apkFileFilter = new ApkFileFilter(this);

    private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

    private BroadcastReceiver apkLoadedReceiver = new ApkLoadedReceiver(this);

    @Override
    public void onRequestStart() {
        // Clears earlier online results so a new request does not append to stale scenes.
        SimpleSceneDataModel.getInstance().clearOnlineScenes();
    }

    @Override
    public void onSceneReceived(String sceneId) {
        // Any received scene cancels the timeout, so a partial response is not treated as a
        // timeout.
        messageHandler.removeCallbacks(loadTimeoutTask);
        SimpleScene scene = SimpleSceneDataModel.getInstance().getScene(sceneId);
        SimpleSceneDataModel.getInstance().addScene(scene);
    }

    @Override
    public void onRequestFinished() {  //请求完毕
        // The grid is refreshed only once the whole request finishes, not for each scene.
        sendMessage(MSG_REFRESH_ONLINE);
    }

    @Override
    public void onRequestFailed() {   //请求失败
        sendMessage(MSG_REQUEST_FAILED);
    }

    private void sendMessage(int what) {  //发送消息
        // Goes through the handler so the work runs on the handler's thread, whatever thread the
        // callback came from.
        messageHandler.sendMessage(messageHandler.obtainMessage(what));
    }

    void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("");
        }
        progressDialog.setMessage(message);
        // Not cancelable by the user; dismissProgressTask closes it instead.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Each call restarts the 3000 ms auto-dismiss, so the dialog stays for 3 s after the
        // latest message.
        messageHandler.removeCallbacks(dismissProgressTask);
        messageHandler.postDelayed(dismissProgressTask, 3000);
    }

    final void dismissProgress() {
        // Guards the case where showProgress was never called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    void showToast(int resId) {
        ToastUtil.show(this, resId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed on every page but 0, so adding a local scene is offered only
        // from the local page.
        if (keyCode == KeyEvent.KEYCODE_MENU &&
                contentPager.getCurrentScreen() != 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the one handled in onOptionsItemSelected.
        menu.add(0, 1, 0, getResources().getString(R.string.scene_add_local_scene));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Dialog id 0 is built in onCreateDialog as the file browser.
                showDialog(0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        String title = getResources().getString(R.string.scene_select_scene);
        Dialog dialog = null;
        switch (id) {
            case 0:
                // Browses from the external storage root and lists only entries accepted by
                // apkFileFilter.
                dialog = new FileBrowserDialog(this, title, Environment
                        .getExternalStorageDirectory().toString(), apkFileFilter);
                break;
            default:
                dialog = super.onCreateDialog(id, null);
        }
        return dialog;
    }

    @Override
    public Object onClickFile(View view, Object data) {
        String path = data.toString();
        // The import reports back through onImportStart, onImportSuccess and onImportFailed on
        // this activity.
        SceneOperator.getInstance().importScene(path, this);
        return null;
    }

    @Override
    public void onRetry() {
        requestOnlineScenes();
    }

    @Override
    public void onPageSelected(int position) {
        // Runs the action only once per pending reload; lastPage is updated afterwards, so the
        // action still sees the previous page.
        if (reloadPending) {
            onPageSelectedAction(position);
            reloadPending = false;   //恢复状态
        }
        lastPage = position;
    }

    private void onPageSelectedAction(int position) {

        switch (position) {
            case 0:    //切换到本地场景
                ShopLog.debug(TAG, " select page on Local Scene");
                sendMessage(MSG_REFRESH_LOCAL);
                break;
            case 1:  //切换到在线场景
                ShopLog.debug(TAG, " select page on Online Scene");
                // For example, a pending reload while moving from page 0 to 1 requests online
                // scenes, but reselecting page 1 does not.
                if (lastPage != position)
                    requestOnlineScenes();
                break;
            default:
                break;
        }
    }

}
