package com.landaRen.sdk.platform.module.login

import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.GuestLoginEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.auth.AuthLoginManager
import com.landaRen.sdk.platform.module.login.localphone.LocalPhoneLoginManager
import com.landaRen.sdk.platform.module.login.third.TapTapManager
import com.landaRen.sdk.platform.module.login.view.BackViewStack
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.passport.PassportBridge
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.account.LoginFlowTracker
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ComboElement
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.UIStack
import com.landaren.combo.trace.H5LogProxy
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.bean.OneKeyLoginInfo
import com.landaren.platform.account.sdk.bean.Account as PassportAccount
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.taptap.sdk.login.TapTapLogin

import org.json.JSONArray
import org.json.JSONObject

class AccountListLoginPresenter(currentInterfaceId: String) :
    BaseInterfacePresenter(currentInterfaceId) {

    var currentAccount: Account? = null
    var accountList: MutableList<Account>? = null
        private set
    private var operateButtonStatus = "Delete"


    fun registerElements(account: Account, accounts: MutableList<Account>?) {
        currentAccount = account
        accountList = accounts
        val uiEvent = ReplaceableUIManager.getInterfaceEvent(currentInterfaceId)
        //close button
        val closeBtnElement = ComboElementFactory.baseElement(
            "Login.AccountListLogin.CloseButton",
            { _, _ ->
                MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_CLOSE)
                ReplaceableUIManager.closeUserInterface(currentInterfaceId)
            }, "", true, null
        )
        uiEvent.elementsManager().registerElement(closeBtnElement)
        //current account icon
        val accountIconElement = ComboElementFactory.baseElement(
            "Login.AccountListLogin.AccountIcon",
            { _, _ -> }, getAccountIcon(currentAccount), true, null
        )
        uiEvent.elementsManager().registerElement(accountIconElement)
        //current account text
        val accountTextElement = ComboElementFactory.baseElement(
            "Login.AccountListLogin.AccountText",
            { _, _ -> }, getAccountText(currentAccount), true, null
        )
        uiEvent.elementsManager().registerElement(accountTextElement)
        //delete or unfold button status
        operateButtonStatus = getOperateType(accountList)
        val operateButtonElement = ComboElementFactory.baseElement(
            "Login.AccountListLogin.OperateAccountButton", { _, callback ->
                onOperate(callback)
            }, operateButtonStatus, true, null
        )
        uiEvent.elementsManager().registerElement(operateButtonElement)
        //enter game button
        val enterGameBtnElement = ComboElementFactory.baseElement(
            "Login.AccountListLogin.EnterGameButton",
            { _, _ ->
                startVerify(currentAccount)
            }, MDKTools.getString("enter_game"), true, null
        )
        uiEvent.elementsManager().registerElement(enterGameBtnElement)
        //other login button
        val accountListLoginOtherAccountButtonElement = ComboElementFactory.baseElement(
            "Login.AccountListLogin.LoginOtherAccountButton",
            { _, _ ->
                otherLogin()
            }, MDKTools.getString("another_account"), true, null
        )
        uiEvent.elementsManager()
            .registerElement(accountListLoginOtherAccountButtonElement)
        //all account layout
        val accountListLoginAccountListElement = ComboElementFactory.baseElement(
            "Login.AccountListLogin.AccountList",
            { _, _ -> }, formatAccountsItems(accountList), false, null
        )
        accountListLoginAccountListElement.type = 1
        //list action
        accountListLoginAccountListElement.subInvocations["items_action_index"] =
            { json, callback ->
                val index = json.optInt("item_index")
                accountList?.get(index)?.let {
                    currentAccount = it
                    updateCurrentAccount(currentAccount)
                }
                hideAccountList()
                operateButtonStatus = "Unfold"
                updateOperateButton(operateButtonStatus)
                MDKInternalTracker.traceAccountListLogin(
                    MDKInternalTracker.ACCOUNT_LIST_CHOSE,
                    currentAccount?.uid
                )
            }
        //delete action
        accountListLoginAccountListElement.subInvocations["items_delete_action_index"] =
            { json, callback ->
                val index = json.optInt("item_index")
                accountList?.get(index)?.let {
                    // Removal happens only after the user confirms. The list is removed from
                    // storage and memory first, then the UI is refreshed from the shortened list,
                    // and only after that does the UI callback receive success.
                    showDeleteConfirm({
                        deleteAccountInList(index, it)
                        updateListUI(it)
                        callback?.onSuccess("")
                    },
                        { callback?.onFailed(-1, Exception()) })
                }

            }
        uiEvent.elementsManager().registerElement(accountListLoginAccountListElement)

        //list other login button
        val accountListOtherAccountButtonElement = ComboElementFactory.baseElement(
            "Login.AccountListLogin.AccountListLoginOtherAccountButton",
            { _, _ ->
                otherLogin()
            }, MDKTools.getString("another_account"), false, null
        )
        uiEvent.elementsManager()
            .registerElement(accountListOtherAccountButtonElement)
    }

    internal fun updateListUI(choseAccount: Account) {
        // Deleting the shown account moves the header to the first stored account. If none
        // remains, the screen leaves for the login view and the list is never redrawn.
        if (currentAccount?.uid == choseAccount.uid) {
            currentAccount = MDKAccountManager.getFirstAccount(false)
            if (currentAccount == null) {
                backLoginView()
                return
            }
        }
        // The button state follows the remaining count. Two or more accounts give "Unfold" with
        // the list hidden; exactly one gives "Delete", because there is nothing left to choose
        // between.
        val size = accountList?.size ?: 0
        if (size > 1) {
            //两个或以上账号
            updateCurrentAccount(currentAccount)
            hideAccountList()
            operateButtonStatus = "Unfold"
            updateOperateButton(operateButtonStatus)
        } else if (size == 1) {
            //只剩一个账号
            updateCurrentAccount(currentAccount)
            hideAccountList()
            operateButtonStatus = "Delete"
            updateOperateButton(operateButtonStatus)
        } else {
            //0账号
            backLoginView()
        }
    }

    /**
     * The icon path is mapped back to a short name for the UI. Unknown or null icons fall back to
     * "UserName", the same default iconNameToPath uses in the other direction.
     */
    private fun getAccountIcon(account: Account?): String {
        return when (account?.icon) {
            Icon.getIconPath("sdk/img/login_method_mibbs_default.png") -> "MiYouShe"
            Icon.getIconPath("sdk/img/login_method_phonenum_default.png") -> "Phone"
            Icon.getIconPath("sdk/img/login_method_email_default.png") -> "Email"
            Icon.getIconPath("sdk/img/login_method_username_default.png"),
                -> "UserName"
            Icon.getIconPath("sdk/img/login_method_quickstart_default.png") -> "Guest"
            else -> "UserName"
        }
    }

    fun iconNameToPath(name: String?): String = when (name) {
        "UserName" -> {
            Icon.getIconPath("sdk/img/login_method_username_default.png")
        }
        "Phone" -> {
            Icon.getIconPath("sdk/img/login_method_phonenum_default.png")
        }
        "MiYouShe" -> {
            Icon.getIconPath("sdk/img/login_method_mibbs_default.png")
        }
        "Email" -> {
            Icon.getIconPath("sdk/img/login_method_email_default.png")
        }
        "Guest" -> {
            Icon.getIconPath("sdk/img/login_method_quickstart_default.png")
        }
        else -> {
            Icon.getIconPath("sdk/img/login_method_username_default.png")
        }
    }

    private fun getAccountText(account: Account?): String {
        return account?.showName ?: ""
    }

    private fun getAccountLoginTime(account: Account): String {
        return account.loginNotice
    }

    private fun getOperateType(accounts: List<Account>?): String {
        // The same rule as updateListUI: more than one account shows "Unfold" to open the list,
        // while zero or one shows "Delete", which removes the first account directly.
        return if ((accounts?.size ?: 0) > 1) {
            "Unfold"
        } else {
            "Delete"
        }
    }

    fun show() {
        // The login status is cleared on display, so an earlier attempt cannot block a new login
        // from this screen. Fetching the phone number silently here lets later one-key checks find
        // it ready.
        MDKAccountManager.setLoginStatus(false)
        ReplaceableUIManager.showUserInterface(currentInterfaceId)
        MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_REVEAL, "")
        LocalPhoneLoginManager.silenceGetPhone()
    }

    private fun onOperate(callback: INormalCallback?) {
        // The button cycles through three states. "Delete" asks for confirmation; "Unfold" and
        // "Fold" toggle list visibility and swap to each other. The stored status must be updated
        // alongside the displayed text so the next tap takes the matching branch.
        when (operateButtonStatus) {
            "Delete" -> {
                showDeleteConfirm({
                    deleteFirstAccount()
                    callback?.onSuccess("")
                },
                    { callback?.onFailed(-1, Exception()) })
            }
            "Unfold" -> {
                showAccountList()
                operateButtonStatus = "Fold"
                updateOperateButton(operateButtonStatus)
            }
            "Fold" -> {
                hideAccountList()
                operateButtonStatus = "Unfold"
                updateOperateButton(operateButtonStatus)
            }
        }
    }

    private fun showAccountList() {
        val uiEvent = ReplaceableUIManager.getInterfaceEvent(currentInterfaceId)
        val elementIds = JSONArray().apply {
            put("Login.AccountListLogin.AccountList")
            put("Login.AccountListLogin.AccountListLoginOtherAccountButton")
        }.toString()
        // 1: show the listed elements
        uiEvent.notifyMessage(1, elementIds)
    }

    private fun hideAccountList() {
        val uiEvent = ReplaceableUIManager.getInterfaceEvent(currentInterfaceId)
        val elementIds = JSONArray().apply {
            put("Login.AccountListLogin.AccountList")
            put("Login.AccountListLogin.AccountListLoginOtherAccountButton")
        }.toString()
        // 2: hide the listed elements
        uiEvent.notifyMessage(2, elementIds)
    }

    private fun updateOperateButton(status: String) {
        val uiEvent = ReplaceableUIManager.getInterfaceEvent(currentInterfaceId)
        val uiElements = ArrayList<ComboElement>()
        val element =
            uiEvent.elementsManager().getElement("Login.AccountListLogin.OperateAccountButton")
        element.text = status
        uiElements.add(element)
        uiEvent.updateUI(uiElements)
    }

    private fun updateCurrentAccount(account: Account?) {
        val uiEvent = ReplaceableUIManager.getInterfaceEvent(currentInterfaceId)
        val uiElements = ArrayList<ComboElement>()
        val iconElement =
            uiEvent.elementsManager().getElement("Login.AccountListLogin.AccountIcon")
        iconElement.text = getAccountIcon(account)
        uiElements.add(iconElement)
        val textElement =
            uiEvent.elementsManager().getElement("Login.AccountListLogin.AccountText")
        textElement.text = getAccountText(account)
        uiElements.add(textElement)
        uiEvent.updateUI(uiElements)
    }

    /**
     * Each item's data is nested as a JSON string under "item_data", not as an object. Any JSON
     * error yields an empty string rather than a partial list.
     */
    private fun formatAccountsItems(accounts: List<Account>?): String {
        try {
            val jo = JSONObject()
            val list = JSONArray()
            accounts?.forEach { account ->
                val accountItem = JSONObject()
                accountItem.put("account_icon", getAccountIcon(account))
                accountItem.put("account_text", getAccountText(account))
                accountItem.put("account_last_login_time", getAccountLoginTime(account))
                list.put(JSONObject().apply {
                    put("item_data", accountItem.toString())
                })
            }
            jo.put("items", list)
            return jo.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Used by the single-account "Delete" button. It removes the first entry from storage and
     * memory, then always returns to the login view. Nothing happens on a null or empty list.
     */
    fun deleteFirstAccount() {
        if (accountList.isNullOrEmpty()) {
            return
        }
        val account = accountList?.first()
        account?.let {
            MDKAccountManager.deleteAccount(it)
            accountList?.remove(it)
        }
        MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_DELETE, account?.uid)
        backLoginView()
    }

    fun deleteAccountInList(position: Int, account: Account) {
        MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_DELETE, account.uid)
        MDKAccountManager.deleteAccount(account)
        // The removal is wrapped so that a failure is logged with the position and current size
        // instead of being thrown. The storage delete above it has already run either way.
        try {
            accountList?.remove(account)
        } catch (e: Exception) {
            H5LogProxy.recordEvent(
                mapOf(
                    "error_type" to "account list delete error",
                    "position" to position,
                    "size" to accountList?.size
                )
            )
        }
    }

    private fun startVerify(account: Account?) {
        if (account == null)
            return
        // type 3: guest account
        if (account.type == 3) {
            val requestBody = HttpCompleteUtils.completeSign(
                hashMapOf("client" to SDKInfo.getClientType(),
                    "device" to MDKConfig.getInstance().gameConfig.deviceId),
                mutableMapOf("g_version" to SDKInfo.getCallerInfo().gameVersion)
            )
            MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_LOGIN_REQUEST, account.uid)
            compositeSubscription.add(SelectUiModel().guestLogin(requestBody)
                .subscribe(object : ProgressSubscriber<GuestLoginEntity>() {
                    override fun call(guestLoginEntity: GuestLoginEntity) {
                        val guest = guestLoginEntity.obtainGuest()
                        MDKConfig.getInstance()
                            .setCurrentAccount(DBManager.getInstance().saveGuestAccount(guest))
                        LoginManager.getInstance()
                            .loginResult(guest.uid, guest.token, true)
                        ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                        MDKInternalTracker.traceAccountListLogin(
                            MDKInternalTracker.ACCOUNT_LIST_LOGIN_SUCCESS,
                            account.uid
                        )

                    }

                    override fun onError(e: Throwable) {
                        // On failure the login status is cleared so that another attempt can
                        // start. The screen stays open.
                        super.onError(e)
                        MDKAccountManager.setLoginStatus(false)
                        MDKInternalTracker.traceAccountListLogin(
                            MDKInternalTracker.ACCOUNT_LIST_LOGIN_FAILED,
                            account.uid
                        )
                    }
                }))
            return
        }
        if (MDKInternal.isOpenPassport()) {
            passportAccountListLogin(account)
        } else {
            mdkAccountListLogin(account)
        }
    }

    private fun mdkAccountListLogin(account: Account) {
        // type 4: TapTap account
        if (account.type == 4) {
            val accessToken = TapTapLogin.getCurrentTapAccount()?.accessToken
            // A TapTap account with no usable mac key or kid cannot be verified, so it is deleted
            // locally. The screen falls back to the login view only when no non-TapTap account is
            // left.
            if (StringUtils.isEmpty(accessToken?.macKey, accessToken?.kid)) {
                MDKAccountManager.setLoginStatus(false)
                ReplaceableUIManager.showToast(MDKTools.getString("re_login"))
                DBManager.getInstance().deleteById(account.id)
                if (null == DBManager.getInstance().getFirstNotTapTap()) {
                    backLoginView()
                }
                return
            }
            compositeSubscription.add(TapTapManager.getInstance().compilePresenterVerify(
                ComboApplication.getCurrentActivity(),
                SelectUiModel(),
                accessToken?.macKey,
                accessToken?.kid,
                {
                    MDKAccountManager.setLoginStatus(false)
                    ReplaceableUIManager.showToast(MDKTools.getString("re_login"))
                    DBManager.getInstance().deleteById(account.id)
                    if (null == DBManager.getInstance().getFirstNotTapTap()) {
                        backLoginView()
                    }
                },
                {
                    MDKAccountManager.setLoginStatus(false)
                    ReplaceableUIManager.showToast(MDKTools.getString("re_login"))
                    DBManager.getInstance().deleteById(account.id)
                    if (null == DBManager.getInstance().getFirstNotTapTap()) {
                        backLoginView()
                    }
                }) ?: kotlin.run {
                MDKAccountManager.setLoginStatus(false)
                ReplaceableUIManager.showToast(MDKTools.getString("re_login"))
                DBManager.getInstance().deleteById(account.id)
                if (null == DBManager.getInstance().getFirstNotTapTap()) {
                    backLoginView()
                }
                return
            })
            return
        }
        // Other accounts are verified by uid and stored token. On success goRealNameOrSuccess
        // decides whether real-name or real-person steps come before the login result.
        MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_LOGIN_REQUEST, account.uid)
        compositeSubscription.add(
            SelectUiModel().verifyToken(account.uid, account.token)
                .subscribe(object : ProgressSubscriber<PhoneLoginEntity>() {
                    override fun call(entity: PhoneLoginEntity) {
                        MDKInternalTracker.traceAccountListLogin(
                            MDKInternalTracker.ACCOUNT_LIST_LOGIN_SUCCESS,
                            account.uid
                        )
                        goRealNameOrSuccess(entity, account)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        MDKAccountManager.setLoginStatus(false)
                        MDKInternalTracker.traceAccountListLogin(
                            MDKInternalTracker.ACCOUNT_LIST_LOGIN_FAILED,
                            account.uid
                        )
                    }
                })
        )
    }

    private fun passportAccountListLogin(account: Account) {
        MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_LOGIN_REQUEST, account.uid)
        MDKInternal.passportPlatform()?.login(
            ComboApplication.getCurrentActivity(),
            account.uid,
            object : ILoginCallback {
                override fun onSuccess(passportAccount: PassportAccount?) {
                    MDKInternalTracker.traceAccountListLogin(
                        MDKInternalTracker.ACCOUNT_LIST_LOGIN_SUCCESS,
                        passportAccount?.aid
                    )
                    // When real-person checking is required, the screen is closed only after that
                    // check's success callback runs, not right away.
                    if (passportAccount?.needRealPerson == true) {
                        RealPersonManager.passportRealPeron(
                            { ReplaceableUIManager.closeUserInterface(currentInterfaceId) },
                            null
                        )
                    } else {
                        LoginManager.getInstance().loginResult(
                            passportAccount?.aid, passportAccount?.tokenStr, false
                        )
                        ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                    ReplaceableUIManager.showToast(PassportBridge.toastMessage(code, msg))
                    MDKInternalTracker.traceAccountListLogin(
                        MDKInternalTracker.ACCOUNT_LIST_LOGIN_FAILED,
                        account.uid
                    )
                    // An invalid token sends the user to fresh login: one-key login if a phone
                    // number was fetched, the login home page otherwise. Other failures keep this
                    // screen open after the toast.
                    if (PassportBridge.isTokenInvalid(code)) {
                        if (LocalPhoneLoginManager.isGetPhoneSucceed()) {
                            LocalPhoneLoginManager.openOneKeyLogin()
                            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                        } else {
                            LoginManager.getInstance().showLoginHomePage(currentInterfaceId)
                        }
                    }
                    LoginFlowTracker.passportResponseErrorReport(
                        code, msg
                    )
                }

                override fun onCancel(code: Int) {
                    // After a cancel, this screen is shown again only when it is no longer on the
                    // UI stack, so it is never pushed twice.
                    if (!UIStack.contains(currentInterfaceId)) {
                        ReplaceableUIManager.showUserInterface(currentInterfaceId)
                    }
                }

                override fun onAuthLoginEnd(authAccount: PassportAccount?) {
                    super.onAuthLoginEnd(authAccount)
                }

                override fun onClose(code: Int) {
                    super.onClose(code)
                }
            })
    }

    fun goRealNameOrSuccess(entity: PhoneLoginEntity, backAccount: Account) {
        // The account is saved and made current before any branch runs, so real-name flows see it
        // as the current account.
        MDKConfig.getInstance().setCurrentAccount(
            DBManager.getInstance().saveOrUpdate(backAccount)
        )
        if (entity.needBindRealName()) {
            RealNameManager.getInstance()
                .open(1)
            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        } else if (entity.needModifyRealName()) {
            ModifyRealNameManager.open(entity)
            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        } else if (entity.needRealPerson()) {
            RealPersonManager.open(entity, currentInterfaceId)
        } else {
            LoginManager.getInstance().loginResult(
                backAccount.uid,
                backAccount.token,
                false
            )
            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        }
    }

    fun otherLogin() {
        MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_LOGIN_OTHER)
        // The back target is recorded first, so leaving the next screen returns here.
        BackViewStack.backStackView = currentInterfaceId
        if (MDKInternal.isOpenPassport() &&
            MDKConfig.getInstance().initConfig.isLocalPhoneLoginOpen) {
            // One-key login is offered only when passport and local-phone login are both enabled
            // and the detected number is not one already shown in the list. Every other case falls
            // through to the login home page.
            val oneKeyLoginInfo = PorteInfo.obtainOneKeyLoginInfo()
            if (oneKeyLoginInfo != null) {
                if (isPhoneNumberValid(oneKeyLoginInfo)) {
                    LocalPhoneLoginManager.openOneKeyLogin()
                    ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                } else {
                    LoginManager.getInstance().showLoginHomePage(currentInterfaceId)
                }
            } else {
                LoginManager.getInstance().showLoginHomePage(currentInterfaceId)
            }
        } else {
            LoginManager.getInstance().showLoginHomePage(currentInterfaceId)
        }
    }

    fun backLoginView() {
        // The choice is made in order of priority: an auth login view first, then one-key login,
        // then phone or account login. This screen is closed in every case.
        if (AuthLoginManager.hasAuthLoginView()) {
            AuthLoginManager.openAuthLoginView()
        } else {
            if (LocalPhoneLoginManager.hasOpen() &&
                LocalPhoneLoginManager.isGetPhoneSucceed()
            ) {
                LocalPhoneLoginManager.openOneKeyLogin()
            } else {
                if (MDKConfig.getInstance().initConfig.isNormal) {
                    LoginManager.getInstance().phoneLogin(null)
                } else {
                    LoginManager.getInstance().accountLogin(null)
                }
            }
        }
        ReplaceableUIManager.closeUserInterface(currentInterfaceId)
    }

    fun showDeleteConfirm(ensureAction: () -> Unit, cancelAction: (() -> Unit)? = null) {
        val leftBtnText = MDKTools.getString("cancel")
        val rightBtnText = MDKTools.getString("delete_ensure")
        val confirmAction =
            `AccountListLoginPresenter$showDeleteConfirm$confirmAction$1`(cancelAction, ensureAction)
        CommonUIManager.showCoverConfirm(MDKTools.getString("delete_account_notice"),
            leftBtnText, rightBtnText, confirmAction)
    }


    private fun isPhoneNumberValid(phoneInfo: OneKeyLoginInfo): Boolean {
        val tempPhone = phoneInfo.number
        // Numbers shorter than 11 characters are rejected before masking, so the substring calls
        // always have at least three leading and two trailing characters to take.
        if (tempPhone.isNullOrEmpty() || tempPhone.length < 11) {
            return false
        }
        return try {
            // Builds the masked form stored on accounts: first three digits, six asterisks, last
            // two digits. A number "13812345678" becomes "138******78", so a one-key number only
            // counts as valid when no listed account already shows that mask.
            val phone =
                "${tempPhone.substring(0, 3)}******${tempPhone.substring(tempPhone.length - 2,
                    tempPhone.length)}"
            // A null account list is treated as empty, so any well-formed number passes when no
            // accounts are loaded.
            for (account in accountList ?: listOf()) {
                if (account.mobile == phone) {
                    return false
                }
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
