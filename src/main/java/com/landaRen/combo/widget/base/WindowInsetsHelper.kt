package com.landaren.combo.widget.base

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Lets a page draw behind the system bars and gives its views the bar sizes back as padding.
 */
object WindowInsetsHelper {

    /**
     * Which bar a view makes room for: HEADER takes the status bar at the top, CONTENT the
     * navigation bar at the bottom.
     */
    enum class Edge {
        HEADER,
        CONTENT
    }

    fun initWindowFlag(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}

/**
 * Adds the inset of [edge] to the view's own padding each time the insets are applied.
 */
fun View.fixInsetsByPadding(edge: WindowInsetsHelper.Edge) {
    val left = paddingLeft
    val top = paddingTop
    val right = paddingRight
    val bottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        when (edge) {
            WindowInsetsHelper.Edge.HEADER -> view.setPadding(left, top + bars.top, right, bottom)
            WindowInsetsHelper.Edge.CONTENT -> view.setPadding(left, top, right, bottom + bars.bottom)
        }
        insets
    }
}
