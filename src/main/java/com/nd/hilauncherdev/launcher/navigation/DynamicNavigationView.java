/*
 * Hosts a navigation page whose real view comes from a separately installed plugin jar and
 * forwards launcher events to that view by reflection. The host registers as a workspace
 * screen-change listener when constructed, and with ViewRegistry while attached.
 * tryInitViewFromPlugin builds the plugin view through getViewFromPlugin, which installs the jar
 * if it is absent and retries once after deleting and reinstalling it. It then stores the view in
 * pluginView, passes it the launcher activity and marks the host loaded. The forwarders look up
 * the plugin class again on each call and invoke the named method on pluginView, printing and
 * swallowing any exception.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.view.registry.ViewRegistry;
import com.nd.hilauncherdev.view.registry.ViewStateListener;
import com.nd.hilauncherdev.datamodel.DataModel;
import com.nd.hilauncherdev.datamodel.DataModelConstants;
import com.nd.hilauncherdev.dynamic.PluginLoader;
import com.nd.hilauncherdev.dynamic.util.PluginHelper;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.AppConstants;
import com.nd.hilauncherdev.kitset.util.PluginUtils;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.launcher.support.ScreenChangeListener;
import com.nd.hilauncherdev.widget.shop.util.WidgetType;
import com.nd.hilauncherdev.weather.provider.service.WeatherService;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class DynamicNavigationView extends RelativeLayout implements ViewStateListener,ScreenChangeListener {
	
	public final static String NAVIGATION_PLUGIN_NAME = "com.nd.hilauncherdev.plugin.navigation";

	/**
	 * The jar name is the package name plus .jar. Joined to DataModelConstants.PLUGIN_DIR, it
	 * forms the path that is loaded and deleted below.
	 */
	public final static String NAVIGATION_PLUGIN_FILENAME = NAVIGATION_PLUGIN_NAME+ ".jar";
	
	public final static String NAVIGATION_PLUGIN_VIEW = "com.nd.hilauncherdev.plugin.navigation.widget.NavigationView";
	
	/**
	 * Every reflective lookup and the constructor call in this class target this view class.
	 */
	public final static String NAVIGATION_PLUGIN_VIEW_DZ = "com.nd.hilauncherdev.plugin.navigation.widget.DzNavigationView";
	
	/**
	 * Static helper class, loaded by NavigationHelper rather than by this view.
	 */
	public final static String NAVIGATION_PLUGIN_HELPER = "com.nd.hilauncherdev.plugin.navigation.util.NavigationHelper";
	
	/**
	 * Assigned by tryInitViewFromPlugin and null until then. Every reflective instance call in
	 * this class is made on it.
	 */
	public View pluginView;

    private Activity activity;

    private Context context;

    private Handler handler = new Handler();

    /**
     * Guards tryInitViewFromPlugin so the plugin view is added only once. setIsLoaded sets it and
     * nothing in this class clears it.
     */
    private boolean isLoaded = false;
	
	@Override
	public void refreshPaintAndView(){
        invokePluginMethod("refreshTypeface");
	}

    public void setActivity(Activity activity){
        // The activity is stored even when the plugin is absent. The reflective call needs
        // pluginView already set, because invoking an instance method on null throws, and that
        // exception is only printed.
        this.activity = activity;
        try {
            Class c = getNaviPluginClass();
            if(c != null){
                Method m = c.getDeclaredMethod("setActivity", Activity.class);
                m.invoke(pluginView, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	@Override
    protected void onAttachedToWindow() {
     
        super.onAttachedToWindow();
        //加入小部件管理器
        ViewRegistry.getInstance().register(this);
    }
	
	@Override
    protected void onDetachedFromWindow() {
     
        super.onDetachedFromWindow();
        //移出小部件管理器
        ViewRegistry.getInstance().unregister(this);
    }
	
	public void onBackKeyDown(){
        invokePluginMethod("onBackKeyDown");
	}

    public boolean isLoaded() {
        return isLoaded;
    }

	public void setIsLoaded(){
        isLoaded = true;
    }

    public void onShow(){
        invokePluginMethod("onShow");
    }
	
	public void setCurrentPage(int curScreen){
        try {
            Class c = getNaviPluginClass();
            if(c != null){
                // getMethod finds only public methods but includes inherited ones. The
                // getDeclaredMethod lookups elsewhere see only methods declared on the view class
                // itself.
                Method m = c.getMethod("jumpToPage", int.class);
                m.invoke(pluginView, curScreen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    public void scrollToPage(int curScreen){
        try {
            Class c = getNaviPluginClass();
            if(c != null){
                Method m = c.getMethod("scrollToPage", int.class);
                m.invoke(pluginView, curScreen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWorkspaceCurrentScreen() {
        hideVideoView();
    }

    private void hideVideoView(){
    }

    @Override
    public void offWorkspaceCurrentScreen() {

    }

    public DynamicNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

		// Registers at listener index 0 during construction, so DataModel.getLauncher() and its
		// workspace must already exist when this view is inflated.
		DataModel.getLauncher().workspace.addScreenChangeListener(0, this);
    }


    /**
     * If the plugin is not installed, nothing happens. Otherwise a no-argument method declared on
     * the plugin class is invoked, and a missing method or a failing call is printed and
     * swallowed.
     */
    private void invokePluginMethod(String methodName){
        try {
            Class c = getNaviPluginClass();
            if(c != null){
                Method m = c.getDeclaredMethod(methodName);
                m.invoke(pluginView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	final void invokePluginMethod(String methodName,String screenName,int hornerHeight,String appName){


        try {
            Class c = getNaviPluginClass();
            if(c != null){
                // The plugin method must match (String, int, String) exactly. A mismatch throws
                // NoSuchMethodException, which is only printed.
                Method m = c.getDeclaredMethod(methodName,String.class,int.class,String.class);
                m.invoke(pluginView,screenName,hornerHeight,appName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    public void updateAndRefreshNavigationView(){
                    invokePluginMethod("updateAndRefreshSiteDetail");
    }

    public void onLauncherStart() {
        String appName =getContext().getPackageName();
        WeatherService.loadVideoParams(getContext(), false, new WeatherService.OnVideoParamsListener() {

            @Override
            public void processVideoParams(float hornerHeight, String screenName) {
                // The float hornerHeight is truncated by the cast before being passed with the
                // screen name and package name; for example, 47.9 becomes 47.
                invokePluginMethod("setLauncherStatu",screenName,(int)hornerHeight,appName);

            }
        });
    }

    /**
     * Loads the class through the jar's class loader (PluginLoader keeps one per jar). Returns null
     * when the plugin is not installed or loading fails.
     */
    private Class getNaviPluginClass() {
        Class c = null;
        Context ctx = DataModel.getApplicationContext();
        if (PluginUtils.isPluginInstalled(ctx, DataModelConstants.PLUGIN_DIR, NAVIGATION_PLUGIN_NAME)) {

            try {
                DexClassLoader loader = PluginLoader.createClassLoader(DataModelConstants.PLUGIN_DIR+NAVIGATION_PLUGIN_FILENAME,
                        PluginHelper.getDexOutputDir(ctx, NAVIGATION_PLUGIN_NAME), PluginHelper.getLibraryDir(ctx, NAVIGATION_PLUGIN_NAME), null);
                c= loader.loadClass(NAVIGATION_PLUGIN_VIEW_DZ);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return c;
    }

	
	public static View getViewFromPlugin(Launcher launcher) {
        String fileName = DataModelConstants.PLUGIN_DIR + NAVIGATION_PLUGIN_FILENAME;
        // Installs the jar when it is missing. Loading then proceeds whether or not that install
        // worked, and a failure falls to the catch block below.
        if (!PluginUtils.isPluginInstalled(launcher, DataModelConstants.PLUGIN_DIR, NAVIGATION_PLUGIN_NAME)){
            /**
             * 未安装该插件时需要安装
             */
            PluginHelper.installPlugin(launcher, WidgetType.MYPHONE_TYPE, NAVIGATION_PLUGIN_NAME, NAVIGATION_PLUGIN_NAME + ".jar", null);
        }

        String appName = launcher.getPackageName();
        int appCode = AppConstants.versionCode;
        View view = null;
        try
        {
            DexClassLoader loader = PluginLoader.createClassLoader(fileName,
                    PluginHelper.getDexOutputDir(launcher, NAVIGATION_PLUGIN_NAME), 
                    PluginHelper.getLibraryDir(launcher, NAVIGATION_PLUGIN_NAME), null);
            // The PluginLoader fills the constructor's Context slot, so the plugin view is built
            // against it. The host's own class loader fills the ClassLoader slot.
            PluginLoader pluginLoader = new PluginLoader(launcher, 0, fileName, NAVIGATION_PLUGIN_NAME, loader);
            Class<?> clzNavigationView = loader.loadClass(NAVIGATION_PLUGIN_VIEW_DZ);
            // The constructor is matched by its exact nine-parameter signature. appCode is boxed
            // for newInstance and unboxed into the int slot.
            Constructor<?> construNavigationView = clzNavigationView.getConstructor(
                    Context.class, String.class, Integer.TYPE,
                    String.class,String.class, String.class, ClassLoader.class, String.class ,String.class );
            view = (View)construNavigationView.newInstance(
                    pluginLoader, appName, appCode, "", HiAnalytics.getCUID(launcher),
                    HiAnalytics.getChannel(launcher),DynamicNavigationView.class.getClassLoader(),""+LauncherApp.APPID,LauncherApp.BASE_DIR_SHORT);
            
        }
        catch (Exception ee)
        {
        	ee.printStackTrace();
        	// Any failure in the first attempt deletes the jar, reinstalls it and repeats the same
        	// steps once. If the retry also fails, view stays null and null is returned.
        	try {
        	
                //删除旧jar后重新安装
                File file = new File(fileName);
                file.delete();
                
                PluginHelper.installPlugin(launcher, WidgetType.MYPHONE_TYPE, NAVIGATION_PLUGIN_NAME, NAVIGATION_PLUGIN_NAME + ".jar", null);
                
	            DexClassLoader loader = PluginLoader.createClassLoader(fileName, 
	                    PluginHelper.getDexOutputDir(launcher, NAVIGATION_PLUGIN_NAME),
	                    PluginHelper.getLibraryDir(launcher, NAVIGATION_PLUGIN_NAME), null);
	            PluginLoader pluginLoader = new PluginLoader(launcher, 0, fileName, NAVIGATION_PLUGIN_NAME, loader);
	            Class<?> clzNavigationView = loader.loadClass(NAVIGATION_PLUGIN_VIEW_DZ);
	            Constructor<?> construNavigationView = clzNavigationView.getConstructor(
	                    Context.class, String.class, Integer.TYPE,
	                    String.class,String.class, String.class, ClassLoader.class, String.class ,String.class );
	            view = (View)construNavigationView.newInstance(
	                    pluginLoader, appName, appCode, "", HiAnalytics.getCUID(launcher),
	                    HiAnalytics.getChannel(launcher),DynamicNavigationView.class.getClassLoader(),""+LauncherApp.APPID ,LauncherApp.BASE_DIR_SHORT);
        	} catch (Exception eee){
        		eee.printStackTrace();
        	}
        } 
        
        return view;
    }

    public void tryInitViewFromPlugin() {
        try {
            // Acts on the launcher's navigation view, which need not be this instance.
            DynamicNavigationView vNavigation = DataModel.getLauncher().getNavigationView();
            if(!vNavigation.isLoaded()){
                View pluginView = getViewFromPlugin(DataModel.getLauncher());
                if(pluginView != null) {
                    vNavigation.addView(pluginView);
                    // pluginView is assigned before setActivity because setActivity invokes its
                    // plugin method on that field.
                    vNavigation.pluginView = pluginView;
                    vNavigation.setActivity(DataModel.getLauncher());
                    DataModel.getLauncher().getNavigationContainer().addView(vNavigation);
                    // Set only after every step above completes. If an exception is thrown
                    // earlier, the flag stays false and a later call runs the whole sequence
                    // again.
                    vNavigation.setIsLoaded();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSnapToNavigation() {
        // Unlike the other forwarders, the two snap handlers skip the class lookup until
        // pluginView exists.
        if(pluginView != null) {
            try {
                Class c = getNaviPluginClass();
                if(c != null){
                    Method m = c.getDeclaredMethod("onSnapToNavigation");
                    m.invoke(pluginView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onSnapToWorkspace() {
        if(pluginView != null) {
            try {
                Class c = getNaviPluginClass();
                if(c != null){
                    Method m = c.getDeclaredMethod("onSnapToWorkspace");
                    m.invoke(pluginView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
