/*
 * Fallback platform adapter that Manager creates when no other adapter class can be loaded. Every
 * SDK request and lifecycle callback does nothing, every query answers false, and
 * attachBaseContext returns the base context unchanged. With this adapter the game runs without
 * login, payment or other platform features. Its one real behaviour is the exit confirmation
 * dialog.
 */
package com.jalnonex.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;

import com.jalnonex.util.Resource;
import com.jalnonex.util.TaskUtil;

public final class OperatorPlatform implements IOperatePlatform, ILifecycleListener {

    @Override
    public void build(Context context) {

    }

    @Override
    public Context attachBaseContext(Context newBase) {
        return newBase;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onNewIntent(Intent newIntent) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onReStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key unhandled as far as this adapter is concerned.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void init(String appId, String appKey) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // If this object is registered as a lifecycle listener, this false makes
        // Manager.onActivityResult return false for every request.
        return false;
    }

    @Override
    public void login() {

    }

    @Override
    public void onLogin(boolean isSuccess, Object obj) {

    }

    @Override
    public boolean hasBindAccount() {
        // Together with hasBindPhone and isVistor, this means callers always see an unbound,
        // non-visitor user.
        return false;
    }

    @Override
    public void bindAccount() {

    }

    @Override
    public void onBindAccount(boolean isSuccess, String msg) {

    }

    @Override
    public boolean hasBindPhone() {
        return false;
    }

    @Override
    public void bindPhone() {

    }

    @Override
    public void onBindPhone(boolean isSuccess) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void onLogout(boolean isSuccess) {

    }

    @Override
    public boolean isVistor() {
        return false;
    }

    @Override
    public void purchase(String orderId, String sumPrice,
                         String productName, int count,
                         String productID, String extra) {

    }

    @Override
    public void onPurchase(boolean isSuccess, String msg, String brand) {

    }

    @Override
    public void report(String data) {

    }

    @Override
    public void setRechargeUrl(String rechargeUrl) {

    }

    @Override
    public void showUserCenter() {

    }

    @Override
    public void showCustomerService() {

    }

    @Override
    public void share() {

    }

    @Override
    public void onShare(boolean isSuccess, String msg) {

    }

    @Override
    public void giveALike() {

    }

    @Override
    public void rateMe() {

    }

    @Override
    public void OpenReviewInfo() {

    }

    @Override
    public boolean IsGameCenterEnable() {
        // With this adapter, Manager.isGameCenterEnable is always false.
        return false;
    }

    @Override
    public void OpenGameCenter() {

    }

    @Override
    public void onGiveALike(boolean isSuccess, String msg) {

    }

    @Override
    public void secondVerify(String age, String token) {

    }

    @Override
    public void OnSecondVerify(boolean result) {

    }

    @Override
    public void shareToFB(String title,String desc, String imageUrl) {

    }

    @Override
    public void callFunByTypeName(String typeName,String data){

    }

    /**
     * 弹出退出Dialog
     * 使用runOnMainThread进入到主线程，不阻塞
     * @return true
     */
    @Override
    public boolean showExitDialog() {

        // The dialog is built on the main thread, which Android requires for UI work, while this
        // method returns true at once, before the dialog appears. Manager.getContext must be
        // non-null when the task runs.
        TaskUtil.runOnMainThread(() -> {

            final Activity activity = Manager.getContext();

            AlertDialog.Builder dialog=new AlertDialog.Builder(activity);
            // Texts are looked up by resource name at run time, so the ayjs_game_* strings must
            // exist in the app's resources.
            dialog.setMessage(Resource.getIdByName(activity.getApplicationContext(),"string","ayjs_game_exit_tip"));
            dialog.setTitle(Resource.getIdByName(activity.getApplicationContext(),"string","ayjs_game_tip"));
            // The positive button carries the cancel text and only dismisses the dialog; quitting
            // sits on the negative button.
            dialog.setPositiveButton(Resource.getIdByName(activity.getApplicationContext(),"string","ayjs_game_cancel"),
                    (dialogInterface, which) -> dialogInterface.dismiss());

        /*设置一个NegativeButton*/
            dialog.setNegativeButton(Resource.getIdByName(activity.getApplicationContext(),"string","ayjs_game_confirm"),
                    (dialogInterface, which) -> {
                        // Finishes the activity, then kills the process and exits the VM, so
                        // nothing after this point runs.
                        dialogInterface.dismiss();
                        activity.finish();
                        Process.killProcess(Process.myPid());
                        System.exit(0);
                    });
            dialog.create().show();

        });


        return true;
    }
}
