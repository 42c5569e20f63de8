package com.torvinor.support.basewebview

import com.landaren.hotfix.runtime.patch.RuntimeDirector

object WebViewAnimOptions {
    @JvmField
    var m__m: RuntimeDirector? = null

    /**
     * Bit flags: a mode may combine several, and each has-check tests a single bit, so new flags
     * must use a fresh power of two.
     */
    const val animOptionNone = 0
    const val animOptionFadeInOut = 1 shl 0
    const val animOptionLoading = 1 shl 1
    /**
     * Both bits set, so the value is 3.
     */
    const val animOptionAll = animOptionFadeInOut.or(animOptionLoading)

    /**
     * Milliseconds; the offset functions count down from these durations.
     */
    const val fadeInDuration = 250L
    const val loadingDuration = 170L

    /**
     * 是否有渐入渐出动画
     */
    fun hasFadeInOutAnim(animOption: Int): Boolean {
        val runtimeDirectorLocal = m__m
        // When the director is set and redirects slot 0, its result replaces the local body; each
        // method has its own fixed slot number.
        return if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(0)) {
            runtimeDirectorLocal.invocationDispatch(
                0,
                this,
                *arrayOf(animOption)
            ) as Boolean
        } else {
            animOption and animOptionFadeInOut != 0
        }
    }

    /**
     * 是否有Loading动画
     */
    fun hasLoadingAnim(animOption: Int): Boolean {
        val runtimeDirectorLocal = m__m
        return if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(1)) {
            runtimeDirectorLocal.invocationDispatch(
                1,
                this,
                *arrayOf(animOption)
            ) as Boolean
        } else {
            animOption and animOptionLoading != 0
        }
    }
    /**
     * 从开始loading的时间算起，loading动画还剩多少时间
     */
    fun loadingOffsetTime(loadingStartTime: Long): Long {
        val runtimeDirectorLocal = m__m
        // This method uses slot 3 while fadeInOffsetTime uses slot 2; the slot follows the method,
        // not its position in the file.
        return if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(3)) {
            runtimeDirectorLocal.invocationDispatch(
                3,
                this,
                *arrayOf(loadingStartTime)
            ) as Long
        } else {
            val now = System.currentTimeMillis()
            val rest = now - loadingStartTime
            when {
                // A start time in the future counts as not yet begun, so the full duration is
                // returned.
                rest < 0 -> loadingDuration
                // Example: started 100 ms ago gives 170 - 100 = 70 ms left; past 170 ms the result
                // is 0.
                rest in 0..loadingDuration -> loadingDuration - rest
                else -> 0
            }
        }
    }

    /**
     * 从开始渐入的时间算起，渐入动画还剩多少时间
     */
    fun fadeInOffsetTime(fadeInStartTime: Long): Long {
        val runtimeDirectorLocal = m__m
        return if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(2)) {
            runtimeDirectorLocal.invocationDispatch(
                2,
                this,
                *arrayOf(fadeInStartTime)
            ) as Long
        } else {
            val now = System.currentTimeMillis()
            val rest = now - fadeInStartTime
            when {
                rest < 0 -> fadeInDuration
                // Example: started 50 ms ago gives 250 - 50 = 200 ms left.
                rest in 0..fadeInDuration -> fadeInDuration - rest
                else -> 0
            }

        }
    }

}
