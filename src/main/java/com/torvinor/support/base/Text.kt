package com.torvinor.support.base

/**
 * Text sizes of the SDK's views, in design pixels (see ScreenUtils.getDesignPx). The game's UI
 * config can enlarge or shrink all of them by the same number of design pixels.
 */
object Text {

    enum class Type {
        ADD,
        SUB
    }

    var SIZE_20 = 20
    var SIZE_22 = 22
    var SIZE_24 = 24
    var SIZE_26 = 26
    var SIZE_28 = 28
    var SIZE_30 = 30
    var SIZE_32 = 32
    var SIZE_38 = 38

    @JvmStatic
    fun changeSize(type: Type, size: Int) {
        if (size <= 0) return
        val delta = if (type == Type.ADD) size else -size
        SIZE_20 += delta
        SIZE_22 += delta
        SIZE_24 += delta
        SIZE_26 += delta
        SIZE_28 += delta
        SIZE_30 += delta
        SIZE_32 += delta
        SIZE_38 += delta
    }
}
