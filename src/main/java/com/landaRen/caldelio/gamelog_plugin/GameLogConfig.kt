package com.landaren.caldelio.gamelog_plugin

import java.util.concurrent.TimeUnit

/**
 * Every value is copied from the builder when build() runs, so changing the builder afterwards
 * does not affect a config already built.
 */
class GameLogConfig private constructor(builder: Builder) {
    val engineType: EngineType = builder.engineType
    val timeInterval: Long = builder.timeInterval
    val memoryCacheSize: Int = builder.memoryCacheSize
    val reportSize: Int = builder.reportSize
    val dbMaxCount: Int = builder.dbMaxCount
    val expiredStrategy: GameLogExpiredStrategy = builder.expiredStrategy
    val expiredTime: Pair<Long, TimeUnit> = builder.expiredTime

    companion object {
        private const val TAG = "GameLogConfig"
    }

    /**
     * These defaults apply to any field the caller leaves unset; expiredTime defaults to seven
     * days.
     */
    class Builder {
        var engineType = EngineType.Unity
        var timeInterval = 3000L
        var memoryCacheSize = 30
        var reportSize = 10
        var dbMaxCount = 2000
        var expiredStrategy = GameLogExpiredStrategy.NONE
        var expiredTime = Pair<Long, TimeUnit>(7, TimeUnit.DAYS)

        fun build(): GameLogConfig {
            return GameLogConfig(this)
        }
    }

    override fun toString(): String {
        return "GameLogConfig(engineType=$engineType, timeInterval=$timeInterval, memoryCacheSize=$memoryCacheSize, reportSize=$reportSize, expiredStrategy=$expiredStrategy, expiredTime=$expiredTime)"
    }
}
