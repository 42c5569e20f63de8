package com.landaren.caldelio.core.event

import com.landaren.caldelio.log.log
import com.landaren.caldelio.network.ICallback

/**
 * Adapts two lambdas to ICallback; both are required, so a caller that ignores one outcome still
 * passes an empty lambda.
 */
class BaseCallback(
    val successCallback: ((String) -> Unit),
    val failCallback: ((String, Exception?) -> Unit)
) : ICallback {

    companion object {
        /**
         * A getter, not a stored value: each access creates a new callback that only logs success
         * and failure messages.
         */
        val easyLogCallback: BaseCallback
            get() = BaseCallback(
                { message -> log.d("BaseCallback", message) },
                { message, exception -> log.e("BaseCallback", message, exception) }
            )
    }

    override fun onSuccess(message: String) {
        successCallback.invoke(message)
    }

    override fun onFail(message: String, exception: Exception?) {
        failCallback.invoke(message, exception)
    }
}
