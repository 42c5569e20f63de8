package com.landaRen.sdk.platform.module.passport

import android.text.TextUtils

import com.torvinor.module.platform.TokenInvalidAction
import com.torvinor.module.platform.http.SimpleSubscriber
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.support.http.APIException
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.PreferenceTools
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Refreshes the stored current account from the check result, or triggers the token invalid action on error -210.
 */
class CheckUserStateSubscriber(private val current: Account) :
    SimpleSubscriber<PhoneLoginEntity>() {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun call(t: PhoneLoginEntity) {
        val m__m = CheckUserStateSubscriber.m__m
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, t)
            return
        }
        // The refresh runs only while the "login_status" preference reads false.
        if (!PreferenceTools.getBoolean(
                MDKConfig.getInstance().activity, "login_status"
            )
        ) {
            val it = t.account.toAccount()
            val currentAccount = MDKAccountManager.getCurrentAccount()
            // With no current account the uid is empty, so the comparison below fails unless the
            // returned account also has an empty uid.
            val uid = if (currentAccount != null) {
                currentAccount.uid
            } else {
                ""
            }
            // Results for a different user than the current one are dropped, so a late response
            // cannot overwrite another account.
            if (uid != it.uid) return
            // An empty token would store an account that cannot authenticate, so the existing
            // record is kept.
            if (TextUtils.isEmpty(it.token)) return
            // These fields are copied from the account the check was started with, because the
            // converted result does not carry them into the saved record.
            it.loginAccount = current.loginAccount
            it.nickName = current.nickName
            it.type = current.type
            // The saved or updated record becomes the current account in the config.
            MDKConfig.getInstance().currentAccount = DBManager.getInstance().saveOrUpdate(it)
        }
    }

    override fun onError(e: Throwable) {
        val m__m = CheckUserStateSubscriber.m__m
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, e)
            return
        }
        // Only API errors with code -210 reach the invalid-token action; other failures are
        // silently ignored.
        if (e is APIException) {
            val code = e.code
            val describe = e.describe
            if (code == -210) {
                LogUtils.d("check user state failed,code:$code message:$describe")
                val activity = MDKConfig.getInstance().activity
                TokenInvalidAction.invoke(activity, describe, null)
            }
        }
    }
}
