/*
 * Converts dp to pixels using the system density, rounding half up (10 dp at density 2.75 gives
 * 28). Also lets a LiveData deliver a single non-null value.
 */
package com.landaren.sdk.payplatform

import android.content.res.Resources
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * dp 转 px
 */
fun getDp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * 只接收一次非空数据，收到后即移除观察者
 */
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, onChanged: (T) -> Unit) {
    observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            if (value == null) return
            // Removed before the callback runs, so a value set inside the callback is not
            // delivered to this observer again.
            removeObserver(this)
            onChanged(value)
        }
    })
}
