package com.landaRen.sdk.platform.module.shiren

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.passport.PassportBridge
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.account.sdk.login.realperson.IPorteRealPersonCallback
import com.landaren.platform.account.sdk.login.realperson.RealPersonType
import com.rentezo.ui.custom.PorteWebActivity
import kotlin.jvm.JvmStatic

internal object RealPersonManager {

    @JvmField var m__m: RuntimeDirector? = null

    @JvmField val BIND_REALPEOPLE_OPT = "BindRealperson"

    @JvmField val VERIFY_REALPEOPLE_OPT = "VerifyRealperson"

    /**
     * Reading the opt constants through these getters lets a patch override them;
     * RealPeopleService compares against the getter, not the field.
     */
    fun getBIND_REALPEOPLE_OPT(): String {

        val m__m = m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            return m__m.invocationDispatch(0,this, *ArrayHelper.EMPTY) as String
        }
     return   BIND_REALPEOPLE_OPT
    }

    fun getVERIFY_REALPEOPLE_OPT(): String {

        val m__m = m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            return m__m.invocationDispatch(1,this, *ArrayHelper.EMPTY) as String
        }
        return   VERIFY_REALPEOPLE_OPT
    }
    @JvmStatic
    fun open(entity: PhoneLoginEntity, previousViewID: String? = null) {

        val m__m = m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, null, entity, previousViewID)
            return
        }

        // The activity is started from the configured activity; NEW_TASK together with CLEAR_TOP
        // reuses an existing SdkActivity instance when one is on the stack.
        MDKConfig.getInstance().activity.run {
            Intent(this, SdkActivity::class.java).apply {
                // SdkActivity reads "model" to choose which module page to show.
                this.putExtra("model", "com.landaRen.sdk.platform.module.shiren.FaceVerifyActivity")
                this.putExtra("entity", entity)
                // A null previous view id is sent as an empty string so the extra is always
                // present.
                this.putExtra("previous_view_id", previousViewID ?: "")
                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(this)
            }
        }
    }

    @JvmStatic
    fun passportRealPeron(passedAction: () -> Unit, failedAction: (() -> Unit)?) {

        val m__m1 = m__m;

        if (m__m1 != null && m__m1.isRedirect(3)) {
            m__m1.invocationDispatch( 3, null, passedAction, failedAction)
            return
        }
        // When no passport platform is available, neither callback is ever invoked.
        MDKInternal.passportPlatform()?.apply {

            realPerson(ComboApplication.getCurrentActivity(), RealPersonType.GAME_MINOR, object :
                IPorteRealPersonCallback {
                var m__m: RuntimeDirector? = null

                override fun onFailed(code: Int, msg: String) {

                    val m__m2 = m__m;
                    if (m__m2 != null && m__m2.isRedirect(0)) {
                        m__m2.invocationDispatch(0, this, code, msg)
                        return
                    }
                    ReplaceableUIManager.showToast(PassportBridge.toastMessage(code, msg))
                    // Login status is cleared before the failure callback runs.
                    MDKAccountManager.setLoginStatus(false)

                    // 延迟执行失败回调
                    Handler(Looper.getMainLooper()).postDelayed({

                        val m__m3 = m__m;
                        // This checks slot 3 of this callback's director, after its three
                        // methods, and passes only failedAction.
                        if (m__m3 != null && m__m3.isRedirect(3)) {
                            m__m3.invocationDispatch(3,null, failedAction)
                            return@postDelayed
                        }
                        failedAction?.invoke()
                    }, 100L)
                }

                override fun onSkip() {
                    val m__m2 = m__m;
                    if (m__m2 != null && m__m2.isRedirect(1)) {
                        m__m2.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                        return
                    }
                    // The current activity is finished first, then the login result is reported,
                    // and passedAction runs last.
                    checkFinishCurrentActivity()
                    MDKInternal.passportPlatform()?.currentAccount.run {
                        // A missing account reports an empty aid and token rather than skipping
                        // the login result.
                        LoginManager.getInstance().loginResult(this?.aid ?: "", this?.tokenStr ?: "", false)
                    }

                    passedAction.invoke()
                }

                override fun onSuccess(actionType: String?, actionTicket: String?) {

                    val m__m2 = m__m;
                    if (m__m2 != null && m__m2.isRedirect(2)) {
                        m__m2.invocationDispatch(2, this, actionType, actionTicket)
                        return
                    }
                    checkFinishCurrentActivity()
                    MDKInternal.passportPlatform()?.currentAccount.run {
                        LoginManager.getInstance().loginResult(this?.aid ?: "", this?.tokenStr ?: "", false)
                    }

                    passedAction.invoke()
                }
            })
        }
    }

    private fun checkFinishCurrentActivity() {
        val m__m = m__m;

        if (m__m != null && m__m.isRedirect(4)) {
            m__m.invocationDispatch( 4, this, *ArrayHelper.EMPTY)
            return
        }

        val currentActivity = ComboApplication.getCurrentActivity()
        // An SdkActivity hosting the Porte web page is left open; any other current SDK activity
        // is finished.
        if (currentActivity is SdkActivity &&
            currentActivity.baseModel is PorteWebActivity) {
            return
        }
        ComboApplication.finishCurrentSDKActivity()
    }
}
