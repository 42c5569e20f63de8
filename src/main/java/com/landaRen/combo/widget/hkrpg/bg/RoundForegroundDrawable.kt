package com.landaren.combo.widget.hkrpg.bg

abstract class RoundForegroundDrawable : ForegroundDrawable() {

    /**
     * Holds its own array so the layout's later writes reach it only through srcRoundChanged.
     */
    private val clipRadiusArray = Array(8) { ClipLayout.ClipRadius(0f, ClipLayout.ClipMode.ABSOLUTELY) }

    fun getClipRadiusArray(): Array<ClipLayout.ClipRadius> {
        // Returns the internal array itself, not a copy.
        return clipRadiusArray
    }

    /**
     * src must have at least 8 entries. Onlt the references are copied, and ClipRadius is
     * immutable.
     */
    internal fun srcRoundChanged(src: Array<ClipLayout.ClipRadius>) {
        for (i in clipRadiusArray.indices) {
            clipRadiusArray[i] = src[i]
        }
        onRoundChanged()
    }

    open fun onRoundChanged() {

    }

}
