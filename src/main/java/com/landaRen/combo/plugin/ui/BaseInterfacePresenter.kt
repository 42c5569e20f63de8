package com.landaren.combo.plugin.ui

import rx.subscriptions.CompositeSubscription

abstract class BaseInterfacePresenter(val currentInterfaceId: String) : IUILifecycle {
    val compositeSubscription = CompositeSubscription()

    override fun onCreate() {
    }

    override fun onDestroy() {
        // clear() unsubscribes everything but keeps the composite reusable.
        compositeSubscription.clear()
    }

    override fun needTraceUIStack(): Boolean {
        return true
    }
}
