/*
 * Two ways to run a Runnable on the main thread, running it inline when the caller is already
 * there.
 */
package com.jalnonex.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class TaskUtil {

    /**
     * Runs at once when called on the main thread, else posts to the main looper.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // A new Handler for each call; the runnable runs later, after the caller has returned.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Runs through the activity's UI thread when the context is an activity.
     */
    public static void runOnMainThread(Runnable runnable, Context context) {
        // A context that is not an Activity, null included, falls back to the looper check.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else {
            runOnMainThread(runnable);
        }
    }
}
