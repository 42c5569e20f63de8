package com.torvinor.module.ua

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.ua.constants.UADomain
import com.torvinor.module.ua.data.MarketingAgreementEntity
import com.torvinor.module.ua.data.MarketingAgreementInfoEntity
import com.torvinor.module.ua.data.UserAgreementCacheEntity
import com.torvinor.module.ua.data.UserAgreementEntity
import com.torvinor.module.ua.data.UserAgreementInfoEntity
import com.torvinor.module.ua.data.source.UARepository
import com.torvinor.module.ua.data.source.remote.UAServerApi
import com.torvinor.openapi.ComboApplication
import com.torvinor.support.base.utils.Utility
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.MessageUtils
import com.landaren.combo.MHYCombo
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IUAModule.IUACallback
import com.landaren.combo.tracer.ComboTracker
import com.landaren.combo.utils.JSONHelper
import org.json.JSONObject

internal class UserAgreementHandler {

    internal val uaRepository: UARepository
        get() = ServiceLocator.provideUaRepository()

    /**
     * 内部的用户协议处理
     */
    internal var internalUaEnable = false

    fun setEnv(env: String?) {
        if (!Utility.numberValid(env)) {
            ComboLog.d(
                MessageUtils.makeMessage(
                    "Setting environment from ua module failed",
                    "Env($env) is not string of a number"
                )
            )
            return
        }

        val environment = Integer.parseInt(env!!)
        UADomain.setEnv(environment, SDKInfo.gameBiz())
        ConfigCenter.setEnv(environment, SDKInfo.gameBiz())
        UAContext.env = environment

        val envInfo = SDKInfo.envInfoByEnvAndGameBiz(Integer.parseInt(env), SDKInfo.gameBiz())
        UAContext.appId = envInfo.appId.toString()
    }

    /**
     * 设置语言
     */
    fun setLanguage(language: String?) {
        if (!language.isNullOrEmpty()) {
            UAContext.language = language
        } else {
            ComboLog.d(
                MessageUtils.makeMessage(
                    "Setting language from ua module failed",
                    "Language is null or empty"
                )
            )
        }
    }

    /**
     * 显示外部用户协议
     */
    fun showUserAgreement(callback: IUACallback) {
        showExternalUserAgreement(callback)
    }

    /**
     * 根据传入参数显示外部用户协议
     */
    fun showUserAgreementWithParams(params: String?, callback: IUACallback) {
        try {
            val jsonObject = JSONObject(requireNotNull(params))
            val env = jsonObject.getString("env")
            val language = jsonObject.getString("language")
            val gameBiz = jsonObject.optString("game_biz")

            require(!env.isNullOrEmpty())
            require(!language.isNullOrEmpty())

            setEnv(env)
            setLanguage(language)

            // setEnv already validated env as a number, but its failure only logs; a non-numeric
            // value throws here and is reported through onSkip.
            val environment = Integer.parseInt(env)
            // Recomputed with the game_biz from params, overriding the appId setEnv derived from
            // the SDK's own game biz; an empty game_biz is passed through as is.
            val envInfo = SDKInfo.envInfoByEnvAndGameBiz(environment, gameBiz)
            UAContext.appId = envInfo.appId.toString()
            showExternalUserAgreement(callback)
        } catch (e: Exception) {
            val msg = MessageUtils.makeMessage("Not show user agreement with parameters", "An error occurred", e)
            ComboLog.d(msg, e)
            callback.onSkip(msg)
            CallbackManager.clearCallback()
        }
    }

    /**
     * 根据传入参数显示外部用户协议
     */
    fun showUserAgreementWithParamsV2(params: String?, callback: IUACallback) {
        try {
            val jsonObject = JSONObject(requireNotNull(params))
            val env = jsonObject.getString("env")
            val language = jsonObject.getString("language")
            val gameBiz = jsonObject.optString("game_biz")

            require(!env.isNullOrEmpty())
            require(!language.isNullOrEmpty())

            setEnv(env)
            setLanguage(language)

            val environment = Integer.parseInt(env)
            val envInfo = SDKInfo.envInfoByEnvAndGameBiz(environment, gameBiz)
            UAContext.appId = envInfo.appId.toString()

            // Any previously registered callback is dropped so accept or refuse reaches only this
            // caller.
            CallbackManager.clearCallback()
            CallbackManager.registerCallback(callback)

            showExternalUserAgreementV2(callback)
        } catch (e: Exception) {
            val msg = MessageUtils.makeMessage("Not show user agreement with parameters", "An error occurred", e)
            ComboLog.d(msg, e)
            callback.onSkip(msg)
            CallbackManager.clearCallback()
        }
    }

