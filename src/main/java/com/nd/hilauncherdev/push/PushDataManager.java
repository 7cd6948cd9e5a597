/*
 * Turns push JSON, fetched through the PushManager callback, into a PushInfoBundle and stores each
 * push it accepts as a row in a SQLite table. The query methods later read those rows back as
 * unread popups, notifications and icon pushes, and the other methods mark them read, delete them,
 * or clear everything tied to a target. PushSettings holds the set of push ids already handled, so
 * a push id is processed only once across calls. The static currentPushId links the per-item
 * parsers to the analytics events. Each item parser sets it before parsing content, so any dismiss
 * event fired while parsing carries that push's id. Every database method opens and closes its own
 * LauncherDatabase and swallows exceptions, so the table from createTable must exist or the
 * inserts and queries fail silently.
 */
package com.nd.hilauncherdev.push;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.nd.hilauncherdev.datamodel.DataModel;
import com.nd.hilauncherdev.framework.view.bubble.BubbleManager;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.launcher.core.db.LauncherDatabase;
import com.nd.hilauncherdev.push.model.AdPushInfo;
import com.nd.hilauncherdev.push.model.NotifyBigPicPushInfo;
import com.nd.hilauncherdev.push.model.NotifyIconPushInfo;
import com.nd.hilauncherdev.push.model.NotifyPushInfo;
import com.nd.hilauncherdev.push.model.PopupPushInfo;
import com.nd.hilauncherdev.push.model.PushInfoBundle;
import com.nd.hilauncherdev.push.model.PushRecord;
import com.nd.hilauncherdev.push.model.UpgradePushInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members. Parsing, persistence and cleanup all go through the same table and
 * the shared currentPushId.
 */
