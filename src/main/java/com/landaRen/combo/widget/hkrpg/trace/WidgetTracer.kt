package com.landaren.combo.widget.hkrpg.trace

import android.content.Context
import com.landaren.combo.MHYCombo
import com.landaren.combo.tracer.ComboTracker
import com.landaren.combo.widget.base.WidgetSPUtils

object WidgetTracer {
    /**
     * Writes widget name, role id and account id into ext, so the caller's map is changed and any
     * existing values for those keys are overwritten.
     */
    fun report(
        context: Context,
        widgetName: String,
        event: WidgetTraceEvent,
        ext: HashMap<String, Any> = hashMapOf()
    ) {
        val roleData = WidgetSPUtils.getRoleData(context)
        // Missing role or account data is still reported, with empty strings.
        val uid = roleData?.roleId ?: ""
        val aid = WidgetSPUtils.getAccountData(context)?.aid ?: ""
        ext["widget_name"] = widgetName
        ext["widget_uid"] = uid
        ext["widget_account_id"] = aid
        ComboTracker.log(
            event,
            uid,
            MHYCombo.accountModule()?.getAccountType() ?: "",
            aid,
            ext
        )
    }
}