    /**
     * 根据sdk数据中的token和uid显示内部的用户协议
     */
    fun showWithToken(params: String?, callback: IUACallback) {
        if (TextUtils.isEmpty(params)) {
            CallbackManager.clearCallback()
            callback.onSkip(MessageUtils.makeMessage("Not show user agreement with token", "Empty params"))
            return
        }

        val map = GsonUtils.toMaps<Any?>(params)
        val uid = map["uid"] as String?
        val token = map["token"] as String?

        if (!uid.isNullOrEmpty()) {
            val cacheEntity = uaRepository.getInternalUserAgreementInfo(uid)
            if (cacheEntity != null) {
                val protocol = UserAgreementEntity().apply {
                    // A non-numeric appId falls back to 0 rather than failing.
                    appid = UAContext.appId.toLongOrNull() ?: 0
                    language = UAContext.language
                    major = cacheEntity.major
                }
                lastUserAgreementProtocol = protocol
                ComboLog.i("save lastUserAgreementProtocol: $lastUserAgreementProtocol")
            }

            val needShow = if (cacheEntity == null) {
                true
            } else {
                // -1 marks a stored acceptance; any other stored value, including a refusal, still
                // needs the page.
                cacheEntity.needShow != -1 // 未同意过协议
            }

            // Domestic builds with the internal agreement enabled use the plain page; oversea
            // builds with it enabled also check the marketing agreement before deciding.
            if (internalUaEnable && !ConfigCenter.currentConfig().isOversea) {
                if (needShow) {
                    openPageUserAgreement(uid, token, cacheEntity, callback)
                } else {
                    // 如果不需要检查用户协议,则立即清空,如果需要检查用户协议,则在确定用户同意或者拒绝后清空
                    CallbackManager.clearCallback()
                    callback.onSkip("not show user agreement | not updated")
                }
            } else if (!internalUaEnable) {
                // 如果不需要检查用户协议,则立即清空,如果需要检查用户协议,则在确定用户同意或者拒绝后清空
                CallbackManager.clearCallback()
                callback.onSkip(MessageUtils.makeMessage("Not show user agreement with token", "Internal user agreement is disabled"))
            } else {
                // A guest flag that is absent or not true counts as false, so a non-guest needs
                // both token and country code to go on.
                showUserAndMarketingAgreement(uid, map["token"] as String?, map["country_code"] as String?, map["guest"] as Boolean? == true, callback, needShow, cacheEntity)
            }
            // Called even when the page was just opened; it saves the server's version whenever
            // the server reports a change, and marks the page for next time only when not shown.
            compareProtocol(cacheEntity, needShow) { entity ->
                uaRepository.saveInternalUserAgreementInfo(uid, entity)
            }
        } else {
            CallbackManager.clearCallback()
            callback.onSkip(MessageUtils.makeMessage("Not show user agreement with token", "User Id is null or empty"))
        }
    }

    private fun showExternalUserAgreement(callback: IUACallback) {
        val cacheEntity = uaRepository.getExternalUserAgreementInfo()

        // 没有缓存时视为用户还没同意过
        // 如果不需要检查用户协议,则立即清空,如果需要检查用户协议,则在确定用户同意或者拒绝后清空
        val shouldShow = cacheEntity?.needShow != -1
        if (shouldShow) {
            openPageUserAgreement(null, null, cacheEntity, callback)
        } else {
            CallbackManager.clearCallback()
            CallbackManager.clearActivityFinishCallback()
            callback.onSkip(MessageUtils.makeMessage("Not show user agreement", "No update"))
        }
        // Runs regardless of the branch above; it writes the cache when the server reports a
        // change, keeping the new version, and when a new major version was not shown now, the
        // next launch shows it.
        compareProtocol(cacheEntity, shouldShow) { entity ->
            uaRepository.saveExternalUserAgreementInfo(entity)
        }
    }

