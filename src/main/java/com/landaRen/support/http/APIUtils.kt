package com.landaRen.support.http

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object APIUtils {
    // Runs the call on the IO dispatcher and maps the response or any failure to a Result.
    suspend fun <T : Any> wrap(call: suspend CoroutineScope.() -> BaseResponse<T>): Result<T> =
        withContext(Dispatchers.IO) {
            try {
                val invoke = call()
                if (invoke.isSuccess) {
                    Result.Success(invoke.data)
                } else {
                    // A response that is not a success becomes an APIException carrying its
                    // retCode and toast.
                    Result.Error(
                        APIException(
                            invoke.retCode,
                            invoke.toast
                        )
                    )
                }
            } catch (e: Throwable) {
                // Any throwable, including one thrown inside call and a CancellationException, is
                // returned as an Error rather than rethrown.
                Result.Error(e)
            }
        }
}
