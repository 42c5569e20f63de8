package com.landaren.caldelio.oom_plugin

/**
 * Settings for the OOM plugin, created only through Builder.
 */
class OOMConfig private constructor(builder: Builder) {
    /**
     * 循环间隔，单位毫秒，默认为10s
     */
    val loopInterval: Long

    class Builder {
        /**
         * 循环间隔，单位毫秒，默认为10s
         */
        var loopInterval: Long = DEFAULT_LOOP_INTERVAL
            private set

        /**
         * The value is stored as given, with no check for zero or negative intervals.
         */
        fun setLoopInterval(loopInterval: Long): Builder {
            this.loopInterval = loopInterval
            return this
        }

        fun build(): OOMConfig {
            return OOMConfig(this)
        }
    }

    companion object {
        /**
         * 1000 * 10 ms = 10 s.
         */
        const val DEFAULT_LOOP_INTERVAL: Long = 1000 * 10
    }

    init {
        loopInterval = builder.loopInterval
    }
}
