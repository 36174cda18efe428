/*
 * Connects the game's platform interface to BstSDKManager. It forwards Activity lifecycle events
 * to the SDK and posts the SDK's init, login, logout, recharge and role-report calls onto the main
 * thread. Results come back through one GCallback and are passed on to Manager. build must run
 * before init, because the stored Activity is handed to the SDK and used for toasts. A login
 * requested before init has succeeded is held in waitLogin and started again from onInit. The uid
 * saved by the login callback is later written into the purchase signature.
 */
package com.jalnonex.op;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jalnonex.proxy.ILifecycleListener;
import com.jalnonex.proxy.IOperatePlatform;
import com.jalnonex.proxy.Manager;
import com.jalnonex.proxy.UserInfo;
import com.jalnonex.util.SysUtil;
import com.jalnonex.util.TaskUtil;
import com.bstsdk.usrcck.BstSDKManager;
import com.bstsdk.usrcck.model.GameRoleData;
import com.bstsdk.usrcck.model.OrderInfo;
import com.bstsdk.usrcck.units.BaseTools;
import com.bstsdk.usrcck.units.BstConfig;
import com.bstsdk.usrcck.units.GCallback;

public class OperatorPlatform implements IOperatePlatform, ILifecycleListener {

    private final String TAG = "OperatorPlatform";
    /**
     * Set only by build, which casts its argument, so build must receive an Activity or it throws
     * ClassCastException. It is used by SDK init, the callback toasts, report's task and
     * callFunByTypeName.
     */
    private Activity context = null;

    private String userId = "";
    private String name = "";
    private String token = "";
    private int age = 0;

    private String gameKey = "";

    /**
     * Holds the uid from sdk_login_success. purchase writes it into the signature, so a purchase
     * made before any login signs an empty uid.
     */
    public String uid = "";

