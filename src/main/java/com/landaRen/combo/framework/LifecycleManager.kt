package com.landaren.combo.framework

import java.util.Observable
import java.util.Observer

/**
 * Publishes the host's lifecycle steps: each activity step as an [ActivityStatus] and each
 * application step as an [ApplicationStatus], handed to every registered observer as the arg.
 */
object LifecycleManager {

    private class StatusObservable : Observable() {
        fun publish(status: Any) {
            setChanged()
            notifyObservers(status)
        }
    }

    private val activityObservable = StatusObservable()

    private val applicationObservable = StatusObservable()

    fun registerActivityObserver(observer: Observer) {
        activityObservable.addObserver(observer)
    }

    fun registerApplicationObserver(observer: Observer) {
        applicationObservable.addObserver(observer)
    }

    fun updateActivityStatus(status: ActivityStatus) {
        activityObservable.publish(status)
    }

    fun updateApplicationStatus(status: ApplicationStatus) {
        applicationObservable.publish(status)
    }
}