    private fun reportExternalUaV2Event(stage: Int, ext: HashMap<String, Any>) {
        val event = ExternalUaV2Event(stage)
        ext["ua_env"] = UAContext.env
        ext["ua_language"] = UAContext.language
        ComboTracker.logUserBehavior(
            event,
            SDKData.getInstance().gameData.roleId,
            MHYCombo.accountModule()?.getAccountType() ?: "",
            MHYCombo.accountModule()?.getAccountId() ?: "",
            ext
        )
    }

    private fun showExternalUserAgreementV2(callback: IUACallback) {
        val cacheEntity = uaRepository.getExternalUserAgreementInfo()
        val shouldShow = cacheEntity?.needShow != -1
        // The main-looper handler serialises the timeout runnable and both server callbacks, so
        // the unsynchronised flags below are only read and written on the main thread.
        val mainHandler = Handler(Looper.getMainLooper())
        val delay = getExternalUaV2Delay()
        var uaShowed = false
        // Set by whichever of timeout, server-modified or server-stale arrives first; the later
        // ones see it set and do nothing, so the page opens or the skip fires at most once per
        // call.
        var returnedOrTimeout = false

        // timeout check
        mainHandler.postDelayed({
            ComboLog.i("ExternalUA time out.")
            if (!returnedOrTimeout) {
                ComboLog.i("ExternalUA checked by time out. $shouldShow")

                returnedOrTimeout = true

                // On timeout the decision rests only on the local cache: no cache or needShow
                // other than -1 opens the page, otherwise the call is skipped.
                if (shouldShow) {
                    uaShowed = true
                    openPageUserAgreement(null, null, cacheEntity, callback)
                } else {
                    showExternalUserAgreementV2ShouldSkip(callback, "Not show user agreement | No cached update and server timeout")
                }
            }
        }, delay)

        // check from server
        compareProtocolV2(
            cacheEntity = cacheEntity,
            delay = delay,
            modifiedCallback = { response ->
                mainHandler.post {
                    // Only honoured if the timeout has not already decided; a late "modified"
                    // answer after a timeout-skip is dropped and the agreement is not shown on
                    // this call.
                    if (!returnedOrTimeout) {
                        returnedOrTimeout = true

                        // 一定要走服务端更新
                        uaShowed = true
                        // The server's version is kept, so an accepted agreement shows again only
                        // when the server changes it.
                        CompareProtocolCallback(cacheEntity, true) { uaRepository.saveExternalUserAgreementInfo(it) }.onSuccess(response)
                        // The cache is passed as null here so hasUserAgree becomes false, unlike
                        // the timeout and stale branches that pass the cached entity.
                        openPageUserAgreement(null, null, null, callback)
                    }
                }
            }) {
            // Reached on a "not modified" answer and on any server failure, so both fall back to
            // the cached needShow decision.
            mainHandler.post {
                if (!returnedOrTimeout) {
                    returnedOrTimeout = true

                    if (shouldShow) {
                        uaShowed = true
                        openPageUserAgreement(null, null, cacheEntity, callback)
                    } else {
                        // skip UA, cause nothing to save
                        showExternalUserAgreementV2ShouldSkip(callback, "Not show user agreement | No cached update and server greyed")
                    }
                }
            }
        }
    }

    private fun getExternalUaV2Delay(): Long {
        var second = DEFAULT_EXTERNAL_UA_TIMEOUT_SECOND
        try {
            second = ConfigCenter.prodConfig().config["launch_user_agreement_timeout"].toString().toDouble().toInt()
            // Bounds the wait to 0..5 seconds; a configured 10 yields 5000 ms and a negative value
            // yields 0, which makes the timeout run on the next main-loop pass.
            second = second.coerceIn(0, MAX_EXTERNAL_UA_TIMEOUT_SECOND)
        } catch (e: Exception) {
            // A missing key turns into the string "null", which fails to parse and lands here,
            // keeping the 2-second default.
            ComboLog.i("Failed when parse box config LAUNCH_USER_AGREEMENT_TIMEOUT, use default value $DEFAULT_EXTERNAL_UA_TIMEOUT_SECOND", e)
        }
        // Seconds to milliseconds for postDelayed, e.g. the default 2 becomes 2000.
        return second * 1000L
    }

