package com.nd.hilauncherdev.launcher;

import android.appwidget.AppWidgetHost;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.framework.view.bubble.BubbleManager;
import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.launcher.info.LauncherAppInfo;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.navigation.DynamicNavigationView;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.push.PushManager;
import com.nd.hilauncherdev.push.PushDataManager;
import com.nd.hilauncherdev.push.PushNotificationProvider;
import com.nd.hilauncherdev.push.task.StartupPushChecker;
import com.nd.hilauncherdev.settings.assit.movedesk.ItemPreController;

import java.util.List;

/**
 * The home screen: the workspace pages with the desktop items of the favorites table.
 */
public class Launcher extends BaseLauncher {

    public static final int DEFAULT_SCREEN_COUNT = 3;

    public final Handler handler = new Handler();

    /** the same object as screenViewGroup */
    public ScreenViewGroup workspace;

    /** the id of the app widget being added, -1 when none */
    public int pendingAppWidgetId = -1;

    /** the host of the desktop's app widgets */
    public AppWidgetHost appWidgetHost;

    private final BaseLauncherModel model = new BaseLauncherModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherApp.setBaseLauncher(this);
        appWidgetHost = new AppWidgetHost(this, ItemPreController.APPWIDGET_HOST_ID);
        workspace = screenViewGroup = new ScreenViewGroup(this, DEFAULT_SCREEN_COUNT,
                ConfigManager.getInstance().getDefaultScreen());
        setContentView(workspace);
        bindDesktopItems();
        workspace.snapToScreen(ConfigManager.getInstance().getDefaultScreen()); // within the pages the rows made
        initNavigation();
        PushManager.getInstance().setCallback(new PushNotificationProvider());
        PushDataManager.createTable();
        PushManager.getInstance().onLauncherStart(this);
        PushManager.getInstance().loadAllPushes();
        new StartupPushChecker().check(this);
        ConfigManager.getInstance().setLastStartupTime(System.currentTimeMillis());
    }

    @Override
    protected void onStart() {
        super.onStart();
        appWidgetHost.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        appWidgetHost.stopListening();
    }

    private void bindDesktopItems() {
        List<LauncherAppInfo> items = model.loadDesktopItems(getContentResolver());
        for (LauncherAppInfo item : items) {
            workspace.addInScreen(LauncherViewHelper.createItemView(item), item.screen, item.cellX, item.cellY,
                    item.spanX, item.spanY);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (LauncherApp.getBaseLauncher() == this) {
            LauncherApp.setBaseLauncher(null);
        }
    }

    private FrameLayout navigationContainer;

    private DynamicNavigationView navigationView;

    public DynamicNavigationView getNavigationView() {
        return navigationView;
    }

    public ViewGroup getNavigationContainer() {
        return navigationContainer;
    }

    /**
     * Lays the navigation container over the workspace, empty until the plugin's view comes, and
     * tries the plugin once. The navigation view stays detached until tryInitViewFromPlugin adds it.
     */
    private void initNavigation() {
        navigationContainer = new FrameLayout(this);
        addContentView(navigationContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        navigationView = new DynamicNavigationView(this, null);
        navigationView.tryInitViewFromPlugin();
    }

    /** The desktop is bound: the bubbles of the unread popup pushes are put on it again. */
    @Override
    protected void onResume() {
        super.onResume();
        BubbleManager.getInstance().removeAll();
        BubbleManager.getInstance().reloadPushBubbles();
    }
}
