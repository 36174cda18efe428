/*
 * Static helpers that act on the activity Manager holds: one makes its window immersive full
 * screen on the UI thread, and the other finishes it and kills the process.
 */
package com.jalnonex.proxy;

import android.app.Activity;
import android.os.Process;
import android.view.View;

import com.jalnonex.util.TaskUtil;

/**
 * Window and process calls on Manager's activity.
 */
public class NativeBridge {

    /**
     * Puts the activity into sticky immersive full screen: navigation and status bar hidden.
     */
    public static void hideNavigationBar() {
        final Activity activity = Manager.getContext();
        // Until Manager holds an activity there is no window, so the call does nothing.
        if (activity == null) {
            return;
        }
        // Posted through the activity so the view call runs on its UI thread; with sticky
        // immersive, bars shown by a swipe hide again by themselves.
        TaskUtil.runOnMainThread(() -> activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY), activity);
    }

    /**
     * Finishes the activity and ends the process.
     */
    public static void exitTheGame() {
        Activity activity = Manager.getContext();
        if (activity != null) {
            activity.finish();
        }
        // The process is killed even when there is no activity to finish.
        Process.killProcess(Process.myPid());
    }
}
