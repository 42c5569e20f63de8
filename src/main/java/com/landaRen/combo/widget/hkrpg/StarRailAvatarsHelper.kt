package com.landaren.combo.widget.hkrpg

import androidx.annotation.IdRes
import com.landaren.combo.widget.R

@IdRes
internal fun getId(index: Int): Int? = when (index) {
    0 -> R.id.icon_1
    1 -> R.id.icon_2
    2 -> R.id.icon_3
    3 -> R.id.icon_4
    4 -> R.id.icon_5
    5 -> R.id.icon_6
    else -> null
}
