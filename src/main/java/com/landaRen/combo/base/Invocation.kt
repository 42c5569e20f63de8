package com.landaren.combo.base

/**
 * index is the position in interceptors of the interceptor currently handling this invocation.
 */
class Invocation(val invokePath: InvokePath, private val interceptors: List<IInvokeInterceptor>, private val index: Int) {
    fun process(newInvokePath: InvokePath) {
        if (index + 1 < interceptors.size) {
            return interceptors[index + 1].intercept(Invocation(newInvokePath, interceptors, index + 1))
        }
    }

    /**
     * Skips straight to the last interceptor and restarts the chain position at 0.
     */
    fun directProcess(newInvokePath: InvokePath) {
        interceptors.last().intercept(Invocation(newInvokePath, interceptors, 0))
    }

    /**
     * Any argument left null keeps the current path's value.
     */
    fun newInvokePath(
        moduleName: String? = null,
        methodName: String? = null,
        params: String? = null,
        index: Int? = null
    ): InvokePath {
        return InvokePath(
            moduleName ?: this.invokePath.moduleName,
            methodName ?: this.invokePath.methodName,
            params ?: this.invokePath.params,
            index ?: this.invokePath.index
        )
    }
}
