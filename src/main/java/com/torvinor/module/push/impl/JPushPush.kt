package com.torvinor.module.push.impl

import android.app.Application
import android.content.Context
import android.text.TextUtils
import cn.jiguang.api.JCoreInterface
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.data.JPushLocalNotification
import com.torvinor.framework.trace.JPushTracker
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.push.BasePushModuleImpl
import com.torvinor.module.push.PushUtils
import com.torvinor.openapi.ComboApplication
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.landaRen.support.utils.PreferenceTools
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.framework.DefaultInvokeCallback
import com.torvinor.module.push.PushConst.FuncName
import com.landaren.combo.framework.ActivityStatus
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.LifecycleManager
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * JPush推送模块
 */
internal object JPushPush : BasePushModuleImpl() {

    /**
     * The module's api ("push_<name>"); tag and alias calls answer through the callback of their
     * index, local notification calls answer nothing.
     */
    object Dispatcher : IComboDispatcher {
        override fun invoke(functionName: String, params: String?, index: Int) {
            val callback = DefaultInvokeCallback(index, functionName)
            when (functionName) {
                FuncName.SET_ALIAS -> setAlias(params, callback)
                FuncName.DELETE_ALIAS -> deleteAlias(params, callback)
                FuncName.ADD_TAGS -> addTags(params, callback)
                FuncName.DELETE_TAGS -> deleteTags(params, callback)
                FuncName.CLEAR_TAGS -> clearTags(params, callback)
                FuncName.SET_TAGS -> setTags(params, callback)
                FuncName.GET_ALL_TAGS -> getAllTags(params, callback)
                FuncName.CHECK_TAG_BIND_STATE -> checkTagBindStatus(params, callback)
                FuncName.ADD_LOCAL_NOTIFICATION -> addLocalNotification(params)
                FuncName.REMOVE_LOCAL_NOTIFICATION -> removeLocalNotification(params)
                FuncName.CLEAR_LOCAL_NOTIFICATION -> clearLocalNotification(params)
                else -> if (index >= 0) {
                    callback.callback(-10, "no such method: $functionName found in combo.")
                }
            }
        }

        override fun invokeReturn(functionName: String, params: String?): String {
            return "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${javaClass.name}\"}"
        }
    }

    internal lateinit var context: Context

    //是否已经用户同意,防止未同意前调用
    private var hasGameInit = false
    //从config对接口返回的cfg配置,必须执行了init后才允许执行其他api
    private var needInitJPushFromConfig: Boolean? = null

    //一次性序列号
    @Volatile
    var sequence: Int = 0
        get() {
            return field
        }
        set(value) {
            field = value
        }

    var isInit: Boolean = false
        get() {
            return field
        }
        set(value) {
            field = value
        }

    //tag操作的回调,按序列号索引
    val tagQueue = ConcurrentHashMap<Int, IInvokeCallback>()

    //待处理的数据
    internal val messageOpenedQueue = LinkedBlockingQueue<String>()
    internal val messageArrivedQueue = LinkedBlockingQueue<String>()

    //保存角色id的sp key
    private const val RoleIdSpKey = "uid_for_jpush"

    /**
     * 绑定alias 设置的别名和设备唯一标识
     */
    fun setAlias(params: String?, callback: IInvokeCallback) {
        checkInit(SetAliasTask(params, callback))
    }

    /**
     * 解除别名绑定
     */
    fun deleteAlias(params: String?, callback: IInvokeCallback) {
        checkInit(DeleteAliasTask(params, callback))
    }

    /**
     * 设置tag
     */
    fun setTags(params: String?, callback: IInvokeCallback) {
        checkInit(SetTagsTask(params, callback))
    }

    /**
     * 添加tag
     */
    fun addTags(params: String?, callback: IInvokeCallback) {
        checkInit {
            JPushInterface.addTags(context, sequence, parseTags(params))
            // The sequence value used for the request is the same key the callback is stored
            // under, then the counter advances, so a result carrying this sequence finds this
            // callback. Two callers racing here can read the same sequence, because the increment
            // is not atomic despite @Volatile.
            tagQueue[sequence++] = callback
        }
    }

    /**
     * 删除tag
     */
    fun deleteTags(params: String?, callback: IInvokeCallback) {
        checkInit(DeleteTagsTask(params, callback))
    }

