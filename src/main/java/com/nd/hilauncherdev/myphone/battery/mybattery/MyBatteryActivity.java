/*
 * Builds the battery screen as a three-page pager and drives its loading and refresh. onCreate
 * runs in a fixed order: it registers the data-change receiver and observers, builds the tab
 * container, inflates and resizes the manage and protect layouts, and adds the pages. It then
 * picks the starting tab and queues the background loads, which run through TaskUtils.runInThread;
 * mainHandler carries page updates and observerHandler carries settings changes. Registrations are
 * paired by lifecycle: the battery receiver and the four settings observers go from onStart to
 * onStop, and the data-change receiver lasts from onCreate to onDestroy. onDestroy also clears the
 * static batteryBean and the section visibility flags.
 */
package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.framework.view.commonview.FooterView;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneTabContainer;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.DensityUtil;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.myphone.battery.PatternManager;
import com.nd.hilauncherdev.myphone.battery.data.Pattern;
import com.nd.hilauncherdev.myphone.battery.mybattery.bean.BatteryBean;
import com.nd.hilauncherdev.myphone.battery.mybattery.service.BatteryService;
import com.nd.hilauncherdev.myphone.battery.mybattery.util.BatteryDataManager;
import com.nd.hilauncherdev.myphone.battery.mybattery.util.BatteryPrefs;
import com.nd.hilauncherdev.myphone.battery.mybattery.util.BatteryStatusUtil;
import com.nd.hilauncherdev.myphone.battery.mybattery.view.MyBatteryFrameView;
import com.nd.hilauncherdev.myphone.battery.mybattery.view.MyBatteryManageLayout;
import com.nd.hilauncherdev.myphone.battery.mybattery.view.MyBatteryPortectLayout;
import com.nd.hilauncherdev.observer.BrightnessModeObserver;
import com.nd.hilauncherdev.observer.BrightnessObserver;
import com.nd.hilauncherdev.observer.MobileDataObserver;
import com.nd.hilauncherdev.observer.ScreenTimeoutObserver;
import com.supermobi.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 电池管理
 */
@SuppressLint("InlinedApi")
public class MyBatteryActivity extends HiActivity {

    /**
     * Page indices are zero-based, in the order initPages adds them: 0 is the mode page, 1 the
     * frame page and 2 the power-usage page. So TAB_1, the default for EXTRA_SELECTED_TAB, opens
     * the battery-management frame page.
     */
    private static final int TAB_1 = 1;
    private static final int TAB_2 = 2;
    private static final int TAB_3 = 3;

    private static final int TAB_4 = 4;
    private static final int TAB_5 = 5;

    //对应用户点击通知栏跳转时动作
    public static final String EXTRA_FROM_NOTIFY = "from_notify";
    /**
     * Read by initSelectedTab as a zero-based page index and passed unchanged to both the pager
     * and its tab strip.
     */
    public static final String EXTRA_SELECTED_TAB = "selectedInitTabNum";
    //省电记录 action
    public static final String ACTION_SD_DATA_CHANGE = "com.mybattery.SD_DATA_CHANGE";
    //定时开关action
    public static final String ACTION_TIME_SWITCH_DATA_CHANGE = "com.mybattery.TIME_SWITCH_DATA_CHANGE";
    /**
     * Static, so it is shared by every instance of this activity; onDestroy sets it back to null.
     */
    public static BatteryBean batteryBean;
    // 自定义标题栏控件
    private MyphoneTabContainer tabContainer;
    // 切换标题栏
    private MyPhoneViewPagerTab viewPagerTab;
    // ViewPager
    private MyPhoneViewPager viewPager;
    PanelController panel;
    List sdItems;
    List cdItems;
    ProtectAdapter protectAdapter;

    private View powerUsageView;
    View powerUsageTabView;
    FooterView powerUsageFooter;

    boolean isLoaded;
    boolean isVisible;
    MyBatteryFrameView frameView;
    private LayoutInflater inflater;
    /**
     * Set to this in initReceiversAndData. That call must come before anything that uses context,
     * such as inflating views, reading the screen width or starting BatteryService.
     */
    Context context;
    // 数据管理类
    BatteryDataManager dataManager;
    // 亮度观察者
    private BrightnessObserver brightnessObserver;
    // 亮度模式观察者
    private BrightnessModeObserver brightnessModeObserver;
    // 屏幕超时观察者
    private ScreenTimeoutObserver screenTimeoutObserver;
    // 移动网络观察者
    private MobileDataObserver mobileDataObserver;
    ListView powerUsageListView;
    ListView hardwareListView;

