package com.landaren.combo.common

import android.os.Handler
import android.os.Looper
import com.landaren.combo.net.CommonCallback

/**
 *
 * Universal return value processing
 */
abstract class ComboResponseCallback<T> : CommonCallback<BaseResponse<T>>() {
    /**
     * Every result is posted to the main thread, whatever thread delivered it.
     */
    val handler = Handler(Looper.getMainLooper())

    companion object {
        //service returned null error
        const val RESPONSE_NULL = -1
        const val REQUEST_PROCESS_ERROR = -2
    }


    /**
     * Called on the main thread with the response data on success
     */
    abstract fun onSuccess(response: T?)

    /**
     * @param errCode Error code
     * @param t       Cause of the failure
     */
    abstract fun onFailure(errCode: Int, t: Throwable)

    /**
     * A null body is reported as RESPONSE_NULL. A non-success response is reported with its own
     * retCode and message.
     */
    override fun onResponse(response: BaseResponse<T>?) {

        if (response == null) {
            handler.post {
                onFailure(RESPONSE_NULL, RuntimeException("request response is null"))
            }
            return
        }

        if (response.isSuccess()) {
            handler.post {
                onSuccess(response.data)
            }
        } else {

            handler.post {
                onFailure(
                    response.retCode,
                    RuntimeException(response.message())
                )
            }
        }
    }

    /**
     * Transport or processing failures are reported as REQUEST_PROCESS_ERROR with the original
     * throwable.
     */
    override fun onFailure(t: Throwable) {
        handler.post {
            onFailure(
                REQUEST_PROCESS_ERROR, t
            )
        }
    }

}
