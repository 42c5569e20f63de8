package com.landaren.caldelio.utils

object DataUtils {
    const val SECOND = 1000L
    const val MINUTE = 60 * SECOND
    const val HOUR = 60 * MINUTE
    const val DAY = 24 * HOUR

    const val KB = 1024L
    const val MB = 1024 * KB
    const val GB = 1024 * MB

    fun bytesToKB(bytes: Long): Long = (bytes / 1024)
    fun bytesToMB(bytes: Long): Long = (bytes / (1024 * 1024))
    /**
     * 1024 * 1024 * 1024 fits in Int, so this does not overflow.
     */
    fun bytesToGB(bytes: Long): Long = (bytes / (1024 * 1024 * 1024))


    fun kbToMB(kb: Long): Long = kb / 1024


    fun dayToSecond(day: Int): Long = (dayToMilliSecond(day) / 1000)
    /**
     * The 1000L makes the product Long before multiplying by day, so large day counts do not
     * overflow Int.
     */
    fun dayToMilliSecond(day: Int): Long = 1 * 24 * 60 * 60 * 1000L * day


    fun kbToBytes(kb: Int): Long = kb * 1024L
    fun mbToBytes(mb: Int): Long = mb * 1048576L
    fun secondToMillis(second: Int) = second * 1000L
}
