package com.torvinor.module.pay.platform.impl

import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.tracer.ComboTraceProxy
import com.landaren.sdk.payplatform.IComboSupportApi

/**
 * Bridges the pay platform to combo services: config URLs, reporting, plugin UI and OAID lookup.
 */
class PayComboSupportApiImpl : IComboSupportApi {

    /**
     * 获取h5收银台的地址
     */
    override fun getH5CashierDomainUrl(): String {
        val m__m = PayComboSupportApiImpl.m__m
        if (m__m != null && m__m.isRedirect(0)) {
            return m__m.invocationDispatch(0, this, *com.landaren.hotfix.runtime.helper.ArrayHelper.EMPTY) as String
        }
        // A single trailing "?" is stripped so callers can append their own path or query; only
        // one is removed, so "a??" becomes "a?".
        return ConfigCenter.currentConfig().url("payPlatH5URL").removeSuffix("?")
    }

    /**
     * 获取二维码地址
     */
    override fun getQRPageDomainUrl(): String {
        val m__m = PayComboSupportApiImpl.m__m
        if (m__m != null && m__m.isRedirect(1)) {
            return m__m.invocationDispatch(1, this, *com.landaren.hotfix.runtime.helper.ArrayHelper.EMPTY) as String
        }
        // Same trailing "?" trim as the H5 cashier address.
        return ConfigCenter.currentConfig().url("payPlatQRCodeURL").removeSuffix("?")
    }

    /**
     * H5需要使用到前端打点上报的接口
     * @param eventString 打点上报的内容
     */
    override fun h5LogReport(eventString: Map<String, Any>?) {
        val m__m = PayComboSupportApiImpl.m__m
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, eventString)
            return
        }
        // A null map is passed on unchanged; the isPayPlatform flag marks the report as coming
        // from the pay platform.
        MDKKibanaReport.payModuleKibanaReport(
            "pay_platform_log",
            eventString,
            isPayPlatForm = true
        )
    }

    override fun dataUploadReport(eventString: String) {
        val m__m = PayComboSupportApiImpl.m__m
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, eventString)
            return
        }
        // The string goes to the tracer as-is, with no parsing or checking here.
        ComboTraceProxy.recordEvent(eventString)
    }

    /**
     * 判断包内是否存在插件ui
     */
    override fun pluginUI(): Boolean {
        val m__m = PayComboSupportApiImpl.m__m
        if (m__m != null && m__m.isRedirect(4)) {
            return m__m.invocationDispatch(4, this, *com.landaren.hotfix.runtime.helper.ArrayHelper.EMPTY) as Boolean
        }
        // Reads a flag only, so the answer reflects plugin UI registered before this call.
        return ReplaceableUIManager.hasRegisterPluginUi
    }

    /**
     * 获取oaid
     */
    override fun getOaid(): String? {
        val m__m = PayComboSupportApiImpl.m__m
        if (m__m != null && m__m.isRedirect(5)) {
            return m__m.invocationDispatch(5, this, *com.landaren.hotfix.runtime.helper.ArrayHelper.EMPTY) as String?
        }
        // Null when no OAID helper is available or it holds no valid OAID.
        return ComboInternal.oaidInternal()?.getValidOAID()
    }
    companion object {
        @JvmField
        var m__m:com.landaren.hotfix.runtime.patch.RuntimeDirector?=null;

    }
}
