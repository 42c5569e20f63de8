package com.landaRen.sdk.platform.module.shiren

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Handler
import android.text.TextUtils
import com.alipay.face.api.ZIMCallback
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.TwoBottomBtnDialog
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.BaseActivity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.other.LoginSuccessTipsManager
import com.landaRen.sdk.platform.module.shiren.modify.ModifyRealPeopleActivity
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealPeopleEvent
import com.landaRen.sdk.platform.module.web.WebManager
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.permissions.GotoSettingUIParam
import com.landaren.platform.utilities.permissions.IRequestPermissionResultCallback
import com.landaren.platform.utilities.permissions.RequestPermissionParam
import com.landaren.platform.utilities.permissions.TipsUIParam
import com.landaren.platform.utilities.permissions.XPermissionUtils

/**
 * The hotfix runtime may set this director. Each method below checks it with its own fixed index
 * (0 to 15 for methods, 16 to 19 for the lambdas). If that index is redirected, the whole method
 * body is skipped, so an index must stay tied to the same method.
 */
class FaceVerifyActivity(sdkActivity: SdkActivity, intent: Intent) : BaseActivity(sdkActivity, intent) {

    companion object {
        @JvmField
        var runtimeDirector: RuntimeDirector? = null
    }

    var realPeopleTicket: String = ""

    val CAMERA_REQUEST_CODE = 205

    var rpMetaInfo: String = ""

    var originOrt = ActivityInfo.SCREEN_ORIENTATION_BEHIND

    /**
     * The cast is not nullable, so a missing or wrong "entity" extra makes construction throw. The
     * property must stay above faceVerifyLayout, which reads it while the object is being
     * initialized.
     */
    val phoneLoginEntity: PhoneLoginEntity =
            intent.extras?.getSerializable("entity") as PhoneLoginEntity

    var previousViewID = ""

    /**
     * The last argument is true only when the operation equals BIND_REALPEOPLE_OPT. A null name or
     * identity card is passed on as an empty string.
     */
    val faceVerifyLayout = FaceVerifyLayout(this.sdkActivity,
            this.phoneLoginEntity.account.realName ?: "",
            this.phoneLoginEntity.account.identityCard ?: "",
            TextUtils.equals(RealPersonManager.BIND_REALPEOPLE_OPT, this.phoneLoginEntity.realNameOperation))

    var mainHandler: Handler? = null

