/*
 * Contract for a platform SDK adapter that Manager creates once and forwards game requests to.
 * Request methods such as login, bindAccount, purchase or share start an action, and the paired
 * on* methods receive its outcome. Methods with default bodies are optional, so an adapter
 * compiles without them, and then those methods do nothing or return an empty string.
 */
package com.jalnonex.proxy;

import android.content.Context;
import android.os.Bundle;

public interface IOperatePlatform {
    //初始化
    void build(Context context);

    void init(String appId, String appKey);

    /**
     * Optional three-argument form. The default ignores the JSON and does not fall back to the
     * two-argument init, so Manager.init with JSON does nothing unless an adapter overrides it.
     */
    default void init(String appId, String appKey, String sdkInitParamsJson) {
    }

    default String getAppId() {
        return "";
    }

    default String getSdkConfigRaw() {
        return "";
    }

    Context attachBaseContext(Context newBase);

    //保存状态
    void onSaveInstanceState(Bundle outState);

    //登录相关

    //登录
    void login();
    void onLogin(boolean isSuccess, Object statusCode);

    //是否已经绑定账号
    boolean hasBindAccount();
    //绑定账号
    void bindAccount();
    void onBindAccount(boolean isSuccess, String msg);

    //是否已经绑定手机号
    boolean hasBindPhone();
    //绑定手机号
    void bindPhone();
    void onBindPhone(boolean isSuccess);

    //注销登录
    void logout();
    void onLogout(boolean isSuccess);

    void secondVerify(String age, String token);
    void OnSecondVerify(boolean result);

    boolean isVistor();

    //充值支付
    void purchase(String cpOrder,
                  String totalAmount,
                  String productName,
                  int count,
                  String cpProductID,
                  String extra);
    /**
     * The default body is empty, so the eight-argument Manager.purchase has no effect on an
     * adapter that only overrides the six-argument form, such as OperatorPlatform.
     */
    default void purchase(String cpOrder,
                          String totalAmount,
                          String productName,
                          int count,
                          String cpProductID,
                          String extra,
                          String goodsCode,
                          String brand) {
    }

    default void onPurchase(boolean isSuccess, String msg) {
    }
    default void onPurchase(boolean isSuccess, String msg, String brand) {
    }

    //数据上报
    void report(String data);
    void setRechargeUrl(String rechargeUrl);
    void showUserCenter();
    void showCustomerService();

    //好评管理
    void share();
    void onShare(boolean isSuccess, String msg);
    void giveALike();
    void rateMe();
    void onGiveALike(boolean isSuccess, String msg);

    void OpenReviewInfo();

    boolean IsGameCenterEnable();
    void OpenGameCenter();

    //Facebook分享(标题，描述，图片url)
    void shareToFB(String title,String desc,String imageUrl);

    void callFunByTypeName(String typeName,String data);

    //退出弹窗
    boolean showExitDialog();
}