    /**
     * 清空tag 清空当前设备已有的tag
     */
    fun clearTags(params: String?, callback: IInvokeCallback) {
        checkInit(ClearTagsTask(callback))
    }

    /**
     * 获取tag 获取当前设备下所有tag
     */
    fun getAllTags(params: String?, callback: IInvokeCallback) {
        checkInit(GetAllTagsTask(callback))
    }

    /**
     * 校验tag绑定状态
     */
    fun checkTagBindStatus(params: String?, callback: IInvokeCallback) {
        checkInit {
            // params is passed as a single tag name, not parsed as a JSON array as in addTags.
            JPushInterface.checkTagBindState(context, sequence, params)
            tagQueue[sequence++] = callback
        }
    }

    /**
     * 设置本地推送
     */
    fun addLocalNotification(params: String?) {
        checkInit {
            val paramsMap = json2Map(params)
            // Both notification_id and time are required; without either the notification is
            // skipped with only a warning.
            if (!paramsMap.keys.contains("notification_id") || !paramsMap.keys.contains("time")) {
                ComboLog.w("notification id is null or time is null")
                return@checkInit
            }
            val localNotification = JPushLocalNotification()
            //builder id固定为1
            localNotification.builderId = 1
            localNotification.content = "${paramsMap["content"]}"
            localNotification.title = "${paramsMap["title"]}"
            localNotification.notificationId = getLongSaft("${paramsMap["notification_id"]}")
            //推送时间
            localNotification.broadcastTime = getLongSaft("${paramsMap["time"]}") * 1000
            //扩展字段
            localNotification.extras = kotlin.run {
                // A missing or empty ext value leaves the extras as an empty JSON object.
                if (!TextUtils.isEmpty(paramsMap["ext"]?.toString())) {
                    val extJson = JSONObject()
                    extJson.put("mihoyo_ext", "${paramsMap["ext"]}")
                    extJson.put("local_tag", true)
                    extJson.toString()
                } else {
                    "{}"
                }
            }
            JPushInterface.addLocalNotification(context, localNotification)
        }
    }

    /**
     * 删除本地推送
     */
    fun removeLocalNotification(params: String?) {
        checkInit(RemoveLocalNotificationTask(params))
    }

    /**
     * 清空本地推送
     */
    fun clearLocalNotification(params: String?) {
        checkInit(ClearLocalNotificationTask)
    }

    override fun pushSwitchConfig(serverConfig: Boolean?) {
        if (serverConfig == null) {
            val saveConfig =
                PreferenceTools.getString(
                    ComboApplication.getContext(),
                    "mihoyo_jpush_server_config_switch"
                )
            if (hasGameInit) {
                // Tracking fires only after game init, so nothing is reported before the user has
                // agreed.
                JPushTracker.traceJPush(JPushTracker.JPushEvent(3), HashMap<String, Any>().apply {
                    if (TextUtils.isEmpty(saveConfig)) {
                        this["if_save"] = "false"
                    } else {
                        this["if_save"] = "true"
                        this["status"] = if (saveConfig.equals("true")) "open" else "close"
                    }
                })
            }
            // A null server answer falls back to the last saved switch; with nothing saved,
            // equals("true") is false and JPush stays off.
            needInitJPushFromConfig = saveConfig.equals("true")
        } else {
            PreferenceTools.saveString(
                ComboApplication.getContext(),
                "mihoyo_jpush_server_config_switch",
                serverConfig.toString()
            )
            if (hasGameInit) {
                JPushTracker.traceJPush(JPushTracker.JPushEvent(2), HashMap<String, Any>().apply {
                    this["status"] = if (serverConfig == true) "open" else "close"
                })
            }
            needInitJPushFromConfig = serverConfig
        }
        // Both the config path and onGameInitSuccess call realInit, because either may arrive
        // first; it proceeds only once both conditions hold.
        realInit()
    }

    override fun init(context: Application) {
        this.context = context

        LifecycleManager.registerActivityObserver { _, o ->
            if (o == ActivityStatus.ON_CREATE || o == ActivityStatus.ON_NEW_INTENT) {
                // A "mhy_push" extra on the launching or the new intent is handed to
                // attribution on each create or new intent.
                val intent = if (o == ActivityStatus.ON_NEW_INTENT) ActivityStatus.ON_NEW_INTENT.intentData?.intent else ComboApplication.getCurrentActivity().intent
                val data = intent?.getStringExtra("mhy_push")
                data?.let {
                    ComboInternal.attributionInternal()?.updateProviderValue("mhy_push", it)
                }
            }
        }
    }

