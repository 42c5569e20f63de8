package com.landaRen.sdk.platform.module.other

import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.entity.GrantEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.entity.PreGrantEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.VerifyEvent
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class NewAccountVerifyPresenter(currentInterfaceId: String, private val entity: PhoneLoginEntity) :
    BaseInterfacePresenter(currentInterfaceId) {

    private var ticket: String = ""

    private var model = AccountVerifyModel()

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
        // Shared by every instance and read by the activity when it builds its back intent. It is
        // reset on each create, so it reflects only the latest verify screen.
        var isVerified = false
            get() {
                val runtimeDirector = m__m
                if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                    return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Boolean
                }
                return field
            }
            set(value) {
                val runtimeDirector = m__m
                if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                    runtimeDirector.invocationDispatch(1, this, value)
                    return
                }
                field = value
            }
    }

    fun getCode(phoneNumber: String, way: String, callback: IGetCaptchaCallback) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, phoneNumber, way, callback)
            return
        }
        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_NEW_DEVICE, VerifyEvent.STAGE_PHONE_CAPTCHA)
        // The code request runs only after the human-machine check passes. Its header is passed on
        // to the pre-grant call.
        ManMachineVerify.verify(
            "/device/api/preGrantByTicket",
            "device_grant",
            null,
            phoneNumber,
            null,
            object : ManMachineVerify.MMVerifyCallback {
                var m__m: RuntimeDirector? = null

                override fun passed(verifyHeader: String?) {
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, verifyHeader)
                        return
                    }
                    realGetCode(way, verifyHeader, callback)
                }
            })
    }

    fun grant(code: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, code)
            return
        }
        // A ticket exists only after a successful pre-grant. Granting before a code was requested,
        // or after the request failed, shows a toast and sends nothing.
        if (TextUtils.isEmpty(ticket)) {
            ReplaceableUIManager.showToast(MDKTools.getString("no_captcha"))
            return
        }
        if (TextUtils.isEmpty(code)) {
            ReplaceableUIManager.showToast(MDKTools.getString("captcha_empty"))
            return
        }
        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_NEW_DEVICE, VerifyEvent.STAGE_PHONE_VERIFY)
        val subscription = model.grant(ticket, code!!).subscribe(object : ProgressSubscriber<GrantEntity?>() {
            var m__m: RuntimeDirector? = null

            override fun call(t: GrantEntity?) {
                val runtimeDirector = m__m
                if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                    runtimeDirector.invocationDispatch(0, this, t)
                    return
                }
                // A null result is ignored, so the token, saved account and verified flag stay
                // unchanged.
                if (t == null) return

                val currentAccount = MDKAccountManager.getCurrentAccount()
                // The new game token is written to the current account before saving, so onDestroy
                // sees a non-empty token and keeps the account.
                currentAccount?.token = t.gameToken
                // The saved or updated record replaces the config's current account, keeping the
                // two in step.
                MDKConfig.getInstance().currentAccount = DBManager.getInstance().saveOrUpdate(currentAccount)
                verifySuccess()
                MDKInternalTracker.traceVerify(VerifyEvent.TYPE_NEW_DEVICE, VerifyEvent.STAGE_PHONE_VERIFY_SUCCESS)
            }

            override fun onError(e: Throwable?) {
                val runtimeDirector = m__m
                if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                    runtimeDirector.invocationDispatch(1, this, e)
                    return
                }
                super.onError(e)
                MDKInternalTracker.traceVerify(VerifyEvent.TYPE_NEW_DEVICE, VerifyEvent.STAGE_PHONE_VERIFY_FAILED)
            }

        })
        compositeSubscription.add(subscription)
    }

    interface IGetCaptchaCallback {
        fun onSuccess()
        fun onFailed()
    }


    override fun onCreate() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY)
            return
        }
        super.onCreate()
        isVerified = false
    }

    override fun onDestroy() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, *ArrayHelper.EMPTY)
            return
        }
        super.onDestroy()
        val token = MDKAccountManager.getCurrentAccount()?.token
        // A missing or empty token, or a screen closed before verification succeeded, drops the
        // pending account from the database and from config, so an unverified device login is
        // never kept.
        if (token == null || token.isEmpty() || !isVerified) {
            MDKAccountManager.getCurrentAccount()?.let {
                try {
                    DBManager.getInstance().deleteById(it.getId())
                } catch (e: Exception) {
                    LogUtils.w(e)
                }
            }
            MDKConfig.getInstance().clearCurrentAccount()
        }
    }

    private fun realGetCode(way: String?, verifyHeader: String?, callback: IGetCaptchaCallback) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, way, verifyHeader, callback)
            return
        }
        // The ticket sent here is the current account's device grant ticket, or an empty string
        // when there is no current account.
        val subscription = model.preGrant(
            MDKConfig.getInstance().gameConfig.deviceId,
            way ?: "",
            MDKAccountManager.getCurrentAccount()?.deviceGrantTicket ?: "",
            verifyHeader
        )

            .subscribe(object : ProgressSubscriber<PreGrantEntity?>() {
                var m__m: RuntimeDirector? = null

                override fun call(t: PreGrantEntity?) {
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, t)
                        return
                    }
                    t?.let {
                        ticket = it.ticket
                        callback.onSuccess()
                        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_NEW_DEVICE, VerifyEvent.STAGE_PHONE_CAPTCHA_SUCCESS)
                    }
                }

                override fun onError(e: Throwable?) {
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                        runtimeDirector.invocationDispatch(1, this, e)
                        return
                    }
                    super.onError(e)
                    // The ticket is cleared on failure, so an earlier ticket cannot be granted
                    // with a code from the failed request.
                    ticket = ""
                    callback.onFailed()
                    MDKInternalTracker.traceVerify(VerifyEvent.TYPE_NEW_DEVICE, VerifyEvent.STAGE_PHONE_CAPTCHA_FAILED)
                }

            })
        // Adding the request to the shared subscription lets it be released with the presenter.
        compositeSubscription.add(subscription)
    }

    /**
     * @Description 二次认证成功后,按需进入实名/实人流程,否则直接返回登录结果
     */
    private fun verifySuccess() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, *ArrayHelper.EMPTY)
            return
        }
        // This is set before the branches, so every path counts as verified when the screen is
        // destroyed.
        isVerified = true
        // The entity takes the token just stored on the current account, so the real-name and
        // real-person flows see the new token.
        entity.account.token = MDKAccountManager.getCurrentAccount()?.token
        // Real-name binding comes first, then modifying the real name, then the real-person check.
        // Only the first true case runs.
        if (entity.needBindRealName()) {
            RealNameManager.getInstance().open(1)
            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        } else if (entity.needModifyRealName()) {
            ModifyRealNameManager.open(entity)
            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        } else if (entity.needRealPerson()) {
            // Only this branch leaves the screen open, and the real-person flow receives the
            // interface id.
            RealPersonManager.open(entity, currentInterfaceId)
        } else {
            // With no extra step needed, the login result is reported with the current uid and
            // token, then the screen closes.
            LoginManager.getInstance().loginResult(
                MDKAccountManager.getCurrentAccount()?.uid,
                MDKAccountManager.getCurrentAccount()?.token,
                false
            )
            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        }
    }
}
