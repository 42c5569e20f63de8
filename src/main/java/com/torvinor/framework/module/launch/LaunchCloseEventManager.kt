package com.torvinor.framework.module.launch

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.util.concurrent.CopyOnWriteArrayList

object LaunchCloseEventManager {

    /**
     * Copy-on-write list, so notifyCloseEvent iterates a snapshot and listeners may subscribe or
     * unsubscribe during a notification without a concurrent modification error.
     */
    private val closeEventListeners = CopyOnWriteArrayList<() -> Unit>()
    @JvmField
    var m__m: RuntimeDirector? = null

    fun subscribeCloseEvent(listener: () -> Unit) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                0
            )
        ) {
            runtimeDirector.invocationDispatch(0, this, listener)
        } else {
            // addIfAbsent keeps each listener once; the same lambda reference passed twice is
            // stored once.
            closeEventListeners.addIfAbsent(listener)
        }
    }

    fun unsubscribeCloseEvent(listener: () -> Unit) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                1
            )
        ) {
            runtimeDirector.invocationDispatch(1, this, listener)
        } else {
            // Removal matches by equality, so the exact lambda instance passed to subscribe must
            // be passed here.
            closeEventListeners.remove(listener)
        }
    }

    fun notifyCloseEvent() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(
                2
            )
        ) {
            runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY)
        } else {
            // Each listener runs in its own try, so an Exception from one does not stop the rest;
            // Errors still propagate.
            closeEventListeners.forEach {
                try {
                    it()
                } catch (e: Exception) {
                }
            }
        }
    }
}
