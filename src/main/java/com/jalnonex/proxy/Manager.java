/*
 * Static hub between the game, the Android activity and a platform SDK adapter. The activity calls
 * build first, which stores the activity as context and root view for later calls. The activity
 * then forwards each lifecycle event, and Manager passes it to every registered ILifecycleListener
 * plugin. Game requests such as login, purchase and share go to an IOperatePlatform created lazily
 * by reflection. The SDK's results come back through the on* methods, which relay them to the
 * single IGameListener and drop them silently when none is set. All state is static and shared
 * across the process.
 */
package com.jalnonex.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.jalnonex.util.ReStart;
import com.jalnonex.util.SysUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Manager {
    private static String tag = "Proxy.Manager";
    private static String sdkTag = "QuickSDK";

    /**
     * Fixed pool of four threads shared by executeInBackground; tasks submitted while four are
     * running wait in its queue.
     */
    private static ExecutorService pool = Executors.newFixedThreadPool(4);
    private static Activity context = null;
    private static ViewGroup rootViewGroup = null;
    /**
     * Copy-on-write set: each loop iterates a snapshot, so a listener may add or remove listeners
     * during a callback without a ConcurrentModificationException. Adding the same listener twice
     * keeps one entry.
     */
    private static CopyOnWriteArraySet<ILifecycleListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Name-to-plugin map filled by addListener and read by getPlugin.
     */
    private static HashMap<String, Object> pluginObjects = new HashMap<>();
    private static IOperatePlatform operatePlatform;
    private static UserInfo userInfo = new UserInfo();
    private static ScreenSleep screenSleep = new ScreenSleep();
    /**
     * The single game-side receiver of all SDK results, set through SetGameListener.
     */
    private static IGameListener gameListener = null;

    public static void SetGameListener(IGameListener listener) {
        gameListener = listener;
    }

    /**
     * Must run before any method that dereferences context, such as getCountryName, getLanguage,
     * doReStart, getMetaStringData and the GUID lookups in the login callbacks. The adapter gets
     * the same activity through its build call, which may also be the call that creates it.
     */
    public static void build(Activity act) {
        context = act;
        rootViewGroup = (ViewGroup) act.getWindow().getDecorView();
        NativeBridge.hideNavigationBar();
        SysUtil.markBootTimes(act);
        PermissionManager.getInstance().setMainView(act);
        getOperatePlatform().build(act);
    }


    /**
     * Only lifecycle listeners see onCreate; the adapter is not notified here.
     */
    public static void onCreate(Bundle savedInstanceState) {
        for (ILifecycleListener listener : listeners) {
            listener.onCreate(savedInstanceState);
        }
    }

    /**
     * The adapter may return a wrapped or replaced context. If build has not run yet, this call
     * creates the adapter.
     */
    public static Context attachBaseContext(Context base) {
        return getOperatePlatform().attachBaseContext(base);
    }

    /**
     * Saved state goes only to the adapter, not to lifecycle listeners.
     */
    public static void onSaveInstanceState(Bundle outState) {
        getOperatePlatform().onSaveInstanceState(outState);
    }

    /**
     * Every listener sees the key, but their return values are ignored and this always reports the
     * event as handled.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        for (ILifecycleListener listener : listeners) {
            listener.onKeyDown(keyCode, event);
        }
        return true;
    }

    public static void onStart() {
        for (ILifecycleListener listener : listeners) {
            listener.onStart();
        }
    }

    public static void onRestart() {
        for (ILifecycleListener listener : listeners) {
            listener.onReStart();
        }
    }

    public static void onStop() {
        for (ILifecycleListener listener : listeners) {
            listener.onStop();
        }
    }

    /**
     * The navigation bar is hidden again on every resume, after the listeners have run.
     */
    public static void onResume() {
        for (ILifecycleListener listener : listeners) {
            listener.onResume();
        }
        NativeBridge.hideNavigationBar();
    }

    public static void onPause() {
        for (ILifecycleListener listener : listeners) {
            listener.onPause();
        }
    }

    public static void onDestroy() {
        for (ILifecycleListener listener : listeners) {
            listener.onDestroy();
        }
    }

    public static void onNewIntent(Intent intent) {
        for (ILifecycleListener listener : listeners) {
            listener.onNewIntent(intent);
        }
    }

    /**
     * The ScreenSleep helper is told about focus changes as well as the listeners. The bar is
     * re-hidden only when focus is gained, so losing focus leaves it as it is.
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        for (ILifecycleListener listener : listeners) {
            listener.onWindowFocusChanged(hasFocus);
        }
        screenSleep.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            NativeBridge.hideNavigationBar();
        }
    }


    public static void onConfigurationChanged(Configuration newConfig) {
        for (ILifecycleListener listener : listeners) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Returns true only when a game listener exists, meaning the game has taken the back key. With
     * no listener the caller gets false.
     */
    public static boolean onBackPressed() {
        //交给游戏处理返回键
        if (gameListener != null) {
            gameListener.OnBackPressed();
        }
        //true:游戏已接管返回键 false:没有接管
        return gameListener != null;
    }

    /**
     * Touch events go only to ScreenSleep, and its result is returned unchanged; lifecycle
     * listeners never see them.
     */
    public static boolean dispatchTouchEvent(MotionEvent event) {
        return screenSleep.dispatchTouchEvent(event);
    }

    /**
     * Combines listener answers with a logical AND but still calls every listener. For example,
     * answers true, false, true give false, and an empty set gives true.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = true;
        for (ILifecycleListener listener : listeners) {
            boolean flag = listener.onActivityResult(requestCode, resultCode, data);
            if (result && flag) {
                continue;
            }
            result = false;
        }
        return result;
    }

    /**
     * Listeners get the permission result before PermissionManager does.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        for (ILifecycleListener listener : listeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, results);
        }
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, results);
    }

    /**
     * The name must not be null, since isEmpty is called on it. An empty name registers the
     * listener for lifecycle events but does not make it reachable through getPlugin, and a
     * repeated name replaces the earlier entry.
     */
    public static void addListener(ILifecycleListener listener, String name) {
        listeners.add(listener);
        if (!name.isEmpty()) {
            pluginObjects.put(name, listener);
        }
    }

    /**
     * Removes the listener from lifecycle dispatch only; its name mapping in pluginObjects
     * remains, so getPlugin can still return it.
     */
    public static void removeListener(ILifecycleListener listener) {
        listeners.remove(listener);
    }

    public static Activity getContext() {
        return context;
    }

    public static ViewGroup getRootViewGroup() {
        return rootViewGroup;
    }

    /**
     * Returns null for an unknown name; the cast assumes every stored value came from addListener.
     */
    public static ILifecycleListener getPlugin(String name) {
        return (ILifecycleListener) pluginObjects.get(name);
    }

    public static void executeInBackground(Runnable runnable) {
        pool.execute(runnable);
    }

    /**
     * Receives the SDK's init result; it is logged and dropped when no game listener is set yet.
     */
    public static void onInit(boolean result) {
        if (gameListener == null) {
            Log.i(sdkTag, "onInit: gameListener==null");
            return;
        }
        Log.i(sdkTag, "onInit: gameListener!=null");
        gameListener.OnInit(result);
    }

    public static void init(String appId, String appKey) {
        getOperatePlatform().init(appId, appKey);
    }

    public static void init(String appId, String appKey, String sdkInitParamsJson) {
        getOperatePlatform().init(appId, appKey, sdkInitParamsJson);
    }

    public static void login() {
        getOperatePlatform().login();
    }

    /**
     * 登录结果
     * @param isSuccess 是否成功
     * @param userId    用户id
     * @param token     验证值     token
     * @param userName  用户名
     * @param channelName 渠道名称
     */
    public static void onLogin(boolean isSuccess, String userId, String token, String userName, String channelName) {
        onLogin(isSuccess, userId, token, userName, channelName, "帅");
    }

    /**
     * 登录结果
     * @param isSuccess   是否成功
     * @param userId      用户id
     * @param token       验证值     token
     * @param userName    用户名
     * @param channelName 渠道名称
     * @param channelData 渠道数据
     */
    public static void onLogin(boolean isSuccess, String userId, String token, String userName, String channelName, String channelData) {
        // Only whether the token is null is logged, never its value.
        Log.i(sdkTag, "result=" + isSuccess);
        Log.i(sdkTag, "uid=" + userId);
        Log.i(sdkTag, "token=" + (token == null ? "null" : "***"));
        Log.i(sdkTag, "name=" + userName);
        Log.i(sdkTag, "channelName=" + channelName);
        Log.i(sdkTag, "channelData=" + channelData);
        // Nothing reaches the game when no listener is set, and a failed login returns before
        // forwarding, so the game only ever receives successful logins.
        if (gameListener == null) {
            return;
        }
        Log.i(sdkTag, "context=null" + (context == null));
        // The GUID is read through SysUtil using the stored activity, so build must have run.
        String GUID = SysUtil.getGUID(context);
        if (!isSuccess)
            return;
        gameListener.OnLogin(isSuccess, userId, token, "", GUID, "youwan");
    }

    /**
     * 更改登录类型
     *
     * @param data 登录类型
     */
    public static void UpdateLoginType(String data) {
        gameListener.UpdateLoginType(data);
    }

    public static boolean hasBindAccount() {
        return getOperatePlatform().hasBindAccount();
    }

    public static void bindAccount() {
        getOperatePlatform().bindAccount();
    }

    /**
     * Forwards the result to the game in two calls: first as a login with the current GUID, then
     * as the bind result itself.
     */
    public static void onBindAccount(boolean isSuccess, String userId, String token, String userType, String channelName) {
        if (gameListener == null) {
            return;
        }
        Log.i(sdkTag, "onBindAccount");
        String GUID = SysUtil.getGUID(context);
        gameListener.OnLogin(isSuccess, userId, token, GUID, channelName, "");
        gameListener.OnBindAccount(isSuccess);
    }

    public static boolean hasBindPhone() {
        return getOperatePlatform().hasBindPhone();
    }

    public static void bindPhone() {
        getOperatePlatform().bindPhone();
    }

    public static void onBindPhone(boolean isSuccess) {
        if (gameListener == null) {
            return;
        }
        gameListener.OnBindPhone(isSuccess);
    }

    public static void logout() {
        Log.i("QuickSDk", "logout: QuickSDK logout66666666666");
        getOperatePlatform().logout();
    }

    public static void onLogout(boolean isSuccess) {
        if (gameListener == null) {
            return;
        }
        gameListener.OnLogout(true);
    }

    public static void secondVerify(String age, String token) {
        getOperatePlatform().secondVerify(age, token);
    }

    public static void onSecondVerify(boolean result, String data) {
        if (gameListener == null) {
            return;
        }
        gameListener.OnSecondVerify(result, data);
    }

    public static boolean isVistor() {
        return getOperatePlatform().isVistor();
    }

    /**
     * Arguments pass in order to the adapter: orderId becomes its cpOrder, sumPrice its
     * totalAmount and productID its cpProductID.
     */
    public static void purchase(String orderId, String sumPrice,
                                String productName, int count,
                                String productID, String extra) {
        getOperatePlatform().purchase(orderId, sumPrice, productName, count, productID, extra);
    }

    public static void purchase(String orderId, String sumPrice,
                                String productName, int count,
                                String productID, String extra, String goodsCode, String brand) {
        getOperatePlatform().purchase(orderId, sumPrice, productName, count, productID, extra, goodsCode, brand);
    }

    public static void onPurchase(boolean isSuccess, String msg, String brand) {
        if (gameListener == null) {
            return;
        }
        gameListener.OnPay(isSuccess, msg, brand);
    }

    public static void report(String data) {
        getOperatePlatform().report(data);
    }

    public static void setRechargeUrl(String data) {
        getOperatePlatform().setRechargeUrl(data);
    }

    public static void onShare(boolean isSuccess, String msg) {
        if (gameListener == null) {
            return;
        }
        gameListener.OnShareLink(isSuccess, msg);
    }

    public static void onGiveALike(boolean isSuccess, String msg) {
        if (gameListener == null) {
            return;
        }
        gameListener.OnGiveLike(isSuccess, msg);
    }

    public static void OnMessageBox(int idType, int buttonID) {

    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Overwrites every field of the shared UserInfo on each call. Both diamond counts turn the
     * text nil, in any letter case, into 0: "NIL" becomes "0" and "120" stays "120". A null count
     * throws NullPointerException from compareToIgnoreCase.
     */
    public static void updateExtraData(String guideId, String roleId, String roleCreateTime,
                                       String roleName, String roleLevel, String serverId,
                                       String serverName, String vertexDiamondNum,
                                       String vipLevel, String freeDiamondNum,
                                       String currentVipExp, String nextVipExp,
                                       String family) {
        userInfo.guide_num = guideId;
        userInfo.role_id = roleId;
        userInfo.role_create_time = roleCreateTime;
        userInfo.role_name = roleName;
        userInfo.role_level = roleLevel;
        userInfo.server_id = serverId;
        userInfo.server_name = serverName;
        userInfo.balance = vertexDiamondNum.compareToIgnoreCase("nil") == 0 ? "0" : vertexDiamondNum;
        userInfo.vip_level = vipLevel;
        userInfo.gem_num = freeDiamondNum.compareToIgnoreCase("nil") == 0 ? "0" : freeDiamondNum;
        userInfo.attack_num = currentVipExp;
        userInfo.extra_info = nextVipExp;
        userInfo.clan_name = family;
    }

    public static void showUserCenter() {
        getOperatePlatform().showUserCenter();
    }

    public static void showCustomerService() {
        getOperatePlatform().showCustomerService();
    }

    public static void shareLink() {
        getOperatePlatform().share();
    }

    /**
     * Facebook分享
     *
     * @param title    标题
     * @param desc     描述
     * @param imageUrl 图片url
     */
    public static void shareToFB(String title ,String desc, String imageUrl){
        getOperatePlatform().shareToFB(title,desc,imageUrl);
    }

    /**
     * Facebook 分享结果返回
     */
    public static void OnShareToFB(boolean result, String msg) {
        if (gameListener == null) {
            return;
        }
        gameListener.OnShareToFB(result, msg);

    }

    public static void giveALike() {
        getOperatePlatform().giveALike();
    }

    public static void rateMe() {
        getOperatePlatform().rateMe();
    }

    public static void callFunByTypeName(String typeName,String data){
        getOperatePlatform().callFunByTypeName(typeName, data);
    }

    public static void onConnectQQSupport(boolean result, String msg){
        if (gameListener == null) {
            return;
        }
        gameListener.OnConnectQQSupport(result, msg);
    }

    /**
     * Loads com.jalnonex.op.OperatorPlatform by name through reflection, which needs a public
     * no-argument constructor. If that class is missing or cannot be instantiated, the stack trace
     * is printed and this package's OperatorPlatform is used instead. After the first successful
     * pass, the cached instance is returned without taking the lock.
     */
    private static IOperatePlatform getOperatePlatform() {
        if (operatePlatform == null) {
            synchronized (Manager.class) {
                try {
                    Class clazz = Class.forName("com.jalnonex.op.OperatorPlatform");
                    operatePlatform = (IOperatePlatform) clazz.newInstance();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (operatePlatform == null) {
                    Log.e(tag, "Create OperatorPlatform ExampleOversea for default");
                    operatePlatform = new OperatorPlatform();
                }
            }
        }
        return operatePlatform;
    }


    /**
     * 显示退出弹窗
     */
    public static void showExitDialog() {
        getOperatePlatform().showExitDialog();
    }

    /**
     * 获取Android Manifest Meta数据
     * 简单的字符串数据
     */
    public static String getMetaStringData(String key) {
        // Reads manifest meta-data through the stored activity, so build must have run.
        return SysUtil.getMetaStringData(context, key);
    }

    /**
     * 游戏直接退出的
     */
    public static void doExit() {
        NativeBridge.exitTheGame();
    }

    /**
     * 延迟指定后重启
     *
     * @param delay 毫秒
     */
    public static void doDelayReStart(long delay) {
        // Requires build to have run. The delay is in milliseconds, and the restart helper
        // receives the application context rather than the activity.
        ReStart.restartAPP(context.getApplicationContext(), delay);
    }

    /**
     * 重启应用的方法
     */
    public static void doReStart(){

        final String packageName = context.getPackageName();

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        // CLEAR_TASK combined with NEW_TASK removes the task's existing activities, so the launch
        // activity starts fresh before the running game exits through NativeBridge.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);

        doExit();

    }

    /**
     * 显示评论
     */
    public static void openReviewInfo() {
        getOperatePlatform().OpenReviewInfo();
    }

    /**
     * 是否启用游戏中心
     */
    public static boolean isGameCenterEnable() {
        return getOperatePlatform().IsGameCenterEnable();
    }

    /**
     * 打开游戏中心
     */
    public static void openGameCenter() {
        getOperatePlatform().OpenGameCenter();
    }

    /**
     * 获取国家代码
     *      getCountry   CN/US
     */
    public static String getCountryName() {
        // Two-letter country of the current configuration locale, such as US or CN, or an empty
        // string when the locale has no country.
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();

        Log.i("Manager", "getCountryName " + country);
        return country;
    }

    /**
     *
     * @return 获取当前语言,3个字符
     * eng
     */
    public static String getLanguage() {

        Locale locale = context.getResources().getConfiguration().locale;
        // ISO 639-2 three-letter code, such as eng for English, rather than the two-letter form.
        String language = locale.getISO3Language();

        Log.i("Manager", "getLanguage " + language);
        return language;
    }

    public static String getAppId() {
        return getOperatePlatform().getAppId();
    }

    public static String getSdkConfigRaw() {
        return getOperatePlatform().getSdkConfigRaw();
    }

}
