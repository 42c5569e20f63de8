package com.landaren.caldelio.shenhe

import android.text.TextUtils
import com.landaren.caldelio.log.getLog
import java.util.concurrent.TimeUnit

/**
 * @desc 神盾上报元素的一些参数配置,参考最上方默认值定义
 */
class ShenHeConfig private constructor(
    builder: Builder
) {

    /**
     * The limits below are enforced only by Builder.build(); the Builder's starting values already
     * lie inside them, so a default build logs no warnings.
     */
    companion object {
        //min dbCount param
        private const val DEFAULT_MIN_DB_COUNT = 100

        //max dbCount param
        private const val DEFAULT_MAX_DB_COUNT = 2000

        //min memory cache size param
        private const val DEFAULT_MIN_MEMORY_CACHE_SIZE = 30

        //max memory cache size param
        private const val DEFAULT_MAX_MEMORY_CACHE_SIZE = 100

        //min report count param
        private const val DEFAULT_MIN_REPORT_COUNT = 10

        //min report time interval
        private const val DEFAULT_MIN_TIME_INTERVAL = 3000L

        //max report time interval
        private const val DEFAULT_MAX_TIME_INTERVAL = 10000L

        //default expired time param
        private val DEFAULT_EXPIRED_TIME = Pair(7L, TimeUnit.DAYS)

        //min expired time param
        private val DEFAULT_MIN_EXPIRED_TIME = Pair(1L, TimeUnit.HOURS)

        private const val DEFAULT_AREA_CN = "cn"

        private const val DEFAULT_AREA_OS = "os"

        private const val TAG = "ShenHeConfig"
    }

    /**
     * 神盾游戏配置
     */
    val area: String = builder.area

    /**
     * 神盾签名配置
     */
    val signature: Signature = builder.signature

    /**
     * 上报路径配置
     */
    val reportUrl: String = builder.reportUrl

    /**
     * 上报的时间间隔
     */
    val timeInterval: Long = builder.timeInterval

    /**
     * 上报的缓存数量，防止因为网络拥堵导致缓存上报的数据就丢失
     */
    val memoryCacheSize = builder.memoryCacheSize

    /**
     * 最多能够缓存多少条数据到磁盘
     */
    val dbMaxCount = builder.dbMaxCount

    /**
     * 一次上报的数量
     */
    val reportSize = builder.reportSize

    /**
     * 缓存的过期策略
     */
    val expiredStrategy = builder.expiredStrategy

    /**
     * 缓存的过期时间，默认单位是天，支持天、小时
     */
    val expiredTime: Pair<Long, TimeUnit> = builder.expiredTime

    /**
     * 是否支持上报大小限制
     */
    val isShenheReportSizeLimit = builder.isShenheReportSizeLimit

    /**
     * This string leaves out isShenheReportSizeLimit.
     */
    override fun toString(): String {
        return "ShenHeConfig(area='$area', signature=$signature, reportUrl='$reportUrl', " +
            "timeInterval=$timeInterval, memoryCacheSize=$memoryCacheSize, reportSize=$reportSize, " +
            "dbMaxCount=$dbMaxCount, expiredStrategy=$expiredStrategy, expiredTime=$expiredTime)"
    }


    /**
     * Each field starts at a default and can be set freely; out-of-range values are clamped only
     * when build() runs, which also writes the clamped value back into this Builder.
     */
    class Builder {

        /**
         * 神盾游戏配置
         */
        var area = DEFAULT_AREA_CN

        /**
         * 神盾签名配置
         */
        var signature = Signature.HMACSHA1

        /**
         * 上报路径配置
         */
        var reportUrl = ""

        /**
         * 上报的时间间隔
         */
        var timeInterval: Long = DEFAULT_MIN_TIME_INTERVAL

        /**
         * 上报的缓存数量，防止因为网络拥堵导致缓存上报的数据就丢失
         */
        var memoryCacheSize = DEFAULT_MIN_MEMORY_CACHE_SIZE

        /**
         * 一次上报的数量
         */
        var reportSize = DEFAULT_MIN_REPORT_COUNT

        /**
         * 最多能够缓存多少条数据到磁盘
         */
        var dbMaxCount = DEFAULT_MAX_DB_COUNT

        /**
         * 缓存的过期策略
         */
        var expiredStrategy: ExpiredStrategy = ExpiredStrategy.NONE

        /**
         * 缓存的过期时间，默认单位是天，支持天、小时
         */
        var expiredTime: Pair<Long, TimeUnit> = DEFAULT_EXPIRED_TIME

        /**
         * 是否支持上报大小限制
         */
        var isShenheReportSizeLimit: Boolean = false

        fun build(): ShenHeConfig {
            //参数检查，规定预设值
            return configCheck(this).apply {
                getLog().i("ShenHeConfig", this.toString())
            }
        }

        /**
         * The checks run in order: area, timeInterval, memoryCacheSize, dbMaxCount, reportSize,
         * expiredTime. reportSize must be checked after memoryCacheSize because its upper bound is
         * the already-clamped memoryCacheSize.
         */
        private fun configCheck(builder: Builder): ShenHeConfig {
            try {
                // Any area other than "cn" or "os" falls back to "cn", and this comparison is
                // case-sensitive. For example, "OS" becomes "cn".
                if (!TextUtils.equals(builder.area, DEFAULT_AREA_CN) &&
                    !TextUtils.equals(builder.area, DEFAULT_AREA_OS)
                ) {
                    getLog().w(
                        TAG,
                        "configCheck warning, config.area = ${builder.area}, revert to $DEFAULT_AREA_CN"
                    )
                    builder.area = DEFAULT_AREA_CN
                }
                //防止平台初始化时间设置异常，神罚降临
                if (builder.timeInterval !in DEFAULT_MIN_TIME_INTERVAL..DEFAULT_MAX_TIME_INTERVAL) {
                    // coerceIn snaps the value to the nearer bound. For example, 500 becomes 3000
                    // and 60000 becomes 10000.
                    val revertTimeInterval = builder.timeInterval.coerceIn(
                        DEFAULT_MIN_TIME_INTERVAL,
                        DEFAULT_MAX_TIME_INTERVAL
                    )

                    getLog().w(
                        TAG,
                        "configCheck warning, config.timeInterval = ${builder.timeInterval}, " +
                            "revert to $revertTimeInterval"
                    )
                    builder.timeInterval = revertTimeInterval
                }
                //防止平台初始化内存设置异常，神罚降临
                if (builder.memoryCacheSize !in DEFAULT_MIN_MEMORY_CACHE_SIZE..
                        DEFAULT_MAX_MEMORY_CACHE_SIZE
                ) {
                    val revertMemoryCacheSize = builder.memoryCacheSize.coerceIn(
                        DEFAULT_MIN_MEMORY_CACHE_SIZE,
                        DEFAULT_MAX_MEMORY_CACHE_SIZE
                    )
                    getLog().w(
                        TAG,
                        "configCheck warning, config.memoryCacheSize = ${builder.memoryCacheSize}, " +
                            "revert to $revertMemoryCacheSize"
                    )
                    builder.memoryCacheSize = revertMemoryCacheSize
                }

                //防止平台初始化db设置异常，神罚降临
                if (builder.dbMaxCount !in DEFAULT_MIN_DB_COUNT..DEFAULT_MAX_DB_COUNT) {
                    // For example, a dbMaxCount of 0 becomes 100, and 5000 becomes 2000.
                    val revertDBCount = builder.dbMaxCount.coerceIn(
                        DEFAULT_MIN_DB_COUNT,
                        DEFAULT_MAX_DB_COUNT
                    )
                    getLog().w(
                        TAG,
                        "configCheck warning, config.dbMaxCount = ${builder.dbMaxCount}, " +
                            "revert to $revertDBCount"
                    )
                    builder.dbMaxCount = revertDBCount
                }

                //防止平台单次上报设置异常，神罚降临
                if (builder.reportSize !in DEFAULT_MIN_REPORT_COUNT..builder.memoryCacheSize) {
                    val revertReportSize = builder.reportSize.coerceIn(
                        DEFAULT_MIN_REPORT_COUNT,
                        builder.memoryCacheSize
                    )
                    getLog().w(
                        TAG,
                        "configCheck warning, config.reportSize = ${builder.reportSize}, " +
                            "revert to $revertReportSize"
                    )
                    builder.reportSize = revertReportSize
                }

                //防止平台初始化设置数据过期时间异常，神罚降临
                if (builder.expiredTime.second.toMillis(builder.expiredTime.first) <
                    DEFAULT_MIN_EXPIRED_TIME.second.toMillis(DEFAULT_MIN_EXPIRED_TIME.first)
                ) {
                    getLog().w(
                        TAG,
                        "configCheck warning, config.expiredTime = ${
                            builder.expiredTime.second.toMillis(builder.expiredTime.first)
                        }, " +
                            "revert to ${
                                DEFAULT_MIN_EXPIRED_TIME.second.toMillis(DEFAULT_MIN_EXPIRED_TIME.first)
                            }"
                    )
                    builder.expiredTime = DEFAULT_MIN_EXPIRED_TIME
                }
            } catch (e: Exception) {
                getLog().e(TAG, "configCheck failed", e)
            }
            return ShenHeConfig(builder)
        }
    }

}
