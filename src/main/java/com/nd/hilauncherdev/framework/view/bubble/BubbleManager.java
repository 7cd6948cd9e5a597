package com.nd.hilauncherdev.framework.view.bubble;

import android.database.Cursor;
import android.view.View;

import com.nd.hilauncherdev.datamodel.DataModel;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherViewHelper;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.launcher.model.ItemTable;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.push.PushDataManager;
import com.nd.hilauncherdev.push.model.PopupPushInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Singleton holding one BubbleItem per anchor view; the map is created lazily by addBubble, so
 * null means nothing was ever added.
 */
public class BubbleManager {

    private static BubbleManager instance = new BubbleManager();

    private static HashMap bubbleMap = null;

    private static Object lock = new Object();

    private BubbleManager() {
    }

    public static BubbleManager getInstance() {
        return instance;
    }

    /**
     * Returns an item only when the argument is itself a bubble view; for a launcher icon anchor
     * it returns null. The map entry's bubble is recycled and the entry removed; a bubble view
     * is recycled and its item's entry, kept under the item's anchor, removed.
     */
    public BubbleItem detachBubble(View anchor) {
        BubbleItem item = null;
        if (bubbleMap != null) {
            synchronized (lock) {
                if (anchor instanceof LauncherBubbleView) {
                    LauncherBubbleView view = (LauncherBubbleView) anchor;
                    item = view.getBubbleItem();
                    view.dismiss();
                    if (item != null && bubbleMap.get(item.anchor) == item) {
                        bubbleMap.remove(item.anchor);
                    }
                }
                if (bubbleMap.size() > 0 && bubbleMap.containsKey(anchor)) {
                    try {
                        // The entry is removed only after recycling returns, so if recycling
                        // throws, the entry stays in the map.
                        recycleView(((BubbleItem) bubbleMap.get(anchor)).bubbleView);
                        bubbleMap.remove(anchor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (anchor instanceof LauncherBubbleView) {
                        recycleView((LauncherBubbleView) anchor);
                    }
                }
            }
        }
        return item;
    }

    public boolean isBubbleShowing(View anchor) {
        if (bubbleMap == null) {
            return false;
        }
        synchronized (lock) {
            if (bubbleMap.size() > 0 && bubbleMap.containsKey(anchor)) {
                BubbleItem item = (BubbleItem) bubbleMap.get(anchor);
                LauncherBubbleView view = item.bubbleView;
                if (view != null) {
                    return view.isShowing();
                }
            }
        }
        return false;
    }

    /**
     * The first item per anchor wins; a second add leaves the existing item and returns false.
     */
    public boolean addBubble(View anchor, BubbleItem item) {
        synchronized (lock) {
            if (bubbleMap == null) {
                bubbleMap = new HashMap();
            }
            if (!bubbleMap.containsKey(anchor)) {
                bubbleMap.put(anchor, item);
                return true;
            }
            return false;
        }
    }
    
    public void removeAll() {
        if (bubbleMap != null) {
            synchronized (lock) {
            	// Keys are copied first because detachBubble removes map entries, and removing
            	// while iterating the key set throws ConcurrentModificationException. The nested
            	// synchronized in detachBubble re-enters the same lock.
            	List<View> views = new ArrayList<View>();
                Set<View> keySet = bubbleMap.keySet();
                for (View anchor : keySet) {
                	views.add(anchor);
                }
                
                for (View anchor : views) {
                	detachBubble(anchor);
                }
            }
        }
    }

    /**
     * The first call, with no map yet, seeds it from unread pushes; items already loaded are
     * skipped by createBubbleView.
     */
    public void refreshBubbles() {
        if (bubbleMap == null) {
            showPushBubbles(PushDataManager.getUnreadPopups());
        }

        if (bubbleMap == null || bubbleMap.size() == 0) {
            return;
        }

        Set<View> keySet = bubbleMap.keySet();
        for (View anchor : keySet) {
            BubbleItem item = (BubbleItem) bubbleMap.get(anchor);
            showBubble(item, anchor);
        }
    }

    public void showBubble(BubbleItem item, View anchor) {
        // Only anchors currently placed in a CellLayout get a bubble; other views are skipped
        // without marking the item loaded.
        if (anchor.getParent() != null && anchor.getLayoutParams() instanceof CellLayout.LayoutParams) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) anchor.getLayoutParams();
            createBubbleView(item, anchor, ((CellLayout) anchor.getParent()).screen, lp.cellX, lp.cellY, lp.spanX,
                    lp.spanY);
        }
    }

    private void createBubbleView(BubbleItem item, View anchor, int screen, int cellX, int cellY, int spanX, int spanY) {
        // Marked loaded before creation, so an item whose bubble view comes back null is not
        // retried on later refreshes.
        if (item != null && !item.loaded) {
            item.loaded = true;
            LauncherBubbleView bubble = LauncherViewHelper.createBubbleView(item.componentName, screen, anchor);
            if (bubble != null) {
                bubble.setBubbleItem(item);
                attachToScreen(bubble, screen);
                item.bubbleView = bubble;
                // Usually returns false, since bindPushItem or addBubbleAt already stored the item
                // under this anchor.
                addBubble(anchor, item);
            }
        }
    }

    private void recycleView(LauncherBubbleView view) {
        if (view != null) {
            view.recycle();
        }
    }

