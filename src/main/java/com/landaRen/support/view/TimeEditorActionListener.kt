package com.landaRen.support.view

import android.view.KeyEvent
import android.widget.TextView

/**
 * An editor action (the keyboard's done/next key) that acts at most once per interval: a repeat
 * inside the interval goes to onFastEditorAction instead.
 */
abstract class TimeEditorActionListener @JvmOverloads constructor(
    private val timeInterval: Long = 1000L
) : TextView.OnEditorActionListener {

    private var lastActionTime = 0L

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val now = System.currentTimeMillis()
        val result = if (now - lastActionTime > timeInterval) {
            onSingleEditorAction(v, actionId, event)
        } else {
            onFastEditorAction(v, actionId, event)
        }
        lastActionTime = now
        return result
    }

    abstract fun onSingleEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean

    open fun onFastEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean = true
}