    // 省电模式的省电记录列表
    private ListView modeListView;
    ModeAdapter modeAdapter;
    FooterView modeFooter;
    // 省电模式的布局View
    View modeView;

    // 定时开关适配器
    TimeSwitchAdapter timeAdapter;
    // 定时开关的列表 ListView
    private ListView timeListView;
    // 定时开关布局View
    View timeSwitchEmptyView;
    FooterView timeFooter;

    View sdManageView; // 省电管理的数据View
    MyBatteryManageLayout sdManageLayout;  // 省电管理的滚动页面对象

    View cdProtectView; // 省电保护的数据View
    MyBatteryPortectLayout cdProtectLayout;  // 省电保护的滚动页面对象

    List sdData = new ArrayList(); // 省电管理的数据源
    List cdData = new ArrayList(); // 省电保护的数据源
    /**
     * Set to true in onCreate only after initManageLayouts has inflated sdManageView and
     * cdProtectView, and before the pages are built and the loads are queued.
     */
    boolean containerReady = false; // 标识是否已在Acrivity中显示了加载的View

    // 接收广播的Receiver
    private BroadcastReceiver dataChangeReceiver = new DataChangeReceiver(this);
    // 处理页面更新的handler
    Handler mainHandler = new MainHandler(this);
    /**
     * Created at field initialization, so it already exists when initReceiversAndData passes it to
     * the four settings observers.
     */
    private Handler observerHandler = new ObserverHandler(this);

    // 电池状态变化Receiver
    private BroadcastReceiver batteryChangeReceiver = new BatteryChangeReceiver(this);

    //onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reports the screen opening before any setup runs.
        HiAnalytics.submitEvent(this, 61701101, "4");

        // 初始化

        initReceiversAndData();

        // Container

        tabContainer = new MyphoneTabContainer(this);
        // The title-bar feature request in initReceiversAndData must come before this call, which
        // is why initialization runs first.
        setContentView(tabContainer);

        // The three tab titles must follow the order in which initPages adds pages: mode,
        // management, then power ranking.
        tabContainer.init(null, getString(R.string.myphone_power),
                null, new String[]{
                        getString(R.string.mybattery_tab_bs_mode), //省电模式
                        getString(R.string.mybattery_tab_bs_manager), //电池管理
                        getString(R.string.mybattery_tab_bs_sort)}
        );
        tabContainer.setUsedAsSecondTitle();

        // Both views come from the container, so they exist only after init has run.
        viewPagerTab = tabContainer.getViewPagerTab();
        viewPager = tabContainer.getViewPager();

        tabContainer.setMenuVisibility(View.VISIBLE);
        tabContainer.setMenuImageResource(R.drawable.common_setting);
        tabContainer.setMenuListener(new MenuClickListener(this));

        // Uses inflater and context, which were set in initReceiversAndData.
        initManageLayouts();

        containerReady = true;

        // Must run before initSelectedTab, which sets the starting index on a pager that needs its
        // pages already added.
        initPages();
        initSelectedTab();
        // Queues the background loads only after the pages and their adapters exist.
        loadInitialData();

        tabContainer.setGoBackListener(new GoBackClickListener(this));

        // context is this activity, so the service is started with the activity's own context.
        Intent batteryIntent = new Intent(context, BatteryService.class);
        context.startService(batteryIntent);

