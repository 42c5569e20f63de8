/*
 * Measures and places children in rows. Each visible child takes its measured size plus its
 * margins, and a row breaks when the next child would pass the inner width. onMeasure and onLayout
 * use the same break rule, so the measured size matches where children end up. Children must carry
 * MarginLayoutParams, and the layout-params overrides make sure they do.
 */
package com.landaRen.support.view

import android.content.Context
import android.view.ViewGroup

/**
 * Lays its children out left to right, starting a new line when the next child does not fit.
 */
class FlowLayout(context: Context) : ViewGroup(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Inner width that each row may fill.
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // With no width limit, rows never break, so every child stays on one row.
        val unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        var lineWidth = 0
        var lineHeight = 0
        var width = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // GONE children take no space and never cause a break.
            if (child.visibility == GONE) continue
            // Width used is 0, so each child is measured against the full width, not the space
            // left in its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // lineWidth > 0 puts a child wider than maxWidth on a row of its own instead of
            // leaving an empty row first. For example, with maxWidth 300 and children of width
            // 120, the third gives 240 + 120 > 300 and starts row two.
            if (!unbounded && lineWidth > 0 && lineWidth + w > maxWidth) {
                width = maxOf(width, lineWidth)
                height += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += w
            lineHeight = maxOf(lineHeight, h)
        }
        // The last row is only added after the loop ends.
        width = maxOf(width, lineWidth) + paddingLeft + paddingRight
        height += lineHeight + paddingTop + paddingBottom
        // resolveSize caps the result under AT_MOST and replaces it under EXACTLY.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Right limit in the view's own coordinates, from its actual width.
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // x > paddingLeft plays the same role as lineWidth > 0 in onMeasure.
            if (x > paddingLeft && x + w > maxRight) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            // Margins shift the child inside its slot.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.measuredWidth, y + lp.topMargin + child.measuredHeight)
            x += w
            lineHeight = maxOf(lineHeight, h)
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun generateLayoutParams(attrs: android.util.AttributeSet?): LayoutParams =
        MarginLayoutParams(context, attrs)

    /**
     * Returning false makes ViewGroup convert the params through generateLayoutParams(p), so the
     * casts in measure and layout hold.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