    /**
     * 显示强制弹窗用户协议和营销协议
     */
    private fun showUserAndMarketingAgreement(uid: String?, token: String?, countryCode: String?, isGuest: Boolean, callback: IUACallback, needShowUserAgreement: Boolean, cacheEntity: UserAgreementCacheEntity?) {
        if (!token.isNullOrEmpty() || isGuest) {
            if (!countryCode.isNullOrEmpty() || isGuest) {
                // Guests may have empty token or country code; nulls are replaced with empty
                // strings for the request.
                getMarketingAgreementInfo(uid, if (token.isNullOrEmpty()) "" else token, if (countryCode.isNullOrEmpty()) "" else countryCode, isGuest, needShowUserAgreement, cacheEntity, callback)
            } else {
                CallbackManager.clearCallback()
                callback.onSkip(MessageUtils.makeMessage("Not show user agreement with token", "Country code is null or empty"))
            }
        } else {
            // 如果不需要检查用户协议,则立即清空,如果需要检查用户协议,则在确定用户同意或者拒绝后清空
            CallbackManager.clearCallback()
            callback.onSkip(MessageUtils.makeMessage("Not show user agreement with token", "User token is null or empty"))
        }
    }

    /**
     * 获取营销协议信息
     */
    private fun getMarketingAgreementInfo(uid: String?, token: String, countryCode: String, isGuest: Boolean, needShowUserAgreement: Boolean, cacheEntity: UserAgreementCacheEntity?, callback: IUACallback) {
        UAServerApi.getAgreementInfo(uid, token, countryCode, object : ComboResponseCallback<MarketingAgreementInfoEntity>() {
            var showMarketingAgreement = false
            override fun onSuccess(response: MarketingAgreementInfoEntity?) {
                // A null success body is handled like a failure: the marketing agreement is left
                // out and only the user agreement is shown, if it already needed showing.
                if (response == null) {
                    if (needShowUserAgreement) {
                        openPageUserAndMarketingAgreement(uid, token, needShowUserAgreement, cacheEntity, null, countryCode, callback)
                    } else {
                        CallbackManager.clearCallback()
                        callback.onSkip(MessageUtils.makeMessage("Not show user agreement with token", "No update"))
                    }
                    return
                }
                showMarketingAgreement = needShowMarketingAgreement(response)
                val marketingAgreementEntity = getMarketingAgreement(response)
                if (showMarketingAgreement || needShowUserAgreement) {
                    openPageUserAndMarketingAgreement(uid, token, needShowUserAgreement, cacheEntity, marketingAgreementEntity, countryCode, callback)
                } else {
                    // 如果不需要检查用户协议,则立即清空,如果需要检查用户协议,则在确定用户同意或者拒绝后清空
                    CallbackManager.clearCallback()
                    val msg = MessageUtils.makeMessage("Not show user agreement with token", "No update")
                    callback.onSkip(msg)
                }
            }

            override fun onFailure(errCode: Int, t: Throwable) {
                // On failure the marketing agreement is left out and only the user agreement is
                // shown, and only if it already needed showing.
                if (needShowUserAgreement) {
                    openPageUserAndMarketingAgreement(uid, token, needShowUserAgreement, cacheEntity, null, countryCode, callback)
                } else {
                    // 如果不需要检查用户协议,则立即清空,如果需要检查用户协议,则在确定用户同意或者拒绝后清空
                    CallbackManager.clearCallback()
                    val msg = MessageUtils.makeMessage("Not show user agreement with token", "No update")
                    callback.onSkip(msg)
                }
            }
        })
    }

    /**
     * 调用服务器接口判断用户之前是否要显示用户协议
     */
    private fun compareProtocol(cacheEntity: UserAgreementCacheEntity?, isShow: Boolean, modifiedCallback: (UserAgreementCacheEntity) -> Unit) {
        // server check the equality of cached value and input value and returns a bool reflects whether 'modified'
        UAServerApi.compareProtocolVersion(
            cacheEntity?.major ?: 0L,
            cacheEntity?.minimum ?: 0L,
            CompareProtocolCallback(cacheEntity, isShow, modifiedCallback)
        )
    }

