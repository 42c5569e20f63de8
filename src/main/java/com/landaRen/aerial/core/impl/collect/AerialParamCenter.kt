package com.landaren.aerial.core.impl.collect

import android.content.Context
import com.landaren.aerial.core.api.IExtraParamProvider
import com.landaren.aerial.core.impl.AerialController
import com.landaren.aerial.core.param.CollectPiece
import com.landaren.aerial.core.param.isInvalid
import com.landaren.aerial.core.param.strOrUnknown
import com.landaren.aerial.core.utils.LogUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AerialParamCenter {

    private val pieces: MutableSet<CollectPiece> = mutableSetOf()
    private val collectedParamCache =
        ConcurrentHashMap<String, String>().apply {
            // Every collector key starts present with an empty value, so getAllParams always
            // reports the full key set even before any collection has run.
            putAll(AerialCollectorHolder.map.keys.associateWith { "" })
        }

    private val mExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private val extraParamProviders = mutableListOf<IExtraParamProvider>()
    private var area = "cn"

    fun init(providers: List<IExtraParamProvider>, appId: String, area: String) {
        this.area = area
        extraParamProviders.clear()
        extraParamProviders.addAll(providers)
        // appid字段固定存在
        collectedParamCache.putAll(mutableMapOf("appid" to appId))
    }

    fun updateCache(key: String, value: String) {
        collectedParamCache[key] = value
    }

    fun getAllParams(customParams: Map<String, String>): Map<String, String> {
        return collectedParamCache + customParams
    }

    // 由于SDK分区国内国际不同，需要采集的参数不同，需要根据区域和配置来调整采集的内容
    // 采集的内容默认采集collectedParamCache中存在的key
    // 除此之外，有一些情况要做处理
    // 1. 国际区在配置了deviceid的情况下，尝试采集gaid（gaid也被允许时才使用）
    // 2. 国内区在配置了deviceid的情况下，尝试采集oaid
    fun onConfigChanged(context: Context, reportConfig: AerialController.ReportConfig, onCollectDone: () -> Unit) {
        // 这里区分全量需要采集和按需采集
        if (reportConfig.isAllAllowed) {
            pieces.addAll(AerialCollectorHolder.map.values)
        } else {
            reportConfig.allowedFields.forEach {
                addPiece(it)
            }
        }

        val piecesSnapshot = pieces.toList()
        // 在单线程池中执行采集
        try {
            mExecutor.submit {
                try {
                    val cache = mutableMapOf<String, String>()
                    // Pieces write into a local map that is merged only after every piece and the
                    // deviceid fallback finish, so readers never see half of a run.
                    piecesSnapshot.forEach {
                        it.collect(context, cache)
                    }
                    // 特殊预案【deviceid】
                    if (area == "cn") {
                        if (reportConfig.isParamAllowed("deviceid")) {
                            // The fallback runs only when no piece produced a usable deviceid;
                            // null, empty and "Unknown" all count as missing.
                            if (isUnknown(cache["deviceid"])) {
                                // 国内优先获取 oaid
                                val oaid =
                                    extraParamProviders.firstOrNull { it.key == "oaid" }?.value
                                // 优先使用 oaid 作为 deviceid
                                cache["deviceid"] = if (oaid.isInvalid()) {
                                    // When oaid is invalid, androidid is used; if that is also
                                    // absent, strOrUnknown decides the stored value.
                                    cache["androidid"].strOrUnknown()
                                } else {
                                    oaid.strOrUnknown()
                                }
                            }
                        }
                    } else {
                        // 其他区处理 gaid
                        if (reportConfig.isParamAllowed("deviceid")) {
                            if (isUnknown(cache["deviceid"])) {
                                // 优先使用 gaid 作为 deviceid
                                val gaid =
                                    extraParamProviders.firstOrNull { it.key == "gaid" }?.value
                                // Outside cn, gaid must itself be allowed as well as valid, or
                                // androidid is used instead.
                                cache["deviceid"] = if (reportConfig.isParamAllowed(
                                        "gaid"
                                    ) && !gaid.isInvalid()
                                ) {
                                    gaid.strOrUnknown()
                                } else {
                                    // if gaid is not allowed or invalid, using androidid
                                    cache["androidid"].strOrUnknown()
                                }
                            }
                        }
                    }
                    collectedParamCache.putAll(cache)
                    // Set after every successful collection, overriding any value a piece or cache
                    // entry gave this key.
                    collectedParamCache["isdefaultevent"] = "0"

                    val extraCache = mutableMapOf<String, String>()
                    extraParamProviders.forEach { extra ->
                        val collectedValue = if (extra.isWhiteListEnable) {
                            // A whitelisted provider whose key is not allowed still writes an
                            // empty string, so an earlier value for that key is blanked rather
                            // than kept.
                            if (reportConfig.isParamAllowed(extra.key)) {
                                extra.value.strOrUnknown()
                            } else ""
                        } else {
                            // Providers outside the whitelist are always reported, with null
                            // turned into an empty string.
                            extra.value ?: ""
                        }
                        extraCache[extra.key] = collectedValue
                    }
                    collectedParamCache.putAll(extraCache)
                    // Runs only when collection finished without an exception; on failure the
                    // callback is never invoked.
                    onCollectDone.invoke()
                } catch (e: Exception) {
                    LogUtil.e("Exception when collecting data")
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            // The exception may be happened when mExecutor is shutdown
        }
    }

    private fun addPiece(pieceName: String) {
        // Unknown field names are ignored. Pieces only accumulate across config changes and are
        // never removed.
        AerialCollectorHolder.map[pieceName]?.let { pieces.add(it) }
    }

    /**
     * Matches "Unknown" exactly; other casings count as a real value.
     */
    private fun isUnknown(value: String?) = value == null ||
            value.isEmpty() || ("Unknown" == value)

    fun AerialController.ReportConfig.isParamAllowed(paramKey: String): Boolean {
        return isAllAllowed || allowedFields.contains(paramKey)
    }
}
