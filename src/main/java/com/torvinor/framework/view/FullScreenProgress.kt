package com.torvinor.framework.view

import android.content.Context
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

/**
 * Fills its parent with a centred spinner.
 */
class FullScreenProgress(context: Context) : RelativeLayout(context) {
    lateinit var progressBar: ProgressBar

    init {
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Being clickable, it takes touches so the views under it cannot be tapped while it is
        // shown.
        isClickable = true
        this.layoutParams = params
        progressBar = ProgressBar(context)
        val progressBarParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        progressBar.layoutParams = progressBarParams
        // The rule is added after the params are assigned, which still works because it changes
        // the same object before addView.
        progressBarParams.addRule(CENTER_IN_PARENT)
        this.addView(progressBar)
    }
}
