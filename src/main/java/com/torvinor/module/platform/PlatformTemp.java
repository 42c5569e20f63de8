package com.torvinor.module.platform;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torvinor.module.platform.data.GameData;

import java.util.Map;

/**
 * The channel template a channel jar implements (com.torvinor.forMDK.PluginImpl for the official
 * channel). PlatformModule and ChannelProxyModule load one by name and drive it: the account calls
 * are the channel's to implement, the activity and application hooks do nothing unless a channel
 * needs them. Results go back through CallbackManager.
 */
public abstract class PlatformTemp {

    /** The env the template was last set to; "" until set. */
    private String env = "";

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public abstract void setGameResType(String gameResName);

    public abstract void init();

    public abstract void login();

    public abstract void logout();

    public abstract String getAccountName();

    /** 200/201 when the channel shows its own exit dialog (see PlatformHandler.exit). */
    public abstract int getExitType();

    public abstract void exit();

    /** 102/103 when the channel shows its own logout dialog, 104 when it has no logout. */
    public abstract int getLogoutType();

    public abstract boolean hasUserCenter();

    public abstract void openUserCenter();

    public abstract void onEnterGame(GameData gameData);

    /** Channel pay with the order the combo server created. */
    public abstract void pay(Integer amount, String productId, String productName, String productDesc,
                             String cbInfo, String serverId, String roleId, String orderId,
                             String roleName, String gameUID, String exchangeRate, GameData gameData);

    /** Channel pay of the older template: the order id comes first. */
    public void pay(String orderId, Integer amount, String productId, String productName, String productDesc,
                    String expend, String currency, String priceTier, String notifyUrl,
                    String goodsPlat, String bizMeta) {
    }

    public void setLanguage(Map<String, Object> map) {
    }

    public void switchRole(Map<String, Object> map) {
    }

    public void bind(Map<String, Object> map) {
    }

    public void willEnterGameSuccess(String data, Map<String, Object> params) {
    }

    public void willEnterGameFailed(int code, String msg) {
    }

    /** Extra fields the channel adds to the create-order request; none by default. */
    public Map<String, Object> getCreateOrderSpecialInfo() {
        return null;
    }

    public void exitGame() {
    }

    public void getProductList(Map<String, Object> params) {
    }

    /** The channel's own anti-addiction data; a channel without any reports none. */
    public void getAiData(PlatformSimpleCallback<Map<String, Object>, Object> callback) {
        callback.onSuccess(null);
    }

    public boolean hasForum() {
        return false;
    }

    public void openForum() {
    }

    public boolean hasCustomerService() {
        return false;
    }

    public void openCustomerService() {
    }

    public void onCreateRole(GameData gameData) {
    }

    public void onLevelUp(GameData gameData) {
    }

    public void attachBaseContext(Context context) {
    }

    public void appOnCreate(Application application) {
    }

    public void onAppForward() {
    }

    public void onAppBackground() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
