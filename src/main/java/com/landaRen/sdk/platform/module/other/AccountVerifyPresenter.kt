package com.landaRen.sdk.platform.module.other

import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.entity.GrantEntity
import com.landaRen.sdk.platform.entity.PreGrantEntity
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.VerifyEvent
import com.landaren.combo.support.ToastUtils

@Deprecated(message = "使用plugin ui重构")
public class AccountVerifyPresenter(val activity: AccountVerifyActivity) : BaseMvpPresenter<AccountVerifyActivity, AccountVerifyModel>(activity, AccountVerifyModel()) {
    
    override fun onDestroy() {
        super.onDestroy()
        val account = MDKAccountManager.getCurrentAccount()
        // A missing token (logged out) or an unfinished verification both discard the account,
        // from the local store and from the config, so it cannot be reused unverified.
        if (TextUtils.isEmpty(account?.token) || !activity.verifySuccess) {
            //如果注销，或者校验未成功，则需要清除账号
            MDKAccountManager.getCurrentAccount()?.let {
                DBManager.getInstance().deleteById(it.id)
            }
            MDKConfig.getInstance().clearCurrentAccount()
        }
    }
    
    var ticket = ""
    
    /**
     * The phone number goes only to the human-machine check; the code request runs only after it
     * passes, and nothing here handles a failed check.
     */
    fun getCode(phoneNumber: String, way: String, isAccountVerify: Boolean = false) {
        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_NEW_DEVICE, VerifyEvent.STAGE_PHONE_CAPTCHA)
        ManMachineVerify.verify("/device/api/preGrantByTicket", "device_grant", null, phoneNumber, null,
            object : ManMachineVerify.MMVerifyCallback {
                override fun passed(mmtResp: String?) {
                    realGetCode(way, isAccountVerify, mmtResp)
                }
            })
    }
    
    
    /**
     * In account verification the grant ticket comes from the temporary account, otherwise from
     * the current account, falling back to an empty string when none is logged in.
     */
    private fun realGetCode(way: String, isAccountVerify: Boolean, verifyHeader: String?) {
        val preGrant = mModel.preGrant(
            MDKConfig.getInstance().gameConfig.deviceId,
            way,
            if (isAccountVerify) MDKConfig.getInstance().tempAccount.deviceGrantTicket
            else MDKAccountManager.getCurrentAccount()?.deviceGrantTicket ?: ""
            , verifyHeader).subscribe(object : ProgressSubscriber<PreGrantEntity>() {
            override fun call(preGrantEntity: PreGrantEntity?) {
                preGrantEntity?.let {
                    // This ticket is what grant() later requires; a failed request resets it to
                    // empty so an old ticket cannot be reused.
                    ticket = it.ticket
                    mActivity.getCodeSuccess()
                    MDKInternalTracker.traceVerify(VerifyEvent.TYPE_NEW_DEVICE, VerifyEvent.STAGE_PHONE_CAPTCHA_SUCCESS)
                }
            }
            
            override fun onError(e: Throwable?) {
                super.onError(e)
                ticket = ""
                MDKInternalTracker.traceVerify(VerifyEvent.TYPE_NEW_DEVICE, VerifyEvent.STAGE_PHONE_CAPTCHA_FAILED)
            }
        })
        // Tracked so the request is dropped along with the presenter's other subscriptions.
        compositeSubscription.add(preGrant)
    }
    
    fun grant(type: Int, code: String?) {
        // Checks run in this order: without a ticket the code was never requested, so that message
        // wins over an empty code.
        if (TextUtils.isEmpty(ticket)) {
            ToastUtils.show(MDKTools.getString("no_captcha"))
            return
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(MDKTools.getString("captcha_empty"))
            return
        }
        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_NEW_DEVICE, VerifyEvent.STAGE_PHONE_VERIFY)
        val grantSubscription = mModel.grant(ticket, code!!).subscribe(object : ProgressSubscriber<GrantEntity>() {
            override fun call(grantEntity: GrantEntity?) {
                grantEntity?.let {
                    // The new game token is written to the current account before saving, so the
                    // stored record and onDestroy both see it as verified.
                    MDKAccountManager.getCurrentAccount()?.let { account ->
                        account.token = it.gameToken
                    }
                    DBManager.getInstance().saveOrUpdate(MDKAccountManager.getCurrentAccount())
                    mActivity.verifySuccess()
                    MDKInternalTracker.traceVerify(VerifyEvent.TYPE_NEW_DEVICE, VerifyEvent.STAGE_PHONE_VERIFY_SUCCESS)
                }
            }
            
            override fun onError(e: Throwable?) {
                super.onError(e)
                MDKInternalTracker.traceVerify(VerifyEvent.TYPE_NEW_DEVICE, VerifyEvent.STAGE_PHONE_VERIFY_FAILED)
            }
        })
        compositeSubscription.add(grantSubscription)
    }
}
