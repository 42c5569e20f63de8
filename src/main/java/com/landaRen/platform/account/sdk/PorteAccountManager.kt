package com.landaren.platform.account.sdk

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.constant.TokenType
import com.landaren.platform.account.sdk.db.AccountDao
import com.landaren.platform.account.sdk.entity.TokenEntity
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import com.landaren.platform.utilities.PreferenceUtils
import org.json.JSONArray

object PorteAccountManager {

    private const val LOGIN_STATUS_KEY = "login_status"

    private var spName = "porte_sdk_account"

    private var currentAccount: Account? = null

    // 保存账号的数量上限
    private var accountNumberLimit = 10

    fun setAccountNumberLimit(value: Int) {
        accountNumberLimit = value
    }

    /**
     * 是否已经登录
     */
    fun getLoginStatus(): Boolean {
        val context = PorteInfo.applicationContext ?: return false
        return PreferenceUtils.getBoolean(context, spName, LOGIN_STATUS_KEY)
    }

    /**
     * 设置登录状态
     */
    fun setLoginStatus(isLogin: Boolean) {
        val context = PorteInfo.applicationContext ?: return
        try {
            PreferenceUtils.saveBoolean(context, spName, LOGIN_STATUS_KEY, isLogin)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取当前登录的账号
     */
    fun getCurrentAccount(): Account? {
        // A copy is returned so callers cannot change the cached account in place.
        return currentAccount?.copy()
    }

    /**
     * 清除当前保存的账号
     */
    fun clearCurrentAccount() {
        setLoginStatus(false)
        currentAccount = null
    }

    /**
     * 更新账号所属的token
     */
    fun updateToken(aid: String, token: String) {
        // The account is read back from the database, changed and saved again; saveAccount also
        // makes it the current account and resets its login time.
        getAccount(aid)?.apply {
            update(tokenEntity = TokenEntity(token, tokenType))
            saveAccount(this)
        }
    }

    /**
     * 更新米游社用户信息状态
     */
    fun updateMysUserInfo(aid: String) {
        getAccount(aid)?.apply {
            hasMysUserInfo = true
            saveAccount(this)
        }
    }

    /**
     * 删除账号
     */
    fun deleteByAid(aid: String, needServerLogout: Boolean) {
        PorteH5logUtils.report(
            "account",
            "delete_account",
            hashMapOf("msg" to aid)
        )

        val account = getAccount(aid) ?: return

        // Stoken accounts are stored under their mid and game token accounts under their aid, so
        // the delete key follows the token type.
        when (account.tokenType) {
            TokenType.TOKEN_TYPE_STOKEN.type -> {
                clearAccount(account.mid, account.loginType, true)
                if (needServerLogout) {
                    LoginManager.logoutServer(
                        account.mid, account.getToken(), account.loginType, false, null
                    )
                }
            }

            TokenType.TOKEN_TYPE_GAME_TOKEN.type -> {
                clearAccount(account.aid, account.loginType, true)
            }
        }
    }

    /**
     * 删除米游社账号，根据aid查找账号，并按mid、login_type删除
     * 同时，清除该账号的web token并退出服务端
     */
    fun deleteByAidMys(aid: String) {
        PorteH5logUtils.report(
            "account",
            "mys_delete_account",
            hashMapOf("msg" to aid)
        )

        getAccount(aid)?.run {
            if (tokenType == TokenType.TOKEN_TYPE_STOKEN.type) {
                // 删除当前账号的webtoken
                PorteTokenManager.clearWebTokens(this.mid ?: "")

                mid?.let {
                    if (it.isNotEmpty()) {
                        // 删除数据库里的mid账号
                        AccountDao.delete(it, loginType)
                    }
                }

                // 退出服务端
                LoginManager.logoutServer(
                    this.mid, this.getToken(), this.loginType, false, null
                )
            }
        }
    }

    /**
     * 查询所有账号
     * 按数据库顺序倒序返回
     */
    fun accounts(includeTapTap: Boolean): List<Account> {
        val daoList = AccountDao.getAll()

        return mutableListOf<Account>().apply {
            daoList.forEach {
                if (it.isEmpty()) {
                    return@forEach
                }

                try {
                    val account = Gson().fromJson(it, Account::class.java)

                    // 过滤tt账号
                    if (!includeTapTap && account.isTapAccount) {
                        return@forEach
                    }

                    add(account)
                } catch (e: Exception) {
                    PorteLogUtils.reportWarning(e.stackTraceToString())
                }
            }
        }.asReversed()
    }

    /**
     * 查询第一个账号
     */
    fun firstAccount(includeTapTap: Boolean): Account? {
        // A null or empty result from getLatest ends in a null return, either from Gson or through
        // the catch.
        val daoValue = AccountDao.getLatest(includeTapTap)

        try {
            return Gson().fromJson(daoValue, Account::class.java)
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
        }

        return null
    }

    /**
     * 更新账号列表
     */
    fun updateAccounts(accountsJson: String?, isLogin: Boolean) {
        // Null or empty input returns before the login status is touched.
        if (accountsJson.isNullOrEmpty()) return
        setLoginStatus(isLogin)
        try {
            val jsonArray = JSONArray(accountsJson)
            // One malformed element stops the loop, and the elements before it stay transferred.
            for (i in 0 until jsonArray.length()) {
                val jsonObj = jsonArray.getJSONObject(i)
                // Missing keys fall back to 0 or an empty string through optInt, optString and
                // optLong.
                val loginType = jsonObj.optInt("login_type")
                val loginAccount = jsonObj.optString("login_account")
                val account = Account(
                    aid = jsonObj.optString("aid"),
                    accountName = jsonObj.optString("name"),
                    mobile = jsonObj.optString("mobile"),
                    email = jsonObj.optString("email"),
                    nickName = jsonObj.optString("nick_name"),
                    tokenStr = jsonObj.optString("token"),
                    loginTime = jsonObj.optLong("login_stamp"),
                    isEmailVerify = jsonObj.optString("is_email_verify") == "1",
                    realName = jsonObj.optString("real_name"),
                    identity = jsonObj.optString("identity_card"),
                    tokenType = TokenType.TOKEN_TYPE_GAME_TOKEN.type
                ).apply {
                    setType(loginType, loginAccount)
                }
                transferMDKAccount(account)
            }
        } catch (e: Exception) {
            PorteH5logUtils.alarm(
                "account",
                "update_account",
                -1,
                e.message.toString()
            )
        }
    }

    internal fun setEnv(env: PorteEnv) {
        // The preference file name includes the environment, so each environment keeps its own
        // login flag.
        spName = "porte_sdk_account_$env"
    }

    /**
     * 获取已经登录的账号
     */
    internal fun getLoggedAccount(): Account? {
        // A stored logged-out flag wins over a cached or stored account.
        if (!getLoginStatus()) return null
        getCurrentAccount()?.let {
            return it // 返回登录中的user
        }
        // 取最新账号的数据
        return try {
            val daoValue = AccountDao.getLatest()
            if (TextUtils.isEmpty(daoValue)) {
                return null
            }

            Gson().fromJson(daoValue, Account::class.java)
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
            null
        }
    }

    /**
     * 获取账号
     * @param aid need account id
     */
    internal fun getAccount(aid: String): Account? {
        try {
            val daoValue = AccountDao.queryByAid(aid)

            if (TextUtils.isEmpty(daoValue)) {
                return null
            }

            return Gson().fromJson(daoValue, Account::class.java)
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
        }

        return null
    }

    /**
     * 转接账号
     */
    private fun transferMDKAccount(tmpAccount: Account?) {
        val aid = tmpAccount?.aid

        // The call returns without writing when there is no application context, no account or an
        // empty aid, and raises an alarm instead.
        if (PorteInfo.applicationContext == null || tmpAccount == null || aid.isNullOrEmpty()) {
            PorteH5logUtils.alarm(
                "account",
                "transfer_account",
                -1,
                "param error: $tmpAccount"
            )
            return
        }

        // Guest accounts are never written here, whatever the other fields hold.
        if (tmpAccount.loginType == LoginType.GUEST_LOGIN.type) {
            // 无条件不转接游客账号
            return
        }

        // TapTap登录，不处理数量限制问题
        if (!tmpAccount.isTapAccount) {
            val numberLimit = isNumberLimit(aid, tmpAccount.loginType)

            // 数量限制
            if (numberLimit) {
                // The eviction runs before the replace so the table stays within the limit after
                // the new row is added.
                AccountDao.deleteOldestOne()
            }
        }

        // 移除已经存在的账号
        try {
            val existAccount = getAccount(aid)

            existAccount?.let {
                val existMid = it.mid
                if (!existMid.isNullOrEmpty()) {
                    AccountDao.delete(existMid, it.loginType)
                }
            }

            // Transferred accounts use the aid as both key and aid, unlike saveAccount, which keys
            // by mid.
            AccountDao.replace(
                aid, aid,
                tmpAccount.loginType, tmpAccount.loginTime.toString(),
                Gson().toJson(tmpAccount)
            )
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
        }
    }

    /**
     * 保存账号
     *
     * 约定使用mid保存账号
     */
    internal fun saveAccount(account: Account?) {
        val mid = account?.mid
        // Same guard as in transferMDKAccount, but keyed on the mid, so an account without a mid
        // is never saved.
        if (PorteInfo.applicationContext == null || account == null || mid.isNullOrEmpty()) {
            PorteH5logUtils.alarm(
                "account",
                "save_account",
                -1,
                "param error: $account"
            )
            return
        }

        // The login time is reset to now on every save, so the account becomes the latest one
        // returned by AccountDao.getLatest.
        account.loginTime = System.currentTimeMillis()

        // 开启米游社账号切换时，保存米游社信息
        if (PorteInfo.mysAccountSwitchEnable) {
            // 保存米游社的用户标识
            account.hasMysUserInfo = true
        }

        // 设置为当前用户
        setCurrentAccount(account, true)

        // TapTap登录，不处理数量限制问题
        if (!account.isTapAccount) {
            val numberLimit = isNumberLimit(mid, account.loginType)

            // 数量限制
            if (numberLimit) {
                AccountDao.deleteOldestOne()
            }
        }

        try {
            AccountDao.replace(
                mid,
                account.aid ?: "",
                account.loginType,
                account.loginTime.toString(),
                Gson().toJson(account)
            )
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
        }
    }

    /**
     * 清理已经登录的用户
     * */
    internal fun clearAccount(aid: String?, loginType: Int, deleteDao: Boolean) {
        // Web tokens are cleared in both branches; only the database row or the stored token
        // differs.
        PorteTokenManager.clearWebTokens(aid ?: "")
        PorteTokenManager.clearWebTokensV1()

        // 移除缓存的账号
        if (deleteDao) {
            if (!aid.isNullOrEmpty()) {
                AccountDao.delete(aid, loginType)
            }
        } else {
            // 清除当前账号token
            getLoggedAccount()?.aid?.let {
                updateToken(it, "")
            }
        }

        // 清除当前账户
        clearCurrentAccount()
    }

    internal fun clearSharedPreferences(context: Context) {
        PreferenceUtils.clear(context, spName)
    }

    /**
     * 设置当前登录的账号
     */
    internal fun setCurrentAccount(account: Account?, isLogin: Boolean) {
        currentAccount = account
        setLoginStatus(isLogin)

        PorteH5logUtils.report(
            "account",
            "set_current_account",
            hashMapOf(
                "aid_param" to account?.aid,
                "mid_param" to account?.mid
            )
        )
    }

    /**
     * Returns false when the account already exists, since replacing it does not grow the table;
     * otherwise true once the stored count reaches the limit, e.g. 10 stored with limit 10 means
     * the oldest row is deleted first.
     */
    private fun isNumberLimit(mid: String?, loginType: Int): Boolean {
        return if (AccountDao.accountExist(mid ?: "", loginType)) {
            false
        } else AccountDao.currentNumbers() >= accountNumberLimit
    }
}
