package com.landaren.combo

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import com.landaren.combo.dialog.TipsDialog
import com.landaren.combo.dialog.TwoButtonDialog
import com.landaren.combo.language.MultiLangManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.permissions.IRequestPermissionResultCallback
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

class PermissionWithTips {


    class NewTipsUIParam(tipsText: String) {
        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }

        var tipsText: String = tipsText
            get() {
                if (m__m?.isRedirect(0) == true) return m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String
                return field
            }
            set(value) {
                if (m__m?.isRedirect(1) == true) {
                    m__m?.invocationDispatch(1, this, value)
                    return
                }
                field = value
            }

    }

    /**
     * 提示设置的界面
     */
    class NewGotoSettingUIParam(tipsText: String?, cancelButtonText: String?, confirmButtonText: String?) {
        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }

        /**
         * When only a tips text is given, both buttons use the localized default texts.
         */
        constructor(tipsText: String?) : this(tipsText, MultiLangManager.getString("file_upload_setting_cancel"), MultiLangManager.getString("file_upload_setting_confirm"))

        /**
         * The given text fills either the cancel or the confirm button, and the other button uses
         * its localized default.
         */
        constructor(tipsText: String?, buttonText: String?, isCancelButton: Boolean) :
                this(tipsText,
                        if (isCancelButton) buttonText else MultiLangManager.getString("file_upload_setting_cancel"),
                        if (isCancelButton) MultiLangManager.getString("file_upload_setting_confirm") else buttonText)

        /**
         * 提示文案
         */
        var tipsText: String? = tipsText
            get() {
                if (m__m?.isRedirect(0) == true) return m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String?
                return field
            }
            set(value) {
                if (m__m?.isRedirect(1) == true) {
                    m__m?.invocationDispatch(1, this, value)
                    return
                }
                field = value
            }

        /**
         * 取消按钮文案
         */
        var cancelButtonText: String? = cancelButtonText
            get() {
                if (m__m?.isRedirect(2) == true) return m__m?.invocationDispatch(2, this, *ArrayHelper.EMPTY) as String?
                return field
            }
            set(value) {
                if (m__m?.isRedirect(3) == true) {
                    m__m?.invocationDispatch(3, this, value)
                    return
                }
                field = value
            }

        /**
         * 确定按钮文案
         */
        var confirmButtonText: String? = confirmButtonText
            get() {
                if (m__m?.isRedirect(4) == true) return m__m?.invocationDispatch(4, this, *ArrayHelper.EMPTY) as String?
                return field
            }
            set(value) {
                if (m__m?.isRedirect(5) == true) {
                    m__m?.invocationDispatch(5, this, value)
                    return
                }
                field = value
            }
    }

    class NewRequestPermissionParam(requestCode: Int, permission: String?, callback: IRequestPermissionResultCallback?, newTipsUIParam: NewTipsUIParam, newGotoSettingUIParam: NewGotoSettingUIParam?) {
        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }

        var requestCode: Int = requestCode
            get() {
                if (m__m?.isRedirect(0) == true) return m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Int
                return field
            }
            set(value) {
                if (m__m?.isRedirect(1) == true) {
                    m__m?.invocationDispatch(1, this, value)
                    return
                }
                field = value
            }


        var permission: String? = permission
            get() {
                if (m__m?.isRedirect(2) == true) return m__m?.invocationDispatch(2, this, *ArrayHelper.EMPTY) as String?
                return field
            }
            set(value) {
                if (m__m?.isRedirect(3) == true) {
                    m__m?.invocationDispatch(3, this, value)
                    return
                }
                field = value
            }


        var callback: IRequestPermissionResultCallback? = callback
            get() {
                if (m__m?.isRedirect(4) == true) return m__m?.invocationDispatch(4, this, *ArrayHelper.EMPTY) as IRequestPermissionResultCallback?
                return field
            }
            set(value) {
                if (m__m?.isRedirect(5) == true) {
                    m__m?.invocationDispatch(5, this, value)
                    return
                }
                field = value
            }


        var newTipsUIParam: NewTipsUIParam = newTipsUIParam
            get() {
                if (m__m?.isRedirect(6) == true) return m__m?.invocationDispatch(6, this, *ArrayHelper.EMPTY) as NewTipsUIParam
                return field
            }
            set(value) {
                if (m__m?.isRedirect(7) == true) {
                    m__m?.invocationDispatch(7, this, value)
                    return
                }
                field = value
            }


        var newGotoSettingUIParam: NewGotoSettingUIParam? = newGotoSettingUIParam
            get() {
                if (m__m?.isRedirect(8) == true) return m__m?.invocationDispatch(8, this, *ArrayHelper.EMPTY) as NewGotoSettingUIParam?
                return field
            }
            set(value) {
                if (m__m?.isRedirect(9) == true) {
                    m__m?.invocationDispatch(9, this, value)
                    return
                }
                field = value
            }

        var tipsDialog: TipsDialog? = null
            get() {
                if (m__m?.isRedirect(10) == true) return m__m?.invocationDispatch(10, this, *ArrayHelper.EMPTY) as TipsDialog?
                return field
            }
            set(value) {
                if (m__m?.isRedirect(11) == true) {
                    m__m?.invocationDispatch(11, this, value)
                    return
                }
                field = value
            }
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null

        /**
         * Entries are keyed by request code and live from requestPermission until onSuccess or
         * onFailure removes them.
         */
        @JvmField
        val map: ConcurrentMap<Int, NewRequestPermissionParam> = ConcurrentHashMap()

        fun requestPermission(activity: android.app.Activity?, param: NewRequestPermissionParam?) {
            if (m__m?.isRedirect(0) == true) {
                m__m?.invocationDispatch(0, this, activity, param);
                return
            }
            // A missing activity, parameter or permission is reported as failure, with nothing
            // stored in the map.
            if (activity == null || param == null || param.permission == null) {
                param?.callback?.onFailure()
                return
            }
            //若已有权限
            if (checkSelfPermission(activity, param.permission)) {
                param.callback?.onSuccess()
                return
            }

            //request
            map[param.requestCode] = param
            // The tips dialog stays open while the system prompt is up and is closed only by
            // onSuccess or onFailure.
            param.tipsDialog = TipsDialog(activity, param.newTipsUIParam.tipsText)
            param.tipsDialog?.show()
            requestSelfPermissions(activity, arrayListOf(param.permission), param.requestCode)
        }

        fun checkSelfPermission(activity: android.app.Activity?, permission: String?): Boolean {
            if (m__m?.isRedirect(1) == true) return m__m?.invocationDispatch(1, this, activity, permission) as Boolean;
            // Either argument being null counts as not granted rather than raising an error.
            return if (activity == null || permission == null) false else activity!!.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        }

        private fun requestSelfPermissions(activity: android.app.Activity?, permissions: List<String?>?, requestCode: Int) {
            if (m__m?.isRedirect(2) == true) {
                m__m?.invocationDispatch(2, this, activity, permissions, requestCode);
                return
            }
            if (activity == null) return
            // An empty or null list never reaches the system, which would otherwise still deliver
            // an empty result.
            if (permissions == null || permissions.isEmpty()) return
            activity.requestPermissions(permissions.toTypedArray(), requestCode)
        }

        fun onRequestPermissionsResult(activity: android.app.Activity?, requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
            if (m__m?.isRedirect(3) == true) {
                m__m?.invocationDispatch(3, this, activity, requestCode, permissions, grantResults);
                return
            }
            // Results for request codes never stored in the map are ignored, so this helper only
            // reacts to requests it started itself and leaves other permission results to their
            // own handlers.
            if (map[requestCode] == null) //防止非该文件发起的回调
                return
            // Missing or empty result data, as on a cancelled system prompt, is treated as denial,
            // which also clears the entry and the dialog.
            if (grantResults == null || permissions == null || permissions.isEmpty() || activity == null) {
                onFailure(requestCode)
                return
            }
            // Only the first permission and the first grant result are checked, which matches
            // requestPermission sending exactly one permission per request code.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onSuccess(requestCode)
            } else {
                //显示通用弹窗引导用户进入设置页
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    gotoSetting(activity, requestCode)
                    return
                }
                onFailure(requestCode)
            }
        }

        fun onActivityResult(activity: android.app.Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
            if (m__m?.isRedirect(4) == true) {
                m__m?.invocationDispatch(4, this, activity, requestCode, resultCode, data);
                return
            }
            if (map[requestCode] == null) //未发起过权限请求
                return
            activity?.let {
                // Coming back from the settings page carries no grant result, so the permission is
                // checked again and that check alone decides success or failure; the result code
                // is not used.
                if (checkSelfPermission(activity, map[requestCode]?.permission)) { //再次检查权限
                    onSuccess(requestCode)
                    return
                }
            }
            onFailure(requestCode)
        }

        /**
         * 需要主动跳转系统提供的权限设置页，引导用户开启权限
         */
        private fun gotoSetting(activity: android.app.Activity, requestCode: Int) {
            if (m__m?.isRedirect(5) == true) {
                m__m?.invocationDispatch(5, this, activity, requestCode);
                return
            }
            // The entry may already have been cleared, in which case no dialog is shown.
            if (map[requestCode] == null) return
            // The variable is declared before it is assigned so the click listeners can close the
            // dialog they belong to.
            var dialog: TwoButtonDialog? = null
            dialog = TwoButtonDialog(activity, object : TwoButtonDialog.OnClickListener {
                override fun onLeftButtonClick() {
                    // Closing the dialog after onFailure is safe, because the cancel listener is
                    // not involved in a dismiss and failure is reported once.
                    onFailure(requestCode)
                    dialog?.dismiss()
                }

                override fun onRightButtonClick() {
                    // The map entry is kept so onActivityResult can find it when the settings
                    // screen returns with the same request code.
                    openNotificationSettingForResult(activity, requestCode)
                    dialog?.dismiss()
                }
            }, "", map[requestCode]?.newGotoSettingUIParam?.tipsText, map[requestCode]?.newGotoSettingUIParam?.cancelButtonText, map[requestCode]?.newGotoSettingUIParam?.confirmButtonText)
            with(dialog) {
                // Touches outside the dialog do not close it, but the back key does, and that path
                // reports failure through the cancel listener.
                setCanceledOnTouchOutside(false)
                setCancelable(true)
                setOnCancelListener {
                    if (m__m?.isRedirect(9) == true) {
                        m__m?.invocationDispatch(9, null, requestCode, it)
                        return@setOnCancelListener
                    }
                    onFailure(requestCode)
                }
                show()
            }

        }

        private fun openNotificationSettingForResult(activity: android.app.Activity, requestCode: Int) {
            if (m__m?.isRedirect(6) == true) {
                m__m?.invocationDispatch(6, this, activity, requestCode);
                return
            }
            val intent = Intent()
            val packageName = activity.applicationContext.applicationContext.packageName
            val uid = activity.applicationContext.applicationInfo.uid
            // From API 26 the public extra keys are used; older releases take the literal
            // "app_package" and "app_uid" extras instead.
            if (Build.VERSION.SDK_INT >= 26) { //8.0
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
                // The uid is passed under the channel id key as an Int.
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", packageName);
                intent.putExtra("app_uid", uid);
            }
            // The request code is reused as the activity request code, so onActivityResult matches
            // the stored entry.
            activity.startActivityForResult(intent, requestCode)
        }


        private fun onSuccess(requestCode: Int) {
            if (m__m?.isRedirect(7) == true) {
                m__m?.invocationDispatch(7, this, requestCode);
                return
            }
            // Dismiss, then callback, then remove: the callback runs while the entry still exists,
            // and removing it last makes any repeat call for this code do nothing.
            map[requestCode]?.tipsDialog?.dismiss()
            map[requestCode]?.callback?.onSuccess()
            map.remove(requestCode)
        }

        private fun onFailure(requestCode: Int) {
            if (m__m?.isRedirect(8) == true) {
                m__m?.invocationDispatch(8, this, requestCode);
                return
            }
            // Failure follows the same order as success, so each request reports at most once.
            map[requestCode]?.tipsDialog?.dismiss()
            map[requestCode]?.callback?.onFailure()
            map.remove(requestCode)
        }
    }
}
