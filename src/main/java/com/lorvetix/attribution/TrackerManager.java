/*
 * Holds the SDK's shared state in statics next to one instance: the conversion listener and the
 * flags that allow a single cache pass at a time. init stores the dev key in Preferences; start
 * and trackLaunch read it back when they are called, and with no key sendRequest sends nothing.
 * trackLaunch counts launches and schedules a send that ends in sendTracking and sendRequest.
 * sendRequest also serves UninstallTracker and the cache resender, and it deletes or caches
 * entries according to the answer's status. start, trackLaunch and checkCache each start their own
 * single-thread executor.
 */
package com.lorvetix.attribution;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvetix.af.cache.CacheStore;
import com.lorvetix.af.cache.CachedRequest;
import com.lorvetix.sdk.config.Endpoints;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The attribution SDK's core: the dev key, the launch tracking send, the cache of undelivered
 * requests and the conversion-data fetch. Its preferences file is "appsflyer-data".
 */
public class TrackerManager {
   static final String PREFS = "appsflyer-data";
   private static final TrackerManager instance = new TrackerManager();
   /**
    * Set by init; volatile so that worker threads see the latest listener.
    */
   static volatile ConversionListener conversionListener;
   /**
    * checkCache starts a pass only while this is false and cacheExecutor is null.
    */
   static volatile boolean isResendingCache;
   static volatile long lastCacheCheckTime;
   static volatile ScheduledExecutorService cacheExecutor;

   public static TrackerManager getInstance() {
      return instance;
   }

   /** Keeps the dev key and hands the conversion results on to the sink. */
   public TrackerManager init(String devKey, final ResponseSink sink) {
      // A null key removes the entry, because Preferences.set drops null values.
      Preferences.getInstance().set("AppsFlyerKey", devKey);
      // Wraps the sink so that conversion results reach onConversionData and onConversionError;
      // the install callbacks are not called from here.
      conversionListener = new ConversionListener() {
         public void onError(String error) {
            sink.onConversionError(error);
         }

         public void onSuccess(Map conversionData) {
            sink.onConversionData(conversionData);
         }
      };
      return this;
   }

   public TrackerManager init(String devKey, ConversionListener listener) {
      return init(devKey, new CallbackForwarder(this, listener));
   }

   /** Watches the app's activities and fetches the conversion data. */
   public void start(Application app) {
      // Each call registers one more handler, so calling start twice doubles the callbacks.
      app.registerActivityLifecycleCallbacks(new LifecycleHandler(new LifecycleForwarder(this)));
      ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
      // The dev key is read at this moment, so init has to run before start.
      executor.execute(new ConversionDataFetcher(this, app, getProperty("AppsFlyerKey"), executor));
   }

   /** Sends the launch tracking once the delay has passed, on its own executor. */
   public void trackLaunch(Context context, long delayMs) {
      // A stored count of 0 makes this the first launch, and the count is raised to 1 before the
      // send runs; later launches pass false.
      int launches = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("launchCount", 0);
      saveInt(context, "launchCount", launches + 1);
      // The token comes from the process-lifetime Preferences, so it is null unless registerToken
      // ran in this process; a missing or malformed record sends no token.
      TokenRecord token = TokenRecord.fromString(Preferences.getInstance().getString("afUninstallToken"));
      // A weak reference to the application context, so the scheduled task does not keep it alive.
      WeakReference contextRef = new WeakReference(context.getApplicationContext());
      ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
      executor.schedule(new DelayedSendTask(this, contextRef, null, getProperty("AppsFlyerKey"), DeviceIdProvider.getDeviceId(contextRef),
            token == null ? null : token.token, launches == 0, executor), delayMs, TimeUnit.MILLISECONDS);
   }

   void sendTracking(Context context, String appId, String devKey, String uid, String token, boolean isFirstLaunch) {
      // A null context sends nothing and caches nothing.
      if (context == null) {
         return;
      }
      Map params = new HashMap();
      params.put("appsflyerKey", devKey);
      params.put("app_id", appId);
      params.put("uid", uid);
      params.put("af_gcm_token", token);
      params.put("isFirstCall", Boolean.toString(isFirstLaunch));
      params.put("af_timestamp", Long.toString(System.currentTimeMillis()));
      // The channel is null when the manifest has no CHANNEL meta-data.
      params.put("channel", getChannel(new WeakReference(context)));
      params.put("brand", Build.BRAND);
      params.put("model", Build.MODEL);
      params.put("sdk", Integer.toString(Build.VERSION.SDK_INT));
      params.put("af_v", "4.8.0");
      // run() is called directly, so the send happens on the calling thread.
      new EventSender(this, Endpoints.TRACKING_URL + context.getPackageName(), params, context, true).run();
   }