    private fun compareProtocolV2(cacheEntity: UserAgreementCacheEntity?, delay: Long, modifiedCallback: (UserAgreementInfoEntity) -> Unit, staleCallback: () -> Unit) {
        // server check the equality of cached value and input value and returns a bool reflects whether 'modified'
        reportExternalUaV2Event(0, HashMap())
        val startMillis = System.currentTimeMillis()
        UAServerApi.compareProtocolVersion(
            cacheEntity?.major ?: 0L,
            cacheEntity?.minimum ?: 0L,
            object : ComboResponseCallback<UserAgreementInfoEntity>() {
                override fun onSuccess(response: UserAgreementInfoEntity?) {
                    val nowMillis = System.currentTimeMillis()
                    // "update" is 1 only when the server's major version is greater than the
                    // cached one, with a missing value counting as 0.
                    reportExternalUaV2Event(
                        1,
                        hashMapOf(
                            "time" to nowMillis - startMillis,
                            "update" to if (response?.userAgreement?.major ?: 0L > cacheEntity?.major ?: 0L) 1 else 0,
                            "box" to delay
                        )
                    )
                    if (response?.modified == true) {
                        modifiedCallback(response)
                    } else {
                        staleCallback()
                    }
                }

                override fun onFailure(errCode: Int, t: Throwable) {
                    reportExternalUaV2Event(2, hashMapOf("reason" to (t.message ?: "errCode: $errCode")))
                    staleCallback()
                }
            }
        )
    }

    private fun needShowMarketingAgreement(info: MarketingAgreementInfoEntity): Boolean {
        return if (!info.marketingAgreementEntities.isNullOrEmpty()) {
            // Only the first marketing agreement decides; later entries are ignored, as in
            // getMarketingAgreement.
            val marketingAgreement = info.marketingAgreementEntities!![0]
            marketingAgreement != null && (marketingAgreement.reason == "AGREEMENT_UPDATE" || marketingAgreement.reason == "NEW_AGREEMENT")
        } else {
            false
        }
    }

    private fun getMarketingAgreement(info: MarketingAgreementInfoEntity): MarketingAgreementEntity? {
        return if (info.marketingAgreementEntities != null && info.marketingAgreementEntities!!.isNotEmpty()) {
            info.marketingAgreementEntities!![0]
        } else {
            null
        }
    }

    /**
     * 弹出营销协议和用户协议确认窗口
     */
    private fun openPageUserAndMarketingAgreement(uid: String?, token: String?, needShowUserAgreement: Boolean, userAgreementCacheEntity: UserAgreementCacheEntity?, marketingAgreementEntity: MarketingAgreementEntity?, countryCode: String?, callback: IUACallback) {
        // Read as (isUpdate ?: false) && needShowUserAgreement because the elvis operator binds
        // tighter than &&.
        val hasUserAgree = userAgreementCacheEntity?.isUpdate ?: false && needShowUserAgreement
        val firstShow = userAgreementCacheEntity == null
        OverseaProtocolManager.showAgreement(uid, token, firstShow, hasUserAgree, marketingAgreementEntity, countryCode ?: "")
        callback.onShown()
    }

    /**
     * 弹出用户协议确认窗口
     */
    internal fun openPageUserAgreement(uid: String?, token: String?, userAgreementCacheEntity: UserAgreementCacheEntity?, callback: IUACallback) {
        val hasUserAgree = userAgreementCacheEntity?.isUpdate ?: false
        ProtocolManager.showAgreement(uid, token, hasUserAgree)
        callback.onShown()
    }

    fun hide() {
        val intent = Intent()
        intent.action = "mihoyo_user_agreement_finish"
        ComboApplication.getContext().sendBroadcast(intent)
    }

    fun setEnable(enable: Boolean) {
        internalUaEnable = enable
    }

