package com.landaren.caldelio.core.common

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * Shared scheduled pool with one core thread per available processor, created on first use.
 */
val executor: ScheduledExecutorService by lazy {
    ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors())
}

/**
 * Tasks submitted here run one at a time in submission order.
 */
val singleExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
