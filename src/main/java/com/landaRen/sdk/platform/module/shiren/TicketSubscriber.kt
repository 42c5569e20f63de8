package com.landaRen.sdk.platform.module.shiren

import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * @Description 创建票据接口，方便调用返回处理
 */
internal class TicketSubscriber(private val action: (String) -> Unit) :
    ProgressSubscriber<TicketEntity>() {
    override fun call(t: TicketEntity?) {

        val m__m = m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, t)
            return
        }
        // A null response is ignored silently, and so is an unsuccessful one: the action is not
        // invoked and nothing is shown.
        if (t == null) {
            return
        }
        if (t.isSuccess()) {
            action.invoke(t.ticket)
        }
    }

    override fun showToast(msg: String?) {

        val m__m = m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, msg)
            return
        }
       ToastUtils.show(msg)
    }


    companion object {
        @JvmField var m__m: RuntimeDirector? = null
    }
}
