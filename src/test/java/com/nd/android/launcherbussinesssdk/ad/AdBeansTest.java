/*
 * Tests the launcher's ad beans and helpers under Robolectric: ad items over a native ad list,
 * exposure and click counting with analytics events, custom ad copying, DuID bookkeeping and Gson
 * round trips, persisted ad preferences, the keyword filter and the offer-wall launch. The
 * analytics classes collect events in static lists, which setUp clears so each test sees only its
 * own events.
 */
package com.nd.android.launcherbussinesssdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dian91.ad.AdvertSDKManager.AdvertInfo;
import com.duapps.ad.offerwall.ui.OfferWallAct;
import com.felinkcp.lvo.NativeAdList;
import com.google.gson.Gson;
import com.nd.android.launcherbussinesssdk.ad.bean.AdItem;
import com.nd.android.launcherbussinesssdk.ad.bean.CustomAD;
import com.nd.android.launcherbussinesssdk.ad.bean.gson.DuID;
import com.nd.android.launcherbussinesssdk.ad.control.DefaultAdSwitch;
import com.nd.android.launcherbussinesssdk.ad.core.AdDetail;
import com.nd.android.launcherbussinesssdk.ad.core.AdViewHolder;
import com.nd.android.launcherbussinesssdk.ad.util.AdAnalytics;
import com.nd.android.launcherbussinesssdk.ad.util.AdKeywordFilter;
import com.nd.android.launcherbussinesssdk.ad.util.AdPrefs;
import com.nd.android.launcherbussinesssdk.ad.util.OfferWallLauncher;
import com.nd.android.launcherbussinesssdk.source.AdSource;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalytics;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.supermobi.launcher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdBeansTest {
    private Application app;
    private final NativeAdList ads = new NativeAdList();
    private final List<AdDetail> clicked = new ArrayList<AdDetail>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HiAnalytics.EVENTS.clear();
        BussinessAnalytics.EVENTS.clear();
        // Entry 0 has every field null and score 0; entry 1 is fully filled with score 80. Tests
        // choose between them by index.
        ads.add(null, null, null, null, 0);
        ads.add("Second", "desc", "img", "icon", 80);
    }

    @Test
    public void adItemShowsInViewAndGroupAndReportsClicks() {
        AdItem item = new AdItem(new AdViewHolder(ads, 1, clicked::add, app));
        // The raw score 80 is expected back as 4.0.
        assertEquals("Second desc img icon 4.0", item.getTitle() + " " + item.getDesc() + " "
                + item.getImage() + " " + item.getIcon() + " " + item.getScore());

        TextView view = new TextView(app);
        // A plain show counts an exposure but, with no source, sends no business event.
        item.showView(view);
        assertEquals(1, ads.getExposures(1));
        assertTrue(BussinessAnalytics.EVENTS.isEmpty());

        // A plain view that already has a parent moves into the group, which holds only it.
        FrameLayout old = new FrameLayout(app);
        old.addView(view);
        FrameLayout group = new FrameLayout(app);
        group.addView(new TextView(app));
        AdSource source = new AdSource();
        source.sourceId = 7;
        source.sourceType = 2;
        // Moving the view takes it out of its old parent and replaces whatever the group held, so
        // both child counts are checked.
        item.showInGroupFromSource(group, view, source);
        assertEquals(1, group.getChildCount());
        assertSame(view, group.getChildAt(0));
        assertEquals(0, old.getChildCount());
        // Only entry 1's exposures grow; entry 0 stays at 0.
        assertEquals(2, ads.getExposures(1));
        assertEquals(0, ads.getExposures(0));
        assertEquals(Arrays.asList("68702206 0_4"), HiAnalytics.EVENTS);
        assertEquals(Arrays.asList("show 7 2 2 1 3"), BussinessAnalytics.EVENTS);

        // A click counts on the list, passes the item's config to the listener and logs a click
        // event with the same fields as the show event.
        view.performClick();
        assertEquals(1, ads.getClicks(1));
        assertEquals(Arrays.asList(item.getAdConfig()), clicked);
        assertEquals("click 7 2 2 1 3", BussinessAnalytics.EVENTS.get(1));
    }

    @Test
    public void withoutSourceClicksReachListAndListenerOnly() {
        AdItem item = new AdItem(new AdViewHolder(ads, 0, clicked::add, app));
        // The getters must return empty strings for null fields, because concatenating nulls would
        // produce "null" text.
        assertEquals("" + item.getTitle() + item.getDesc() + item.getImage() + item.getIcon(), "");
        Button button = new Button(app);
        // Without a source, the click reaches the list count and the listener but sends no
        // business event.
        item.registerTouch(button);
        button.performClick();
        assertEquals(1, ads.getClicks(0));
        assertEquals(1, clicked.size());
        assertTrue(BussinessAnalytics.EVENTS.isEmpty());
        assertFalse(item.isInstallAd());
    }

    @Test
    public void showAndClickEventsBucketTheElapsedTime() {
        // Elapsed times map to buckets: 12000 gives 3, 5000 gives 1, 5001 gives 2 and -1 gives 0.
        // Show and click events use different event ids.
        AdAnalytics.submitShowEvent(app, 3, 12000);
        AdAnalytics.submitClickEvent(app, 3, 5000);
        AdAnalytics.submitClickEvent(app, 3, 5001);
        AdAnalytics.submitClickEvent(app, 3, -1);
        assertEquals(Arrays.asList("68702205 3_3", "68702206 3_1", "68702206 3_2", "68702206 3_0"),
                HiAnalytics.EVENTS);
    }

    @Test
    public void customAdCopiesAdvertInfo() {
        AdvertInfo info = new AdvertInfo();
        info.id = 9;
        info.name = "Game";
        info.rate = "4.5";
        info.actionIntent = "market://details?id=x";
        info.sourceId = 3;
        CustomAD ad = new CustomAD(info);
        assertEquals("9 Game 4.5 market://details?id=x 3 ", ad.mResourceId + " " + ad.mTitle + " "
                + ad.mScore + " " + ad.mLinkUrl + " " + ad.mCustomSourceId + " " + ad.mAction);
        // A null rate falls back to a score of 5.
        info.rate = null;
        assertEquals(5f, new CustomAD(info).mScore, 0f);
    }

    @Test
    public void duIdKeepsOneEntryPerPidAndRoundTripsThroughGson() {
        DuID ids = new DuID();
        assertTrue(ids.add(1, "fb1"));
        // A second add with the same pid is refused and returns false.
        assertFalse(ids.add(1, "fb2"));
        assertTrue(ids.addNative(2, "fb3"));
        // add puts pid 1 into both the native and list sections, while addNative fills only
        // native.
        assertEquals("native:\npid:1,fbpid:fb1\npid:2,fbpid:fb3\nlist:\npid:1,fbpid:fb1\n", ids.toString());

        String json = new Gson().toJson(ids);
        assertTrue(json, json.contains("\"native\":[{\"pid\":1,\"fbids\":[\"fb1\"]}"));
        DuID back = new Gson().fromJson(json, DuID.class);
        assertEquals(2, back.nativeID.size());
        // Read back without element types, Gson turns each entry into a Map with its numbers as
        // Double, so pid 2 appears as 2.0.
        assertEquals(2.0, ((Map) back.nativeID.get(1)).get("pid"));
        assertEquals(1, back.list.size());

        // recycle empties both sections, so the same pid can be added again afterwards.
        ids.recycle();
        assertEquals("", ids.toString());
        assertTrue(ids.addList(1, "fb1"));
    }

    @Test
    public void adPrefsStoreTheirValuesAndTheSwitchStaysOff() {
        AdPrefs prefs = new AdPrefs(app);
        assertTrue(prefs.isIncomeTipsEnabled());
        prefs.setIncomeTipsEnabled(false);
        prefs.enableScreenSaver();
        prefs.setBatteryLess20(true);
        prefs.setStrategyVersion(4);
        prefs.setRecommendAppsObtainTime("2024-01-02");
        prefs.setCustomAdObtainDate(7, 123L);
        prefs.setCustomAdIds(7, "/ids/7");
        prefs.enableFacebookCondition();

        // A new AdPrefs instance reads back what the first one wrote, which shows the values are
        // persisted, not held in memory.
        AdPrefs again = new AdPrefs(app);
        assertFalse(again.isIncomeTipsEnabled());
        assertTrue(again.isScreenSaverOn() && again.isBatteryLess20() && again.isFacebookCondition());
        assertEquals(4, again.getStrategyVersion());
        assertEquals("2024-01-02", again.getRecommendAppsObtainTime());
        assertEquals(123L, again.getPrefs().getLong("custome_ad_obtain_date_key_7", 0));
        assertEquals("/ids/7", again.getPrefs().getString("custome_ad_obtain_ids_key_7", null));

        DefaultAdSwitch adSwitch = new DefaultAdSwitch();
        adSwitch.setEnabled(true);
        // Even with enabled set to true and then applied, the switch stays off.
        adSwitch.applySetting(app, true);
        assertFalse(adSwitch.isEnabled());
    }

    @Test
    public void keywordFilterCatchesListedWords() {
        // Matching ignores case, and listed words in non-Latin script match as well.
        assertTrue(AdKeywordFilter.containsKeyword("Cool LAUNCHER Pro"));
        assertTrue(AdKeywordFilter.containsKeyword("最美壁纸"));
        assertFalse(AdKeywordFilter.containsKeyword("Fast cleaner"));
        // A null title is treated as containing no keyword.
        assertFalse(AdKeywordFilter.containsKeyword(null));
    }

    @Test
    public void offerWallOpensWithPidAndTitle() {
        OfferWallLauncher.openOfferWall(app, 11, R.string.app_name);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OfferWallAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(11, intent.getIntExtra("pid", 0));
        assertEquals(R.string.app_name, intent.getIntExtra("KEY_TITLE_ID", 0));
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context rather than from an activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