public class PushDataManager {
    public static final String TABLE_NAME = "launcher_push2";
    /**
     * Holds the id of the push item being parsed, starting at -1. Only the item parsers assign it,
     * so after a parse it keeps the last id seen, and later content parsing (for example from the
     * queries) still reports that id.
     */
    private static int currentPushId = -1;
    /**
     * The row _id is the server push id rather than an autoincrement, so inserting a second row
     * with the same id fails. isRead and showUrl hold 0 or 1, time holds epoch milliseconds, and
     * value holds the raw content JSON that the query methods parse again.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS '" + TABLE_NAME
            + "' ('_id' INTEGER PRIMARY KEY" + ",'" + "time" + "' INTEGER" + ",'"
            + "isRead" + "' INTEGER NOT NULL" + ",'" + "type"
            + "' VARCHAR(32) NOT NULL" + ",'" + "value"
            + "' VARCHAR(1024) NOT NULL" + ",'" + "showUrl" + "' INTEGER"
            + ",'" + "sourceId" + "' INTEGER)";

    /**
     * 加载推送信息
     */
    public static PushInfoBundle loadPushInfo() {
        // Stays null if the callback throws or parsing fails, so callers must handle a null
        // bundle.
        PushInfoBundle pushInfoBundle = null;
        try {
            // Assumes getCallback() is set. If it is not, the resulting exception is caught and
            // null is returned.
            String pushInfo = PushManager.getInstance().getCallback().getPushData();
            pushInfoBundle = parsePushInfo(pushInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushInfoBundle;
    }

    /**
     * 解析JSON形式的推送信息，出错时返回null
     */
    public static PushInfoBundle parsePushInfo(String pushInfo) {

        PushInfoBundle info = null;

        try {
            // A null or empty string skips everything and returns null without creating a bundle.
            if (pushInfo != null && !TextUtils.isEmpty(pushInfo)) {
                JSONObject callbackObj = new JSONObject(pushInfo);

                info = new PushInfoBundle();
                // Accepts two layouts: a wrapped "Result" object with camel-case keys, or a flat
                // object with lower-case keys. Only the flat layout reads aditems, so adPushes is
                // never assigned from the wrapped layout.
                if (callbackObj.optJSONObject("Result") != null) {
                    JSONObject resultObj = callbackObj.getJSONObject("Result");
                    // getInt throws if refreshTime is missing, which turns the whole result into
                    // null.
                    info.refreshTime = resultObj.getInt("refreshTime");
                    if (resultObj.has("PushMsg")) {
                        JSONObject pushmsgObj = resultObj.getJSONObject("PushMsg");
                        // Each getJSONArray throws if its array is missing. Arrays parsed before
                        // the throw have already recorded ids and inserted rows, so those side
                        // effects stay even though the method returns null.
                        info.notifyPushes = parseNotifyItems(pushmsgObj.getJSONArray("notifyItems"));
                        info.popupPushes = parsePopupItems(pushmsgObj.getJSONArray("popupItems"));
                        info.iconPushes = parseIconItems(pushmsgObj.getJSONArray("iconItems"));
                        info.upgradePushes = parseUpgradeItems(pushmsgObj.getJSONArray("upgradeItems"));
                    }
                } else {
                    info.refreshTime = callbackObj.getInt("refreshtime");
                    if (callbackObj.has("pushmsg")) {
                        JSONObject pushmsgObj = callbackObj.getJSONObject("pushmsg");
                        info.notifyPushes = parseNotifyItems(pushmsgObj.getJSONArray("notifyitems"));
                        info.popupPushes = parsePopupItems(pushmsgObj.getJSONArray("popupitems"));
                        info.iconPushes = parseIconItems(pushmsgObj.getJSONArray("iconitems"));
                        info.upgradePushes = parseUpgradeItems(pushmsgObj
                                .getJSONArray("upgradeitems"));
                        info.adPushes = parseAdItems(pushmsgObj.getJSONArray("aditems"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure discards the partly filled bundle instead of returning it.
            info = null;
        }

        return info;

    }

    /**
     * 解析通知栏推送集合
     */
    private static List parseNotifyItems(JSONArray notifyItems) throws JSONException {
        // Returns null for a null or empty array. Otherwise it returns a list that may be empty if
        // every item was skipped.
        List notifyPushes = null;
        if (notifyItems != null && notifyItems.length() != 0) {
            notifyPushes = new ArrayList();
            for (int i = 0; i < notifyItems.length(); i++) {
                JSONObject notifyItem = (JSONObject) notifyItems.get(i);
                int id = notifyItem.optInt("id");
                PushSettings settings = PushSettings.getInstance(LauncherApp.getApplicationContext());
                // Ids already recorded in PushSettings are skipped before any analytics event, so
                // a push resent by the server is ignored.
                if (settings.hasId(id)) {
                    continue;
                }
                // Must come before content parsing so that a dismiss event fired from
                // isBlankTarget during parsing is tagged with this push id.
                currentPushId = id;
                submitShowEvent();

                String notifyContent = notifyItem.optString("content");
                if (StringUtil.isAnyEmpty(notifyContent)) {
                    // An empty content is recorded as handled so the server item is not counted
                    // again on the next refresh.
                    settings.addId(id);
                    continue;
                }

                NotifyPushInfo notifyInfo = parseNotifyPushInfo(notifyContent);
                if (notifyInfo == null) {
                    // Unparseable content is not recorded, so the same id is retried and fires
                    // another show event on the next refresh.
                    continue;
                }

                notifyInfo.setId(id);
                notifyInfo.sourceId = notifyItem.optInt("AdSourceID");
                notifyInfo.submitEcShowUrl = notifyItem.optInt("CallBack") != 0;

                // 无效的推送不记录id
                if (!notifyInfo.isValid()) {
                    continue;
                }
                // The row is inserted before the push is added to the result. If the insert fails
                // (for example a duplicate _id), insertPush returns -1 and the push is still
                // returned and registered.
                insertPush(id, notifyContent, "notify",
                        notifyInfo.submitEcShowUrl, notifyInfo.sourceId);
                notifyPushes.add(notifyInfo);
                PushManager.getInstance().addPush(notifyInfo.getPushKey());
                if (notifyInfo.needReportShow()) {
                    onNotifyShown(DataModel.getApplicationContext(), id, notifyInfo.sourceId);
                }

                // Reached only for valid pushes. Invalid ones leave the id unrecorded so they are
                // evaluated again next time.
                settings.addId(id);
            }
        }
        return notifyPushes;
    }

    /**
     * 解析弹窗推送
     */
    private static List parsePopupItems(JSONArray popupItems) throws JSONException {
        List popupPushes = null;
        if (popupItems != null && popupItems.length() != 0) {
            popupPushes = new ArrayList();
            for (int i = 0; i < popupItems.length(); i++) {
                JSONObject popupItem = (JSONObject) popupItems.get(i);
                int id = popupItem.optInt("id");
                PushSettings settings = PushSettings.getInstance(LauncherApp.getApplicationContext());
                if (settings.hasId(id)) {
                    continue;
                }
                currentPushId = id;
                submitShowEvent();

                String popupContent = popupItem.optString("content");
                // Has no empty-content check. An empty or invalid string makes parsePopupPushInfo
                // return null, and the item is skipped without recording its id.
                PopupPushInfo popupInfo = parsePopupPushInfo(popupContent);

                if (popupInfo == null
                        || PushFilter.isFiltered("" + popupInfo.getFilterKey())) {
                    continue;
                }

                popupInfo.sourceId = popupItem.optInt("AdSourceID");
                popupInfo.submitEcShowUrl = popupItem.optInt("CallBack") != 0;
                popupInfo.setId(id);

                // Unlike notify items, an invalid popup still reaches addId below, so it is never
                // retried.
                if (popupInfo.isValid()) {
                    insertPush(id, popupContent, "popup", popupInfo.submitEcShowUrl,
                            popupInfo.sourceId);
                    popupPushes.add(popupInfo);
                    PushManager.getInstance().addPush(popupInfo.getPushKey());
                    // Only popups with a hint are also saved to PushFilter, together with their
                    // key, target, intent and source id.
                    if (popupInfo.hasHint()) {
                        PushFilter.savePopupPush(popupInfo.getContent(),
                                popupInfo.getPushKey(), popupInfo.getFilterKey(),
                                popupInfo.getTarget(), popupInfo.getIntent(),
                                popupInfo.sourceId);
                    }
                    if (popupInfo.needReportShow()) {
                        onNotifyShown(DataModel.getApplicationContext(),
                                id, popupInfo.sourceId);
                    }
                }

                settings.addId(id);
            }
        }
        return popupPushes;
    }

    /**
     * 解析图标推送
     */
    private static List parseIconItems(JSONArray iconItems) throws JSONException {
        List iconPushes = null;
        if (iconItems != null && iconItems.length() != 0) {
            iconPushes = new ArrayList();
            for (int i = 0; i < iconItems.length(); i++) {
                JSONObject iconItem = (JSONObject) iconItems.get(i);
                int id = iconItem.optInt("id");
                PushSettings settings = PushSettings.getInstance(LauncherApp.getApplicationContext());
                if (settings.hasId(id)) {
                    continue;
                }
                currentPushId = id;
                submitShowEvent();

                String iconContent = iconItem.optString("content");
                if (StringUtil.isAnyEmpty(iconContent)) {
                    settings.addId(id);
                    continue;
                }

                NotifyIconPushInfo iconInfo = parseIconPushInfo(iconContent);
                if (iconInfo == null) {
                    continue;
                }

                iconInfo.setId(id);
                iconInfo.sourceId = iconItem.optInt("AdSourceID");
                iconInfo.submitEcShowUrl = iconItem.optInt("CallBack") != 0;

                // The row type "notify_icon" is what getUnreadIconPushes queries. Invalid icon
                // pushes are not stored but are still recorded as handled.
                if (iconInfo.isValid()) {
                    iconPushes.add(iconInfo);
                    PushManager.getInstance().addPush(iconInfo.getPushKey());
                    insertPush(id, iconContent, "notify_icon",
                            iconInfo.submitEcShowUrl, iconInfo.sourceId);
                }

                // Reached for valid and invalid icon pushes alike. Only null parse results skip
                // recording the id.
                settings.addId(id);
            }
        }
        return iconPushes;
    }

    /**
     * 解析升级推送
     */
    private static List<UpgradePushInfo> parseUpgradeItems(JSONArray upgradeItems)
            throws JSONException {
        List<UpgradePushInfo> upgradePushes = null;
        if (upgradeItems != null && upgradeItems.length() != 0) {
            upgradePushes = new ArrayList<UpgradePushInfo>();
            for (int i = 0; i < upgradeItems.length(); i++) {
                JSONObject upgradeItem = (JSONObject) upgradeItems.get(i);
                int id = upgradeItem.optInt("id");
                PushSettings settings = PushSettings.getInstance(LauncherApp.getApplicationContext());
                if (settings.hasId(id)) {
                    continue;
                }
                currentPushId = id;
                submitShowEvent();

                String upgradeContent = upgradeItem.optString("content");
                // Empty content skips storage but still falls through to addId.
                if (!StringUtil.isAnyEmpty(upgradeContent)) {
                    UpgradePushInfo upgradeInfo = parseUpgradePushInfo(upgradeContent);
                    // 无效或版本不高于当前版本的升级推送不记录id
                    if (upgradeInfo == null
                            || TextUtils.isEmpty(upgradeInfo.intent)
                            || upgradeInfo.versionCode == 0
                            || upgradeInfo.versionCode <= DeviceUtils.getVersionCode(LauncherApp.getApplicationContext())) {
                        continue;
                    }
                    upgradeInfo.setId(id);
                    // Stored under type "notify" with no show URL and source 0. queryNotifyPushes
                    // returns such a row only if its content carries a pos equal to the requested
                    // one.
                    insertPush(id, upgradeContent, "notify",
                            false, 0);
                    upgradePushes.add(upgradeInfo);
                    // Every accepted upgrade overwrites the stored URL, version and intervals, so
                    // the last accepted item in the array wins.
                    settings.setDownloadUrl(upgradeInfo.intent);
                    settings.setVersionCode(upgradeInfo.versionCode);
                    settings.setInterval1(upgradeInfo.interval1);
                    settings.setInterval2(upgradeInfo.interval2);
                    // Empty message texts leave the previously stored texts in place instead of
                    // clearing them.
                    if (!TextUtils.isEmpty(upgradeInfo.content1)) {
                        settings.setContent1(upgradeInfo.content1);
                    }
                    if (!TextUtils.isEmpty(upgradeInfo.content2)) {
                        settings.setContent2(upgradeInfo.content2);
                    }
                    // The receive time is set to now and the popup time reset to 0 for each newly
                    // accepted upgrade.
                    settings.setReceiveTime(System
                            .currentTimeMillis());
                    settings.setPopupTime(0);
                }

                settings.addId(id);
            }
        }
        return upgradePushes;
    }

    /**
     * 解析广告推送
     */
    private static List parseAdItems(JSONArray adItems) throws JSONException {
        List adPushes = null;
        if (adItems != null && adItems.length() != 0) {
            adPushes = new ArrayList();
            for (int i = 0; i < adItems.length(); i++) {
                JSONObject adItem = (JSONObject) adItems.get(i);
                int id = adItem.optInt("id");
                PushSettings settings = PushSettings.getInstance(LauncherApp.getApplicationContext());
                if (settings.hasId(id)) {
                    continue;
                }
                currentPushId = id;
                submitShowEvent();

                String adContent = adItem.optString("content");
                if (!StringUtil.isAnyEmpty(adContent)) {
                    AdPushInfo adInfo = parseAdPushInfo(adContent);
                    // A null parse result is not recorded, so the item is retried. Ad pushes get
                    // no validity check before storage.
                    if (adInfo == null) {
                        continue;
                    }
                    // Falls back to the outer numeric id when the content JSON has no id of its
                    // own.
                    if (TextUtils.isEmpty(adInfo.getId())) {
                        adInfo.setId("" + id);
                    }
                    // Stored under type "notify_ad", which none of the query methods in this class
                    // select.
                    insertPush(id, adContent, "notify_ad", false, 0);
                    adPushes.add(adInfo);
                }

                settings.addId(id);
            }
        }
        return adPushes;
    }

    /**
     * Uses CREATE TABLE IF NOT EXISTS, so repeated calls are harmless. Failures are only printed.
     */
    public static void createTable() {
        LauncherDatabase db = null;
        try {
            db = LauncherDatabase.open(LauncherApp.getApplicationContext());
            db.execSQL(CREATE_TABLE_SQL);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 插入推送记录
     */
    public static long insertPush(int id, String content, String type,
            boolean showUrl, int sourceId) {
        LauncherDatabase db = null;
        long ret = -1;
        try {
            db = LauncherDatabase.open(LauncherApp.getApplicationContext());
            ContentValues cv = new ContentValues();
            cv.put("_id", id);
            // The time is stored in milliseconds, while the row order used by the queries comes
            // from _id, not time.
            cv.put("time", System.currentTimeMillis());
            cv.put("isRead", 0);
            cv.put("type", type);
            cv.put("value", content);
            cv.put("showUrl", showUrl ? 1 : 0);
            cv.put("sourceId", sourceId);
            ret = db.insertOrThrow(TABLE_NAME, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return ret;
    }

    /**
     * 删除一条推送记录
     */
    public static void deletePushById(long id) {
        // Removes only the row itself, with no target cleanup. Use dismissPushById when related
        // bubbles and notifications must go too.
        LauncherDatabase db = null;
        try {
            db = LauncherDatabase.open(LauncherApp.getApplicationContext());
            db.execSQL("delete from " + TABLE_NAME + " where _id = " + id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 删除一条推送记录，并清理其target对应的记录、气泡和通知栏
     */
    public static void dismissPushById(long id) {
        LauncherDatabase db = null;
        Cursor c = null;
        try {
            db = LauncherDatabase.open(LauncherApp.getApplicationContext());
            String target = null;
            c = db.query("select * from " + TABLE_NAME + " where _id = " + id);
            if (c != null) {
                int valueIndex = c.getColumnIndexOrThrow("value");
                while (c.moveToNext()) {
                    // Parsing may fire a dismiss event tagged with the current push id when the
                    // stored target is empty.
                    NotifyPushInfo pushInfo = parseNotifyPushInfo(c.getString(valueIndex));
                    if (pushInfo != null) {
                        target = pushInfo.getTarget();
                        break;
                    }
                }
                c.close();
            }
            // The row is deleted whether or not a target was found. Cleanup then reuses the same
            // open connection.
            db.execSQL("delete from " + TABLE_NAME + " where _id = " + id);
            if (!TextUtils.isEmpty(target)) {
                cleanupTarget(target, db);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Does nothing for a null or empty target. It does not fire events or touch the database.
     */
    public static void removePushesByTarget(String target) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        LauncherDatabase db = null;
        try {
            db = LauncherDatabase.open(LauncherApp.getApplicationContext());
            cleanupTarget(target, db);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * The caller must pass an open connection and close it afterwards.
     */
    private static void cleanupTarget(String target, LauncherDatabase db) {
        // 单引号转义，避免拼接SQL出错
        db.execSQL("delete from " + TABLE_NAME + " where value like '%target%"
                + target.replace("'", "''") + "%'");
        // Also clears the target from PushFilter, the PushStore cache and any bubbles whose intent
        // equals the target.
        PushFilter.updateTarget(target, null);
        PushStore.getInstance().remove(target);
        BubbleManager.getInstance().removeBubblesByIntent(target);
        int id = PushManager.getInstance().getNotifyIdByKey(target);
        // A notify id of 0 means no notification is tied to this key, so nothing is cancelled.
        if (id != 0) {
            NotificationManager manager = (NotificationManager) DataModel
                    .getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(id);
        }
    }

    /**
     * 查询全部推送
     */
    public static List getAllPushes() {
        List pushes = new ArrayList();
        LauncherDatabase db = null;
        Cursor c = null;

        try {
            db = LauncherDatabase.open(LauncherApp.getApplicationContext());
            // Has no ORDER BY, so the row order is whatever SQLite returns.
            c = db.query("select * from " + TABLE_NAME);
            if (c != null) {
                int boxIdIndex = c.getColumnIndexOrThrow("_id");
                int isReadIndex = c.getColumnIndexOrThrow("isRead");
                int typeIndex = c.getColumnIndexOrThrow("type");
                int valueIndex = c.getColumnIndexOrThrow("value");
                int timeIndex = c.getColumnIndexOrThrow("time");
                while (c.moveToNext()) {
                    PushRecord item = new PushRecord();
                    item.setId(c.getLong(boxIdIndex));
                    item.setRead(c.getInt(isReadIndex) == 1);
                    item.setType(c.getString(typeIndex));
                    item.setValue(c.getString(valueIndex));
                    item.setTime(c.getLong(timeIndex));
                    pushes.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return pushes;
    }

    /**
     * 查询所有未读弹窗推送
     */
    public static List getUnreadPopups() {
        // Stays null if opening or querying fails before the cursor is read. Otherwise it holds a
        // possibly empty list.
        List result = null;
        LauncherDatabase db = null;
        Cursor c = null;
        try {
            db = LauncherDatabase.open(LauncherApp.getApplicationContext());
            String id = "-1";
            // With a last version code below 8998 and the package equal to DataModel.PKG_NAME,
            // rows with _id 1548 or lower are ignored. Otherwise the threshold -1 lets every
            // non-negative id through.
            if (ConfigManager.getInstance().getLastVersionCode() < 8998 && DataModel.PKG_NAME
                    .equals(LauncherApp.getApplicationContext().getPackageName())) {
                id = "1548";
            }
            c = db.query("select * from " + TABLE_NAME
                    + " where _id > " + id + " and isRead = 0 and type = 'popup'");

            if (c != null) {
                result = new ArrayList();
                int boxIdIndex = c.getColumnIndexOrThrow("_id");
                int valueIndex = c.getColumnIndexOrThrow("value");
                int showUrlIndex = c.getColumnIndexOrThrow("showUrl");
                int sourceIdIndex = c.getColumnIndexOrThrow("sourceId");
                while (c.moveToNext()) {
                    PopupPushInfo item = parsePopupPushInfo(c.getString(valueIndex));
                    // The filter is applied again at read time, so a filter key saved after
                    // insertion also hides an already stored popup.
                    if (item == null
                            || PushFilter.isFiltered("" + item.getFilterKey())) {
                        continue;
                    }
                    item.setId(c.getInt(boxIdIndex));
                    // Restores the flags from the row columns, because the stored value JSON does
                    // not carry them.
                    item.submitEcShowUrl = c.getInt(showUrlIndex) == 1;
                    item.sourceId = c.getInt(sourceIdIndex);
                    result.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * 将一条推送标记为已读
     */
    public static void markAsRead(long id) {
        // Setting isRead to 1 removes the row from every unread query in this class but does not
        // delete it.
        LauncherDatabase db = null;
        try {
            db = LauncherDatabase.open(LauncherApp.getApplicationContext());
            db.execSQL("update " + TABLE_NAME + " set isRead = 1 where _id = " + id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 查询一条未读的pos为4的通知
     */
    public static List getNotifyPushesPos4() {
        // Returns a list with at most one item, or null on failure.
        return queryNotifyPushes(1, 4);
    }

    /**
     * 查询一条未读的pos为8的通知
     */
    public static List getNotifyPushesPos8() {
        // Same as the pos-4 variant, for position 8.
        return queryNotifyPushes(1, 8);
    }

    /**
     * 获取最新一条未读的pos为32的通知，返回{_id, sourceId, value}
     */
    public static String[] getFirstUnreadNotify() {
        // Follows the same selection as queryNotifyPushes with pos 32, but returns the raw row
        // strings of the highest matching _id, or null if none match or the query fails.
        LauncherDatabase db = null;
        Cursor c = null;
        try {
            db = LauncherDatabase.open(LauncherApp.getApplicationContext());
            c = db.query("select * from " + TABLE_NAME
                    + " where isRead = 0 and type ='notify' and value like '%pos%"
                    + 32 + "%' order by _id desc ");
            if (c != null) {
                int boxIdIndex = c.getColumnIndexOrThrow("_id");
                int valueIndex = c.getColumnIndexOrThrow("value");
                int sourceIdIndex = c.getColumnIndexOrThrow("sourceId");

                while (c.moveToNext()) {
                    String value = c.getString(valueIndex);
                    NotifyPushInfo item = parseNotifyPushInfo(value);
                    if (item == null
                            || StringUtil.isEmpty(item.getPos())
                            || !item.getPos().equals(32 + "")
                            || PushFilter.isFiltered("" + item
                                    .getFilterKey())) {
                        continue;
                    }
                    return new String[] { c.getInt(boxIdIndex) + "",
                            c.getInt(sourceIdIndex) + "", value };
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return null;
    }

    /**
     * 查询推送通知
     * 
     * @param limit
     *            返回限制，小于等于0时不限制
     * @param pos
     *            推送的通知栏位置
     */
    public static List queryNotifyPushes(int limit, int pos) {
        LauncherDatabase db = null;
        Cursor c = null;
        List result = null;
        try {
            db = LauncherDatabase.open(LauncherApp.getApplicationContext());
            // Ordering by _id descending returns higher ids first, so with limit 1 only the
            // highest-id match is returned.
            c = db.query("select * from " + TABLE_NAME
                    + " where isRead = 0 and type ='notify' and value like '%pos%"
                    + pos + "%' order by _id desc ");
            if (c != null) {
                result = new ArrayList();
                int boxIdIndex = c.getColumnIndexOrThrow("_id");
                int valueIndex = c.getColumnIndexOrThrow("value");
                int sourceIdIndex = c.getColumnIndexOrThrow("sourceId");
                int count = 0;
                // A limit of zero or less means no cap. Example: limit 0 becomes
                // Integer.MAX_VALUE, and every matching row is returned.
                if (limit <= 0) {
                    limit = Integer.MAX_VALUE;
                }
                while (c.moveToNext()) {
                    NotifyPushInfo item = parseNotifyPushInfo(c.getString(valueIndex));
                    if (item == null
                            || StringUtil.isEmpty(item.getPos())
                            || !item.getPos().equals("" + pos)
                            || PushFilter.isFiltered("" + item
                                    .getFilterKey())) {
                        continue;
                    }
                    item.setId(c.getInt(boxIdIndex));
                    // Loads the notification icon for each accepted row through the callback, so
                    // this query can be slower than the others.
                    item.setNotifyIconImage(PushFilter.loadNotifyIcon(PushManager
                            .getInstance().getCallback(), item));
                    item.sourceId = c.getInt(sourceIdIndex);
                    result.add(item);
                    count++;
                    // count grows only for accepted items, so rows skipped by the checks do not
                    // use up the limit.
                    if (count >= limit) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * 获取未读的附加图标推送
     */
    public static List getUnreadIconPushes() {
        LauncherDatabase db = null;
        Cursor c = null;
        List result = null;
        try {
            db = LauncherDatabase.open(LauncherApp.getApplicationContext());
            // Both the type and a LIKE on "append_icon" prefilter the rows. The parsed append icon
            // must still be non-empty to be kept.
            c = db.query("select * from " + TABLE_NAME
                    + " where isRead = 0 and type ='notify_icon' and value like '%append_icon%'");
            if (c != null) {
                result = new ArrayList();
                int boxIdIndex = c.getColumnIndexOrThrow("_id");
                int valueIndex = c.getColumnIndexOrThrow("value");
                while (c.moveToNext()) {
                    NotifyIconPushInfo item = parseIconPushInfo(c.getString(valueIndex));
                    if (item == null
                            || StringUtil.isAnyEmpty(item.getAppendIcon())) {
                        continue;
                    }
                    item.setId(c.getInt(boxIdIndex));
                    // Loads the icon image for each returned item through the callback.
                    item.setIconImage(PushFilter.loadIcon(PushManager.getInstance()
                            .getCallback(), item));
                    result.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * target为空时上报事件并返回true
     */
    private static boolean isBlankTarget(String target) {
        // Returns true for a null or empty target and fires a dismiss event first. If that event
        // throws, the exception is caught and false is returned even though the target was empty.
        try {
            if (TextUtils.isEmpty(target)) {
                submitDismissEvent();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 解析通知栏推送，出错时返回null
     */
    public static NotifyPushInfo parseNotifyPushInfo(String info) {
        NotifyPushInfo notifyInfo = null;
        try {
            JSONObject jb = new JSONObject(info);
            // A "btn1" key alone selects the big-picture variant, even if its value is empty.
            if (jb.has("btn1")) {
                notifyInfo = parseBigPicPushInfo(jb);
            } else {
                notifyInfo = new NotifyPushInfo();
                notifyInfo.setTitle(jb.optString("title"));
                notifyInfo.setContent(jb.optString("content"));
                notifyInfo.setIntent(jb.optString("intent"));
                // Persist is true only for the string "1". Because optString converts numbers, a
                // JSON value 1 also counts, while "true" does not.
                notifyInfo.setPersist(!StringUtil
                        .isEmpty(jb.optString("persist"))
                        && jb.optString("persist").equals("1"));
                // Called before the target is stored, so a blank target fires its dismiss event
                // during every parse, including when queries re-parse stored rows.
                notifyInfo.setBlankTarget(isBlankTarget(jb
                        .optString("target")));
                notifyInfo.setTarget(jb.optString("target"));
                notifyInfo.setNotifyIcon(jb.optString("notify_icon"));
                notifyInfo.setPos(jb.optString("pos"));
                notifyInfo.setStyle(jb.optInt("style"));
                notifyInfo.setDeadline(jb.optInt("deadline"));
                notifyInfo.setAppCall(jb.optInt("appCall") == 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including invalid JSON or an empty string, gives null. The other
            // content parsers return null only when the JSON itself cannot be built.
            notifyInfo = null;
        }

        return notifyInfo;
    }

    /**
     * 解析大图通知栏推送
     */
    private static NotifyBigPicPushInfo parseBigPicPushInfo(JSONObject jb) {
        // Sets no pos, so the pos checks in the notify queries depend on NotifyBigPicPushInfo's
        // default value. Its blank-target check fires the same dismiss event as the plain variant.
        NotifyBigPicPushInfo notifyInfo = new NotifyBigPicPushInfo();
        notifyInfo.setTitle(jb.optString("title"));
        notifyInfo.setContent(jb.optString("content"));
        notifyInfo.setIntent(jb.optString("intent"));
        notifyInfo.setPersist(!StringUtil.isEmpty(jb
                .optString("persist"))
                && jb.optString("persist")
                        .equals("1"));
        notifyInfo.setUrl(jb.optString("url"));
        notifyInfo.setBtn1(jb.optString("btn1"));
        notifyInfo.setBtn1Intent(jb.optString("btn1Intent"));
        notifyInfo.setBtn2(jb.optString("btn2"));
        notifyInfo.setBtn2Intent(jb.optString("btn2Intent"));
        notifyInfo.setBlankTarget(isBlankTarget(jb
                .optString("target")));
        notifyInfo.setTarget(jb.optString("target"));
        notifyInfo.setNotifyIcon(jb.optString("notify_icon"));
        notifyInfo.setStyle(jb.optInt("style"));
        notifyInfo.setDeadline(jb.optInt("deadline"));
        notifyInfo.setAppCall(jb.optInt("appCall") == 1);
        return notifyInfo;
    }

    /**
     * 解析图标推送
     */
    private static NotifyIconPushInfo parseIconPushInfo(String info) {
        // Stores the blank-target flag but not the target itself, unlike the notification parser.
        NotifyIconPushInfo iconInfo = null;
        try {
            JSONObject jb = new JSONObject(info);
            iconInfo = new NotifyIconPushInfo();
            iconInfo.setTitle(jb.optString("title"));
            iconInfo.setContent(jb.optString("content"));
            iconInfo.setIntent(jb.optString("intent"));
            iconInfo.setPersist(!StringUtil
                    .isEmpty(jb.optString("persist")) && jb
                    .optString("persist").equals("1"));
            iconInfo.setBlankTarget(isBlankTarget(jb
                    .optString("target")));
            iconInfo.setIconUrl(jb.optString("iconurl"));
            iconInfo.setIconIntent(jb.optString("iconintent"));
            iconInfo.setIconTitle(jb.optString("icontitle"));
            // Show-icon is true only for "1", using the same rule as persist.
            iconInfo.setShowIcon(!StringUtil
                    .isEmpty(jb.optString("showicon"))
                    && jb.optString("showicon").equals(
                            "1"));
            iconInfo.setNotifyIcon(jb.optString("notify_icon"));
            iconInfo.setIconIntentNew(jb.optString("iconintent_new"));
            iconInfo.setAppendIcon(jb.optString("append_icon"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return iconInfo;
    }

    /**
     * Returns null only when the JSON cannot be built. Invalid or empty content therefore makes
     * the popup item parser skip the item without recording it.
     */
    private static PopupPushInfo parsePopupPushInfo(String info) {
        PopupPushInfo popupInfo = null;
        try {
            JSONObject jb = new JSONObject(info);
            popupInfo = new PopupPushInfo();
            popupInfo.setTarget(jb.optString("target"));
            popupInfo.setContent(jb.optString("content"));
            popupInfo.setIntent(jb.optString("intent"));
            popupInfo.setDuration(jb.optString("duration"));
            // The blank check uses "targetUser" rather than "target", so an empty targetUser fires
            // a dismiss event even when a target is present.
            popupInfo.setBlankTargetUser(isBlankTarget(jb
                    .optString("targetUser")));
            popupInfo.setIconAction(jb.optInt("iconAction"));
            popupInfo.setDeadline(jb.optInt("deadline"));
            popupInfo.setHint(jb.optInt("hint"));
            popupInfo.setAppCall(jb.optInt("appCall") == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return popupInfo;
    }

    /**
     * 解析广告推送
     */
    private static AdPushInfo parseAdPushInfo(String info) {
        AdPushInfo adInfo = null;
        try {
            // Missing fields become empty strings or 0 through the opt getters. An empty id is
            // later replaced by the outer item id.
            JSONObject jb = new JSONObject(info);
            adInfo = new AdPushInfo();
            adInfo.setId(jb.optString("id"));
            adInfo.setTitle(jb.optString("title"));
            adInfo.setLargeImgUrl(jb.optString("large_img_url"));
            adInfo.setIconImgUrl(jb.optString("icon_img_url"));
            adInfo.setDesc(jb.optString("desc"));
            adInfo.setDownType(jb.optInt("down_type"));
            adInfo.setDownloadUrl(jb.optString("download_url"));
            adInfo.setButtonText(jb.optString("button_text"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adInfo;
    }

    /**
     * 解析升级推送
     */
    private static UpgradePushInfo parseUpgradePushInfo(String info) {
        UpgradePushInfo upgradeInfo = null;
        try {
            JSONObject jb = new JSONObject(info);
            upgradeInfo = new UpgradePushInfo();
            upgradeInfo.title = jb.optString("title");
            upgradeInfo.content = jb.optString("content");
            upgradeInfo.intent = jb.optString("intent");
            upgradeInfo.notifyIcon = jb.optString("notify_icon");
            // A missing version_code becomes 0, which parseUpgradeItems rejects. Missing intervals
            // also default to 0.
            upgradeInfo.versionCode = jb.optInt("version_code");
            upgradeInfo.interval1 = jb.optInt("interval_1");
            upgradeInfo.content1 = jb.optString("content_1");
            upgradeInfo.interval2 = jb.optInt("interval_2");
            upgradeInfo.content2 = jb.optString("content_2");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return upgradeInfo;
    }

    /**
     * Fires for every new, not yet recorded item, before its content is checked, so it also counts
     * items that are later skipped.
     */
    private static void submitShowEvent() {
        HiAnalytics.submitEvent(
                LauncherApp.getApplicationContext(),
                69210517, currentPushId + "");
    }

    private static void submitDismissEvent() {
        // Skips reporting while no item has been parsed yet. After that it always reports the last
        // id assigned.
        if (currentPushId != -1) {
            HiAnalytics.submitEvent(
                    LauncherApp.getApplicationContext(),
                    69210518, currentPushId + "");
        }
    }

    public static void onNotifyShown(Context context, int boxId, int sourceId) {
    }

    public static void onNotifyCleared(Context context, int boxId, int sourceId) {
    }
}
