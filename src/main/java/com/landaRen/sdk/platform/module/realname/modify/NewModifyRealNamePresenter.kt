package com.landaRen.sdk.platform.module.realname.modify

import android.text.TextUtils
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.entity.ModifyRealNameEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealNameEvent
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager

class NewModifyRealNamePresenter(currentInterfaceId: String) :BaseInterfacePresenter(currentInterfaceId){
    var ticket: String = ""
    lateinit var safeVerifyCallback: SafetyVerifyManager.ISafetyVerifyListener
    lateinit var currentConfig:VerifyConfig
    var isVerified :Boolean = false;

    fun verify(entity: PhoneLoginEntity,name:String?,number: String?){
        if(inputInvalid(name,number)) return

        // Verification is skipped only when a ticket is already held and the safety check has
        // passed; an empty ticket or a false isVerified always sends the user through verification
        // again.
        if(ticket == "" || !isVerified){
            var phone = if(!TextUtils.isEmpty(entity.account.mobile)) entity.account.mobile else ""
            // An email counts as a channel only when emailVerify is exactly "1"; otherwise it is
            // treated as absent.
            var email = if(!TextUtils.isEmpty(entity.account.email) && entity.account.emailVerify == "1") entity.account.email else ""
            // With neither a mobile nor a verified email there is no channel to verify through, so
            // the change request goes straight out and fetches its own ticket.
            if(phone == "" && email == ""){
                 modifyRealName(entity,name,number)
                 return
            }
            currentConfig = verifyConfig(phone,email,entity)

            safeVerifyCallback = object : SafetyVerifyManager.ISafetyVerifyListener {
                override fun onSucess() {
                    isVerified = true
                    modifyRealName(entity,name,number)
                }
                override fun onTicketExpired() {
                    isVerified = false
                    ticketExpired()
                }
                override fun onVerifyOtherInvalid(message: String) {
                    //校验失效时清空 ticket 并重新发起一次安全验证
                    ReplaceableUIManager.showToast(message);
                    // Clearing the ticket before calling safetyVerify makes it request a fresh
                    // ticket instead of reusing the rejected one.
                    isVerified = false
                    ticketExpired()
                    safetyVerify(entity, currentConfig)
                }
            }
            safetyVerify(entity, currentConfig)
        } else {
            modifyRealName(entity,name,number)
        }
    }

    /**
     * 没有 ticket 时先请求 ticket，再选择验证方式
     */
    fun safetyVerify(
        entity: PhoneLoginEntity,
        config: VerifyConfig
    ) {
        // The config was built with the ticket held at that moment, possibly empty, so a newly
        // fetched ticket is written into both the presenter and the config before the verify
        // screen opens.
        if(ticket == "") {
            ModifyRealNameService.requestTicket(entity.account.uid, entity.account.token) {
                ticket = it
                config.ticket = it
                chooseVerify(config)
            }
        } else {
            chooseVerify(config)
        }
    }

    private fun chooseVerify(config: VerifyConfig) {
        // A mobile number always takes priority; email verification opens only when no mobile is
        // set.
        if(config.mobile.isEmpty()){
            SafetyVerifyManager.openEmailVerify(config,safeVerifyCallback)
        } else {
            SafetyVerifyManager.openPhoneVerify(config,safeVerifyCallback)
        }
    }

    private fun modifyRealName(entity: PhoneLoginEntity,name:String?,number: String?){
        if(inputInvalid(name,number)) return

        // This path is also reached without any safety verification, for example when there is no
        // contact channel, so a ticket may still be missing here.
        if(TextUtils.isEmpty(ticket)) {
            ModifyRealNameService.requestTicket(entity.account.uid, entity.account.token) {
                ticket = it
                // inputInvalid returned false above, so both values are non-null at this point.
                modifyRealRequest(entity,name!!,number!!)
            }
        } else {
            modifyRealRequest(entity,name!!,number!!)
        }
    }

    private fun modifyRealRequest(entity: PhoneLoginEntity,realName:String,identityCode:String){
        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_MODIFY_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST);
        ModifyRealNameService.modifyRealName(
            ticket,
            realName,
            identityCode,
            object : ModifyRealNameService.ModifyRealNameCallback{
                override fun onSuccess(modifyResult: ModifyRealNameEntity?) {
                    MDKInternalTracker.traceRealName(RealNameEvent.TYPE_MODIFY_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST_SUCCESS);
                    entity.updateRealPeopleInfo(
                        modifyResult?.operation,
                        modifyResult?.realName,
                        modifyResult?.identityCode
                    )
                    // After a successful change, either the real-person check takes over or the
                    // login result is reported and this interface is closed.
                    if(entity.needRealPerson()){
                        RealPersonManager.open(entity,this@NewModifyRealNamePresenter.currentInterfaceId)
                    } else {
                        LoginManager.getInstance().loginResult(
                            entity.account.uid,
                            entity.account.token,
                            false
                        )
                        ReplaceableUIManager.closeUserInterface(this@NewModifyRealNamePresenter.currentInterfaceId)
                    }
                }

                override fun onTicketExpired() {
                    MDKInternalTracker.traceRealName(RealNameEvent.TYPE_MODIFY_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST_FAILED);
                    // The expired ticket is cleared so that the retried verification requests a
                    // new one.
                    ticketExpired()
                    if(::currentConfig.isInitialized) {
                        safetyVerify(entity, currentConfig)
                    }
                }

                override fun onFailed() {
                    MDKInternalTracker.traceRealName(RealNameEvent.TYPE_MODIFY_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST_FAILED);
                }

            })
    }

    private fun inputInvalid(realName: String?,identityCode: String?):Boolean {
        // A null input is rejected silently; only empty or malformed values show a toast.
        if(realName==null) return true
        if(identityCode==null) return true
        if(realName.isEmpty()){
            ReplaceableUIManager.showToast(
                MDKTools.getString("name_empty")
            )
            return true
        }

        if(identityCode.isEmpty()){
            ReplaceableUIManager.showToast(
                MDKTools.getString("realname_empty")
            )
            return true
        }

        if(realName.length < 2) {
            ReplaceableUIManager.showToast(
                MDKTools.getString("invaild_name")
            )
            return true
        }

        // Only 15- or 18-character numbers pass, for example "11010519491231002X" with 18
        // characters and a trailing x.
        if(!(identityCode.length == 18 || identityCode.length == 15) || !isValidXNumber(
                identityCode
            )) {
            ReplaceableUIManager.showToast(
                MDKTools.getString("invaild_realname")
            )
            return true
        }

        return false
    }


     fun ticketExpired() {
        ticket = ""
    }

    private fun verifyConfig(phone: String, email: String, entity: PhoneLoginEntity):VerifyConfig{
        return VerifyConfig(phone,email,ticket,entity)
    }

    /**
     * 校验身份证号中的 x：只能出现一次，且必须在最后一位
     * @return true -- 是符合规范
     */
    private fun isValidXNumber(number: String):Boolean {
        // A single x in the last position passes, for example "…002X". "12X4" fails because the x
        // is not last, and "1XX" fails because the first x is at index 1, not at the last index 2.
        return if (number.lowercase().contains("x")) {
            number.lowercase().endsWith("x") && number.lowercase()
                .indexOf("x") == number.length - 1
        } else true
    }

}