    private void attachToScreen(LauncherBubbleView child, int screen) {
        Launcher launcher = DataModel.getLauncher();

        if (launcher == null || child == null)
            return;

        ScreenViewGroup screenViewGroup = LauncherApp.getBaseLauncher().screenViewGroup;
        CellLayout cell = launcher.screenViewGroup.getCellLayoutAt(screen);
        child.attachTo(cell);

        // 绑定的时候，如果气泡正好显示在当前屏，让气泡显示出来
        if (LauncherApp.getBaseLauncher().isOnHomeScreen() && screenViewGroup.getCurrentScreen() == screen) {
            child.show();
        }
    }

    public void showPushBubbles(List popups) {
        if (popups != null) {
            for (Iterator iterator = popups.iterator(); iterator.hasNext();) {
                PopupPushInfo push = (PopupPushInfo) iterator.next();
                // Matches desktop items whose stored intent contains "component=" followed by the
                // target component.
                View v = findViewByIntent("component=" + push.getTargetComponent());
                if (v != null) {
                    bindPushItem(v, push);
                }
            }
        }
    }

    /**
     * A non-numeric time string throws NumberFormatException, which is caught, so that push gets
     * no bubble and false is returned.
     */
    private boolean bindPushItem(View v, PopupPushInfo push) {
        boolean success = false;
        try {
            BubbleItemBuilder builder = new BubbleItemBuilder(v);
            // Time is set only when positive, e.g. "30" gives 30; "0" or an empty string keeps the
            // default 0.
            if (!StringUtil.isEmpty(push.getTime()) && Integer.valueOf(push.getTime()).intValue() > 0) {
                builder.setTime(Integer.valueOf(push.getTime()).intValue());
            }
            if (!StringUtil.isEmpty(push.getTitle())) {
                builder.setTitle(push.getTitle());
            }
            BubbleItem item = builder.setComponentName(push.getComponentName()).setRemovable(true)
                    .setPushId(push.getId()).setCount(push.count).setPersistent(push.persistent).getItem();
            item.sourceId = push.sourceId;
            success = addBubble(v, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Items added here keep pushId 0, so dismissing them reports nothing to the push managers.
     */
    public boolean addBubbleAt(String intent, String componentName, int time) {
        View v = findViewByIntent(intent);
        if (v != null) {
            BubbleItem item = new BubbleItemBuilder(v).setComponentName(componentName).setTime(time).getItem();
            return addBubble(v, item);
        }
        return false;
    }

    /**
     * Returns the child at the first matching desktop row (container -100); null when no row
     * matches or any step throws. The pattern is wrapped in % so it matches anywhere in the
     * intent.
     */
    private View findViewByIntent(String intent) {
        Cursor c = null;
        try {
            c = LauncherApp.getApplicationContext().getContentResolver()
                    .query(ItemTable.getContentUri(), null, "container=-100 AND intent like ?",
                            new String[] { "%" + intent + "%" }, null);
            final int screenIndex = c.getColumnIndexOrThrow("screen");
            final int cellXIndex = c.getColumnIndexOrThrow("cellX");
            final int cellYIndex = c.getColumnIndexOrThrow("cellY");

            if (c.moveToNext()) {
                int cellX, cellY, screen;
                screen = c.getInt(screenIndex);
                cellX = c.getInt(cellXIndex);
                cellY = c.getInt(cellYIndex);

                CellLayout cell = LauncherApp.getBaseLauncher().getScreenViewGroup().getCellLayoutAt(screen);
                return cell.getChildAtCell(cellX, cellY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return null;
    }

    public void removeBubblesByIntent(String intent) {
        Launcher launcher = DataModel.getLauncher();
        if (launcher != null) {
            // The removal runs later on the launcher handler; with no launcher it is silently
            // skipped.
            launcher.handler.post(new RemoveBubbleTask(this, intent));
        }
    }

    public void reloadPushBubbles() {
        List popups = PushDataManager.getUnreadPopups();
        boolean refresh = false;
        if (popups != null) {
            for (Iterator iterator = popups.iterator(); iterator.hasNext();) {
                PopupPushInfo push = (PopupPushInfo) iterator.next();
                View v = findViewByIntent("component=" + push.getTargetComponent());
                if (v != null && bindPushItem(v, push)) {
                    refresh = true;
                }
            }
            // Refreshes only if at least one push was newly bound; an already-created map skips
            // reseeding in refreshBubbles.
            if (refresh) {
                refreshBubbles();
            }
        }
    }

    /**
     * Push reporting happens only when the argument is the bubble view, since only then does
     * detachBubble return the item.
     */
    public void dismissBubble(View anchor) {
        BubbleItem item = detachBubble(anchor);
        clearPushItem(item);
    }

    private void clearPushItem(BubbleItem item) {
        // pushId above 0 marks a push bubble; it is marked read, reported as read by id string,
        // and its click submitted with its source id.
        if (item != null && item.pushId > 0) {
            int id = item.pushId;
            PushDataManager.markAsRead(id);
            com.nd.hilauncherdev.push.PushManager.getInstance().getCallback().onPopupRead(id + "");
            com.nd.hilauncherdev.push.PushManager.getInstance().submitPopupClick(id, item.sourceId);
        }
    }
}
