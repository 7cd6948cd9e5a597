package com.nd.hilauncherdev.launcher;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nd.hilauncherdev.drawer.item.LauncherWidgetInfo;
import com.nd.hilauncherdev.framework.view.bubble.LauncherBubbleView;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.launcher.info.LauncherAppInfo;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;
import com.nd.hilauncherdev.settings.assit.movedesk.CellInfo;
import com.supermobi.launcher.R;

/**
 * Makes the views of the desktop.
 */
public class LauncherViewHelper {

    /** A desktop icon for the item; a click starts the item's intent. */
    public static View createItemView(final LauncherAppInfo item) {
        Context context = LauncherApp.getBaseLauncher() != null ? LauncherApp.getBaseLauncher()
                : LauncherApp.getApplicationContext();
        // the desktop row of the 1x1 memory cleaner widget
        if (item.itemType == LauncherWidgetInfo.TYPE_WIDGET && "widget_memory_clean_1x1".equals(item.title)) {
            return View.inflate(context, R.layout.cleaner_widget_1x1, null);
        }
        // the desktop row of an app widget: the launcher host's view of the widget bound under the row's id
        if (item.itemType == CellInfo.ITEM_TYPE_APPWIDGET) {
            int appWidgetId = item.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            return ((Launcher) context).appWidgetHost.createView(context, appWidgetId,
                    AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId));
        }
        LauncherIconView view = new LauncherIconView(context);
        view.setText(item.title);
        view.setTag(item);
        Drawable icon = null;
        if (item.iconBitmap != null) {
            icon = new BitmapDrawable(context.getResources(), item.iconBitmap);
        } else if (item.intent != null) {
            try {
                icon = context.getPackageManager().getActivityIcon(item.intent);
            } catch (Exception e) {
                icon = null;
            }
        }
        if (icon == null) {
            icon = context.getPackageManager().getDefaultActivityIcon();
        }
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        view.setOnClickListener(new StartItemClickListener(item));
        return view;
    }

    /** A hidden bubble with the text for the icon anchor on the page screen. */
    public static LauncherBubbleView createBubbleView(String content, int screen, View anchor) {
        return new LauncherBubbleView(anchor.getContext(), content);
    }
}
