/*
 * Restarts the app in two steps: it arms a one-shot alarm that relaunches the launcher activity in
 * a fresh task, then exits through NativeBridge.
 */
package com.jalnonex.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalnonex.proxy.NativeBridge;

public class ReStart {

    /**
     * Schedules the app's launch delayMs from now, then ends the game.
     */
    public static void restartAPP(Context context, long delayMs) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK together with CLEAR_TASK starts the launch in a new task with any older
        // activities cleared away.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC counts in wall-clock time and does not wake the device, so a delayMs of 3000 fires
        // about three seconds after this call.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayMs, pending);
        NativeBridge.exitTheGame();
    }
}