    init {
        if (intent.hasExtra("previous_view_id")) {
            this.previousViewID = intent?.extras?.getString("previous_view_id") ?: ""
        }

        // Saved before any orientation change, so resumeOrientation can put back the orientation
        // the host activity had on entry.
        this.originOrt = this.sdkActivity.requestedOrientation

        this.sdkActivity.setContentView(this.faceVerifyLayout)
        MDKInternalTracker.traceRealPeople(RealPeopleEvent.STAGE_VIEW)
        kibanaReport("init")

        // Created on the main looper, so the delayed toasts below run on the UI thread.
        this.mainHandler = Handler(this.sdkActivity.mainLooper)

        this.faceVerifyLayout.setActionListener(object : FaceVerifyLayout.ActionListener {
            @JvmField
            var runtimeDirector: RuntimeDirector? = null

            override fun onVerify(name: String, number: String) {
                val director = this.runtimeDirector
                if (director != null && director.isRedirect(0)) {
                    director.invocationDispatch(0, this, name, number)
                    return
                }

                // The agreement must be accepted before the camera permission is requested, so
                // declining it never leads to a permission prompt.
                if (!faceVerifyLayout.isAgreementChecked) {
                    ToastUtils.show(MDKTools.getString("read_user_agreement_first"))
                    return
                }

                MDKInternalTracker.traceRealPeople(RealPeopleEvent.STAGE_START_VERIFY)
                callPermission(OnVerifyCallback(this@FaceVerifyActivity.sdkActivity, this@FaceVerifyActivity))
            }

            override fun onModify() {
                val director = this.runtimeDirector
                if (director != null && director.isRedirect(1)) {
                    director.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                    return
                }

                // Uses mSdkActivity, unlike the other handlers, which use sdkActivity.
                ModifyRealPeopleActivity.navigate(this@FaceVerifyActivity.mSdkActivity, this@FaceVerifyActivity.phoneLoginEntity)
            }

            override fun onHelp() {
                val director = this.runtimeDirector
                if (director != null && director.isRedirect(2)) {
                    director.invocationDispatch(2, this, *ArrayHelper.EMPTY)
                    return
                }
                MDKInternalTracker.traceRealPeople(RealPeopleEvent.STAGE_WEB_HELP)
                WebManager.getInstance().load(MdkDomain.webShirenHelp, null, null, 2, "", false)
            }

            override fun onShowRule() {
                val director = this.runtimeDirector
                if (director != null && director.isRedirect(3)) {
                    director.invocationDispatch(3, this, *ArrayHelper.EMPTY)
                    return
                }
                MDKInternalTracker.traceRealPeople(RealPeopleEvent.STAGE_WEB_RULE)
                WebManager.getInstance().load(MdkDomain.webShirenRule, null, null, 2, "", false)
            }

            override fun onShowUserAgreement() {
                val director = this.runtimeDirector
                if (director != null && director.isRedirect(4)) {
                    director.invocationDispatch(4, this, *ArrayHelper.EMPTY)
                    return
                }
                WebManager.getInstance().load(MdkDomain.webShirenUserAgreement, null, null, 2, "", false)
            }

            override fun onShowFaceAgreement() {
                val director = this.runtimeDirector
                if (director != null && director.isRedirect(5)) {
                    director.invocationDispatch(5, this, *ArrayHelper.EMPTY)
                    return
                }
                WebManager.getInstance().load(MdkDomain.webShirenFaceAgreement, null, null, 2, "", false)
            }

            override fun onShowMinorPrivacy() {
                val director = this.runtimeDirector
                if (director != null && director.isRedirect(6)) {
                    director.invocationDispatch(6, this, *ArrayHelper.EMPTY)
                    return
                }
                WebManager.getInstance().load(MdkDomain.webShirenMinorPrivacy, null, null, 2, "", false)
            }

            override fun onCancel() {
                val director = this.runtimeDirector
                if (director != null && director.isRedirect(7)) {
                    director.invocationDispatch(7, this, *ArrayHelper.EMPTY)
                    return
                }
                this@FaceVerifyActivity.showCancelDialog()
            }

            override fun onBack() {
                val director = this.runtimeDirector
                if (director != null && director.isRedirect(8)) {
                    director.invocationDispatch(8, this, *ArrayHelper.EMPTY)
                    return
                }
                this@FaceVerifyActivity.showBackDialog()
            }
        })
    }

    internal fun rpVerifyFailed() {
        val director = runtimeDirector
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        MDKInternalTracker.traceRealPeople(RealPeopleEvent.STAGE_VERIFY_FAILED)
        // The toast runs 500 ms later and is not shown if mainHandler is null. Inside the lambda
        // the director is checked with index 16 and a null receiver.
        mainHandler?.postDelayed({
            val toastDirector = runtimeDirector
            if (toastDirector != null && toastDirector.isRedirect(16)) {
                toastDirector.invocationDispatch(16, null, *ArrayHelper.EMPTY)
                return@postDelayed
            }
            ToastUtils.show(MDKTools.getString("real_people_verify_fail"))
        }, 500)
    }

    internal fun rpVerifyCancel() {
        val director = runtimeDirector
        if (director != null && director.isRedirect(1)) {
            director.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }
        MDKInternalTracker.traceRealPeople(RealPeopleEvent.STAGE_VERIFY_FAILED)
        // Same delayed toast as rpVerifyFailed, but it uses the cancel text and director index 17.
        mainHandler?.postDelayed({
            val toastDirector = runtimeDirector
            if (toastDirector != null && toastDirector.isRedirect(17)) {
                toastDirector.invocationDispatch(17, null, *ArrayHelper.EMPTY)
                return@postDelayed
            }
            ToastUtils.show(MDKTools.getString("real_people_verify_cancel"))
        }, 500)
    }

    private fun verifySucceed() {
        val director = runtimeDirector
        if (director != null && director.isRedirect(2)) {
            director.invocationDispatch(2, this, *ArrayHelper.EMPTY)
            return
        }
        // The login result is sent with the stored uid and token before the tips are shown and the
        // activity is finished.
        LoginManager.getInstance().loginResult(this.phoneLoginEntity.account.uid,
                this.phoneLoginEntity.account.token, false)
        LoginSuccessTipsManager.getInstance().showOld()
        this.sdkActivity.finish()
    }