    @Override
    public String getAppId() {
        // Returns BstConfig.APP_ID, or an empty string if reading it throws.
        try {
            Log.w(TAG,"get gameid |" + BstConfig.APP_ID);
            return BstConfig.APP_ID;
        } catch (Exception e) {
            Log.w(TAG,"get gameid error |");
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onStart() {
        BstSDKManager.getInstance().onStart();
    }

    @Override
    public void onReStart() {
        BstSDKManager.getInstance().onRestart(); //放到onReStart中调用
    }

    @Override
    public void onStop() {
        BstSDKManager.getInstance().onStop();
    }

    @Override
    public void onResume() {
        BstSDKManager.getInstance().onResume();
    }

    @Override
    public void onPause() {
        BstSDKManager.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        BstSDKManager.getInstance().onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }



    /**
     * Every key is reported as handled and nothing is forwarded to the SDK.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        BstSDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        BstSDKManager.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BstSDKManager.getInstance().onActivityConfigurationChanged(newConfig);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BstSDKManager.getInstance().onActivityResult(requestCode, resultCode, data); //放入onActivityResult中调用
        // The result is always forwarded to the SDK, and false is always returned.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BstSDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void build(Context context) {
        // The cast fails for any Context that is not an Activity.
        this.context = (Activity) context;
        // Registers this object with Manager under the key "OpPlatform" as a lifecycle listener.
        Manager.addListener(this, "OpPlatform");
    }

    /**
     * appId and appKey are not read here. Once init has succeeded, a repeat call reports success
     * again through onInit without initializing the SDK a second time.
     */
    @Override
    public void init(String appId, String appKey) {
        if(this.hasInited) {
            onInit(true);
        } else {
            Log.i(TAG, "do init");
            initsdk();
        }
    }

    @Override
    public void init(String appId, String appKey, String sdkInitParamsJson) {
        Log.i(TAG, "init sdk| appId:" + appId + "appKey:" + appKey + "sdkInitParamsJson:" + sdkInitParamsJson);
        try {
            gameKey = appKey;
        } catch (Exception e) {
            Log.w(TAG, "sdkInitParamsJson error|");
            e.printStackTrace();
        }

        // sdkInitParamsJson is only logged. Initialization goes through the two-argument overload.
        init(appId, appKey);
    }

    /**
     * hasInited can only go from false to true, so a later failed init never clears an earlier
     * success.
     */
    private boolean hasInited = false;
    private void onInit(boolean success) {
        Log.i(TAG, "onInit|" + success);
        // With OR-assignment, a true result followed by a false one leaves hasInited true.
        this.hasInited |= success;
        // Manager is told about every result, including the repeated success from a second init
        // call.
        Manager.onInit(success);
        // A login that was deferred because init had not finished is started here, on the first
        // success.
        if(this.hasInited && waitLogin) {
            this.login();
        }
    }

    /**
     * An empty string is passed as the third argument to Manager.onPurchase.
     */
    @Override
    public void onPurchase(boolean success, String thirdTransactionId) {
        Log.i(TAG, "on purchase " + success);
        Manager.onPurchase(success, thirdTransactionId, "");
    }

    /**
     * Posts SDK initialization to the main thread. The callback sends init results to onInit,
     * login results to onLogin and the SDK logout to onLogout. It handles relogin by starting a
     * logout.
     */
    public void initsdk(){
        TaskUtil.runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        BstSDKManager.getInstance().init(context,new GCallback(){
                            @Override
                            public void sdk_init_success() {
                                Log.i("GCallback", "初始化成功");
                                onInit(true);
                            }

                            @Override
                            public void sdk_init_fail() {
                                Log.i("GCallback", "初始化失败");
                                onInit(false);
                            }

                            @Override
                            public void exit_app() {

                            }

                            @Override
                            public void sdk_recharge_fail(int status, String data) {

                            }

                            @Override
                            public void sdk_recharge_success(String data) {
                                // Recharge success only shows a toast; this callback does not call
                                // Manager.onPurchase.
                                Toast.makeText(context, "支付成功,请以服务端通知为准" + data, Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void close_sdk_rechargewindow() {

                            }

                            @Override
                            public void sdk_login_fail(int status, String data) {
                                // The SDK's failure data is shown to the user, but onLogin
                                // receives an empty string as info.
                                Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                                onLogin(false,"");
                            }

                            @Override
                            public void sdk_login_success(String uid) {
                                Toast.makeText(context, "登录成功" + uid, Toast.LENGTH_SHORT).show();
                                // uid is stored before onLogin runs, so any purchase made after
                                // this login signs with the new uid.
                                OperatorPlatform.this.uid = uid;
                                onLogin(true,OperatorPlatform.this.uid);

                            }

                            @Override
                            public void hide_sdk_loginwindow() {
                            }

                            @Override
                            public void show_sdk_webview() {
                            }

                            @Override
                            public void show_sdk_webview_width(int w) {
                            }

                            @Override
                            public void js_create_order_success_callback(String data) {

                            }

                            @Override
                            public void show_float_view(String msg) {

                            }

                            @Override
                            public void sdk_logout() {
                                Log.i(TAG, "sdk_logout");
                                Toast.makeText(context, "退出", Toast.LENGTH_SHORT).show();
                                onLogout(true);
                            }

                            @Override
                            public void relogin() {
                                Log.i(TAG, "do relogin");
                                // A relogin request is handled by starting a logout.
                                logout();
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void login() {
        // Before init has succeeded the request is only recorded. onInit calls login again after
        // the first success.
        if (!this.hasInited) {
            // Resumed by onInit on the first successful init.
            waitLogin = true;
            return;
        }
        try {
            // The login window is opened on the main thread. The catch covers only
            // NullPointerException thrown while posting the task.
            TaskUtil.runOnMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            BstSDKManager.getInstance().SdkShowLogin();
                        }
                    }
            );
        }catch (NullPointerException e){
            Log.e("crash:", "报空指针异常");
            e.printStackTrace();
        }

    }

    /**
     * Set when login is called before init; cleared by every onLogin, whether it succeeded or
     * failed.
     */
    boolean waitLogin = false;
    @Override
    public void onLogin(boolean success, Object objInfo) {
        Log.i(TAG, "on login " + success);
        // objInfo must be a String or null; any other type throws ClassCastException.
        String info = (String)objInfo;
        Log.i(TAG, "info=" + info);
        // Clearing the flag stops a later onInit from opening the login window again after a
        // result has arrived.
        waitLogin = false;
        // On success the uid goes into both of the first two string arguments. On failure the
        // second is empty. name stays at its initial empty value, and the last argument is the
        // fixed literal "youwan".
        if(success) {
            Manager.onLogin(true, info, info, name, "youwan");
        } else {
            Manager.onLogin(false, info,"", name, "youwan");
        }
    }

    boolean waitLogout = false;
    boolean hasBind = false;
    @Override
    public void logout() {
        Log.i(TAG, "do logout");
        // Cleared again in onLogout when the SDK's sdk_logout callback arrives.
        this.waitLogout = true;
        TaskUtil.runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        BstSDKManager.getInstance().SdkLogout();
                    }
                }
        );
    }

    /**
     * Reached from the SDK's sdk_logout callback. It resets the logout and bind flags before
     * telling Manager.
     */
    @Override
    public void onLogout(boolean success) {
        Log.i(TAG, "on logout");
        this.waitLogout = false;
        this.hasBind = false;
        Manager.onLogout(success);
    }

    /**
     * The visitor and bind queries below always return false, and their actions do nothing.
     */
    @Override
    public boolean isVistor(){
        return false;
    }

    @Override
    public boolean hasBindAccount() {
        return false;
    }

    @Override
    public void bindAccount() {

    }

    @Override
    public void onBindAccount(boolean success, String bindInfo) {

    }

    @Override
    public boolean hasBindPhone() {
        return false;
    }

    @Override
    public void bindPhone() {

    }

    @Override
    public void onBindPhone(boolean success) {

    }

    @Override
    public boolean showExitDialog() {
        return false;
    }

    /**
     * Builds role data from Manager.getUserInfo, which must not be null, and an order for one
     * item. It signs the order, then opens the SDK recharge window on the main thread.
     * register_signature and product_id feed the signature and extras; product_desc and
     * callback_url are only logged or not read.
     */
    @Override
    public void purchase(String conf_id, String product_name, String product_desc, int product_cent_price, String transaction_id, String product_id, String register_signature, String callback_url) {
        Log.i(TAG, "purchase start -------");

        Log.i(TAG, "productId=" + conf_id);
        Log.i(TAG, "productName=" + product_name);
        Log.i(TAG, "storeProductId=" + product_desc);
        Log.i(TAG, "price=" + product_cent_price);
        Log.i(TAG, "orderId=" + transaction_id);
        Log.i(TAG, "attachment=" + product_id);
        // Converts cents to yuan. For example, 600 becomes 6.0 and 199 becomes 1.99.
        double amount = product_cent_price / 100.0;

        GameRoleData paramGameRoleData = new GameRoleData();
        UserInfo data = Manager.getUserInfo();
        paramGameRoleData.setServerId(data.server_id);
        paramGameRoleData.setServerName(data.server_name);
        paramGameRoleData.setRoleId(data.role_id);
        paramGameRoleData.setRoleName(data.role_name);
        paramGameRoleData.setRoleLevel(data.role_level);
        paramGameRoleData.setRoleBalance(data.gem_num);
        // Party, gender, profession and friend-list values are fixed literals rather than values
        // taken from UserInfo.
        paramGameRoleData.setPartyRoleId("1"); // 角色帮派 ID
        paramGameRoleData.setRolePower(data.attack_num);
        paramGameRoleData.setVipLevel(data.vip_level);
        paramGameRoleData.setRoleGender("男");
        paramGameRoleData.setPartyName(data.clan_name);
        paramGameRoleData.setProfessionId("1"); // 职业 ID
        paramGameRoleData.setProfession("法师");
        paramGameRoleData.setFriendList("[]");
        // Purchases report event name "10".
        paramGameRoleData.setEventName("10");
        OrderInfo paramOrderInfo = new OrderInfo();
        paramOrderInfo.setCpOrderID(transaction_id);
        paramOrderInfo.setAmount(amount); // 单位：元
        paramOrderInfo.setCount(1);
        paramOrderInfo.setGoodsID(conf_id);
        paramOrderInfo.setGoodsName(product_name);
        // Both the goods name and the goods description use product_name.
        paramOrderInfo.setGoodsDesc(product_name);
        paramOrderInfo.setExtrasParams(product_id); // 透传参数
        // The same millisecond timestamp is placed in the signature and passed to SdkShowRecharge,
        // so the two match.
        String timestamp = String.valueOf(System.currentTimeMillis());//时间戳
        // The keys are in alphabetical order, and register_signature is appended with no
        // separator. For example, amount 600, cporder "T1" and uid "u9" give "amount=600&app_id="
        // + APP_ID + "&cporder=T1&timestamp=" + timestamp + "&uid=u9" + register_signature, which
        // is then MD5-hashed.
        String sign = "amount={amount}&app_id={app_id}&cporder={cporder}&timestamp={timestamp}&uid={uid}"+register_signature ;
        // The amount is turned back from yuan into cents, rounded, for signing. For example, a
        // product_cent_price of 600 gives an amount of 6.0, which is signed as "600".
        sign = sign.replace("{amount}",((int)Math.round(paramOrderInfo.getAmount() * 100))+"");
        sign = sign.replace("{app_id}", BstConfig.APP_ID);
        sign = sign.replace("{cporder}",paramOrderInfo.getCpOrderID());//订单号
        sign = sign.replace("{uid}",uid);
        sign = sign.replace("{timestamp}",timestamp);//时间戳
        sign = BaseTools.md5(sign);
        // These final copies let the anonymous Runnable capture the values.
        final String finalSign = sign;
        final String finalTimestamp = timestamp;
        Log.i(TAG, "上报=" + "pay");
        final OrderInfo finalParamOrderInfo = paramOrderInfo;
        final GameRoleData finalParamGameRoleData = paramGameRoleData;
        TaskUtil.runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        BstSDKManager.getInstance().SdkShowRecharge(finalParamGameRoleData, finalParamOrderInfo, finalTimestamp, finalSign);
                    }
                }
        );

    }

    /**
     * This overload only logs a warning. Callers must use the eight-argument purchase to reach the
     * SDK.
     */
    @Override
    public void purchase(String conf_id, String product_name, String product_desc, int product_cent_price, String transaction_id, String product_id) {
        // 此接口不接在这里
        Log.w(TAG, "purchase| 不支持的接口");
    }

    /**
     * Role data is built on the calling thread from the current UserInfo. The event name is chosen
     * and the data uploaded on the main thread, using the runOnMainThread overload that takes the
     * context.
     */
    @Override
    public void report(String eventName) {
        final GameRoleData paramGameRoleData;
        UserInfo data = Manager.getUserInfo();
        paramGameRoleData = new GameRoleData();
        paramGameRoleData.setServerId(data.server_id);
        paramGameRoleData.setServerName(data.server_name);
        paramGameRoleData.setRoleId(data.role_id);
        paramGameRoleData.setRoleName(data.role_name);
        paramGameRoleData.setRoleLevel(data.role_level);
        paramGameRoleData.setRoleBalance(data.gem_num);
        paramGameRoleData.setPartyRoleId("1"); // 角色帮派 ID
        paramGameRoleData.setRolePower(data.attack_num);
        paramGameRoleData.setVipLevel(data.vip_level);
        paramGameRoleData.setRoleGender("男");
        paramGameRoleData.setPartyName(data.clan_name);
        paramGameRoleData.setProfessionId("1"); // 职业 ID
        paramGameRoleData.setProfession("法师");
        paramGameRoleData.setFriendList("[]");

        TaskUtil.runOnMainThread(
                new Runnable() {
            @Override
            public void run() {
                // A null eventName throws NullPointerException inside the task. A name that
                // matches no case uploads nothing.
                switch (eventName) {
                    case "create_role":
                        Log.i(TAG, "上报=" + "create_role");
                        // "create_role" maps to event name "3".
                        paramGameRoleData.setEventName("3");
                        // 提交游戏中角色信息 角色升级，以及退出都传这个
                        BstSDKManager.getInstance().SdkUploadGameRoleInfo(paramGameRoleData);
                        break;
                    // 这个事件在您进入游戏时请求
                    case "enter_game":
                        Log.i(TAG, "上报=" + "enter_game");
                        // "enter_game" maps to event name "2".
                        paramGameRoleData.setEventName("2");
                        BstSDKManager.getInstance().SdkUploadGameRoleInfo(paramGameRoleData);
                        break;
                    case "level_up":
                        Log.i(TAG, "上报=" + "level_up");
                        // "level_up" maps to event name "4".
                        paramGameRoleData.setEventName("4");
                        // 提交游戏中角色信息 角色升级，以及退出都传这个
                        BstSDKManager.getInstance().SdkUploadGameRoleInfo(paramGameRoleData);
                        break;
                    case "exit_game":
                        Log.i(TAG, "上报=" + "exit_game");
                        // "exit_game" maps to event name "99".
                        paramGameRoleData.setEventName("99");
                        // 提交游戏中角色信息 角色升级，以及退出都传这个
                        BstSDKManager.getInstance().SdkUploadGameRoleInfo(paramGameRoleData);
                        break;
                }
            }
        } , context);
    }

    @Override
    public void onShare(boolean success, String message) {
        // Share results are passed to Manager unchanged; share itself does nothing.
        Log.i(TAG, "on share " + success);
        Manager.onShare(success, message);
    }

    @Override
    public void share() {
    }

    @Override
    public void giveALike() {

    }

    @Override
    public void onGiveALike(boolean success, String msg) {
        Log.i(TAG, "on share " + success);
        // Logs with the same "on share" text as onShare before passing the result to
        // Manager.onGiveALike.
        Manager.onGiveALike(success,msg);
    }

    @Override
    public void setRechargeUrl(String url) {

    }

    @Override
    public void callFunByTypeName(String funName, String functionParams) {
        // Only "ConnectQQSupport" is handled, passing functionParams through. Any other name is
        // ignored, and a null name throws NullPointerException.
        switch (funName) {
            case "ConnectQQSupport":
                SysUtil.ConnectQQSupport(context, functionParams);
                break;
        }
    }

    @Override
    public void shareToFB(String title, String desc, String imageUrl) {

    }

    @Override
    public void rateMe() {

    }

    @Override
    public void showCustomerService() {

    }

    @Override
    public void secondVerify(String age, String token) {
        //无需
    }

    @Override
    public void OnSecondVerify(boolean hasSucc) {
        //无需
    }

    @Override
    public boolean IsGameCenterEnable() {
        return false;
    }

    @Override
    public void OpenGameCenter() {
    }

    @Override
    public void OpenReviewInfo() {

    }

    @Override
    public void showUserCenter() {

    }

    /**
     * Returns the given context unchanged, without wrapping.
     */
    @Override
    public Context attachBaseContext(Context context) {
        return context;
    }

    @Override
    public String getSdkConfigRaw() {
        // No raw SDK configuration is provided; callers get an empty string.
        return "";
    }
}
