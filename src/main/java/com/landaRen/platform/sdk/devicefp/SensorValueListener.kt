/*
 * Passes a sensor reading to a thread that waits on the shared lock and condition.
 */
package com.landaren.platform.sdk.devicefp

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

/**
 * Writes the first reading, values joined by ",", into the holder and wakes the waiting thread.
 */
internal class SensorValueListener(
    private val sensorValues: Ref.ObjectRef<String>,
    private val lock: ReentrantLock,
    private val condition: Condition
) : SensorEventListener {

    override fun onSensorChanged(event: SensorEvent?) {
        // A null event is ignored.
        val values = event?.values ?: return
        // The write and the signal both happen under the lock, so the woken thread sees the new
        // string.
        lock.withLock {
            // For example, values [0.1, 9.8, 0.2] become "0.1,9.8,0.2"; each later reading
            // overwrites the last.
            sensorValues.element = values.joinToString(",")
            condition.signalAll()
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
