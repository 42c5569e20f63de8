package com.landaRen.sdk.inner

import android.os.Build
import com.torvinor.framework.utils.ComboLog
import com.landaRen.sdk.inner.api.AccessInfo
import com.landaRen.sdk.inner.impl.proxy.LinkInnerOpenConfigProxy
import com.landaRen.sdk.inner.utils.MemTools
import org.json.JSONObject

object LinkInnerOpenManager {
    /**
     * 是否已经请求过配置
     */
    private var hasRequest = false

    private val linkInnerOpenConfigProxy: LinkInnerOpenConfigProxy by lazy {
        LinkInnerOpenConfigProxy()
    }

    /**
     * Requests the config once per process; later calls do nothing until setEnv clears the flag.
     */
    fun init() {
        if (!hasRequest) {
            linkInnerOpenConfigProxy.request()
            hasRequest = true
        }
    }

    //重置初始化flag
    fun setEnv() {
        // Clearing the flag lets the next init call request the config again.
        hasRequest = false
    }

    /**
     * 给其他业务决定是否走内开
     * @param activityId
     * @return true/false
     */
    fun access(activityId:String):Boolean {
        // Device model and OS release go with the activity id so the proxy can decide per device
        // and OS version.
        val info = AccessInfo(
            activityId,
            Build.MODEL,
            Build.VERSION.RELEASE.toString()
        )

        ComboLog.d("InnerOpen access AccessInfo=$info")
        return linkInnerOpenConfigProxy.access(info)
    }

    /**
     * Same as access, but the proxy checks only the given type.
     */
    fun accessOne(activityId:String, type:String):Boolean {
        val info = AccessInfo(
            activityId,
            Build.MODEL,
            Build.VERSION.RELEASE.toString()
        )
        ComboLog.d("InnerOpen access AccessInfo=$info")
        return linkInnerOpenConfigProxy.accessOne(type,info)
    }

    fun requestConfig(type:String) {
        linkInnerOpenConfigProxy.requestConfig(type)
    }

    /**
     * 获取runtime 占用内存相关数据
     */
    fun getRuntimeMem(): String {
        // Any failure reading memory yields an empty string rather than an exception.
        return try {
            val memInfo = MemTools.getAppMemInfo()
            JSONObject().let {
                it.put("mem_size", memInfo.pss)
                it.put("heap_size", memInfo.javaHeap)
                it.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


}
