package com.dalneno.android.launcher91.bi;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.nd.hilauncherdev.framework.DialogFactory;
import com.nd.hilauncherdev.kitset.config.ConfigManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Utils {

    private Utils() {}

    static final int TYPE_INSTALL_APP = 1; // 已安装应用
    static final int TYPE_MAIN_SCREEN = 2; // 主屏上的应用
    static final int TYPE_FREQUENTLY_USED = 3; // 最常用的应用
    static final int TYPE_USED_DURATION = 4; // 应用使用时长
    static final String DES_KEY = "CHANGEME";

    public static int getLaunchCount(UsageStats stats) {
        int launchCount = 0;
        try {
            Field field = stats.getClass().getDeclaredField("mLaunchCount");
            launchCount = field.getInt(stats);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return launchCount;
    }

    /**
     * 根据包名获取应用名字
     * @param context
     * @param pkgName
     * @return
     */
    public static String getAppNameByPackageName(Context context, String pkgName) {
        String appName = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkgName, 0);
            CharSequence name = info.loadLabel(context.getPackageManager());
            appName = TextUtils.isEmpty(name) ? "" : name.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static boolean hasSubmit(int dimenType) {
        return ConfigManager.getInstance().getSharedPreferences().getBoolean("bi_dimen_" + dimenType, false);
    }

    public static void setSubmit(int dimenType, boolean hasSubmit) {
        ConfigManager.getInstance().getSharedPreferences().edit().putBoolean("bi_dimen_" + dimenType, hasSubmit).apply();
    }

    static String encodeDES(String text, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] result = cipher.doFinal(text.getBytes("UTF-8"));

        return toHexString(result);
    }

    static String toHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() < 2) {
                hex = "0" + hex;
            }
            buffer.append(hex);
        }
        return buffer.toString();
    }

    /**
     * 是否有使用权限
     * @param context
     * @return
     */
    public static boolean checkUsageStatPermission(Context context) {
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (manager != null) {
                hasPermission = manager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            }
        }
        return hasPermission;
    }


    public static void showAskPermissionDialog(final Context context, Handler handler) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (!shouldShowAskPermissionDialog(context)) {
            return;
        }

        DialogFactory.createDialog(context, context.getString(R.string.common_tip), context.getString(R.string.usage_guide_msg)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        setHasShowAskPermissionDialog();
                        // show guide.
                        Intent guideIntent = new Intent(context, UsageGuideActivity.class);
                        guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(guideIntent);
                    }
                }, true).show();
    }

    private static boolean shouldShowAskPermissionDialog(Context context) {
        if (checkUsageStatPermission(context)) {
            return false;
        }
        return ConfigManager.getInstance().getSharedPreferences().getBoolean("show_usage_permission_dialog", true);
    }

    static void setHasShowAskPermissionDialog() {
        ConfigManager.getInstance().getSharedPreferences().edit().putBoolean("show_usage_permission_dialog", false).apply();
    }

}
