/*
 * Checks a cold start: the launcher intent resolves to MainActivity. Launching with it must leave
 * in place the custom application class, Manager's activity and root view, the SDK adapter plugin,
 * immersive mode and a boot count of one.
 */
package com.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalnonex.proxy.Manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsMainActivityAndJoinsTheSdkAdapter() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // Launched with the real launcher intent, as the system would start it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertTrue(app instanceof AYJSApplication);
        assertSame(activity, Manager.getContext());
        assertSame(activity.getWindow().getDecorView(), Manager.getRootViewGroup());
        assertTrue(Manager.getPlugin("OpPlatform") instanceof com.jalnonex.op.OperatorPlatform);
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // The mask checks only the three immersive flags; other flags may be set too.
        assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);
        // Each Robolectric test gets fresh preferences, so one start counts 1.
        assertEquals(1, activity.getSharedPreferences("ayjs_sys", Context.MODE_PRIVATE).getInt("boot_times", 0));
    }
}
