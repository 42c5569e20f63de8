package com.torvinor.module.push

import android.content.Context
import android.content.Intent
import com.landaRen.support.utils.GsonUtils
import com.landaren.combo.framework.ActivityStatus
import com.landaren.combo.framework.ApplicationStatus
import com.landaren.combo.framework.LifecycleManager
import java.util.HashMap

/**
 * Every hook is a no-op by default, so a subclass overrides only the events it handles.
 */
abstract class PushTemp {

    /**
     * 注册生命周期事件
     */
    fun registerLifeCycleEvents() {
        // init runs on every activity ON_CREATE, not only the first, so it may run more than once.
        LifecycleManager.registerActivityObserver { _, status ->
            when (status) {
                ActivityStatus.ON_CREATE -> {
                    init()
                }
                ActivityStatus.ON_NEW_INTENT -> {
                    // A missing intentData still calls onNewIntent, passing null.
                    onNewIntent((status as ActivityStatus).intentData?.intent)
                }
            }

        }
        LifecycleManager.registerApplicationObserver { _, status ->
            when (status) {
                ApplicationStatus.ON_ATTACH_BASE_CONTEXT -> {
                    (status as ApplicationStatus).attachedContextData?.context?.let {
                        attachBaseContext(it)
                    }
                }
                ApplicationStatus.ON_APP_CREATE -> {
                    (status as ApplicationStatus).appCreated?.app?.let {
                        appOnCreate(it)
                    }
                }
            }
        }
    }

    open fun attachBaseContext(context: Context) {}
    open fun appOnCreate(context: Context) {}
    open fun gameInit() {}
    open fun init() {}
    open fun onNewIntent(intent: Intent?) {}

    open fun setAlias(params: String?) {}
    open fun deleteAlias(params: String?) {}
    open fun addTags(params: String?) {}
    open fun deleteTags(params: String?) {}
    open fun setTags(params: String?) {}
    open fun cleanTags(params: String?) {}
    open fun getAllTags(params: String?) {}
    open fun checkTagBindState(params: String?) {}

    open fun addLocalNotification(params: String?) {}
    open fun removeLocalNotification(params: String?) {}
    open fun clearLocalNotifications(params: String?) {}
    open fun enterGame() {}

    /**
     * With the defaults the map holds ret 0 and msg "成功". data is added only when non-null, so a
     * null map omits the key instead of writing null.
     */
    fun getResultJson(code: Int = 0, msg: String = "成功", data: Map<String, Any>? = null): String {
        val result = HashMap<String, Any>()
        result["ret"] = code
        result["msg"] = msg
        if (data != null) {
            result["data"] = data
        }
        return GsonUtils.toString(result)
    }
}
