package com.torvinor.support.base

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.torvinor.support.base.utils.WindowUtils
import com.landaRen.support.utils.AppStatusManager
import com.landaRen.support.utils.Tools
import com.landaren.hotfix.runtime.patch.RuntimeDirector

open class BaseActivity : BaseLifeCyleActivity() {
    companion object {
        // Hotfix redirect hook
        @JvmField
        var m__m: RuntimeDirector? = null
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, savedInstanceState)
                return
            }
        }
        super.onCreate(savedInstanceState)
        // When the app status is STATUS_FORCE_KILLED the activity finishes and onCreateSafe never
        // runs. Subclasses should therefore do their setup in onCreateSafe, not in onCreate.
        validateAppStatus(savedInstanceState)
    }
    private fun validateAppStatus(savedInstanceState: Bundle?) {
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, savedInstanceState)
                return
            }
        }
        if (AppStatusManager.getInstance().appStatus == AppStatusManager.AppStatus.STATUS_FORCE_KILLED) {
            finish()
        } else {
            onCreateSafe(savedInstanceState)
        }
    }
    open fun onCreateSafe(savedInstanceState: Bundle?) {
        m__m?.let {
            if (it.isRedirect(2)) {
                it.invocationDispatch(2, this, savedInstanceState)
                return
            }
        }
        // requestWindowFeature must run before content is set. Overrides should call super first
        // and set their content after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = this.window
        WindowUtils.onWindowCreate(window)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Returns true, so every touch that reaches the decor view is consumed. Its only effect is
        // to hide the keyboard.
        window.decorView.setOnTouchListener { v: View?, event: MotionEvent? ->
            m__m?.let {
                if (it.isRedirect(3)) {
                    return@setOnTouchListener it.invocationDispatch(3, null, this, v, event) as Boolean
                }
            }
            Tools.hideKeyboard(this)
            true
        }
    }
}
