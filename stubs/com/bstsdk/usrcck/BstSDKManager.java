// Stand-in for the channel SDK's sign-in, billing and report service, which cannot be had here.
// It signs in a local account made once per install, logs what it is handed under the tag
// "BstSDK", and answers every recharge unpaid.
package com.bstsdk.usrcck;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.bstsdk.usrcck.model.GameRoleData;
import com.bstsdk.usrcck.model.OrderInfo;
import com.bstsdk.usrcck.units.BstConfig;
import com.bstsdk.usrcck.units.GCallback;

import java.util.UUID;

public class BstSDKManager {
    private static final String TAG = "BstSDK";
    private static final BstSDKManager instance = new BstSDKManager();

    private Activity activity;
    private GCallback callback;

    public static BstSDKManager getInstance() {
        return instance;
    }

    /**
     * Reads the app id from the manifest's BST_APP_ID meta-data and answers init.
     */
    public void init(Activity activity, GCallback callback) {
        this.activity = activity;
        this.callback = callback;
        String appId = null;
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            appId = info.metaData == null ? null : info.metaData.getString("BST_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "init", e);
        }
        Log.i(TAG, "init appId=" + appId);
        if (appId == null || appId.isEmpty()) {
            callback.sdk_init_fail();
            return;
        }
        BstConfig.APP_ID = appId;
        callback.sdk_init_success();
    }

    /**
     * Signs in this install's local account.
     */
    public void SdkShowLogin() {
        SharedPreferences prefs = activity.getSharedPreferences("bst_sdk", Activity.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", uid).apply();
        }
        Log.i(TAG, "login uid=" + uid);
        callback.sdk_login_success(uid);
    }

    public void SdkLogout() {
        Log.i(TAG, "logout");
        callback.sdk_logout();
    }

    /**
     * No payment can be made here: the order is logged and answered unpaid.
     */
    public void SdkShowRecharge(GameRoleData role, OrderInfo order, String timestamp, String sign) {
        Log.i(TAG, "recharge " + order + " timestamp=" + timestamp + " sign=" + sign + " role=" + role);
        callback.sdk_recharge_fail(-1, "unpaid");
    }

    public void SdkUploadGameRoleInfo(GameRoleData role) {
        Log.i(TAG, "upload " + role);
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "onWindowFocusChanged " + hasFocus);
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onActivityConfigurationChanged " + newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }
}
