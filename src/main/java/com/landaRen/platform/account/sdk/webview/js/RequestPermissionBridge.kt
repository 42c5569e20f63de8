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
            Handler(Looper.getMainLooper()).post {
                RealPersonTracking.realPersonCallPermission()

                XPermissionUtils.requestPermission(
                    activity = activity, param = RequestPermissionParam(
                        reqCode = RealPersonManager.CAMERA_REQUEST_CODE,
                        permission = "android.permission.CAMERA" ,
                        callback = object : IRequestPermissionResultCallback {
                            override fun onSuccess() {
                                RealPersonTracking.realPersonCallPermissionSucceed()
                                callback(webView, callbackName, 0, "", null)
                            }

                            override fun onFailure() {
                                RealPersonTracking.realPersonCallPermissionFailed()
                                callback(webView, callbackName, -1, "", null)
                            }

                        },
                        tipsUIParam = TipsUIParam(
                            title = "相机权限",
                            content = "为了正常使用人脸识别功能，需要获取您的相机权限。",
                            cancel = "取消",
                            confirm = "同意",
                            true
                        ),
                        gotoSettingUiParam = GotoSettingUIParam(
                            title = "相机权限",
                            content = "请在设置-应用中开启相机权限，以正常使用人脸识别功能。",
                            cancel = "取消",
                            confirm = "去开启"
                        )
                    )
                )
            }
        } else {
            callback(webView, callbackName, -1, "", null)
        }
    }
}
