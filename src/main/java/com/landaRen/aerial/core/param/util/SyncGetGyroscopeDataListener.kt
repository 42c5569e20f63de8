/*
 * The caller shares out, lock and countDown with this listener; out stays null until a reading
 * arrives, so the caller can wait on countDown while it is null.
 */
package com.landaren.aerial.core.param.util

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Writes the first gyroscope reading as JSON into out and wakes the waiting caller.
 */
internal class SyncGetGyroscopeDataListener(
    private val out: Ref.ObjectRef<String>,
    private val lock: ReentrantLock,
    private val countDown: Condition,
) : SensorEventListener {

    override fun onSensorChanged(event: SensorEvent?) {
        // A null event returns without signalling, so a waiter keeps waiting.
        val values = event?.values ?: return
        lock.withLock {
            // Only the first reading with at least three values is kept; later readings never
            // overwrite it.
            if (out.element == null && values.size >= 3) {
                out.element = JSONObject().apply {
                    put("x", values[0].toDouble())
                    put("y", values[1].toDouble())
                    put("z", values[2].toDouble())
                }.toString()
            }
            // The signal runs on every event, even when nothing was written, so a woken waiter
            // must check out.element itself.
            countDown.signalAll()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
