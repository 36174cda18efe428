/*
 * A single Robolectric test run as a walkthrough rather than a check. It goes through init, login,
 * role data, a report, a purchase, a meta-data query, the back key and logout. After each step it
 * prints only the SDK log lines and game callbacks that are new since the previous step.
 */
package com.jalnonex;

import com.jalnonex.proxy.Manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example, run by name (see README): launches MainActivity in its host, Robolectric, and
 * plays the game scripts' part, printing what comes back and what the SDK stand-in logs.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private final GameCalls game = new GameCalls();
    /**
     * These counts track what has already been printed, so each show prints only what its step
     * added.
     */
    private int shownCalls = 0;
    private int shownSdkLines = 0;

    @Test
    public void playTheGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Manager.SetGameListener(game);
        show("started " + activity.getClass().getSimpleName());

        Manager.init("app", "key", "{}");
        show("Manager.init");
        Manager.login();
        show("Manager.login");
        Manager.updateExtraData("1", "role-7", "1700000000", "Hero", "12", "s1", "Server 1",
                "nil", "3", "250", "10", "20", "Clan");
        Manager.report("enter_game");
        show("Manager.report(enter_game)");
        Manager.purchase("goods-1", "Diamonds", "60 diamonds", 600, "order-1", "extra", "secret", "");
        show("Manager.purchase");
        show("Manager.getMetaStringData(BST_APP_ID) = " + Manager.getMetaStringData("BST_APP_ID"));
        activity.onBackPressed();
        show("back key");
        Manager.logout();
        show("Manager.logout");
    }

    private void show(String step) {
        System.out.println("== " + step);
        // sdkLog is read fresh each time, and subList from the saved count picks out only the
        // lines added since the last step.
        for (String line : GameCalls.sdkLog().subList(shownSdkLines, GameCalls.sdkLog().size())) {
            System.out.println("   SDK  " + line);
        }
        for (String call : game.calls.subList(shownCalls, game.calls.size())) {
            System.out.println("   game " + call);
        }
        // Updated after printing, so the next step starts where this one ended.
        shownSdkLines = GameCalls.sdkLog().size();
        shownCalls = game.calls.size();
    }
}
