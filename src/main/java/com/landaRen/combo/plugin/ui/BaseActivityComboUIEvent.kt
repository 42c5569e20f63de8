package com.landaren.combo.plugin.ui

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.landaRen.support.utils.LogUtils

abstract class BaseActivityComboUIEvent<T : IUILifecycle> constructor(interfaceId: String) : AbstractComboUIEvent<T>(interfaceId) {
    var activity: Activity? = null

    override fun close() {
        // The activity is captured before the field is cleared, so closeActivity still gets it
        // non-null when it runs later on the UI thread.
        activity?.apply {
            runOnUiThread {
                closeActivity(this)
            }
        }
        activity = null
    }

    /**
     * Leaves UIStack alone; removal happens in onDestroyed instead.
     */
    override fun closeUI() {
        getLifecyclePresenter().onDestroy()
        close()
    }

    override fun onDestroyed() {
        if (getLifecyclePresenter().needTraceUIStack()) {
            LogUtils.i("UIStack log remove $interfaceId")
            UIStack.remove(this)
        }
        activityLikeListener?.onDestroyed()
    }

    fun startActivity(context: Context?,intent: Intent) {
        // A null context only logs; no activity is started.
        if (context == null) {
            LogUtils.e(
                "can not show ${intent.component?.className} because of null context"
            )
            return
        }
        intent.putExtra("interface_id", interfaceId)
        context.startActivity(intent)
    }

    /**
     * activity 一定是非空的
     *
     */
    abstract fun closeActivity(activity: Activity)
}
