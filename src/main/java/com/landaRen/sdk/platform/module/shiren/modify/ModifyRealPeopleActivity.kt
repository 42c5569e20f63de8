package com.landaRen.sdk.platform.module.shiren.modify

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.entity.ModifyRealNameEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.BaseActivity
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameService
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealNameEvent
import com.landaRen.sdk.platform.module.web.WebManager
import com.landaren.combo.support.ToastUtils

class ModifyRealPeopleActivity(sdkActivity: SdkActivity, intent: Intent) : BaseActivity(sdkActivity, intent) {

    private val entity: PhoneLoginEntity
    private val modifyRealNameLayout: ModifyRealPeopleLayout

    private lateinit var currentConfig: ModifyVerifyActivity.VerifyConfig

    init {
        entity = intent.extras?.getSerializable("entity") as PhoneLoginEntity
        modifyRealNameLayout = ModifyRealPeopleLayout(sdkActivity)
        sdkActivity.setContentView(modifyRealNameLayout)
        ModifyRealNameService.setRealNameType(3)
        MDKInternalTracker.traceRealName(
            RealNameEvent.TYPE_REALPEOPLE_REALNAME,
            RealNameEvent.STAGE_REVEAL
        )
        modifyRealNameLayout.setActionListener(object : ModifyRealPeopleLayout.ActionListener {
            override fun onVerify(realName: String, identityCode: String) {
                if (inputInvalid(realName, identityCode)) {
                    return
                }
                // A held ticket alone is not enough; the verification screen must also have
                // returned RESULT_OK, otherwise the user is sent through verification again.
                if (ticket != "" && isVerified)
                    modifyRealName()
                else {
                    val phone =
                        if (!TextUtils.isEmpty(entity.account.mobile)) entity.account.mobile else ""
                    // An email only counts as a verification channel when emailVerify is "1"; with
                    // neither phone nor verified email the change is submitted without a
                    // verification step.
                    val email =
                        if (!TextUtils.isEmpty(entity.account.email) && entity.account.emailVerify == "1")
                            entity.account.email else ""
                    if (phone == "" && email == "")
                        modifyRealName()
                    else {
                        // currentConfig is only assigned here, so later calls to startVerify that
                        // read it assume this branch ran first; otherwise lateinit throws.
                        currentConfig = verifyConfig(phone, email, entity)
                        startVerify(sdkActivity, entity, currentConfig)
                    }
                }
            }

            override fun onClose() {
                WebManager.getInstance().load(
                    MdkDomain.webRealNameQuestion,
                    null,
                    null,
                    1,
                    "",
                    false
                )
            }

            override fun onBack() {
                sdkActivity.finish()
            }
        })

    }

