/*
 * Unity game activity that forwards its lifecycle, input and result callbacks to the static
 * Manager facade. In onCreate, this activity is handed to Manager.build before Manager.onCreate
 * receives the saved state. For touch, activity results and back presses, Manager's boolean answer
 * decides whether default handling runs. On startup, Manager runs after super; on teardown, it
 * runs before.
 */
package com.jalnonex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jalnonex.proxy.Manager;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Manager.build(this);
        Manager.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context Manager returns replaces newBase as the activity's base, so resources and
        // services resolve through it.
        super.attachBaseContext(Manager.attachBaseContext(newBase));
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Manager.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true result means Manager consumed the touch, and the window's views, including
        // Unity's, never receive it.
        if (Manager.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onStart() {
        super.onStart();
        Manager.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Manager.onResume();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Manager.onRestart();
    }

    @Override
    protected void onPause() {
        // Pause, stop, destroy and permission results call Manager before super, the reverse of
        // the startup callbacks.
        Manager.onPause();
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Manager.onNewIntent(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When Manager reports the result as handled, the base activity's own dispatch of it is
        // skipped.
        if (Manager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onStop() {
        Manager.onStop();
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        Manager.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Manager.onWindowFocusChanged(hasFocus);
    }


    @Override
    public void onBackPressed() {
        if (Manager.onBackPressed()) {
            return;
        }

        // Base back handling is never called, so the activity does not finish here; the exit
        // dialog takes its place.
        Manager.showExitDialog();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed and reported as handled, so neither
        // Manager.onKeyDown nor the base sees it.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackPressed();
            return true;
        }
        // Manager's return value is ignored; for every other key the base handler decides the
        // result.
        Manager.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Manager.onConfigurationChanged(newConfig);
    }

}
