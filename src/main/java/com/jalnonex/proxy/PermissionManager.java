/*
 * A single shared object that keeps the main activity and logs each permission result as granted
 * or denied.
 */
package com.jalnonex.proxy;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Keeps the main activity and logs the answers to permission requests.
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";
    /**
     * Created once when the class loads, so every caller gets the same object.
     */
    private static final PermissionManager instance = new PermissionManager();

    private Activity mainView;

    public static PermissionManager getInstance() {
        return instance;
    }

    public void setMainView(Activity activity) {
        mainView = activity;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Stops at the shorter array, so lengths that differ never index past either one, and
        // empty arrays log nothing.
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            boolean granted = results[i] == PackageManager.PERMISSION_GRANTED;
            Log.i(TAG, permissions[i] + (granted ? " granted" : " denied") + " (request " + requestCode + ")");
        }
    }
}