        //第一次进入提示
        showFirstInDialog();
    }

    // 第一次进入提示框
    private void showFirstInDialog() {
         // The tip shows only when tips are not disabled, the device needs the battery tip and the
         // "is_not_message" preference is still false.
         if (!BatteryStatusUtil.isTipDisabled() && DeviceUtils.needsBatteryTip() && !BatteryPrefs.getInstance(context).getBoolean(
                 "is_not_message", false)) {
             String title = getString(R.string.common_tip);
             String message = getString(R.string.mybattery_battery_first_in_text);

             // The same red-font text fills all three placeholders of the message format, and
             // Html.fromHtml then renders it in color.
             String PH_FLAG = "<font color=\"red\">" + getString(R.string.mybattery_battery_first_phone_text) + "</font>";
             message = String.format(message, PH_FLAG, PH_FLAG, PH_FLAG);
             DialogHelper.createTipDialog(context, -1, title, Html.fromHtml(message),
                     this.getText(R.string.common_button_i_know),
                     this.context.getText(R.string.common_checkbox_not_alert),
                     new KnowClickListener(this), new NotAlertClickListener(this)).show();
         }
     }

    private void initSelectedTab() {
        // With no extra, this defaults to TAB_1, so the pager opens on page 1, the management
        // page.
        int selectedTab = getIntent().getIntExtra(EXTRA_SELECTED_TAB, TAB_1);

        boolean isFromPowerNotify = getIntent().getBooleanExtra(EXTRA_FROM_NOTIFY,
                false);
        // 从通知栏跳转时显示省电模式
        if (isFromPowerNotify) {
            // The notification entry always opens page 0, the power-saving mode page.
            selectedTab = 0;

        }

        // If reading the current pattern throws, the stack trace is printed and selectedTab keeps
        // the value chosen above.
        try {
            // 当前模式 id 为 1 时也跳转到省电模式
            Pattern curPattern = new PatternManager(context).getCurrentPattern(false);
            // When the super-saving pattern is active, the mode page wins over both the extra and
            // the notification flag.
            if (curPattern != null && curPattern.id == PatternManager.SUPER_SAVING_ID) {
                selectedTab = 0;

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // The pager and its tab strip get the same index so the highlighted tab matches the
        // visible page.
        viewPager.setInitTab(selectedTab);
        viewPagerTab.setInitTab(selectedTab);

    }

    private void initReceiversAndData() {

        // Android only accepts window features before content is set; this runs before
        // setContentView in onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        inflater = LayoutInflater.from(this);
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SD_DATA_CHANGE);
        filter.addAction(ACTION_TIME_SWITCH_DATA_CHANGE);
        filter.addAction("com.nd.hilauncherdev.myphone.battery.patternChangeBroadcast");
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("Filter_Battery_Change");
        // This receiver stays registered until onDestroy.
        this.registerReceiver(dataChangeReceiver, filter);

        // The manager is a shared singleton, fetched only if this instance has no reference yet.
        if (dataManager == null) {
            dataManager = BatteryDataManager.getInstance();

        }

        // All four observers report through observerHandler; they are only attached to the content
        // resolver in onStart.
        brightnessObserver = new BrightnessObserver(observerHandler);
        brightnessModeObserver = new BrightnessModeObserver(observerHandler);
        screenTimeoutObserver = new ScreenTimeoutObserver(observerHandler);
        mobileDataObserver = new MobileDataObserver(observerHandler);

        dataManager.prepare();

    }

    private void initManageLayouts() {

        // 初始化 省电管理 滚动页面
        sdManageView = inflater.inflate(R.layout.mybattery_bs_sdmanage_view,
                null);
        sdManageLayout = (MyBatteryManageLayout) sdManageView
                .findViewById(R.id.mybattery_managelayout);

        // 初始化 省电保护 滚动页面
        cdProtectView = inflater.inflate(R.layout.mybattery_bs_cdprotect_view,
                null);
        cdProtectLayout = (MyBatteryPortectLayout) cdProtectView
                .findViewById(R.id.mybattery_portectlayout);

        // 分辨率处理
        int width = DensityUtil.getScreenWidth(context);
        // Below 800 px the time block is set to 140dp, the background and circle to 160dp, and the
        // protect bottom area to 220dp. For example, a 720 px screen takes this branch. At exactly
        // 800 px only the protect layout's bottom button and title are changed, and wider screens
        // keep the sizes from the XML.
        if (width < 800) {
            View time_view = sdManageView
                    .findViewById(R.id.layout_battery_image_time);
            // Copying the existing params keeps the width and other settings; only the height is
            // changed.
            LinearLayout.LayoutParams time_layoutParams = new LinearLayout.LayoutParams(
                    time_view.getLayoutParams());
            time_layoutParams.height = DensityUtil.dipToPx(context, 140.0F);
            time_view.setLayoutParams(time_layoutParams);

            ImageView bg_image_view = (ImageView) sdManageView
                    .findViewById(R.id.bg);
            ImageView circle_image_view = (ImageView) sdManageView
                    .findViewById(R.id.circle);
            ViewGroup.LayoutParams bg_layoutParams = bg_image_view
                    .getLayoutParams();
            bg_layoutParams.height = DensityUtil.dipToPx(context, 160.0F);
            bg_image_view.setLayoutParams(bg_layoutParams);
            // The circle receives the same LayoutParams object as the background, so both share
            // one 160dp height.
            circle_image_view.setLayoutParams(bg_layoutParams);

            View time_view1 = cdProtectView
                    .findViewById(R.id.layout_battery_image_time);
            View bottomView = cdProtectView
                    .findViewById(R.id.layout_bottom_view);
            LinearLayout.LayoutParams time_layoutParams1 = new LinearLayout.LayoutParams(
                    time_view1.getLayoutParams());
            time_layoutParams1.height = DensityUtil.dipToPx(context, 140.0F);
            time_view1.setLayoutParams(time_layoutParams1);

            LinearLayout.LayoutParams bottom_layoutParams = new LinearLayout.LayoutParams(
                    bottomView.getLayoutParams());
            bottom_layoutParams.height = DensityUtil.dipToPx(context, 220.0F);
            bottomView.setLayoutParams(bottom_layoutParams);
        } else if (width == 800){
            // 800分辨率调整底部布局
            View kownView = cdProtectView
                    .findViewById(R.id.layout_kown_view);
            RelativeLayout.LayoutParams kown_layoutParams = new RelativeLayout.LayoutParams(
                    kownView.getLayoutParams());
            kown_layoutParams.height = DensityUtil.dipToPx(context, 60.0F);
            // The button is pinned to the parent's bottom edge, because the new RelativeLayout
            // params would otherwise carry no rules.
            kown_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            kownView.setLayoutParams(kown_layoutParams);

            View titleView = cdProtectView.findViewById(R.id.sildingview_title);
            LinearLayout.LayoutParams title_layoutParams = new LinearLayout.LayoutParams(
                    titleView.getLayoutParams());
            // Removes the title's bottom margin so the content fits the 800 px layout.
            title_layoutParams.bottomMargin= 0;
            titleView.setLayoutParams(title_layoutParams);

        }

    }

    /**
     * The call order sets the page indices: mode is 0, frame is 1 and power usage is 2. The tab
     * titles, initSelectedTab and onResume all rely on this order.
     */
    private void initPages() {

        initModePage();

        initFramePage();

        initPowerUsagePage();

    }


    private void initModePage() {

        // Container

        final MyBatteryFrameView frameMode = MyBatteryFrameView.create(context, inflater);

        // Page 1 -> 省电记录

        View data_view = inflater.inflate(R.layout.mybattery_bs_mode_data_view, null);
        // modeView is the loading wrapper created around the records page.
        modeView = DialogHelper.createLoadingView(context, data_view, 1);

        // ListView
        modeListView = (ListView) data_view
                .findViewById(R.id.mybattery_bs_mode_listview);
        modeAdapter = new ModeAdapter(context);
        modeListView.setAdapter(modeAdapter);

        // Bottom
        modeFooter = (FooterView) data_view
                .findViewById(R.id.bottom_layout);
        modeFooter.setBottom(getString(R.string.mybattery_bs_mode_sd_bottom_text), R.drawable.folder_add_more_normal,
                new AddSdClickListener(this));
        modeFooter.setBottomEnabled(0, false); // 默认不可用

        // Page 2 -> 定时开关
        View data_view_timeswitch = inflater.inflate(R.layout.mybattery_bs_mode_data_view, null);

        // ListView
        timeListView = (ListView) data_view_timeswitch
                .findViewById(R.id.mybattery_bs_mode_listview);
        timeAdapter = new TimeSwitchAdapter(context);
        timeListView.setAdapter(timeAdapter);

        // 无数据提示
        timeSwitchEmptyView = DialogHelper.createNoDataView(context, data_view_timeswitch, 0,
                R.string.mybattery_time_switch_no_data);
        // The timer "no data" view starts hidden.
        timeSwitchEmptyView.setVisibility(View.GONE);

        // Bottom
        timeFooter = (FooterView) data_view_timeswitch
                .findViewById(R.id.bottom_layout);
        timeFooter.setBottom(getString(R.string.mybattery_time_bottom_text), R.drawable.folder_add_more_normal,
                new AddTimeClickListener(this));
        timeFooter.setBottomEnabled(0, false); // 默认不可用

        // append

        frameMode.setPages(new String[]{
                        context.getString(R.string.mybattery_bs_mode_sdprotect),
                        context.getString(R.string.mybattery_bs_mode_cdprotect)},
                new View[]{data_view, data_view_timeswitch});

        // Becomes page 0.
        viewPager.addView(frameMode);
    }

    /**
     * SdRefreshTask runs through TaskUtils.runInThread, off the calling thread.
     */
    final void refreshSdData() { // 更新省电记录数据

        TaskUtils.runInThread(new SdRefreshTask(this));
    }

    /**
     * CdRefreshTask is dispatched the same way, through TaskUtils.runInThread.
     */
    final void refreshCdData() { // 更新定时开关数据

        TaskUtils.runInThread(new CdRefreshTask(this));
    }

    private void initFramePage() {

        // Container

        frameView = MyBatteryFrameView.create(context, inflater);

        // append

        viewPager.addView(frameView);

        // init

        View loadingView = DialogHelper.createLoadingView(context, frameView, 1);

        // Page 1 keeps its loading view for 500 ms before FrameShowTask runs on mainHandler with
        // that loading view.
        mainHandler.postDelayed(new FrameShowTask(this, loadingView), 500);

    }

    /**
     * 耗电排行
     */
    private void initPowerUsagePage() {
        // Container
        final MyBatteryFrameView frameMode = MyBatteryFrameView.create(context, inflater);

        powerUsageView = inflater.inflate(R.layout.mybattery_powerusage_main, null);
        View hardwareView = inflater.inflate(R.layout.mybattery_powerusage_hardware_main, null);
        powerUsageListView = (ListView) powerUsageView.findViewById(R.id.battery_powerusage_listview);
        // powerUsageListView must be assigned on the line above, or the listener call would fail
        // on null.
        bindPowerUsageListeners();

        hardwareListView = (ListView) hardwareView.findViewById(R.id.battery_powerusage_hardware_listview);

        // The loading wrapper around the software-ranking page is kept in powerUsageTabView.
        powerUsageTabView = DialogHelper.createLoadingView(context, powerUsageView, 1);
        // apend
        frameMode.setPages(new String[]{
                        context.getString(R.string.battery_software_power_rank),
                        context.getString(R.string.battery_hardware_power_rank)},
                new View[]{powerUsageView, hardwareView});
        // Becomes page 2.
        viewPager.addView(frameMode);
        // SDK >= 19(4.4)的处理
        if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
            // The extra adjustment applies only on API 19 (KitKat) and above.
            frameMode.adjustForNewSdk();
        }
        powerUsageFooter = (FooterView) powerUsageView.findViewById(R.id.battery_powerusage);
        powerUsageFooter.setBottoms(new String[]{
                        getString(R.string.mybatter_reanalysis)}, null,
                new View.OnClickListener[]{
                        new ReanalysisClickListener(this)
                });
        // The single "reanalyse" button, at index 0, starts disabled.
        powerUsageFooter.setBottomEnabled(0, false);
    }

    private void bindPowerUsageListeners() {
        powerUsageListView.setOnItemClickListener(new PowerUsageItemClickListener(this));
    }

    private void loadInitialData() {

        // The record, timer and full data loads are each dispatched through TaskUtils.runInThread;
        // nothing here waits for them or orders them.
        refreshSdData();
        refreshCdData();
        loadData(LoadDataTask.ALL);

    }

    private void loadData(int what) {
        // what selects which data LoadDataTask loads, such as ALL at startup or SOFTWARE on
        // resume.
        TaskUtils.runInThread(new LoadDataTask(this, what));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 注册电池状态变化广播
        context.registerReceiver(batteryChangeReceiver, dataManager.getBatteryFilter());
        // Each observer registered here is unregistered in onStop.
        registerObservers(context);
    }

    // 注册系统设置观察者
    private void registerObservers(Context context) {
        // 注册亮度模式变化
        Uri screenBrightnessModeUri = Settings.System
                .getUriFor("screen_brightness_mode");
        // Passing false means only changes to this exact setting URI are reported.
        context.getContentResolver().registerContentObserver(
                screenBrightnessModeUri, false, brightnessModeObserver);
        // 注册亮度变化
        Uri screenBrightnessUri = Settings.System
                .getUriFor("screen_brightness");
        context.getContentResolver().registerContentObserver(
                screenBrightnessUri, false, brightnessObserver);
        // 注册屏幕超时变化
        Uri screenTimeoutUri = Settings.System
                .getUriFor("screen_off_timeout");
        context.getContentResolver().registerContentObserver(screenTimeoutUri,
                false, screenTimeoutObserver);
        //注册移动网络变化
        Uri mobileDataUri = Settings.System
                .getUriFor("mobile_data");
        context.getContentResolver().registerContentObserver(mobileDataUri,
                false, mobileDataObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes sure the management layout is showing its time view before the page checks below.
        refreshManageLayout();
        // 当前是电池管理页
        if (viewPager != null && viewPager.getCurrentScreen() == 1) {
            // On page 1 the management layout is refreshed each time the screen resumes.
            if (null != sdManageLayout) {
                sdManageLayout.refresh(null);
            }
        }
        // 当前是耗电排行页
        if (viewPager != null && viewPager.getCurrentScreen() == 2) {
            // On page 2 only the software power-usage data is reloaded.
            loadData(LoadDataTask.SOFTWARE);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the onStart registrations so nothing is delivered while the screen is stopped.
        unregisterReceiver(batteryChangeReceiver);
        context.getContentResolver().unregisterContentObserver(brightnessObserver);
        context.getContentResolver().unregisterContentObserver(brightnessModeObserver);
        context.getContentResolver().unregisterContentObserver(screenTimeoutObserver);
        context.getContentResolver().unregisterContentObserver(mobileDataObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Sets the destroyed flag on the shared manager, which outlives this activity.
        dataManager.destroyed = true;

        // 重置各部分的显示标志
        com.nd.hilauncherdev.myphone.battery.mybattery.section.FirstSection.visible = false;
        // These section flags are static, so they are reset here to keep the next opening of the
        // screen from seeing stale values.
        com.nd.hilauncherdev.myphone.battery.mybattery.section.SecondSection.visible = false;
        com.nd.hilauncherdev.myphone.battery.mybattery.section.ThirdSection.visible = false;
        com.nd.hilauncherdev.myphone.battery.mybattery.section.FourthSection.visible = false;
        com.nd.hilauncherdev.myphone.battery.mybattery.section.FifthSection.visible = false;
        com.nd.hilauncherdev.myphone.battery.mybattery.section.SixthSection.visible = false;
        com.nd.hilauncherdev.myphone.battery.mybattery.section.SeventhSection.visible = false;
        com.nd.hilauncherdev.myphone.battery.mybattery.section.EighthSection.visible = false;

        // Clears the static bean so it does not hold data past this instance.
        batteryBean = null;

        // The receiver registered in onCreate is released here; those of onStart in onStop.
        unregisterReceiver(dataChangeReceiver);

        // After this, the reference is gone for onWindowFocusChanged, which calls needsRefresh on
        // dataManager without a null check.
        if (dataManager != null) {
            dataManager = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {

            // A refresh is started only when focus is gained and the manager reports that one is
            // needed.
            if (dataManager.needsRefresh(context))
                runAsyncRefresh();

        }
    }

    final void runAsyncRefresh() { // 异步刷新
        // RefreshTask runs through TaskUtils.runInThread.
        TaskUtils.runInThread(new RefreshTask(this));
    }

    final void refreshManageLayout() {
        if (null != sdManageLayout) {
            // showTimeLayout is called only when the time layout is not already shown, so repeated
            // resumes do not redo it.
            if (!sdManageLayout.isTimeLayoutShown()) {
                sdManageLayout.showTimeLayout();
            }
        }
    }

}
