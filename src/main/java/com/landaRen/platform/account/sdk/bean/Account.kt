package com.landaren.platform.account.sdk.bean

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.constant.AccountType
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.entity.TokenEntity
import com.landaren.platform.account.sdk.entity.UserInfoEntity
import com.landaren.platform.account.sdk.utils.PorteTools

data class Account(
    var aid: String? = "",
    var mid: String? = "",
    var accountName: String? = "",
    var areaCode: String? = "",
    var mobile: String? = "",
    var safeAreaCode: String? = "",
    var safeMobile: String? = "",
    var email: String? = "",
    var isEmailVerify: Boolean = false,
    var tokenStr: String? = "",
    var tokenType: Int = 0,
    var loginTicket: String? = "",
    var nickName: String? = "",
    var accountType: Int = AccountType.UN_KNOWN.type,
    var loginType: Int = LoginType.UN_KNOWN.type,
    var loginTime: Long = 0L,
    var realName: String? = "",
    var identity: String? = "",
    var needRealPerson: Boolean = false,
    var hasMysUserInfo: Boolean = false,
    var userProfile: String? = null
) {

    /**
     * TAP and MYS accounts show the nickname; GUEST and UN_KNOWN accounts show an empty string.
     */
    val showName
        get() = when (accountType) {
            AccountType.MYS_ACCOUNT.type,
            AccountType.TAP_ACCOUNT.type -> {
                nickName
            }

            AccountType.PHONE_ACCOUNT.type -> {
                mobile
            }

            AccountType.EMAIL_ACCOUNT.type -> {
                email
            }

            AccountType.USERNAME_ACCOUNT.type -> {
                accountName
            }

            else -> ""
        }

    /**
     * TapTap accounts are left out of the account lists unless asked for.
     */
    val isTapAccount: Boolean
        get() = accountType == AccountType.TAP_ACCOUNT.type


    fun update(
        needRealPerson: Boolean? = null,
        loginTicket: String? = null,
        tokenEntity: TokenEntity? = null,
        userInfoEntity: UserInfoEntity? = null
    ) {
        // Null arguments leave the current value untouched, so callers can pass only the parts
        // that changed.
        needRealPerson?.let { this.needRealPerson = it }
        loginTicket?.let { this.loginTicket = it }
        tokenEntity?.let {
            this.tokenStr = it.tokenStr
            this.tokenType = it.tokenType
        }
        userInfoEntity?.let {
            aid = it.aid.toString()
            mid = it.mid
            accountName = it.accountName
            areaCode = it.areaCode
            mobile = it.mobile
            safeAreaCode = it.safeAreaCode
            safeMobile = it.safeMobile
            email = it.email
            // The entity carries the flag as an Int; only 1 counts as verified.
            isEmailVerify = it.isEmailVerify == 1
            realName = it.realname
            identity = it.identityCode
            // loginTime is refreshed only when user info arrives, not when just a token or ticket
            // is updated.
            loginTime = System.currentTimeMillis()
        }
    }

    internal fun getToken() = TokenEntity(tokenStr, tokenType)

    internal fun setType(loginType: Int?, loginName: String?) {
        // A null or UN_KNOWN loginType keeps the previously stored login type, so accountType is
        // recomputed from the last known way of logging in.
        if (loginType != null && loginType != LoginType.UN_KNOWN.type) {
            this.loginType = loginType
        }
        // accountType is always recomputed here, even when loginType is unchanged, because mobile,
        // email or accountName may have been filled in by update().
        accountType = generateAccountType(
            this.loginType,
            loginName ?: "",
            mobile,
            email,
            accountName
        ).type
    }

    fun toFormatString() = "aid=${aid}" +
            "\nmid=${mid}" +
            "\naccountName=${accountName}" +
            "\nareaCode=${areaCode}" +
            "\nmobile=${mobile}" +
            "\nsafeAreaCode=${safeAreaCode}" +
            "\nsafeMobile=${safeMobile}" +
            "\nemail=${email}" +
            "\nisEmailVerify=${isEmailVerify}" +
            "\ntokenStr=${tokenStr}" +
            "\ntokenType=${tokenType}" +
            "\nloginTicket=${loginTicket}" +
            "\nnickName=${nickName}" +
            "\naccountType=${accountType}" +
            "\nloginType=${loginType}" +
            "\nloginTime=${loginTime}" +
            "\nrealName=${realName}" +
            "\nidentity=${identity}" +
            "\nneedRealPerson=${needRealPerson}" +
            "\nisLogin=${isLogin()}"

    // aid或mid任一与当前账号一致即视为已登录
    private fun isLogin(): Boolean {
        // Returns false whenever nobody is logged in, even if the ids match a stored current
        // account.
        if (!PorteAccountManager.getLoginStatus()) return false
        val currentAccount = PorteAccountManager.getCurrentAccount()
        // Empty ids never count as a match, so two accounts with blank aid and mid are not taken
        // to be the same login.
        return (!aid.isNullOrEmpty() && aid == currentAccount?.aid)
                || (!mid.isNullOrEmpty() && mid == currentAccount?.mid)
    }

    companion object {

        fun generateAccountType(
            loginType: Int,
            loginName: String,
            mobile: String?,
            email: String?,
            accountName: String?
        ): AccountType {
            if (loginType == LoginType.ONEKEY_LOGIN.type || loginType == LoginType.SMS_LOGIN.type) {
                return AccountType.PHONE_ACCOUNT
            }

            if (loginType == LoginType.TAP_LOGIN.type) {
                return AccountType.TAP_ACCOUNT
            }

            if (loginType == LoginType.MYS_AUTH.type) {
                return AccountType.MYS_ACCOUNT
            }

            if (loginType == LoginType.GUEST_LOGIN.type) {
                return AccountType.GUEST_ACCOUNT
            }

            // 密码登录时按登录名的形式（手机号、邮箱、用户名）判断账号类型
            if (loginType == LoginType.PWD_LOGIN.type) {
                // Password login picks the type from the shape of the name typed in, but only if
                // the matching field is filled; "13800000000" with an empty mobile falls through
                // to the next check.
                if (PorteTools.isPhone(loginName) && !mobile.isNullOrEmpty()) {
                    return AccountType.PHONE_ACCOUNT
                }

                if (loginName.contains("@") && !email.isNullOrEmpty()) {
                    return AccountType.EMAIL_ACCOUNT
                }

                if (!accountName.isNullOrEmpty()) {
                    return AccountType.USERNAME_ACCOUNT
                }
            }

            // Fallback for any other login type, or a password login that matched nothing: mobile
            // wins over email, and with neither the result is USERNAME_ACCOUNT even when
            // accountName is empty.
            return if (!mobile.isNullOrEmpty()) {
                AccountType.PHONE_ACCOUNT
            } else if (!email.isNullOrEmpty()) {
                AccountType.EMAIL_ACCOUNT
            } else {
                AccountType.USERNAME_ACCOUNT
            }
        }

    }

}
