package com.landaren.torvinor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.torvinor.framework.ComboCallback;
import com.torvinor.framework.TorviNor;
import com.torvinor.framework.base.SDKConfig;
import com.landaRen.support.utils.AppStatusManager;
import com.landaRen.support.utils.GsonUtils;
import com.landaren.combo.SDKInternalTracer;
import com.landaren.combo.bridge.ITransferBridge;
import com.landaren.combo.framework.ComboInternal;
import com.landaren.combo.info.SDKInfo;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the Unity player and the combo SDK: forwards activity lifecycle calls, runs
 * invoke requests on the main thread and turns SDK results into UnitySendMessage calls to the
 * "MiHoYoSDK" object.
 */
public class ComboForUnity implements ITransferBridge {

    /**
     * Maps an invoke index to the funcName whose result it waits for; an entry is removed once its
     * first matching result is sent, so each index is answered at most once.
     */
    public static HashMap<Integer, String> callback = new HashMap<>();
    public static Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the login_init result when it arrives while isInit is false; mCallback never sends it
     * itself.
     */
    public static String initCache = null;
    /**
     * Every login_notify_login result is stored here and nothing is sent to Unity for it.
     */
    public static String loginCache = null;
    public static boolean isInit = false;

    @Override
    public void init(Activity activity) {
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.AppStatus.STATUS_NORMAL);
        SDKConfig.Companion.getInstance().init(activity, new ComboCallback() {
            @Override
            public void onResult(String funcName, String param) {
            }
        });
        TorviNor.init();
    }

    /**
     * 用于sdk内部向游戏抛出事件
     *
     * @param gameObject  cs脚本被挂载的节点
     * @param funcName  回调方法
     * @param result 传入的参数
     */
    @Override
    public void sendMessage(String gameObject, String funcName, String result) {
        // Notification events are reported to the tracer as well as sent, so funcName must be
        // non-null here.
        if (funcName.equals("OnNotificationCallback")) {
            SDKInternalTracer.INSTANCE.reportNotify(result);
        }

        UnityPlayer.UnitySendMessage(gameObject, funcName, result);
    }


    /**
     * getCurrentActivity
     */
    @Override
    public Activity currentActivity() {
        return UnityPlayer.currentActivity;
    }

    public static void setUnityVersion(String version){
        SDKInfo.INSTANCE.setUnityVersion(version);
    }

    /**
     * invokeReturn、invoke两个方法分别用于其他平台向sdk发送消息并直接拿到结果
     * 以及游戏内其他平台向sdk切入点发送消息
     * data为该平台要传的参数
     */
    public static String invokeReturn(String action, String data) {
        // Runs synchronously on the calling thread; the result is reported to the tracer before it
        // is returned.
        String result = ComboInternal.INSTANCE.invokeReturn(action, data);
        SDKInternalTracer.INSTANCE.reportInvokeReturn(action, data, result);
        return result;
    }

    public static void invoke(String action, String data, int index) {
        // Posted to the main looper, so this returns before the action runs; any reply comes back
        // through mCallback.
        mMainHandler.post(() -> ComboInternal.INSTANCE.invoke(action, data, index));
    }


    private static void sendInvokeCallback(String result) {
        Log.d("ComboForUnity", "send OnGetInvokeResponse callback to Unity");
        UnityPlayer.UnitySendMessage("MiHoYoSDK", "OnGetInvokeResponse", result);
    }

    private static void sendWebCallback(String result) {
        Log.d("ComboForUnity", "send OnOtherNotifyCallback callback to Unity");
        JSONObject json = new JSONObject();
        try {
            json.putOpt("module", "web");
            json.putOpt("values", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if building the JSON failed, in which case the object may lack one or both
        // keys.
        UnityPlayer.UnitySendMessage("MiHoYoSDK", "OnOtherNotifyCallback", json.toString());
    }

    private static void sendDownloadCallback(String funcName, String result) {
        try {
            JSONObject res = new JSONObject(result);
            // A result without "ret" is dropped silently, as is any non-zero ret or unparsable
            // JSON.
            if (res.opt("ret") == null) {
                return;
            }
            // ret is compared as text, so both an integer 0 and a double 0.0 count as success.
            if ("0.0".equals(res.opt("ret").toString()) || ("0".equals(res.opt("ret").toString()))) {
                String mResStr = getDataObj(funcName, res);
                Log.d("ComboForUnity", "send OnDownloadNotificationCallback callback to Unity :" + mResStr);
                UnityPlayer.UnitySendMessage("MiHoYoSDK", "OnDownloadNotificationCallback", mResStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String getDataObj(String funcName, JSONObject res) {
        JSONObject dataResObj = new JSONObject();
        try {
            // Takes the text after the first "notify_", e.g. "download_notify_progress" gives
            // "progress"; a funcName without "notify_" throws ArrayIndexOutOfBoundsException,
            // which is not caught here.
            dataResObj.putOpt("event", funcName.split("notify_")[1]);
            dataResObj.putOpt("param", res.opt("data") == null ? "" : res.opt("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataResObj.toString();
    }

    /**
     * Dispatch order matters: login_init first, then pending invoke callbacks, then login cache,
     * web, download and finally generic notify_ events; the first match returns.
     */
    public static ComboCallback mCallback = new ComboCallback() {
        @Override
        public void onResult(String funcName, String result) {
            Log.d("ComboForUnity", "mCallback-->onResult: funcName :" + funcName + "  result:" + result);
            if ("login_init".equals(funcName)) {
                if (isInit){
                    Log.d("ComboForUnity", "send init callback to Unity");
                    UnityPlayer.UnitySendMessage("MiHoYoSDK", "OnInitResponse", result);
                }else{
                    initCache = result;
                }
                return;
            }

            // Only the first entry with this funcName is answered, so several waiting indexes for
            // the same funcName are served one per result.
            if (!TextUtils.isEmpty(funcName) && callback.containsValue(funcName)) {
                for (Map.Entry<Integer, String> entry : callback.entrySet()) {
                    if (funcName.equals(entry.getValue())) {
                        JSONObject resultObject = new JSONObject();
                        try {
                            resultObject.putOpt("index", entry.getKey());
                            resultObject.putOpt("data", result);
                        } catch (JSONException e) {
                            Log.e("ComboForUnity", "find funcName:" + funcName + ",but the put index json error", e);
                        }

                        // Removing during iteration is allowed only because the loop breaks right
                        // after; continuing would throw ConcurrentModificationException.
                        callback.remove(entry.getKey());
                        sendInvokeCallback(resultObject.toString());
                        break;
                    }
                }
                return;
            }

            if (!TextUtils.isEmpty(funcName) && "login_notify_login".equals(funcName)) {
                Log.d("ComboForUnity", "login cache!");
                loginCache = result;
                return;
            }

            if (!TextUtils.isEmpty(funcName) && funcName.startsWith("web")) {
                sendWebCallback(result);
                return;
            }

            if (!TextUtils.isEmpty(funcName) && funcName.startsWith("download")) {
                sendDownloadCallback(funcName, result);
                return;
            }

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null && !TextUtils.isEmpty(funcName)) {
                // Only successful notify_ results with a "ret" field reach Unity; anything else,
                // including non-JSON results, is dropped.
                if (funcName.contains("notify_") && jsonObject.opt("ret") != null) {
                    if ("0.0".equals(jsonObject.opt("ret").toString()) || ("0".equals(jsonObject.opt("ret").toString()))) {
                        Map<String, String> map = new HashMap<>();
                        map.put("event", funcName.split("notify_")[1]);
                        // A missing "data" becomes an empty string so Unity always receives a
                        // "param" key.
                        map.put("param", jsonObject.opt("data") == null ? "" : jsonObject.opt("data").toString());
                        Log.d("ComboForUnity", "send OnNotificationCallback callback to Unity");
                        UnityPlayer.UnitySendMessage("MiHoYoSDK", "OnNotificationCallback", GsonUtils.toString(map));
                    }
                }
            }
        }
    };


    public static void onStart() {
        TorviNor.onStart();
    }

    public static void onResume() {
        TorviNor.onResume();
    }

    public static void onRestart() {
        TorviNor.onRestart();
    }

    public static void onPause() {
        TorviNor.onPause();
    }

    public static void onStop() {
        TorviNor.onStop();
    }

    public static void onDestroy() {
        TorviNor.onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        TorviNor.onNewIntent(intent);
    }

    public static void onRequestPermissionsResult(int ReqCode, String[] str, int[] result) {
        TorviNor.onRequestPermissionsResult(ReqCode, str, result);
    }

    public static void onAttachedToWindow() {
        TorviNor.onAttachedToWindow();
    }

    public static void onDetachedFromWindow() {
        TorviNor.onDetachedFromWindow();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        TorviNor.onActivityResult(requestCode, resultCode, data);
    }

    public static void onSaveInstanceState(Bundle outState) {
        TorviNor.onSaveInstanceState(outState);
    }

    /**
     * Calls both SDK overloads, the one with the activity first.
     */
    public static void onConfigurationChanged(Configuration config, Activity activity) {
        TorviNor.onConfigurationChanged(config, activity);
        onConfigurationChanged(config);
    }

    public static void onConfigurationChanged(Configuration config) {
        TorviNor.onConfigurationChanged(config);
    }

    public static void onBackPressed() {
        TorviNor.onBackPressed();
    }
}
