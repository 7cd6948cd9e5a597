/*
 * Holds the data for one entry in the launcher's widget drawer: title, owning package, key, grid
 * spans, size text, preview resource, pinned and enabled flags. The static factories build the
 * fixed built-in entries from strings and drawables read through the DataModel application
 * context, and stamp them with the app's own package name. createPluginWidgets builds shortcut
 * entries from a plugin's widget map instead. Equality and hashing use only the package, the
 * inherited type and the spans. isSupported compares minApiVersion against the version list that
 * ConfigManager returns.
 */
package com.nd.hilauncherdev.drawer.item;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.datamodel.DataModel;
import com.nd.hilauncherdev.dynamic.plugin.PluginInfo;
import com.nd.hilauncherdev.dynamic.plugin.PluginWidgetEntry;
import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.widget.variety.VarietyTemplatesActivity;
import com.supermobi.launcher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 小部件列表项数据
 */
public class LauncherWidgetInfo extends DrawerItemInfo {

    /**
     * Type codes 1000 to 1008 are stored in the inherited type field. The factories assign some of
     * them, and the static is…Item predicates test for them.
     */
    public static final int TYPE_SYSTEM = 1000;
    /**
     * Widget 类型
     */
    public static final int TYPE_WIDGET = 1001;

    /**
     * No factory in this class assigns this code; only isFeedbackItem and isFeedbackItemAlt check
     * for it.
     */
    public static final int TYPE_FEEDBACK = 1002;

    public static final int TYPE_EXTRA = 1003;
    /**
     * 插件快捷方式 类型
     */
    public static final int TYPE_SHORTCUT = 1004;

    public static final int TYPE_ACTION = 1005;
    /**
     * 查看更多
     */
    public static final int TYPE_SHOW_MORE = 1006;

    public static final int TYPE_SHOW_LESS = 1007;
    
    public static final int TYPE_EDIT = 1008;
    
    /**
     * This field is separate from the inherited iconDrawable that several factories fill. Only
     * setIcon and the lazy fallback in getIcon write it.
     */
    private Drawable icon;
    private String title;
    /**
     * Part of equals and hashCode. Every built-in factory that sets it uses the running app's own
     * package name.
     */
    protected String packageName;
    /**
     * Identifies the built-in or plugin widget, but equals and hashCode ignore it.
     */
    private String key;
    private boolean configurable;
    private String description;
    private String tag;
    protected String className;
    /**
     * Starts as an empty string; in this class only createPluginWidgets overwrites it, and only
     * when the size text contains an "x".
     */
    private String summary = "";
    /**
     * There is a getter but no setter. Here only createVarietyWidget assigns it, and being
     * protected, subclasses can too.
     */
    protected Class activityClass;
    /**
     * Stays 0 unless a factory or setter assigns it. isSupportedBy compares it against an entry of
     * the config version list.
     */
    private int minApiVersion;
    /**
     * Most built-in factories fill this instead of an icon. The system, feedback and icon-app
     * factories set the inherited iconDrawable instead and leave this at -1.
     */
    private int previewResId = -1;
    private ComponentName componentName;
    /**
     * Set to true by most built-in factories. It stays false for the system, feedback, icon-app,
     * variety, show more/less and plugin entries.
     */
    private boolean pinned;
    private int index;
    private boolean enabled = false;

    /**
     * These are defaults that factories may override. createSystemWidget changes category to 4,
     * and createContactWidget replaces the sort order.
     */
    public LauncherWidgetInfo() {
        this.category = 1;
        this.sortOrder = 10000;
    }

