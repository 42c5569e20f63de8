/*
 * Event priority levels, each with an Int value: NORMAL 0, HIGH 1.
 */
package com.landaren.caldelio.monitor

enum class Priority(val value: Int) {
    NORMAL(0),
    HIGH(1)
}
