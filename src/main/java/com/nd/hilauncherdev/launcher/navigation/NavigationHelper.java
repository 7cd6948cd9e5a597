/*
 * Reads values from the navigation plugin's static helper class by reflection, using the plugin
 * jar, dex directory and library directory named by DynamicNavigationView. The class is reloaded
 * on every query. A named static method taking a Context is invoked, and 0 is returned whenever
 * any step fails.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.DataModel;
import com.nd.hilauncherdev.datamodel.DataModelConstants;
import com.nd.hilauncherdev.dynamic.PluginLoader;
import com.nd.hilauncherdev.dynamic.util.PluginHelper;
import com.nd.hilauncherdev.kitset.util.PluginUtils;

import dalvik.system.DexClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NavigationHelper {


	/**
	 * Loads the plugin's helper class through the jar's class loader. Returns null when the plugin is
	 * not installed or loading fails.
	 */
	private static Class getNaviPluginHelperClass() {
		Class c = null;
		Context ctx = DataModel.getApplicationContext();
		if (PluginUtils.isPluginInstalled(ctx, DataModelConstants.PLUGIN_DIR, DynamicNavigationView.NAVIGATION_PLUGIN_NAME)) {

            try {
                DexClassLoader loader = PluginLoader.createClassLoader(DataModelConstants.PLUGIN_DIR+DynamicNavigationView.NAVIGATION_PLUGIN_FILENAME,
                        PluginHelper.getDexOutputDir(ctx, DynamicNavigationView.NAVIGATION_PLUGIN_NAME), PluginHelper.getLibraryDir(ctx, DynamicNavigationView.NAVIGATION_PLUGIN_NAME), null);
                c= loader.loadClass(DynamicNavigationView.NAVIGATION_PLUGIN_HELPER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		return c;
	}
	
	
	/**
	 * 获取导航首页打开次数
	 */
	public static int getNavigationOpenPageCount(Context context){
        return invokePluginHelperMethodReturnInt("getNavigationOpenPageCount", context);
	}
	
	


	private static int invokePluginHelperMethodReturnInt(String methodName,Context context){
		// When the plugin is not installed, c is null, so getMethod throws NullPointerException.
		// The final catch handles it and 0 is returned.
		Class c = getNaviPluginHelperClass();
		try {
			Method m = c.getMethod(methodName, Context.class);
			// The target is null because the helper method is static. A non-Integer result fails
			// the cast and a null result fails unboxing, so both also end in 0.
			return (Integer) m.invoke(null, context);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	
	}
	
}