    public Drawable getIcon() {
        // Lazily falls back to the package manager's default activity icon and caches it, so later
        // calls return the same drawable until setIcon replaces it. This needs the DataModel
        // application context to be available.
        if (icon == null) {
            icon = DataModel.getApplicationContext().getPackageManager().getDefaultActivityIcon();
        }
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isConfigurable() {
        return configurable;
    }

    public void setConfigurable(boolean configurable) {
        this.configurable = configurable;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getMinApiVersion() {
        return minApiVersion;
    }

    public void setMinApiVersion(int minApiVersion) {
        this.minApiVersion = minApiVersion;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    /**
     * Returns previewResId, which is -1 when unset.
     */
    public int getPreviewResId() {
        return previewResId;
    }

    public void setPreviewResId(int previewResId) {
        this.previewResId = previewResId;
    }

    public Class getActivityClass() {
        return activityClass;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the package hash the usual 31-multiplier way. A null package contributes 0, so the
        // result stays 31.
        result = prime * result + ((packageName == null) ? 0 : packageName.hashCode());
        // Adds type and spans without further mixing. For example, a null package with type 1001
        // and spans 4x1 gives 31*31 + 1001 + 31*1 + 4 = 1997. Only fields that equals also
        // compares are used, which keeps the two consistent.
        return prime * result + type + prime * spanY + spanX;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match is required, so a subclass instance never equals a plain
        // LauncherWidgetInfo even when every compared field matches.
        if (getClass() != obj.getClass())
            return false;
        LauncherWidgetInfo other = (LauncherWidgetInfo) obj;
        if (packageName == null) {
            if (other.packageName != null)
                return false;
        } else if (!packageName.equals(other.packageName))
            return false;
        // The key is not compared. The power 4x1, Baidu and toggle factories all share the app
        // package, TYPE_WIDGET and 4x1, so their results are equal to each other.
        if (type != other.type)
            return false;
        if (spanX != other.spanX)
            return false;
        if (spanY != other.spanY)
            return false;
        return true;
    }

    public static LauncherWidgetInfo createSystemWidget() {
        LauncherWidgetInfo item = new LauncherWidgetInfo();
        // Category 4 marks this entry apart from the category 1 used by the other built-in
        // factories.
        item.category = 4;
        item.type = LauncherWidgetInfo.TYPE_SYSTEM;
        item.name = DataModel.getApplicationContext().getString(R.string.drawer_widget_system_widget);
        item.iconDrawable = DataModel.getApplicationContext()
                .getResources()
                .getDrawable(R.drawable.edit_mode_widget_system);
        // The size text is empty and no package is set, so equality for this entry rests on type
        // and spans alone.
        item.size = "";

        return item;
    }

    @Deprecated
    public static LauncherWidgetInfo createFeedbackWidget() {
        LauncherWidgetInfo item = new LauncherWidgetInfo();
        item.category = 1;
        // Despite the feedback naming, the type is TYPE_WIDGET, so isFeedbackItem returns false
        // for this entry.
        item.type = LauncherWidgetInfo.TYPE_WIDGET;
        item.name = DataModel.getApplicationContext().getString(R.string.widget_feedback);
        // The drawable goes into the inherited iconDrawable rather than the icon field, so getIcon
        // does not return it.
        item.iconDrawable = DataModel.getApplicationContext().getResources().getDrawable(R.drawable.logo);
        item.size = "4x1";
        item.key = "widget_panda_feedback_widget";
        item.packageName = DataModel.getApplicationContext().getPackageName();
        item.spanX = 4;
        item.spanY = 1;
        // This value is shared by most built-in widgets. isSupportedBy compares it against the
        // version list.
        item.minApiVersion = 3000;
        return item;
    }

    public static LauncherWidgetInfo createIconAppWidget() {
        LauncherWidgetInfo item = new LauncherWidgetInfo();
        item.category = 1;
        item.type = LauncherWidgetInfo.TYPE_WIDGET;
        item.name = DataModel.getApplicationContext().getString(R.string.widget_iconapp);
        item.iconDrawable = DataModel.getApplicationContext().getResources().getDrawable(R.drawable.logo);
        item.size = "4x2";
        item.key = "widget_icon_app";
        item.packageName = DataModel.getApplicationContext().getPackageName();
        item.spanX = 4;
        item.spanY = 2;
        item.minApiVersion = 3000;
        return item;
    }

    public static LauncherWidgetInfo createMemoryCleanWidget2x1() {
        LauncherWidgetInfo item = new LauncherWidgetInfo();
        item.category = 1;
        item.type = LauncherWidgetInfo.TYPE_WIDGET;
        // The localized name gets the size appended, e.g. "(2x1)", so the two memory-clean
        // variants can be told apart in the list. The same pattern applies to the power, weather
        // and wallpaper variants.
        item.name = DataModel.getApplicationContext().getString(R.string.widget_memoryclean) + "(2x1)";
        item.previewResId = R.drawable.widget_panda_memory_clean;
        item.size = "2x1";
        item.key = "widget_memory_clean_2x1";
        item.packageName = DataModel.getApplicationContext().getPackageName();
        item.spanX = 2;
        item.spanY = 1;
        item.minApiVersion = 3000;
        // The setter is used here, but direct field writes would have the same effect, since both
        // just assign pinned.
        item.setPinned(true);
        return item;
    }

    public static LauncherWidgetInfo createPowerWidget4x1() {
        LauncherWidgetInfo item = new LauncherWidgetInfo();
        item.category = 1;
        item.type = LauncherWidgetInfo.TYPE_WIDGET;
        item.name = DataModel.getApplicationContext().getString(R.string.widget_powerwidget) + "(4x1)";
        item.previewResId = R.drawable.widget_panda_power_widget;
        item.size = "4x1";
        item.key = "widget_powerwidget_4x1";
        item.packageName = DataModel.getApplicationContext().getPackageName();
        item.spanX = 4;
        item.spanY = 1;
        item.minApiVersion = 3000;
        item.setPinned(true);
        return item;
    }

    public static LauncherWidgetInfo createPowerWidget4x2() {
        LauncherWidgetInfo item = new LauncherWidgetInfo();
        item.category = 1;
        item.type = LauncherWidgetInfo.TYPE_WIDGET;
        item.name = DataModel.getApplicationContext().getString(R.string.widget_powerwidget) + "(4x2)";
        item.previewResId = R.drawable.widget_panda_power_widget_4x2;
        item.size = "4x2";
        item.key = "widget_powerwidget_4x2";
        item.packageName = DataModel.getApplicationContext().getPackageName();
        item.spanX = 4;
        item.spanY = 2;
        item.minApiVersion = 3000;
        item.setPinned(true);
        return item;
    }

    public static LauncherWidgetInfo createBaiduWidget() {
        LauncherWidgetInfo item = new LauncherWidgetInfo();
        item.category = 1;
        item.type = LauncherWidgetInfo.TYPE_WIDGET;
        item.name = DataModel.getApplicationContext().getString(R.string.widget_baidu);
        item.previewResId = R.drawable.widget_panda_baidu_search;
        item.size = "4x1";
        item.key = "baidu_widget_view";
        item.packageName = DataModel.getApplicationContext().getPackageName();
        item.spanX = 4;
        item.spanY = 1;
        item.minApiVersion = 3000;
        item.setPinned(true);
        return item;
    }

    public static LauncherWidgetInfo createToggleWidget() {
        LauncherWidgetInfo item = new LauncherWidgetInfo();
        item.category = 1;
        item.type = LauncherWidgetInfo.TYPE_WIDGET;
        item.name = DataModel.getApplicationContext().getString(R.string.widget_toggle);
        item.previewResId = R.drawable.widget_panda_switch;
        item.size = "4x1";
        item.key = "widget_switch_view";
        item.packageName = DataModel.getApplicationContext().getPackageName();
        item.spanX = 4;
        item.spanY = 1;
        item.minApiVersion = 3000;
        item.setPinned(true);
        return item;
    }

    public static LauncherWidgetInfo createAnalogClockWidget() {
        LauncherWidgetInfo item = new LauncherWidgetInfo();
        item.category = 1;
        item.type = LauncherWidgetInfo.TYPE_WIDGET;
        item.name = DataModel.getApplicationContext().getString(R.string.widget_analogclock);
        item.previewResId = R.drawable.widget_panda_analog_clock;
        item.size = "2x2";
        item.key = "widget_analogclock";
        item.packageName = DataModel.getApplicationContext().getPackageName();
        item.spanX = 2;
        item.spanY = 2;
        item.minApiVersion = 3000;
        item.setPinned(true);
        return item;
    }

    public boolean isSupported() {
        // Reads the version list from the ConfigManager singleton on every call. Nothing here
        // caches the result.
        return isSupportedBy(ConfigManager.getInstance().getVersionList());
    }

    public boolean isSupportedBy(ArrayList version) {
        boolean ret = false;
        // A null list, or one with fewer than two entries, yields false without reading anything.
        if (version != null && version.size() >= 2) {
            // Takes the second-to-last entry and casts it to Integer. A non-Integer element throws
            // ClassCastException.
            int api = (Integer) version.get(version.size() - 2);
            // True only when minApiVersion is strictly greater. For example, with an entry of
            // 5000, a weather widget at 6200 gives true, while a power widget at 3000 and the 1x1
            // memory clean at 5000 both give false.
            if (minApiVersion > api) {
                ret = true;
            }
        }
        return ret;
    }

    public static LauncherWidgetInfo createContactWidget() {
        LauncherWidgetInfo item = new LauncherWidgetInfo();
        item.category = 1;
        // Replaces the constructor's default sort order for this entry only. No other factory here
        // changes it.
        item.sortOrder = 2023;
        item.type = LauncherWidgetInfo.TYPE_WIDGET;
        item.name = DataModel.getApplicationContext().getString(R.string.drawer_shortcut_contact);
        item.previewResId = R.drawable.searchbox_icon_default_contact;
        item.size = "1x1";
        item.key = "widget_contact_1x1";
        item.packageName = DataModel.getApplicationContext().getPackageName();
        item.spanX = 1;
        item.spanY = 1;
        item.minApiVersion = 3520;
        item.setPinned(true);
        return item;
    }

    public static LauncherWidgetInfo createMemoryCleanWidget1x1() {
        LauncherWidgetInfo item = new LauncherWidgetInfo();
        item.category = 1;
        item.type = LauncherWidgetInfo.TYPE_WIDGET;
        item.name = DataModel.getApplicationContext().getString(R.string.widget_memoryclean) + "(1x1)";
        item.previewResId = R.drawable.widget_panda_memory_clean_1x1;
        item.size = "1x1";
        item.key = "widget_memory_clean_1x1";
        item.packageName = DataModel.getApplicationContext().getPackageName();
        item.spanX = 1;
        item.spanY = 1;
        item.minApiVersion = 5000;
        item.setPinned(true);
        return item;
    }

    public static LauncherWidgetInfo createWeatherWidget4x2() {
        LauncherWidgetInfo item = new LauncherWidgetInfo();
        item.category = 1;
        item.type = LauncherWidgetInfo.TYPE_WIDGET;
        item.name = DataModel.getApplicationContext().getString(R.string.launcher_widget_weather_clock) + "(4x2)";
        item.previewResId = R.drawable.widget_weather_preview_4x2;
        item.size = "4x2";
        item.key = "widget_weather_view_skin_4x2";
        item.packageName = DataModel.getApplicationContext().getPackageName();
        item.spanX = 4;
        item.spanY = 2;
        item.minApiVersion = 6200;
        item.setPinned(true);
        return item;
    }

    public static LauncherWidgetInfo createWeatherWidget4x1() {
        LauncherWidgetInfo item = new LauncherWidgetInfo();
        item.category = 1;
        item.type = LauncherWidgetInfo.TYPE_WIDGET;
        item.name = DataModel.getApplicationContext().getString(R.string.launcher_widget_weather_clock) + "(4x1)";
        item.previewResId = R.drawable.widget_weather_preview_4x1;
        item.size = "4x1";
        item.key = "widget_weather_view_skin_4x1";
        item.packageName = DataModel.getApplicationContext().getPackageName();
        item.spanX = 4;
        item.spanY = 1;
        item.minApiVersion = 6200;
        item.setPinned(true);
        return item;
    }

    public static LauncherWidgetInfo createWallpaperWidget1x1() {
        LauncherWidgetInfo item = new LauncherWidgetInfo();
        item.category = 1;
        item.type = LauncherWidgetInfo.TYPE_WIDGET;
        item.name = DataModel.getApplicationContext().getString(R.string.widget_wallpaper_1x1_title) + "(1x1)";
        item.previewResId = R.drawable.widget_wallpaper_1x1_preview;
        item.size = "1x1";
        item.key = "widget_wallpaper_1x1";
        item.packageName = DataModel.getApplicationContext().getPackageName();
        item.spanX = 1;
        item.spanY = 1;
        item.minApiVersion = 5000;
        item.setPinned(true);
        return item;
    }

    /**
     * Variety组件
     */
    public static LauncherWidgetInfo createVarietyWidget(int spanX, int spanY) {
        // Unlike the other built-in factories, this one sets no size text and no pinned flag.
        // Callers choose the spans.
        LauncherWidgetInfo item = new LauncherWidgetInfo();
        item.category = 1;
        item.type = LauncherWidgetInfo.TYPE_WIDGET;
        item.name = DataModel.getApplicationContext().getString(R.string.widget_variety_title);
        item.previewResId = R.drawable.widget_variety_4x4_preview;
        item.key = "widget_variety";
        item.packageName = DataModel.getApplicationContext().getPackageName();
        // The spans come straight from the arguments without range checks, and they feed equals
        // and hashCode, so entries with different spans are not equal.
        item.spanX = spanX;
        item.spanY = spanY;
        item.minApiVersion = 5350;
        // The only factory here that sets activityClass, which getActivityClass exposes to
        // callers.
        item.activityClass = VarietyTemplatesActivity.class;
        return item;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public void setComponentName(ComponentName componentName) {
        this.componentName = componentName;
    }

    public static LauncherWidgetInfo createShowMoreWidget(Context context) {
        LauncherWidgetInfo widgetInfo = new LauncherWidgetInfo();
        // The name and icon are shared with createShowLessWidget, so the two entries differ only
        // in type. A Context is passed in rather than taken from DataModel.
        widgetInfo.name = context.getString(R.string.launcher_edit_show_more);
        widgetInfo.iconDrawable = context.getResources().getDrawable(R.drawable.edit_mode_show_more);
        widgetInfo.type = LauncherWidgetInfo.TYPE_SHOW_MORE;
        return widgetInfo;
    }

    public static LauncherWidgetInfo createShowLessWidget(Context context) {
        LauncherWidgetInfo widgetInfo = new LauncherWidgetInfo();
        widgetInfo.name = context.getString(R.string.launcher_edit_show_more);
        widgetInfo.iconDrawable = context.getResources().getDrawable(R.drawable.edit_mode_show_more);
        // TYPE_SHOW_LESS is the only field set differently from createShowMoreWidget.
        widgetInfo.type = LauncherWidgetInfo.TYPE_SHOW_LESS;
        return widgetInfo;
    }

    /**
     * 生成插件内的快捷方式数据
     */
    public static List createPluginWidgets(PluginInfo pluginInfo, String description, String tag) {
        // A raw list of LauncherWidgetInfo. If the plugin's widget map is empty, an empty list is
        // returned.
        List pluginWidgets = new ArrayList(0);
        // The output follows the iteration order of the map's entry set. Only the map values are
        // read, not the map keys.
        Set<Map.Entry<String, PluginWidgetEntry>> infos = pluginInfo.getWidgets().entrySet();
        for (Map.Entry<String, PluginWidgetEntry> entry : infos) {
            LauncherWidgetInfo widgetInfo = new LauncherWidgetInfo();
            // Package, component and index come from the plugin, so every entry from one plugin
            // shares them.
            widgetInfo.setPackageName(pluginInfo.getPackageName());
            widgetInfo.setComponentName(pluginInfo.getComponentName());
            widgetInfo.setIndex(pluginInfo.getIndex());
            widgetInfo.setType(TYPE_SHORTCUT);
            PluginWidgetEntry widget = entry.getValue();
            // The regex "\\." matches literal dots. For example, package "a.b.c" with key "clock"
            // gives the description "a_b_c_clock".
            String widgetDescription = pluginInfo.getPackageName().replaceAll("\\.", "_") + "_" + widget.getKey();
            widgetInfo.setDescription(widgetDescription);
            
            //Key
            widgetInfo.setKey(widget.getKey());
            // The caller's description argument becomes the display name. The generated string
            // above goes into the description field instead.
            widgetInfo.setName(description);
            widgetInfo.setSize(widget.getSize());
            // Every plugin entry gets the same minApiVersion, whatever its size.
            widgetInfo.setMinApiVersion(5220);
            
            // For "4x2" the split gives ["4", "2"]. Text without an "x" gives one element, so the
            // name keeps no suffix, the summary stays empty and the spans stay unset. A null size
            // throws before this point, because setSize receives it first.
            String[] spans = widget.getSize().split("x");
            if(spans.length > 1){
                // The name is the description passed in, so the suffix follows it.
                widgetInfo.setName(widgetInfo.getName() + "(" + widget.getSize() + ")");
                // The summary copies the suffixed name, e.g. "Clock(4x2)".
                widgetInfo.setSummary(widgetInfo.getName());
                // Non-numeric parts such as "ax2" throw NumberFormatException, which aborts the
                // whole list. "4x2x1" uses only the first two parts.
                widgetInfo.setSpanX(Integer.parseInt(spans[0]));
                widgetInfo.setSpanY(Integer.parseInt(spans[1]));
            }
            pluginWidgets.add(widgetInfo);
        }
        return pluginWidgets;
    }

    public boolean isShortcut() {
        // An instance check. Use the static isShortcutItem when the object may be null.
        return type == TYPE_SHORTCUT ;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * Has the same effect as setEnabled.
     */
    public void setEnabledFlag(boolean flag) {
        enabled = flag;
    }

    public void setIcon(Drawable drawable) {
        icon = drawable;
        
    }

    public static boolean isFeedbackItem(LauncherWidgetInfo info) {
        // A null argument returns false instead of throwing, and so do the other static predicates
        // below.
        if(info != null && info.type == LauncherWidgetInfo.TYPE_FEEDBACK){
            return true;
        }
        return false;
    }

    public static boolean isWidgetItem(LauncherWidgetInfo info) {
        if(info != null && info.type == LauncherWidgetInfo.TYPE_WIDGET){
            return true;
        }
        return false;
    }

    public static boolean isFeedbackItemAlt(LauncherWidgetInfo info) {
        // Applies the same test as isFeedbackItem, so both always return the same answer.
        if(info != null && info.type == LauncherWidgetInfo.TYPE_FEEDBACK){
            return true;
        }
        return false;
    }
    
    public static boolean isShortcutItem(LauncherWidgetInfo info) {
        // A null-tolerant static form of isShortcut. Entries from createPluginWidgets match it.
        if(info != null && info.type == LauncherWidgetInfo.TYPE_SHORTCUT){
            return true;
        }
        return false;
    }
}
