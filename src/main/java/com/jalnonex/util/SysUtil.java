/*
 * Small per-install helpers: a random id and a start counter kept in one private SharedPreferences
 * file, a manifest meta-data lookup, and a QQ chat launcher that reports its outcome to the game
 * through Manager.
 */
package com.jalnonex.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.jalnonex.proxy.Manager;

import java.util.UUID;

public class SysUtil {
    private static final String TAG = "SysUtil";
    private static final String PREFS = "ayjs_sys";
    private static final String KEY_GUID = "guid";
    private static final String KEY_BOOT_TIMES = "boot_times";

    /**
     * @return an id made once for this install and kept from then on
     */
    public static synchronized String getGUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A null value marks a first run; the method is synchronized on the class, so two first
        // calls cannot each store a different id.
        String guid = prefs.getString(KEY_GUID, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            // apply updates memory at once and writes to disk later, so later reads in this
            // process already see the id.
            prefs.edit().putString(KEY_GUID, guid).apply();
        }
        return guid;
    }

    /**
     * Counts the app's starts.
     */
    public static void markBootTimes(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first start stores 1.
        int times = prefs.getInt(KEY_BOOT_TIMES, 0) + 1;
        prefs.edit().putInt(KEY_BOOT_TIMES, times).apply();
        Log.i(TAG, "boot times " + times);
    }

    /**
     * @return the application's manifest meta-data string for key, "" when there is none
     */
    public static String getMetaStringData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data, and getString returns null for
            // a missing or non-string key; both cases return "".
            String value = info.metaData == null ? null : info.metaData.getString(key);
            return value == null ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "getMetaStringData " + key, e);
            return "";
        }
    }

    /**
     * Opens QQ's chat with the given number and tells the game whether it could.
     */
    public static void ConnectQQSupport(Context context, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        try {
            context.startActivity(intent);
            // Success is reported once startActivity returns, with the number itself as the
            // message.
            Manager.onConnectQQSupport(true, qq);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "ConnectQQSupport", e);
            // valueOf turns a null exception message into the text "null", so the game never
            // receives null.
            Manager.onConnectQQSupport(false, String.valueOf(e.getMessage()));
        }
    }
}
