/*
 * Handles a web request for camera permission in the real-person flow. Only type "camera" with
 * case "realPerson" is served; anything else answers the callback at once with -1. The request
 * runs on the main thread through XPermissionUtils with an explanation dialog and a go-to-settings
 * dialog. The page gets 0 when permission is granted and -1 when it is denied, with tracking
 * events for the call and each outcome.
 */
package com.landaren.platform.account.sdk.webview.js

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.landaren.platform.account.sdk.login.realperson.RealPersonManager
import com.landaren.platform.account.sdk.login.realperson.RealPersonTracking
import com.landaren.platform.utilities.permissions.GotoSettingUIParam
import com.landaren.platform.utilities.permissions.IRequestPermissionResultCallback
import com.landaren.platform.utilities.permissions.RequestPermissionParam
import com.landaren.platform.utilities.permissions.TipsUIParam
import com.landaren.platform.utilities.permissions.XPermissionUtils
import org.json.JSONObject

internal class RequestPermissionBridge(private val activity: Activity) : BaseCallbackBridge() {

    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        val type = data?.optString("type");
        val case = data?.optString("case");
        if (type == "camera" && case == "realPerson") {
            // Posted to the main looper because invoke arrives on the WebView bridge thread, while
            // the permission request shows dialogs.
            Handler(Looper.getMainLooper()).post {
                RealPersonTracking.realPersonCallPermission()

                XPermissionUtils.requestPermission(
                    activity, RequestPermissionParam(
                        RealPersonManager.CAMERA_REQUEST_CODE,
                        "android.permission.CAMERA" ,
                        object : IRequestPermissionResultCallback {
                            // Both outcomes send an empty message and no data; the page tells them
                            // apart only by code 0 or -1.
                            override fun onSuccess() {
                                RealPersonTracking.realPersonCallPermissionSucceed()
                                callback(webView, callbackName, 0, "", null)
                            }

                            override fun onFailure() {
                                RealPersonTracking.realPersonCallPermissionFailed()
                                callback(webView, callbackName, -1, "", null)
                            }

                        },
                        TipsUIParam(
                            "相机权限",
                            "为了正常使用人脸识别功能，需要获取您的相机权限。",
                            "取消",
                            "同意",
                            true
                        ),
                        GotoSettingUIParam(
                            "相机权限",
                            "请在设置-应用中开启相机权限，以正常使用人脸识别功能。",
                            "取消",
                            "去开启"
                        )
                    )
                )
            }
        } else {
            // Also reached when data is null, since both comparisons then fail.
            callback(webView, callbackName, -1, "", null)
        }
    }
}
