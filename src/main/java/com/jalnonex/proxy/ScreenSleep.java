/*
 * The dim is one Runnable on a main-looper Handler: gaining focus or a touch removes and reposts
 * it, and losing focus only removes it. When it runs it lowers the window's brightness and drops
 * keep-screen-on, so the system can turn the display off.
 */
package com.jalnonex.proxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dims the screen while the player is idle. While the window has focus an idle timer runs, and
 * every touch restarts it; when it runs out the screen is dimmed and may turn off. The first touch
 * on a dimmed screen only wakes it.
 */
public class ScreenSleep {
    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    private static final long IDLE_MILLIS = 5 * 60 * 1000;
    private static final float DIM_BRIGHTNESS = 0.05f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dim = () -> setDimmed(true);
    private boolean dimmed = false;

    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returns true only for the touch that woke a dimmed screen; every touch restarts the
        // timer.
        boolean wasDimmed = dimmed;
        if (wasDimmed) {
            setDimmed(false);
        }
        restartTimer();
        return wasDimmed;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Removing the dim first means a window without focus never dims.
        handler.removeCallbacks(dim);
        if (hasFocus) {
            setDimmed(false);
            restartTimer();
        }
    }

    private void restartTimer() {
        // Removing before posting keeps at most one dim pending.
        handler.removeCallbacks(dim);
        handler.postDelayed(dim, IDLE_MILLIS);
    }

    private void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
        Activity activity = Manager.getContext();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE is negative and hands brightness back to the system setting.
        params.screenBrightness = dimmed ? DIM_BRIGHTNESS : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(params);
        if (dimmed) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
