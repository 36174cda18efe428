/*
 * Robolectric tests that drive MainActivity and Manager's static calls the way the player and the
 * game scripts would. They then check either the GameCalls record or Robolectric shadows: dialogs,
 * started intents, alarms, the killed process and window attributes. Each test builds a fresh
 * activity with setup() and installs its own recorder. Timing is driven by advancing the paused
 * main looper instead of waiting.
 */
package com.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.jalnonex.proxy.ILifecycleListener;
import com.jalnonex.proxy.Manager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 8 to 13: back key, screen sleep, exit and restart, QQ support, queries and plugins, as the
 * player and the game reach them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    private MainActivity activity;
    private final GameCalls game = new GameCalls();

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Installed after setup, so only callbacks caused by the test itself are recorded.
        Manager.SetGameListener(game);
    }

    @Test
    public void backGoesToTheGameElseToTheSdksExitDialog() {
        // With a listener set, the back key goes to the game as OnBackPressed and the activity
        // does not finish.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(Arrays.asList("OnBackPressed()"), game.calls);
        assertFalse(activity.isFinishing());

        // With no listener, onBackPressed shows no dialog here and the activity still does not
        // finish.
        Manager.SetGameListener(null);
        activity.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fallbackPlatformShowsTheExitDialogAndCancelDismissesIt() {
        // This is the com.jalnonex.proxy OperatorPlatform, not the com.jalnonex.op adapter the
        // other tests use.
        new com.jalnonex.proxy.OperatorPlatform().showExitDialog();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button must only dismiss the dialog: idling the looper lets the dismissal
        // run, and no process kill is recorded.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private MotionEvent touch() {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
    }

    /**
     * Dimmed means keep-screen-on is cleared. The assertion also requires brightness to be
     * overridden (non-negative) exactly then, and negative, the system default, otherwise.
     */
    private boolean dimmed() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        boolean keptOn = (params.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
        assertEquals(keptOn, params.screenBrightness < 0);
        return !keptOn;
    }

    @Test
    public void idleScreenDimsAndTheNextTouchOnlyWakesIt() {
        activity.onWindowFocusChanged(true);
        // Four minutes is under the five-minute timeout, and a touch on an awake screen is not
        // consumed, so it returns false.
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        assertFalse(activity.dispatchTouchEvent(touch()));
        // That touch restarted the timer, so at 8 minutes in total but only 4 since the touch, the
        // screen is still bright.
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        assertFalse(dimmed());

        // One more minute makes 5 since the touch, and the dim runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertTrue(dimmed());
        // Only the waking touch returns true; the next touch is ordinary again.
        assertTrue(activity.dispatchTouchEvent(touch()));
        assertFalse(dimmed());
        assertFalse(activity.dispatchTouchEvent(touch()));
    }

    @Test
    public void screenDoesNotDimWithoutFocus() {
        activity.onWindowFocusChanged(true);
        // Losing focus removed the pending dim, so even 10 minutes later the screen is still
        // bright.
        activity.onWindowFocusChanged(false);
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        assertFalse(dimmed());
    }

    @Test
    public void exitFinishesAndKillsTheProcess() {
        Manager.doExit();
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void restartLaunchesTheAppAnewAndExits() {
        Manager.doReStart();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        // The mask keeps only the two task flags, so any other flags on the intent do not matter.
        assertEquals(flags, started.getFlags() & flags);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void delayedRestartSetsAnAlarmForTheLaunchAndExits() {
        long before = System.currentTimeMillis();
        Manager.doDelayReStart(3000);

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The clock is read during the call, so the trigger must lie between before + 3000 and now
        // + 3000.
        assertTrue(alarm.getTriggerAtMs() >= before + 3000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 3000);
        Intent launch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void qqSupportOpensTheChatAndTellsTheGame() {
        Manager.callFunByTypeName("ConnectQQSupport", "123456");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456", chat.getDataString());
        // Robolectric lets startActivity succeed by default, so the game hears true.
        assertTrue(game.calls.get(0).startsWith("OnConnectQQSupport(true"));

        // OpenWeb with the same argument must start nothing and add no callback.
        Manager.callFunByTypeName("OpenWeb", "123456");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, game.calls.size());
    }

    @Test
    public void qqSupportWithoutQqTellsTheGameItFailed() {
        // With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, so the failure branch reports false.
        shadowOf(activity.getApplication()).checkActivities(true);
        Manager.callFunByTypeName("ConnectQQSupport", "123456");
        assertEquals(1, game.calls.size());
        assertTrue(game.calls.get(0).startsWith("OnConnectQQSupport(false"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void queriesReadTheManifestAndTheLocale() {
        assertEquals("app_jalnonex", Manager.getMetaStringData("BST_APP_ID"));
        assertEquals("", Manager.getMetaStringData("NO_SUCH_KEY"));
        // The zh-rCN qualifier gives the country CN and the three-letter language code zho.
        assertEquals("CN", Manager.getCountryName());
        assertEquals("zho", Manager.getLanguage());
    }

    @Test
    public void pluginsJoinAndLeaveTheActivitysLife() throws Exception {
        int[] pauses = {0};
        // An anonymous subclass of the adapter that counts pauses in a one-element array, because
        // a captured local must stay effectively final.
        ILifecycleListener plugin = new com.jalnonex.op.OperatorPlatform() {
            @Override
            public void onPause() {
                pauses[0]++;
            }
        };
        Manager.addListener(plugin, "Counter");
        assertSame(plugin, Manager.getPlugin("Counter"));
        activity.onPause();
        Manager.removeListener(plugin);
        activity.onPause();
        // Only the pause before removeListener counts, so removal stops the forwarding.
        assertEquals(1, pauses[0]);
        assertSame(activity, Manager.getContext());
        assertSame(activity.getWindow().getDecorView(), Manager.getRootViewGroup());

        CountDownLatch ran = new CountDownLatch(1);
        // The latch lets the test wait up to five seconds for the task, whichever thread runs it.
        Manager.executeInBackground(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
