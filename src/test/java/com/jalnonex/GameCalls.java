/*
 * Records every listener callback as its name plus its arguments in a public list, which tests
 * compare against exact strings. It also offers a helper that reads, through Robolectric's
 * ShadowLog, the lines the SDK logs under its tag.
 */
package com.jalnonex;

import com.jalnonex.proxy.IGameListener;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Plays the game scripts' side: records each callback as "Name(arg, ...)".
 */
public class GameCalls implements IGameListener {
    /**
     * This class never clears the list; tests clear or index it directly, and each test builds its
     * own instance.
     */
    public final List<String> calls = new ArrayList<>();

    /**
     * @return the SDK stand-in's log lines so far
     */
    public static List<String> sdkLog() {
        // Builds a fresh list on each call, which the tests then filter in place.
        return ShadowLog.getLogsForTag("BstSDK").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private void add(String name, Object... args) {
        // Arrays.toString gives [a, b] and the brackets become parentheses, so OnPay(true, tx-1, )
        // shows an empty last argument and a call without arguments reads OnBackPressed().
        // Brackets inside an argument are replaced too.
        calls.add(name + Arrays.toString(args).replace('[', '(').replace(']', ')'));
    }

    @Override
    public void OnInit(boolean result) {
        add("OnInit", result);
    }

    @Override
    public void OnLogin(boolean result, String userId, String token, String userName, String guid, String channel) {
        add("OnLogin", result, userId, token, userName, guid, channel);
    }

    @Override
    public void UpdateLoginType(String data) {
        add("UpdateLoginType", data);
    }

    @Override
    public void OnBindAccount(boolean result) {
        add("OnBindAccount", result);
    }

    @Override
    public void OnBindPhone(boolean result) {
        add("OnBindPhone", result);
    }

    @Override
    public void OnLogout(boolean result) {
        add("OnLogout", result);
    }

    @Override
    public void OnSecondVerify(boolean result, String data) {
        add("OnSecondVerify", result, data);
    }

    @Override
    public void OnPay(boolean result, String msg, String brand) {
        add("OnPay", result, msg, brand);
    }

    @Override
    public void OnShareLink(boolean result, String msg) {
        add("OnShareLink", result, msg);
    }

    @Override
    public void OnGiveLike(boolean result, String msg) {
        add("OnGiveLike", result, msg);
    }

    @Override
    public void OnShareToFB(boolean result, String msg) {
        add("OnShareToFB", result, msg);
    }

    @Override
    public void OnConnectQQSupport(boolean result, String msg) {
        add("OnConnectQQSupport", result, msg);
    }

    @Override
    public void OnBackPressed() {
        add("OnBackPressed");
    }
}
