package com.torvinor.module.headset.bluetooth

import android.Manifest
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.torvinor.framework.utils.ComboLog
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.framework.ActivityStatus
import com.landaren.combo.framework.InvokeNotify
import com.landaren.combo.framework.LifecycleManager
import com.landaren.combo.language.MultiLangManager
import com.landaren.platform.utilities.permissions.GotoSettingUIParam
import com.landaren.platform.utilities.permissions.IRequestPermissionResultCallback
import com.landaren.platform.utilities.permissions.RequestPermissionParam
import com.landaren.platform.utilities.permissions.TipsUIParam
import com.landaren.platform.utilities.permissions.XPermissionUtils

object HeadsetBluetoothHandler {
    const val BLUETOOTH_PERMISSION_REQUEST_CODE = 1000101
    /**
     * Holds the last reported type, so that doNotify only fires on a real change; it starts as
     * Speaker.
     */
    private var lastNotifyHeadsetType = HeadSetType.SPEAKER.getType()

    /**
     * Without permission this always reports Speaker and skips device detection and receiver
     * registration.
     */
    fun getOutputPortType(): String {
        val permissionOpen = headSetBluetoothPermissionOpen()
        if (permissionOpen) {
            lastNotifyHeadsetType = if (isHeadsetConnected()) {
                HeadSetType.HEAD_PHONES.getType()
            } else {
                HeadSetType.SPEAKER.getType()
            }
            HeadsetStatusReceiver.register(ComboApplication.getContext())
        } else {
            lastNotifyHeadsetType = HeadSetType.SPEAKER.getType()
        }
        return lastNotifyHeadsetType
    }

    fun headSetBluetoothPermissionOpen(): Boolean {
        val context = ComboApplication.getContext()
        // BLUETOOTH_CONNECT is checked only above Android R; older versions are treated as always
        // granted.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            XPermissionUtils.checkPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            true
        }
    }

    fun requestHeadSetPermission(callback: IInvokeCallback) {
        // "0" means granted, matching the success result of the permission request below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            callback.callbackPlainText("0")
        } else {
            // Forwards permission and activity results to XPermissionUtils, which needs them to
            // finish the request.
            registerActivityLifeCycle()
            requestPermissionWithGotoSetting(Manifest.permission.BLUETOOTH_CONNECT, callback)
        }
    }


    fun notifyHeadSetTypeChange(headSetType: String, needVerifyAgain: Boolean = false) {
        ComboLog.d("notifyHeadSetTypeChange $headSetType |needVerifyAgain $needVerifyAgain")
        if (needVerifyAgain) {
            // Waits 3000 ms before checking devices again, then reports what is actually connected
            // rather than the type passed in.
            Handler(Looper.getMainLooper()).postDelayed({
                doNotify(if (isHeadsetConnected()) HeadSetType.HEAD_PHONES.getType() else HeadSetType.SPEAKER.getType())
            }, 3000L)
        } else {
            doNotify(headSetType)
        }
    }

    private fun doNotify(headSetType: String) {
        // Repeated notifications of the same type are suppressed.
        if (headSetType != lastNotifyHeadsetType) {
            lastNotifyHeadsetType = headSetType
            InvokeNotify.notify("output_port_type_change", headSetType)
        }
    }

    private var activityObserverRegistered = false

    private fun registerActivityLifeCycle() {
        if (activityObserverRegistered) return
        activityObserverRegistered = true
        LifecycleManager.registerActivityObserver { _, arg ->
            when (arg) {
                ActivityStatus.ON_REQUEST_PERMISSION_RESULT -> {
                    (arg as ActivityStatus).requestPermissionResultData?.let {
                        XPermissionUtils.onRequestPermissionsResult(
                            ComboApplication.getCurrentActivity(),
                            it.requestCode ?: -1,
                            it.permission?.toTypedArray() ?: arrayOf(),
                            it.grantResult
                        )
                    }
                }

                ActivityStatus.ON_ACTIVITY_RESULT -> {
                    (arg as ActivityStatus).activityResultData?.let {
                        XPermissionUtils.onActivityResult(
                            ComboApplication.getCurrentActivity(),
                            it.requestCode,
                            it.resultCode,
                            it.data
                        )
                    }
                }

                else -> {}
            }
        }
    }

    private fun requestPermissionWithGotoSetting(
        permission: String,
        callback: IInvokeCallback
    ) {
        val tipsUIParam = TipsUIParam()
        val gotoSettingParam = GotoSettingUIParam(
            "",
            MultiLangManager.getString("combo_bluetooth_permission_user_tip"),
            MultiLangManager.getString("file_upload_setting_cancel"),
            MultiLangManager.getString("file_upload_setting_confirm")
        )

        XPermissionUtils.requestPermission(
            ComboApplication.getCurrentActivity(),
            RequestPermissionParam(
                BLUETOOTH_PERMISSION_REQUEST_CODE,
                permission,
                object : IRequestPermissionResultCallback {

                    override fun onSuccess() {
                        callback.callbackPlainText("0")
                    }

                    override fun onFailure() {
                        // "2" means denied, including when the user declines to go to settings.
                        callback.callbackPlainText("2")
                    }
                },
                tipsUIParam, gotoSettingParam
            )
        )

    }

    /**
     * Any wired, USB, A2DP or BLE headset output counts as headphones, and a missing AudioManager
     * counts as none.
     */
    private fun isHeadsetConnected(): Boolean {
        val audioManager: AudioManager? = ComboApplication.getContext()
            .getSystemService(Context.AUDIO_SERVICE) as? AudioManager

        val devices = audioManager?.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        devices?.forEach {
            if (it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                || it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                || it.type == AudioDeviceInfo.TYPE_BLE_HEADSET
                || it.type == AudioDeviceInfo.TYPE_USB_HEADSET
            ) {
                return true
            }
        }
        return false
    }

}
