/*
 * Mirrors the Android Activity callbacks, from creation to destruction plus intent, focus,
 * configuration, key, result and permission events, so a plugin can follow the activity's life
 * without being an activity.
 */
package com.jalnonex.proxy;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The activity's life as Manager hands it on to every listener added through Manager.addListener.
 */
public interface ILifecycleListener {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onReStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onConfigurationChanged(Configuration newConfig);

    boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * Unlike Activity.onActivityResult, this one returns a boolean.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
