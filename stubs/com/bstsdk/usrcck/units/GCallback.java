// Stand-in for the channel SDK's callback interface: the answers BstSDKManager gives the game.
package com.bstsdk.usrcck.units;

public interface GCallback {
    void sdk_init_success();

    void sdk_init_fail();

    void exit_app();

    void sdk_recharge_fail(int status, String data);

    void sdk_recharge_success(String data);

    void close_sdk_rechargewindow();

    void sdk_login_fail(int status, String data);

    void sdk_login_success(String uid);

    void hide_sdk_loginwindow();

    void show_sdk_webview();

    void show_sdk_webview_width(int width);

    void js_create_order_success_callback(String data);

    void show_float_view(String msg);

    void sdk_logout();

    void relogin();
}
