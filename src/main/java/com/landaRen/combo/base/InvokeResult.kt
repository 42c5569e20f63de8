package com.landaren.combo.base

/**
 * One result passing along the callback interceptor chain, with index as the current interceptor's
 * position.
 */
class InvokeResult(
        val invokeIndex: Int,
        val invokeName: String,
        val returnCode: Int,
        val returnMessage: String,
        val data: Any?,
        val errMsg: String,
        private val interceptors: List<ICallbackInterceptor>,
        private val index: Int)
{

    /**
     * Builds a fresh result from the given values and hands it to the interceptor after this one.
     */
    fun process(
            invokeIndex: Int,
            invokeName: String,
            returnCode: Int,
            returnMessage: String,
            data: Any?,
            errMsg: String
    ) {
        if (index + 1 < interceptors.size) {

            interceptors[index + 1].intercept(
                    InvokeResult(
                            invokeIndex,
                            invokeName,
                            returnCode,
                            returnMessage,
                            data,
                            errMsg,
                            interceptors,
                            index + 1
                    ))
        }
    }

    companion object {
        /**
         * Lowest Int value, so it cannot clash with the success and error codes defined in
         * IInvokeCallback.
         */
        const val PLAIN_TEXT_RESULT = Int.MIN_VALUE
    }
}
