package com.torvinor.module.platform

import com.torvinor.framework.base.FrameworkHandler
import com.torvinor.framework.utils.ClassUtils
import com.landaRen.support.utils.LogUtils

class SetLanguageAction(
    private val temp: PlatformTemp?,
    private val paramsMap: Map<String, Any>
) : (String, Map<String, String>?) -> Unit {
    /*
   * 如果切换游戏语言SetLanguage，需要调接口切换语言
   * */
    override fun invoke(lang: String, map: Map<String, String>?) {
        // A non-empty map is added under "language_s" to a copy of paramsMap, leaving the shared
        // map unchanged.
        if (map != null && map.isNotEmpty()) {
            val params: MutableMap<String, Any?> = paramsMap.toMutableMap()
            params["language_s"] = map
            temp?.run {
                // Throws if no function name is mapped to "login_set_language"; a false result
                // from invoke is only logged.
                if (!ClassUtils.invoke(
                        this,
                        FrameworkHandler.getInstance().getFuncName("login_set_language")!!,
                        params as Map<String, Any>
                    )
                ) {
                    LogUtils.d("there is no function named login_set_language")
                }
            }
        } else {
            // Here paramsMap is passed as is, and the lang argument is not used on either branch.
            temp?.run {
                if (!ClassUtils.invoke(
                        this,
                        FrameworkHandler.getInstance().getFuncName("login_set_language")!!,
                        paramsMap
                    )
                ) {
                    LogUtils.d("there is no function named login_set_language")
                }
            }
        }
    }
}
