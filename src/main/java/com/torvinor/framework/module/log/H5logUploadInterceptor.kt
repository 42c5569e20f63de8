package com.torvinor.framework.module.log

import com.landaren.combo.base.IInvokeInterceptor
import com.landaren.combo.base.Invocation

/**
 * The log module's invoke interceptor: an h5log upload is handed to LogModule.h5log at once, on
 * the caller's thread, so entries keep their order even before the module's dispatcher is
 * reached; every other call goes on down the chain.
 */
class H5logUploadInterceptor : IInvokeInterceptor {
    override fun intercept(invocation: Invocation) {
        val path = invocation.invokePath
        if (path.moduleName == MODULE && path.methodName == UPLOAD) {
            LogModule.h5log(path.params)
            return
        }
        invocation.process(path)
    }

    companion object {
        const val MODULE = "h5log"
        const val UPLOAD = "upload"
    }
}
