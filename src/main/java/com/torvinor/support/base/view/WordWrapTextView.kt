package com.torvinor.support.base.view

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class WordWrapTextView(context: Context) : TextView(context) {
    private var lastWrapText: String = ""

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, widthMeasureSpec, heightMeasureSpec)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Setting text triggers another measure pass. Remembering the wrapped result stops the
        // view from re-wrapping its own output in a loop, and a new text set from outside differs
        // from it and gets wrapped again.
        if (TextUtils.isEmpty(lastWrapText) || !TextUtils.equals(lastWrapText, this.text)) {
            text = getWidthFitString(text.toString())
            lastWrapText = text.toString()
        }
    }

    // Breaks the text at whitespace so that each line fits the measured width
    private fun getWidthFitString(input: String): String {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return runtimeDirector.invocationDispatch(1, this, input) as String
        }
        val maxWidth = measuredWidth
        val width = paint.measureText(input)
        if (width > maxWidth) {
            // This splits on single whitespace characters, so runs of spaces give empty tokens and
            // existing newlines become spaces when the words are rejoined.
            val texts = input.split("\\s".toRegex())
            val lineWords = mutableListOf<String>()
            // After the loop, i is the index of the first word whose addition overflows, so words
            // 0..i-1 fit on the line.
            var i = 0
            while (i < texts.size) {
                lineWords.add(texts[i])
                val line = TextUtils.join(" ", lineWords)
                val lineWidth = paint.measureText(line)
                if (lineWidth > maxWidth) {
                    break
                }
                i++
            }
            var result = if (i < texts.size) input else TextUtils.join(" ", lineWords)
            // When i is 0, the first word alone is too wide and the input is returned
            // unwrapped. Example: for "aa bb cc" where only "aa bb" fits, i=2, the line is "aa
            // bb", and "cc" is wrapped recursively.
            if (i > 0 && i < texts.size) {
                lineWords.removeAt(lineWords.size - 1)
                val firstLine = TextUtils.join(" ", lineWords)
                val restWords = mutableListOf<String>()
                while (i < texts.size) {
                    restWords.add(texts[i])
                    i++
                }
                val rest = TextUtils.join(" ", restWords)
                // The recursion ends because each call moves at least one word onto the current
                // line.
                result = "$firstLine\n${getWidthFitString(rest)}"
            }
            return result
        }
        return input
    }

    companion object {
        // Hotfix dispatch hook, looked up by the patch runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
