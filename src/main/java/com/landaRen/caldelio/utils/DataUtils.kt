package com.landaren.caldelio.utils

object DataUtils {
    const val SECOND = 1000L
    const val MINUTE = 60 * SECOND
    const val HOUR = 60 * MINUTE
    const val DAY = 24 * HOUR

    const val KB = 1024L
    const val MB = 1024 * KB
    const val GB = 1024 * MB

    fun bytesToKB(bytes: Long): Long = (bytes / KB)
    fun bytesToMB(bytes: Long): Long = (bytes / MB)
    fun bytesToGB(bytes: Long): Long = (bytes / GB)


    fun kbToMB(kb: Long): Long = kb / 1024


    fun dayToSecond(day: Int): Long = (dayToMilliSecond(day) / SECOND)
    /**
     * DAY is a Long, so large day counts do not overflow Int.
     */
    fun dayToMilliSecond(day: Int): Long = DAY * day


    fun kbToBytes(kb: Int): Long = kb * KB
    fun mbToBytes(mb: Int): Long = mb * MB
    fun secondToMillis(second: Int) = second * SECOND
}
