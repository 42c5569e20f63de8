package com.landaren.combo.language

import android.content.Context
import com.torvinor.support.base.VersionEntity
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.net.CommonCallback

/**
 * requestStart must be a System.currentTimeMillis() value taken when the request was sent, since
 * elapsed time is measured against it.
 */
class SetLanguageCallback(
    private val requestStart: Long,
    private val context: Context,
    private val lang: String,
    private val path: String,
    private val update: (String, Map<String, String?>?) -> Unit,
) :
    CommonCallback<VersionEntity>() {
    override fun onResponse(response: VersionEntity?) {
        // Elapsed time is added to a running total, not assigned, so netSpendTime accumulates
        // across every request that reaches this callback before it is reported.
        MultiLangManager.netSpendTime += (System.currentTimeMillis() - requestStart)
        // A null body counts as a failed SET_LANGUAGE action.
        if (response == null) {
            ComboInternal.performanceModule()
                ?.onActionEnd("SET_LANGUAGE", "FAILURE", MultiLangManager.netSpendTime)
            return
        }
        // Local strings already match the server's version, nothing to download
        if (response.version == MultiLangManager.getSVersion(context, lang)) {
            ComboInternal.performanceModule()?.onActionEnd("SET_LANGUAGE", waitTime = MultiLangManager.netSpendTime)
            return
        }
        MultiLangManager.languageUpdate(context, lang, response.version, path, update)
    }

    /**
     * onFailure records the accumulated time without adding this request's duration, unlike
     * onResponse.
     */
    override fun onFailure(t: Throwable) {
        ComboInternal.performanceModule()
            ?.onActionEnd("SET_LANGUAGE", "FAILURE", MultiLangManager.netSpendTime)
        LogUtils.e("setLanguage failed")
    }

}