    private fun startVerify(
        activity: SdkActivity,
        entity: PhoneLoginEntity,
        config: ModifyVerifyActivity.VerifyConfig
    ) {
        if (ticket == "") {
            val uid = entity.account.uid
            val token = entity.account.token
            // The ticket is requested asynchronously, and the verification screen opens only once
            // it arrives, so config.ticket is never empty when navigating.
            ModifyRealNameService.requestTicket(uid, token) {
                ticket = it
                config.ticket = it
                ModifyVerifyActivity.navigate(mSdkActivity, config)
            }
        } else {
            ModifyVerifyActivity.navigate(mSdkActivity, config)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the verification screen
        if (requestCode == 679) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    isVerified = true
                    modifyRealName()
                }
                Activity.RESULT_CANCELED -> {
                    isVerified = false
                    ticketExpired()
                }
                // RESULT_FAILED is this class's own 101, not an Activity constant. On failure the
                // ticket is dropped and verification restarts right away with a fresh one.
                RESULT_FAILED -> {
                    val msg = data?.getStringExtra("verify_other_msg")
                    if (!TextUtils.isEmpty(msg))
                        ToastUtils.show(msg)
                    isVerified = false
                    ticketExpired()
                    startVerify(sdkActivity, entity, currentConfig)
                }
            }
        }
    }

    /**
     * The fields are read again here instead of taking the values checked in onVerify, because
     * this also runs after the verification screen returns and the user may have edited them.
     */
    private fun modifyRealName() {
        val name = modifyRealNameLayout.realName()
        val number = modifyRealNameLayout.identityCode()
        if (inputInvalid(name, number)) {
            return
        }
        if (ticket.isEmpty()) {
            val uid = entity.account.uid
            val token = entity.account.token
            ModifyRealNameService.requestTicket(
                uid,
                token
            ) {
                ticket = it
                modifyRealRequest(name, number)
            }
        } else {
            modifyRealRequest(name, number)
        }
    }

    private fun modifyRealRequest(name: String?, number: String?) {
        MDKInternalTracker.traceRealName(
            RealNameEvent.TYPE_REALPEOPLE_REALNAME,
            RealNameEvent.STAGE_REALNAME_REQUEST
        )
        ModifyRealNameService.modifyRealName(
            ticket,
            name ?: "",
            number ?: "",
            object : ModifyRealNameService.ModifyRealNameCallback {
                override fun onSuccess(modifyResult: ModifyRealNameEntity?) {
                    // 实名信息上报-修改实名成功
                    MDKInternalTracker.traceRealName(
                        RealNameEvent.TYPE_REALPEOPLE_REALNAME,
                        RealNameEvent.STAGE_REALNAME_REQUEST_SUCCESS
                    )
                    // Local state is updated before the result is sent, so whatever reads the
                    // entity after this screen finishes sees the new name.
                    entity.updateRealPeopleInfo(
                        modifyResult?.operation,
                        modifyResult?.realName,
                        modifyResult?.identityCode
                    )
                    val result = Intent()
                    result.putExtra("user_name", modifyResult?.realName)
                    result.putExtra("user_id", modifyResult?.identityCode)
                    // The caller gets this class's RESULT_OK (100), not Activity.RESULT_OK (-1),
                    // along with the server-returned name and number.
                    sdkActivity.setResult(RESULT_OK, result)
                    sdkActivity.finish()
                }

                override fun onTicketExpired() {
                    // 实名信息上报-修改实名失败
                    MDKInternalTracker.traceRealName(
                        RealNameEvent.TYPE_REALPEOPLE_REALNAME,
                        RealNameEvent.STAGE_REALNAME_REQUEST_FAILED
                    )
                    ticketExpired()
                    // An expired ticket is cleared and verification restarts once a verification
                    // config exists; a plain failure only reports the event and leaves the ticket
                    // and the entered data as they are.
                    if (::currentConfig.isInitialized)
                        startVerify(sdkActivity, entity, currentConfig)
                }

                override fun onFailed() {
                    // 实名信息上报-修改实名失败
                    MDKInternalTracker.traceRealName(
                        RealNameEvent.TYPE_REALPEOPLE_REALNAME,
                        RealNameEvent.STAGE_REALNAME_REQUEST_FAILED
                    )
                }
            })
    }

    private fun inputInvalid(realName: String?, number: String?): Boolean {
        // A null value is rejected without a toast; only empty or malformed input shows a message.
        if (realName == null) {
            return true
        }
        if (number == null) {
            return true
        }
        if (realName.isEmpty()) {
            ToastUtils.show(MDKTools.getString("name_empty"))
            return true
        }
        if (number.isEmpty()) {
            ToastUtils.show(MDKTools.getString("realname_empty"))
            return true
        }
        if (realName.length < 2) {
            ToastUtils.show(MDKTools.getString("invaild_name"))
            return true
        }

        // Only 15 or 18 characters are accepted. Digits are not checked here, only where an x may
        // appear. For example, "11010519491231002X" passes, and "1101051949X231002X" fails.
        if ((number.length != 18 && number.length != 15) || !isValidXNumber(number)) {
            ToastUtils.show(MDKTools.getString("invaild_realname"))
            return true
        }

        return false
    }

    private fun ticketExpired() {
        ticket = ""
    }

    private fun verifyConfig(
        phone: String,
        email: String,
        entity: PhoneLoginEntity
    ): ModifyVerifyActivity.VerifyConfig {
        return ModifyVerifyActivity.VerifyConfig(phone, email, ticket, entity)
    }

    // An "x" is only allowed as the last character of the number
    private fun isValidXNumber(number: String): Boolean {
        var flag = true
        if (number.lowercase().contains("x")) {
            // Matching is case-insensitive, so a lowercase x is accepted too. Requiring the first
            // x to be the last character rules out any second x.
            if (number.lowercase().endsWith("x") && number.lowercase().indexOf("x") == number.length - 1) {
                flag = true
            } else {
                return false
            }
        }
        return flag
    }

    /**
     * ticket and isVerified live in the companion, so they outlive this screen and are shared by
     * every instance until ticketExpired() or a new ticket resets them.
     */
    companion object {

        var ticket = ""

        var isVerified = false

        const val REQUSET_CODE = 678
        const val RESULT_OK = 100
        const val RESULT_FAILED = 101

        fun navigate(context: Activity, entity: PhoneLoginEntity) {
            val intent = Intent(context, SdkActivity::class.java)
            intent.putExtra("model", "com.landaRen.sdk.platform.module.shiren.modify.ModifyRealPeopleActivity")
            intent.putExtra("entity", entity)
            context.startActivityForResult(intent, REQUSET_CODE)

        }
    }
}
