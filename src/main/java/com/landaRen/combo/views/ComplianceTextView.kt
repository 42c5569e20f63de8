package com.landaren.combo.views

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Keeps the final line from holding only one CJK character plus punctuation. It does this by
 * pushing the last character of the line above down to join them.
 */
class ComplianceTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * setText causes another measure pass. This guard stops the same adjusted text from being set
     * again and looping.
     */
    private var lastAdjustedText: CharSequence? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 获取 TextView 能够显示的最大宽度
        val availableWidth = measuredWidth - paddingLeft - paddingRight
        if (availableWidth <= 0) {
            return
        }
        val currentText = text ?: return
        if (currentText.isEmpty()) {
            return
        }
        val paint = paint ?: return
        var staticLayout = createStaticLayout(currentText, paint, availableWidth)
        // Any layout error is printed and treated as -1, meaning the text is left unchanged.
        val breakPosition = findBreakPositionRunSafe(staticLayout)
        if (breakPosition > 0) {
            val resultText = insertLineBreak(text, breakPosition)
            if (resultText.toString() != lastAdjustedText?.toString()) {
                lastAdjustedText = resultText
                setText(resultText)
            }
        }
    }

    private fun findBreakPositionRunSafe(staticLayout: StaticLayout): Int {
        return try {
            findBreakPosition(staticLayout)
        } catch (th: Throwable) {
            th.printStackTrace()
            -1
        }
    }

    private fun findBreakPosition(staticLayout: StaticLayout): Int {
        if (TextUtils.isEmpty(text)) {
            return -1
        }
        val lineCount = staticLayout.lineCount
        if (lineCount < 2) {
            return -1
        }
        val lastRow = lineCount - 1
        val lastLineStart = staticLayout.getLineStart(lastRow)
        val lastLineEnd = staticLayout.getLineEnd(lastRow)
        // Trimmed, so spaces or a trailing newline do not count toward the two-character check.
        val lastLineText = text.subSequence(lastLineStart, lastLineEnd).toString().trim()

        // 如果新起一行，只有两个字符，并且第一个是汉字，第二个是标点符号
        if (lastLineText.length == 2 && isChineseCharacter(lastLineText[0]) && isPunctuation(lastLineText[1])) {
            // 倒数第二行，需要有文本实际内容
            val row2 = lineCount - 2
            val beforeStart = staticLayout.getLineStart(row2)
            val beforeEnd = staticLayout.getLineEnd(row2)
            val text = text.subSequence(beforeStart, beforeEnd).toString().trim()
            // 在倒数第二行最后一个字符前插入\n
            return if (TextUtils.isEmpty(text)) -1 else beforeEnd - 1
        }
        return -1
    }

    private fun insertLineBreak(text: CharSequence?, position: Int): CharSequence {
        return SpannableStringBuilder(text ?: "").insert(position, "\n")
    }

    // 创建静态布局，用于测量文本在指定宽度下的布局
    private fun createStaticLayout(text: CharSequence, paint: TextPaint, width: Int): StaticLayout {
        // Uses the view's own spacing and font-padding settings, so the measured line breaks match
        // the drawn ones.
        return StaticLayout(
            text, paint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, includeFontPadding
        )
    }

    private fun isChineseCharacter(char: Char): Boolean {
        val unicodeBlock = Character.UnicodeBlock.of(char)
        return unicodeBlock in listOf(
            Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS,
            Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A,
            Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B,
            Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_C,
            Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_D,
            Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS,
            Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT
        )
    }

    private fun isPunctuation(char: Char): Boolean {
        // Only full-width marks are listed. ASCII punctuation never triggers the adjustment.
        val punctuationMarks = "，。、；：？！…—～“”‘’（）《》【】·"
        return punctuationMarks.contains(char)
    }

}