    private fun verifyCancel() {
        val director = runtimeDirector
        if (director != null && director.isRedirect(3)) {
            director.invocationDispatch(3, this, *ArrayHelper.EMPTY)
            return
        }
        MDKInternalTracker.traceRealPeople(RealPeopleEvent.STAGE_CONTINUE_LOGIN)
        // A cancel still sends the login result with the account's uid and token, but without the
        // success tips shown by verifySucceed.
        LoginManager.getInstance()
            .loginResult(this.phoneLoginEntity.account.uid,
                this.phoneLoginEntity.account.token, false)
        this.sdkActivity.finish()
    }

    private fun showBackDialog() {
        val director = runtimeDirector
        if (director != null && director.isRedirect(4)) {
            director.invocationDispatch(4, this, *ArrayHelper.EMPTY)
            return
        }
        TwoBottomBtnDialog(this.sdkActivity, { buttonIndex ->
            val clickDirector = runtimeDirector
            if (clickDirector != null && clickDirector.isRedirect(18)) {
                clickDirector.invocationDispatch(18, null, this, buttonIndex)
                return@TwoBottomBtnDialog
            }
            // Only button index 2 leaves this screen. Any other index closes the dialog and keeps
            // the user on verification.
            if (buttonIndex == TwoBottomBtnDialog.LEFT) {
                MDKInternalTracker.traceRealPeople(RealPeopleEvent.STAGE_BACK)
                // With no backModel there is nothing to go back to, so the login UI is shown again
                // before finishing.
                if (TextUtils.isEmpty(this.backModel)) {
                    LoginManager.getInstance().reShowLoginUI(null)
                }
                this.sdkActivity.finish()
            }
        }, MDKTools.getString("real_people_back_tip"), MDKTools.getString("ensure_back"), MDKTools.getString("real_people_continue_verify")).show()
        // Recorded after show() returns, so it counts every time the dialog opens, whichever
        // button is pressed later.
        MDKInternalTracker.traceRealPeople(RealPeopleEvent.STAGE_BACK_DIALOG)
    }

    private fun showCancelDialog() {
        val director = runtimeDirector
        if (director != null && director.isRedirect(5)) {
            director.invocationDispatch(5, this, *ArrayHelper.EMPTY)
            return
        }
        TwoBottomBtnDialog(this.sdkActivity, { buttonIndex ->
            val clickDirector = runtimeDirector
            if (clickDirector != null && clickDirector.isRedirect(19)) {
                clickDirector.invocationDispatch(19, null, this, buttonIndex)
                return@TwoBottomBtnDialog
            }
            // Only button index 1 cancels verification. Any other index just closes the dialog.
            if (buttonIndex == 1) {
                verifyCancel()
            }
        }, MDKTools.getString("real_people_anti_addiction_tip"), MDKTools.getString("back"), MDKTools.getString("continue_login")).show()
        MDKInternalTracker.traceRealPeople(RealPeopleEvent.STAGE_CONTINUE_DIALOG)
    }

    private fun callPermission(callback: IRequestPermissionResultCallback) {
        val director = runtimeDirector
        if (director != null && director.isRedirect(6)) {
            director.invocationDispatch(6, this, callback)
            return
        }
        // CAMERA_REQUEST_CODE (205) ties the results coming back through
        // onRequestPermissionsResult and onActivityResult to this request.
        XPermissionUtils.requestPermission(this.sdkActivity, RequestPermissionParam(CAMERA_REQUEST_CODE,
                Manifest.permission.CAMERA, callback, TipsUIParam(MDKTools.getString("real_people_request_camera_tip"),
            MultiLangManager.getString("tips_button_confirm")), GotoSettingUIParam("",
                MDKTools.getString("real_people_setting_camera_tip"),
                MDKTools.getString("combo_platform_cancel"),
                MDKTools.getString("combo_qrcode_goto_setting"))))
    }

