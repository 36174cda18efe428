/*
 * Robolectric tests of the SDK path: the game calls Manager, Manager reaches the adapter
 * registered as plugin OpPlatform, and results show up as SDK log lines or GameCalls entries.
 * Manager and the adapter are static and outlive each test, so tests that depend on init order
 * first reset the adapter's flag by reflection. One test likewise pulls the SDK manager's private
 * callback to trigger a relogin.
 */
package com.jalnonex;

import static com.jalnonex.GameCalls.sdkLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;

import com.bstsdk.usrcck.BstSDKManager;
import com.bstsdk.usrcck.units.BaseTools;
import com.bstsdk.usrcck.units.BstConfig;
import com.bstsdk.usrcck.units.GCallback;
import com.jalnonex.op.OperatorPlatform;
import com.jalnonex.proxy.Manager;
import com.jalnonex.util.SysUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Jobs 2 to 7: life forwarding, init, login, logout, role report and purchase, as the game calls
 * them through Manager.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private OperatorPlatform adapter;
    private final GameCalls game = new GameCalls();

    @Before
    public void startGame() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        adapter = (OperatorPlatform) Manager.getPlugin("OpPlatform");
        Manager.SetGameListener(game);
    }

    /** Manager and the adapter outlive each test: puts the adapter back as before its first init. */
    private void notInitedYet() throws Exception {
        // Without resetting this private flag, an earlier test's init would make init and login
        // answer at once.
        Field inited = OperatorPlatform.class.getDeclaredField("hasInited");
        inited.setAccessible(true);
        inited.set(adapter, false);
    }

    private void initAndLogin() {
        Manager.init("app", "key");
        Manager.login();
    }

    @Test
    public void lifeReachesTheSdk() {
        // A full cycle from pause back to resume, then the one-off events, then teardown; each
        // should leave an SDK log line.
        controller.pause().stop().restart().start().resume();
        controller.newIntent(new Intent("game.push"));
        activity.onWindowFocusChanged(true);
        activity.onConfigurationChanged(new Configuration());
        activity.onActivityResult(7, 0, null);
        activity.onRequestPermissionsResult(8, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        controller.pause().stop().destroy();

        List<String> log = sdkLog();
        for (String call : Arrays.asList("onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onWindowFocusChanged true", "onActivityConfigurationChanged",
                "onActivityResult 7 0", "onRequestPermissionsResult 8", "onDestroy")) {
            // Only prefixes are matched, so details after each name are allowed; the name also
            // serves as the failure message.
            assertTrue(call, log.stream().anyMatch(line -> line.startsWith(call)));
        }
        assertTrue(log.indexOf("onRestart") < log.lastIndexOf("onDestroy"));
    }

    @Test
    public void initAnswersOnceFromTheSdkThenAtOnce() throws Exception {
        notInitedYet();
        // Both init overloads answer true, but only the first reaches the SDK; the second answers
        // at once.
        Manager.init("app", "key", "{}");
        Manager.init("app", "key");

        assertEquals(1, sdkLog().stream().filter(line -> line.startsWith("init")).count());
        assertEquals(Arrays.asList("OnInit(true)", "OnInit(true)"), game.calls);
        // The app id comes from the manifest, not from the app argument.
        assertEquals("app_jalnonex", Manager.getAppId());
    }

    @Test
    public void loginGivesTheGameTheUidAndTheInstallsGuid() {
        initAndLogin();

        String guid = SysUtil.getGUID(activity);
        // userId and token are both the uid and userName is empty, followed by the install GUID
        // and the channel.
        assertEquals("OnLogin(true, " + adapter.uid + ", " + adapter.uid + ", , " + guid + ", youwan)", game.calls.get(1));
        assertFalse(adapter.uid.isEmpty());
    }

    @Test
    public void loginBeforeInitWaitsForTheFirstSuccessfulInit() throws Exception {
        notInitedYet();
        // Before any init, login is held: there is no callback and no SDK login line.
        Manager.login();
        assertTrue(game.calls.isEmpty());
        assertTrue(sdkLog().stream().noneMatch(line -> line.startsWith("login")));

        // The first successful init answers OnInit and then runs the held login.
        Manager.init("app", "key");
        assertEquals(2, game.calls.size());
        assertEquals("OnInit(true)", game.calls.get(0));
        assertTrue(game.calls.get(1).startsWith("OnLogin(true, " + adapter.uid));

        Manager.init("app", "key");
        // A later init adds only its own OnInit, so the held login ran once.
        assertEquals(3, game.calls.size());
    }

    @Test
    public void failedLoginTellsTheGameNothing() {
        // Calls the adapter's result directly: a failed login produces no game callback.
        adapter.onLogin(false, "");
        assertTrue(game.calls.isEmpty());
    }

    @Test
    public void logoutAndTheSdksReloginLogTheGameOut() throws Exception {
        initAndLogin();
        game.calls.clear();
        Manager.logout();
        assertEquals(Arrays.asList("OnLogout(true)"), game.calls);

        Field callback = BstSDKManager.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((GCallback) callback.get(BstSDKManager.getInstance())).relogin();
        assertEquals(Arrays.asList("OnLogout(true)", "OnLogout(true)"), game.calls);
        assertEquals(2, sdkLog().stream().filter("logout"::equals).count());
    }

    @Test
    public void reportUploadsTheRoleUnderEachEventsNumber() {
        Manager.updateExtraData("1", "role-7", "1700000000", "Hero", "12", "s1", "Server 1",
                "NIL", "3", "nil", "10", "20", "Clan");
        // The eighth argument, NIL, is stored as balance 0.
        assertEquals("0", Manager.getUserInfo().balance);

        // Five events but four uploads: login uploads nothing, and the rest map to event numbers
        // 3, 2, 4 and 99 in that order.
        for (String event : Arrays.asList("create_role", "enter_game", "level_up", "exit_game", "login")) {
            Manager.report(event);
        }

        List<String> uploads = sdkLog();
        uploads.removeIf(line -> !line.startsWith("upload"));
        assertEquals(4, uploads.size());
        String[] numbers = {"3", "2", "4", "99"};
        for (int i = 0; i < numbers.length; i++) {
            assertTrue(uploads.get(i), uploads.get(i).startsWith("upload GameRoleData{eventName=" + numbers[i] + ","));
            assertTrue(uploads.get(i).contains("roleId=role-7") && uploads.get(i).contains("roleBalance=0,"));
        }
    }

    @Test
    public void purchaseSignsTheOrderInYuanAndOpensTheRecharge() {
        initAndLogin();
        // Prices 600 and 57 appear as amounts 6.0 and 0.57, divided by 100, while the signed
        // string keeps the raw integers.
        Manager.purchase("goods-1", "Diamonds", "60 diamonds", 600, "order-1", "extra", "secret", "");
        Manager.purchase("goods-2", "Gold", "Gold", 57, "order-2", "extra", "secret", "");

        List<String> recharges = sdkLog();
        recharges.removeIf(line -> !line.startsWith("recharge"));
        String[][] orders = {{"order-1", "6.0", "600"}, {"order-2", "0.57", "57"}};
        for (int i = 0; i < orders.length; i++) {
            String recharge = recharges.get(i);
            assertTrue(recharge, recharge.contains("cpOrderID=" + orders[i][0] + ", amount=" + orders[i][1] + ","));
            // The timestamp is read back from the log so the expected signature can be rebuilt.
            Matcher signed = Pattern.compile("timestamp=(\\d+) sign=(\\w+)").matcher(recharge);
            assertTrue(signed.find());
            // MD5 of the fields in alphabetical key order, joined as key=value with &, with the
            // secret appended and no separator.
            String expected = BaseTools.md5("amount=" + orders[i][2] + "&app_id=" + BstConfig.APP_ID + "&cporder="
                    + orders[i][0] + "&timestamp=" + signed.group(1) + "&uid=" + adapter.uid + "secret");
            assertEquals(expected, signed.group(2));
        }
        // Opening the recharge does not by itself tell the game about a payment.
        assertTrue(game.calls.stream().noneMatch(call -> call.startsWith("OnPay")));
    }

    @Test
    public void sixArgumentPurchaseOpensNothingAndPaymentReachesTheGame() {
        Manager.purchase("order-2", "6", "Diamonds", 1, "goods-1", "extra");
        // The six-argument overload sends no recharge to the SDK.
        assertTrue(sdkLog().stream().noneMatch(line -> line.startsWith("recharge")));

        adapter.onPurchase(true, "tx-1");
        // A payment result from the adapter reaches the game with an empty brand.
        assertEquals(Arrays.asList("OnPay(true, tx-1, )"), game.calls);
    }
}
