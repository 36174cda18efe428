/*
 * Callbacks Manager sends to the game's scripts: each one reports whether an SDK step succeeded
 * (init, login, binding, logout, verification, payment, sharing or QQ support), and OnBackPressed
 * passes on the back key.
 */
package com.jalnonex.proxy;

/**
 * The game's side: Manager answers the game's scripts through the listener they hand to
 * Manager.SetGameListener.
 */
public interface IGameListener {
    void OnInit(boolean result);

    /**
     * In the tests userId and token both carry the adapter's uid, and userName is empty.
     */
    void OnLogin(boolean result, String userId, String token, String userName, String guid, String channel);

    void UpdateLoginType(String data);

    void OnBindAccount(boolean result);

    void OnBindPhone(boolean result);

    void OnLogout(boolean result);

    void OnSecondVerify(boolean result, String data);

    void OnPay(boolean result, String msg, String brand);

    void OnShareLink(boolean result, String msg);

    void OnGiveLike(boolean result, String msg);

    void OnShareToFB(boolean result, String msg);

    void OnConnectQQSupport(boolean result, String msg);

    void OnBackPressed();
}