    /**
     * 点击同意按钮后触发的事件
     */
    fun onAccept(needRecordMarketingAgreementState: Boolean, uid: String?, token: String?, marketingAgreementEntity: MarketingAgreementEntity?, haveAgreedToMarketingAgreement: Boolean) {
        // Acceptance is stored as -1 before the callbacks run, so a later show check sees it as
        // agreed.
        saveUserAgreementCache(uid, -1)
        CallbackManager.callbackInvoke { it.onAccept() }
        CallbackManager.clearCallback()

        if (ConfigCenter.currentConfig().isOversea) {
            val lastProtocol = JSONHelper.obj2JSONObject(lastUserAgreementProtocol)
            dataReporter?.invoke(true, getMarketingCheckState(marketingAgreementEntity, haveAgreedToMarketingAgreement), lastProtocol)
        }
        if (needRecordMarketingAgreementState) {
            // 记录用户对营销协议的选择
            if (marketingAgreementEntity != null && uid != null && token != null) {
                val params: MutableMap<String, String?> = mutableMapOf()
                params["agreement_id"] = marketingAgreementEntity.agreementId.toString()
                params["agreement_version"] = marketingAgreementEntity.agreementVersion.toString()
                params["operation"] = if (haveAgreedToMarketingAgreement) "ACCEPT" else "DENY"
                params["token"] = token
                params["uid"] = uid
                UAServerApi.operateAgreement(params, object : ComboResponseCallback<Any>() {
                    override fun onSuccess(response: Any?) {
                    }

                    override fun onFailure(errCode: Int, t: Throwable) {
                        ComboLog.d("Operate marketing agreement failed, errCode: $errCode", t)
                    }
                })
            }
        }
    }

    /**
     * 点击拒绝按钮后触发的事件
     */
    fun onRefuse(uid: String?, marketingCheckState: Boolean?) {
        if (ConfigCenter.currentConfig().isOversea) {
            val lastProtocol = JSONHelper.obj2JSONObject(lastUserAgreementProtocol)
            dataReporter?.invoke(false, marketingCheckState, lastProtocol)
        }
        // Refusal stores 1, which is not -1, so the agreement is shown again next time.
        saveUserAgreementCache(uid, 1)
        CallbackManager.callbackInvoke { it.onRefuse() }
        CallbackManager.clearCallback()
    }

    fun onActivityFinish(isAccepted: Boolean) {
        CallbackManager.activityFinishCallbackInvoke { it.onActivityFinish(isAccepted) }
        CallbackManager.clearActivityFinishCallback()
    }

    /**
     * 保存信息至本地
     */
    private fun saveUserAgreementCache(uid: String?, showStatus: Int) {
        // A non-empty uid selects the per-user internal cache, otherwise the single external
        // cache, matching how the show paths read them.
        var cacheEntity = if (!uid.isNullOrEmpty()) uaRepository.getInternalUserAgreementInfo(uid) else uaRepository.getExternalUserAgreementInfo()
        if (cacheEntity == null) {
            cacheEntity = UserAgreementCacheEntity()
        }
        cacheEntity.needShow = showStatus
        if (!uid.isNullOrEmpty()) {
            uaRepository.saveInternalUserAgreementInfo(uid, cacheEntity)
        } else {
            uaRepository.saveExternalUserAgreementInfo(cacheEntity)
        }
    }

    private object HandlerHolder {
        val holder = UserAgreementHandler()
    }

    companion object {
        const val DEFAULT_EXTERNAL_UA_TIMEOUT_SECOND = 2
        const val MAX_EXTERNAL_UA_TIMEOUT_SECOND = 5

        /**
         * Every access returns the same HandlerHolder instance unless this var is reassigned.
         */
        var instance = HandlerHolder.holder
        //记录最近一次的用户协议信息
        var lastUserAgreementProtocol = UserAgreementEntity()

        /**
         * 没有营销协议时返回null，否则返回勾选状态
         */
        fun getMarketingCheckState(entity: MarketingAgreementEntity?, isChecked: Boolean) = if (entity == null) null else isChecked

        var dataReporter: ((
            show: Boolean?,
            check: Boolean?,
            data: Any?
        ) -> Unit)? = null

        internal fun showExternalUserAgreementV2ShouldSkip(callback: IUACallback, s: String) {
            // 如果不需要检查用户协议,则立即清空,如果需要检查用户协议,则在确定用户同意或者拒绝后清空
            CallbackManager.clearCallback()
            CallbackManager.clearActivityFinishCallback()
            callback.onSkip(s)
        }
    }
}
