package com.landaRen.sdk.platform.module.realname.modify

import android.content.Intent
import android.text.TextUtils
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.TwoBottomBtnDialog
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.entity.ModifyRealNameEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.BaseActivity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealNameEvent
import com.landaRen.sdk.platform.module.web.WebManager
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.support.ToastUtils

@Deprecated(message = "使用plugin ui重构")
class ModifyRealNameActivity(sdkActivity: SdkActivity, intent: Intent) : BaseActivity(sdkActivity, intent) {

    /**
     * The entity extra is required; a missing extra makes this cast fail while the page is being
     * built.
     */
    private val entity: PhoneLoginEntity = intent.extras?.getSerializable("entity") as PhoneLoginEntity
    private val modifyRealNameLayout =  ModifyRealNameLayout(sdkActivity)

    private lateinit var currentConfig: VerifyConfig
    var ticket = ""

    var isVerified = false


    init {
        sdkActivity.setContentView(modifyRealNameLayout)
        // Type 2 marks this flow as the modify path, and the same value is used for the tracking
        // calls.
        ModifyRealNameService.realNameType = 2
        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_MODIFY_REALNAME, RealNameEvent.STAGE_REVEAL)

        modifyRealNameLayout.actionListener = object : ModifyRealNameLayout.ActionListener {

            override fun onVerify(name: String?, identityCode: String?) {
                if (inputInvalid(name, identityCode)) return
                // A ticket that is already verified skips the safety check, so pressing verify
                // again goes straight to the modify request.
                if (ticket != "" && isVerified) {
                    modifyRealName()
                    return
                }

                val phone = if (!TextUtils.isEmpty(entity.account.mobile)) entity.account.mobile else ""
                // An email counts only when emailVerify equals "1"; an unverified address is
                // treated as absent.
                val email =
                    if (!TextUtils.isEmpty(entity.account.email) &&
                        entity.account.emailVerify == "1"
                    ) entity.account.email else ""

                // With neither a mobile number nor a verified email there is nothing to check
                // against, so the modify request is sent without the safety step.
                if (phone == "" && email == "") {
                    modifyRealName()
                    return
                }
                currentConfig = verifyConfig(phone, email, entity)

                startVerify(sdkActivity, entity, currentConfig)
            }

            override fun onClose() {
                WebManager.getInstance().load(MdkDomain.webRealNameQuestion, null, null, 1, "", false)
            }

            override fun onBack() {
                TwoBottomBtnDialog(this@ModifyRealNameActivity.sdkActivity, TwoBottomBtnDialog.OnClick {
                    if (it == 2) {
                        RealNameManager.getInstance().callback(false)
                        // With no back model set, the login UI is shown again; otherwise the host
                        // page is popped.
                        if (TextUtils.isEmpty(backModel)) {
                            LoginManager.getInstance().reShowLoginUI(null)
                        } else {
                            this@ModifyRealNameActivity.sdkActivity.onCodeBackPressed(true)
                        }
                    }
                },
                    StringUtils.safeFormat(MDKTools.getString("realname_close_notice"), MDKTools.getString("login")),
                    MDKTools.getString("ensure_back"),
                    MDKTools.getString("realname_continue")
                ).show()
            }
        }
    }

     private fun startVerify(
        sdkActivity: SdkActivity,
        entity: PhoneLoginEntity,
        currentConfig: VerifyConfig
    ) {
         // An empty ticket means none was fetched yet or it was cleared as expired, so a new one
         // is requested before navigating.
         if (ticket == "") {

            ModifyRealNameService.requestTicket(entity.account.uid, entity.account.token) {
                ticket = it
                // The config was built with the old, empty ticket, so the fresh one must be copied
                // into it before it is handed on.
                currentConfig.ticket = it
                SafetyVerifyActivity.navigate(mSdkActivity, currentConfig)
            }
        } else {
            SafetyVerifyActivity.navigate(mSdkActivity, currentConfig)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 安全验证页返回
        if (requestCode == 666) {
            when (resultCode) {
                -1 -> {
                    // 验证成功
                    isVerified = true
                    modifyRealName()
                }
                0 -> {
                    // 关闭验证
                    isVerified = false
                    ticketExpired()
                }
                // On timeout the ticket is cleared first, so that startVerify fetches a new one
                // instead of reusing the stale value.
                101 -> {
                    // 票据超时, 需要重新获取票据
                    val msg = data?.getStringExtra("verify_other_msg")
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg)
                    }
                    isVerified = false
                    ticketExpired()
                    startVerify(sdkActivity, entity, currentConfig)
                }
            }
        }
    }

    private fun modifyRealName() {
        val name = modifyRealNameLayout.realName()
        val identityCode = modifyRealNameLayout.identityCode()
        if (inputInvalid(name, identityCode)) return

        // The ticket may be empty when the safety step was skipped because there was no phone or
        // email.
        if (TextUtils.isEmpty(ticket)) {
            ModifyRealNameService.requestTicket(entity.account.uid, entity.account.token) {
                ticket = it
                modifyRealRequest(name, identityCode)
            }
        } else {
            modifyRealRequest(name, identityCode)
        }
    }

    private fun modifyRealRequest(name: String, identityCode: String) {
        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_MODIFY_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST)
        ModifyRealNameService.modifyRealName(ticket, name, identityCode,
            object : ModifyRealNameService.ModifyRealNameCallback {
                override fun onSuccess(modifyResult: ModifyRealNameEntity?) {
                    MDKInternalTracker.traceRealName(RealNameEvent.TYPE_MODIFY_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST_SUCCESS)
                    entity.updateRealPeopleInfo(
                        modifyResult?.operation,
                        modifyResult?.realName,
                        modifyResult?.identityCode
                    )
                    // After a successful change, either the real-person check opens or login
                    // completes and this page closes.
                    if (entity.needRealPerson()) {
                        RealPersonManager.open(entity)
                    } else {
                        LoginManager.getInstance().loginResult(entity.account.uid, entity.account.token, false)
                        mSdkActivity.onCodeBackPressed()
                    }


                }

                // currentConfig is set only if verification ran; on the no-contact path the ticket
                // is just cleared, so the next attempt requests a new one.
                override fun onTicketExpired() {
                    MDKInternalTracker.traceRealName(RealNameEvent.TYPE_MODIFY_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST_FAILED)
                    ticketExpired()
                    if (::currentConfig.isInitialized) {
                        startVerify(sdkActivity, entity, currentConfig)
                    }
                }

                // A failure is only traced; the ticket and the verified flag stay as they are, so
                // the user can retry.
                override fun onFailed() {
                    MDKInternalTracker.traceRealName(RealNameEvent.TYPE_MODIFY_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST_FAILED)
                }

            })
    }

    private fun inputInvalid(name: String?, identityCode: String?): Boolean {
        // Null input is rejected without a toast; only empty or malformed values show a message.
        if (name == null) return true
        if (identityCode == null) return true
        when {
            name.isEmpty() -> {
                ToastUtils.show(MDKTools.getString("name_empty"))
                return true
            }
            identityCode.isEmpty() -> {
                ToastUtils.show(MDKTools.getString("realname_empty"))
                return true
            }
            name.length < 2 -> {
                ToastUtils.show(MDKTools.getString("invaild_name"))
                return true
            }
            // A 15- or 18-character ID passes only if any x, in either case, is the single last
            // character; e.g. 17 digits plus X passes, while an x in the middle fails.
            identityCode.length != 18 && identityCode.length != 15 || !isValidXNumber(identityCode) -> {
                ToastUtils.show(MDKTools.getString("invaild_realname"))
                return true
            }
        }

        return false
    }

    /**
     * Clearing the ticket is what makes the next startVerify or modifyRealName call request a new
     * one.
     */
    private fun ticketExpired() {
        ticket = ""
    }

    private fun verifyConfig(phone: String, email: String, entity: PhoneLoginEntity): VerifyConfig {
        return VerifyConfig(phone, email, ticket, entity)
    }

    private fun isValidXNumber(s: String): Boolean {
        // The string is lowercased on every call so that upper and lower case x are checked the
        // same way.
        if (s.lowercase().contains("x")) {
            return s.lowercase().endsWith("x") &&
                s.lowercase().indexOf("x") == s.length - 1
        }
        return true
    }

    companion object {

        fun navigate(entity: PhoneLoginEntity) {
            val sdk = Intent(MDKConfig.getInstance().activity, SdkActivity::class.java)
            sdk.putExtra("model", ModifyRealNameActivity::class.java.name)
            sdk.putExtra("entity", entity)
            // The flags let the SDK start this from a non-activity context and clear any SDK pages
            // above it.
            sdk.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            MDKConfig.getInstance().activity.startActivity(sdk)
        }
    }
}
