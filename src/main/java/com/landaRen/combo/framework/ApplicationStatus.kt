package com.landaren.combo.framework

import android.app.Application
import android.content.Context

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

enum class ApplicationStatus {

    UNKNOWN,

    /**
     * Called in [Application.attachBaseContext].
     */
    ON_ATTACH_BASE_CONTEXT,

    /**
     * Called in [Application.onCreate].
     */
    ON_APP_CREATE,

    /**
     * App enters the foreground.
     */
    ON_APP_ENTER_FOREGROUND,

    /**
     * App enters the background.
     */
    ON_APP_ENTER_BACKGROUND;

    /**
     * Each enum constant is one shared instance, so this value is mutable state seen by every user
     * of that constant. It starts null.
     */
    var attachedContextData: AttachedContext? = null
        get() {
            val runtimeDirector: RuntimeDirector? = m__m
            // If m__m is set and reports index 0 as redirected, the dispatched result is returned
            // and the backing field is ignored.
            return if (runtimeDirector != null && runtimeDirector.isRedirect(0)) (runtimeDirector.invocationDispatch(
                0,
                this,
                *ArrayHelper.EMPTY
            ) as AttachedContext?) else field
        }
        set(attachedContextData) {
            val runtimeDirector: RuntimeDirector? = m__m
            // A redirected set never writes the backing field, so a later unredirected get still
            // returns the old value.
            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, attachedContextData)
            } else {
                field = attachedContextData
            }
        }

    /**
     * Indices 2 and 3 must stay distinct from 0 and 1 used above.
     */
    var appCreated: AppCreated? = null
        get() {
            val runtimeDirector: RuntimeDirector? = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(2)) (runtimeDirector.invocationDispatch(
                2,
                this,
                *ArrayHelper.EMPTY
            ) as AppCreated?) else field
        }
        set(appCreated) {
            val runtimeDirector: RuntimeDirector? = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
                runtimeDirector.invocationDispatch(3, this, appCreated)
            } else {
                field = appCreated
            }
        }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    data class AttachedContext(
        val context: Context
    ) {

        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }

    }

    data class AppCreated(
        val app: Application
    ) {

        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }

    }

}