    override fun setEnvironment(env: Int) {

    }

    override fun setLanguage(lang: String) {

    }

    override fun onGameInitStart() {

    }

    override fun onGameInitSuccess() {
        hasGameInit = true
        realInit()
    }

    override fun onGameReconnection() {

    }

    override fun onGameEnter(userId: String, region: String) {
        checkInit(OnGameEnterTask)
    }

    override fun onGameExit() {

    }

    /**
     * 满足条件时真正初始化jpush
     */
    @Synchronized
    private fun realInit() {
        // realInit is synchronized and guarded by isInit, so a second caller after success returns
        // without re-initialising JPush.
        if (isInit) {
            ComboLog.w("real init duplicate")
            return
        }
        // needInitJPushFromConfig must be exactly true; null (config not yet received) and false
        // both keep JPush off.
        if (hasGameInit && needInitJPushFromConfig == true) {
            ComboLog.i("start init jpush")

            try {
                //手动为华为sdk提供配置
                @Suppress("DEPRECATION")
                AGConnectServicesConfig.fromContext(context).overlayWith(
                    RealInitStream(context)
                )
            } catch (e: Throwable) {
                ComboLog.i("huawei jar not exist")
            }

            // These switches are applied before JPushInterface.init so the disabled features never
            // start.
            JPushInterface.setSmartPushEnable(context, false)
            JPushInterface.setGeofenceEnable(context, false)
            JCollectionAuth.enableAutoWakeup(context, false)
            JPushInterface.setLinkMergeEnable(context, false)
            JCollectionAuth.enableAppTerminate(context, false)
            JCoreInterface.setWakeEnable(context, false)
            JPushInterface.setDebugMode(false)
            try {
                JPushInterface.init(context)
            } catch (e: Throwable) {
                ComboLog.e("JPushInterface init error", e)
                // On init failure isInit stays false, so every later API call through checkInit is
                // ignored, and a later realInit call may retry.
                return
            }
            JPushInterface.setBadgeNumber(context, 0)
            // isInit is set before draining the queues because reportReceiveMsg and reportOpenMsg
            // go through checkInit and would do nothing otherwise.
            isInit = true

            //处理待上报的队列
            reportReceiveMsg()
            reportOpenMsg()
        } else {
            ComboLog.w("real init but not agree user agreement:$hasGameInit or not get config:$needInitJPushFromConfig")
            return
        }
    }

    /**
     * 未初始化时不执行回调
     */
    private fun checkInit(callback: () -> Unit) {
        // Calls made before init are dropped, not queued, and their callbacks are never invoked.
        if (!isInit) {
            ComboLog.d("game not init | can not use jpush service")
            return
        }
        callback.invoke()
    }

    /**
     * 集合转化
     */
    internal fun parseTags(params: String?): Set<String> {
        val ret = mutableSetOf<String>()
        if (params == null) return ret
        try {
            // A null or malformed params string yields an empty set (a malformed one logs a
            // warning), so the tag call still runs with no tags.
            val jsonArray = JSONArray(params)
            for (i in 0 until jsonArray.length()) {
                ret.add(jsonArray.optString(i))
            }
        } catch (e: JSONException) {
            ComboLog.w(e)
        }
        return ret
    }

    /**
     * 上报
     */
    internal fun reportReceiveMsg() {
        checkInit(ReportReceiveMsgTask)
    }

    internal fun reportOpenMsg() {
        checkInit(ReportOpenMsgTask)
    }


    /**
     * 保存角色id供jpush使用
     */
    internal fun saveRoleIdForJPush() {
        val rid = PushUtils.getRoleId()
        // An empty role id never overwrites a previously saved one.
        if (!TextUtils.isEmpty(rid)) {
            PreferenceTools.saveString(ComboApplication.getContext(), RoleIdSpKey, rid)
        }
    }

    internal val lastRoleIdForJPush: String get() {
        // Returns what was last stored under uid_for_jpush by saveRoleIdForJPush.
        return PreferenceTools.getString(ComboApplication.getContext(), RoleIdSpKey)
    }
}