   /**
    * POSTs the JSON. A delivered resend (cacheKey set) leaves the cache; an error answer is cached
    * when asked. An I/O failure is thrown: the caller caches it.
    */
   void sendRequest(String url, String json, String devKey, WeakReference contextRef, String cacheKey, boolean cacheOnFail) throws IOException {
      // A null or empty key returns without an exception and without caching, so the request is
      // dropped.
      if (TextUtils.isEmpty(devKey)) {
         AttributionLogger.info("No dev key: not sent " + url);
         return;
      }
      // Only the target is routed; the unrouted url is what gets cached, so a later resend is
      // routed again under the property in force then.
      String target = Endpoints.route(url);
      NetworkMonitor.getInstance().onRequest(target, json);
      HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
      try {
         connection.setRequestMethod("POST");
         connection.setDoOutput(true);
         connection.setConnectTimeout(10000);
         connection.setRequestProperty("Content-Type", "application/json");
         OutputStream out = connection.getOutputStream();
         out.write(json.getBytes("UTF-8"));
         out.close();
         // getResponseCode sends the body and waits for the status; readResponse comes after it
         // for that reason.
         int code = connection.getResponseCode();
         NetworkMonitor.getInstance().onResponse(target, code, readResponse(connection));
         Context context = (Context) contextRef.get();
         // Only 200 counts as delivered; a resend answered with 201, for example, stays in the
         // cache.
         if (context != null && code == 200 && cacheKey != null) {
            CacheStore.getInstance().deleteRequest(cacheKey, context);
         } else if (context != null && code != 200 && cacheOnFail && cacheKey == null) {
            CacheStore.getInstance().cacheRequest(new CachedRequest(url, json, "4.8.0"), context);
         }
      } finally {
         // The connection is closed even when an IOException is thrown, and the exception still
         // reaches the caller.
         connection.disconnect();
      }
   }

   /** Starts a pass over the cached requests on a new executor, unless one is under way. */
   synchronized void checkCache(Context context) {
      // The check and the assignment both run under the instance lock, so two calls at the same
      // moment start at most one pass.
      if (isResendingCache || cacheExecutor != null) {
         return;
      }
      cacheExecutor = Executors.newSingleThreadScheduledExecutor();
      cacheExecutor.execute(new CachedRequestResender(this, context));
   }

   /** The body of the answer, or of the error answer; "" when there is none. */
   String readResponse(HttpURLConnection connection) {
      StringBuilder text = new StringBuilder();
      try {
         // A status below 400 is read from the normal stream, any other from the error stream,
         // which can be null.
         InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
         if (in != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            for (String line; (line = reader.readLine()) != null;) {
               // Joins the lines with "\n" and drops the final line break; e.g. "a\nb\n" gives
               // "a\nb".
               text.append(text.length() > 0 ? "\n" : "").append(line);
            }
            reader.close();
         }
      } catch (IOException e) {
         // A read failure is logged, and the text read so far is returned.
         AttributionLogger.error("Could not read the answer", e);
      }
      return text.toString();
   }

   /** The manifest's meta-data "CHANNEL", or null. */
   String getChannel(WeakReference contextRef) {
      Context context = (Context) contextRef.get();
      try {
         // A null context gives a null bundle, and so a null channel.
         Bundle meta = context == null ? null
               : context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
         // The meta-data value can be of any type, such as an Integer for a numeric value, hence
         // toString.
         Object channel = meta == null ? null : meta.get("CHANNEL");
         return channel == null ? null : channel.toString();
      } catch (PackageManager.NameNotFoundException e) {
         return null;
      }
   }

   /** A channel names its own attribution endpoint ("package-channel"). */
   String getUrlSuffix(Context context, String channel) {
      // An empty channel counts as none.
      return TextUtils.isEmpty(channel) ? null : channel;
   }

   Map jsonToMap(String json) {
      Map map = new HashMap();
      try {
         JSONObject object = new JSONObject(json);
         for (Iterator keys = object.keys(); keys.hasNext();) {
            String key = (String) keys.next();
            // Every value is stored as a string: JSON null stays null, and a nested object becomes
            // its JSON text.
            map.put(key, object.isNull(key) ? null : object.get(key).toString());
         }
      } catch (JSONException e) {
         // Text that is not a JSON object yields an empty map, which getConversionData reports as
         // missing.
         AttributionLogger.error("Not a JSON object: " + json, e);
      }
      return map;
   }

   /** The stored conversion data. */
   Map getConversionData(Context context) throws AttributionException {
      String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("attributionId", null);
      Map data = json == null ? null : jsonToMap(json);
      // A null map and an empty map both throw, so callers never receive an empty map.
      if (data == null || data.isEmpty()) {
         throw new AttributionException("No conversion data stored");
      }
      return data;
   }

   String getProperty(String key) {
      return Preferences.getInstance().getString(key);
   }

   void saveLong(Context context, String key, long value) {
      // apply writes asynchronously, unlike the commit used by CacheStore and DeviceIdProvider.
      prefs(context).putLong(key, value).apply();
   }

   void saveString(Context context, String key, String value) {
      prefs(context).putString(key, value).apply();
   }

   void saveInt(Context context, String key, int value) {
      prefs(context).putInt(key, value).apply();
   }

   private SharedPreferences.Editor prefs(Context context) {
      return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
   }
}
