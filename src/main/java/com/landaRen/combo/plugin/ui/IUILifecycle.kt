package com.landaren.combo.plugin.ui

/**
 * The presenter side of a UI: created when it is shown, destroyed when it is closed.
 */
interface IUILifecycle {

    fun onCreate()

    fun onDestroy()

    /**
     * Whether showing this UI puts it on [UIStack].
     */
    fun needTraceUIStack(): Boolean

    /**
     * A presenter that does nothing and keeps its UI off [UIStack], for UIs such as toasts.
     */
    object NONE : IUILifecycle {
        override fun onCreate() {
        }

        override fun onDestroy() {
        }

        override fun needTraceUIStack(): Boolean = false
    }
}