    internal fun changeOrientation() {
        val director = runtimeDirector
        if (director != null && director.isRedirect(7)) {
            director.invocationDispatch(7, this, *ArrayHelper.EMPTY)
            return
        }
        // The orientation is written only when it differs, which avoids a needless request when
        // the screen is already portrait.
        if (this.sdkActivity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.sdkActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    internal fun resumeOrientation() {
        val director = runtimeDirector
        if (director != null && director.isRedirect(8)) {
            director.invocationDispatch(8, this, *ArrayHelper.EMPTY)
            return
        }
        if (this.sdkActivity.requestedOrientation != originOrt) {
            this.sdkActivity.requestedOrientation = originOrt
        }
    }

    internal fun startVerify(phoneLoginEntity: PhoneLoginEntity, callback: ZIMCallback) {
        val director = runtimeDirector
        if (director != null && director.isRedirect(9)) {
            director.invocationDispatch(9, this, phoneLoginEntity, callback)
            return
        }
        // The ticket is fetched with getAction(), so the same flow serves both verify and bind.
        RealPeopleService.requestTicket(phoneLoginEntity.account.uid,
                phoneLoginEntity.account.token,
                getAction(),
                object : (String) -> Unit {
                    @JvmField
                    var runtimeDirector: RuntimeDirector? = null

                    override fun invoke(ticket: String) {
                        val ticketDirector = this.runtimeDirector
                        if (ticketDirector != null && ticketDirector.isRedirect(0)) {
                            ticketDirector.invocationDispatch(0, this, ticket)
                            return
                        }
                        // The ticket is stored before the real-person request is sent, so it is
                        // set by the time StartVerifySubscriber gets a result.
                        this@FaceVerifyActivity.realPeopleTicket = ticket
                        RealPeopleService.requestRealPerson(ticket, rpMetaInfo,
                                phoneLoginEntity.realNameOperation)
                            .subscribe(VerifyRealPersonSubscriber(this@FaceVerifyActivity, callback))
                    }
                })
    }

    /**
     * 实名操作为验证实人时返回验证动作，否则返回绑定动作。
     */
    internal fun getAction(): String {
        val director = runtimeDirector
        if (director != null && director.isRedirect(10)) {
            return director.invocationDispatch(10, this, *ArrayHelper.EMPTY) as String
        }
        // Any value other than VERIFY_REALPEOPLE_OPT, including null, gives "bind_realperson".
        return if (TextUtils.equals(RealPersonManager.VERIFY_REALPEOPLE_OPT,
                this.phoneLoginEntity.realNameOperation)) {
            "verify_realperson"
        } else {
            "bind_realperson"
        }
    }

    /**
     * 处理权限设置、人脸验证及用户信息更新的返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val director = runtimeDirector
        if (director != null && director.isRedirect(11)) {
            director.invocationDispatch(11, this, requestCode, resultCode, data)
            return
        }

        super.onActivityResult(requestCode, resultCode, data)

        // Every result is passed to XPermissionUtils first, so a return from the settings screen
        // is handled whatever the request code.
        XPermissionUtils.onActivityResult(this.sdkActivity, requestCode, resultCode, data)

        // For request 677, result 100 finishes with success and 101 shows the failure toast. Any
        // other result code is ignored.
        if (requestCode == 677) {
            when (resultCode) {
                100 -> verifySucceed()
                101 -> rpVerifyFailed()
            }
        }

        // For request 678, only result 100 updates the shown name and id. A missing extra becomes
        // an empty string.
        if (requestCode == 678 && resultCode == 100) {
            val name = data?.extras?.getString("user_name") ?: ""
            val uid = data?.extras?.getString("user_id") ?: ""
            this.faceVerifyLayout.updateUserInfo(name, uid)
        }
    }

    /**
     * SDK活动权限请求结果
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val director = runtimeDirector
        if (director != null && director.isRedirect(12)) {
            director.invocationDispatch(12, this, requestCode, permissions, grantResults)
            return
        }
        // The permission callback given to callPermission is reached only through this forwarding.
        XPermissionUtils.onRequestPermissionsResult(this.sdkActivity, requestCode, arrayOf(*permissions), grantResults)
    }

    override fun interceptBackPressed(): Boolean {
        val director = runtimeDirector
        if (director != null && director.isRedirect(13)) {
            return director.invocationDispatch(13, this, *ArrayHelper.EMPTY) as Boolean
        }

        // Returning true consumes the back press. The dialog decides whether the screen actually
        // closes.
        showBackDialog()
        return true
    }

    internal fun kibanaReport(stage: String, result: String = "") {
        val director = runtimeDirector
        if (director != null && director.isRedirect(14)) {
            director.invocationDispatch(14, this, stage, result)
            return
        }

        // Each stage is sent as one map. The result is empty unless a caller passes one.
        MDKTools.kibanaReport(hashMapOf<String, Any>(
            "face_verify_stage" to stage,
            "face_verify_result" to result
        ))
    }

    override fun onCreate() {
        val director = runtimeDirector
        if (director != null && director.isRedirect(15)) {
            director.invocationDispatch(15, this, *ArrayHelper.EMPTY)
            return
        }

        super.onCreate()
        // The previous UI is closed only when an id was passed in the intent. Otherwise nothing is
        // closed.
        if (this.previousViewID.isNotEmpty()) {
            ReplaceableUIManager.closeUserInterface(this.previousViewID)
        }
    }
}
