package com.landaren.caldelio.upload.base

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.landaren.caldelio.upload.AbstractUploader
import com.landaren.caldelio.upload.IUploadCallback
import com.landaren.caldelio.upload.base.callback.CompletedCallback
import com.landaren.caldelio.upload.base.callback.ProgressCallback
import com.landaren.caldelio.upload.base.exception.ClientException
import com.landaren.caldelio.upload.base.exception.ServiceException
import com.landaren.caldelio.upload.base.internal.RequestTask
import com.landaren.caldelio.upload.base.internal.ResponseParser
import com.landaren.caldelio.upload.base.network.BaseRequest
import com.landaren.caldelio.upload.base.network.BaseResult
import com.landaren.caldelio.upload.base.network.ExecutionContext
import com.landaren.caldelio.upload.base.network.HttpMethod
import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody

class BaseUploader : AbstractUploader<BaseUploadConfig>() {

    fun <T : BaseRequest<*>, M : ResponseParser<R>, R : BaseResult> syncGetInfo(
        applicationContext: Context,
        request: T, parser: M
    ): R? {
        // Any failure, whether building the request, running it on the pool, or an exception
        // thrown from get(), turns into a null return, so a null result cannot be told apart from
        // an error.
        return runCatching {

            // The calling thread blocks on get() until the pool runs the task; calling this on the
            // main thread stalls it for as long as the request takes.
            getGetInfoCallable(
                ExecutionContext<T, R>(
                    innerCommonUploadClient,
                    request,
                    applicationContext
                ), request, parser
            )
                ?.let { executorService.submit(it).get() }
        }.getOrElse {
            null
        }
    }

    fun <T : BaseRequest<*>, M : ResponseParser<R>, R : BaseResult> asyncGetInfo(
        applicationContext: Context,
        request: T, parser: M, callback: IUploadCallback<R>?
    ) {
        // The outer runCatching swallows a rejected submit, for example after the pool has been
        // shut down; in that case the callback is never invoked.
        runCatching {
            executorService.submit {
                runCatching {
                    getGetInfoCallable(
                        ExecutionContext<T, R>(
                            innerCommonUploadClient,
                            request,
                            applicationContext
                        ).apply {
                            // The result is handed to the caller only through this callback, which
                            // RequestTask fires; the return value of call() is discarded.
                            completedCallback = object : CompletedCallback {
                                override fun onSuccess(
                                    request: BaseRequest<*>,
                                    result: BaseResult
                                ) {
                                    if (callback != null) {
                                        // This is an unchecked cast to R. A result of another type
                                        // only fails later, when the caller uses it, not here.
                                        callback.onSuccess(result as R)
                                    }
                                }

                                override fun onFailure(
                                    request: BaseRequest<*>,
                                    clientException: ClientException?,
                                    serviceException: ServiceException?
                                ) {
                                    callback?.onFailure(
                                        convertExceptionToString(
                                            clientException,
                                            serviceException
                                        )
                                    )
                                }
                            }
                        }, request, parser
                    )?.call()
                }.getOrElse {
                    // This runs when building the callable throws, or when call() itself throws. A
                    // failure reported through onFailure in the completed callback may also lead
                    // here if call() then throws, so the caller could see onFailure twice.
                    callback?.onFailure("getInfo发生异常：$it")
                }
            }
        }
    }


    /**
     * This throws when the endpoint cannot be turned into a URL or the builder rejects a header.
     * The sync path turns this into a null return, and the async path reports it through onFailure.
     */
    private fun <T : BaseRequest<*>, M : ResponseParser<R>, R : BaseResult> getGetInfoCallable(
        executionContext: ExecutionContext<T, R>,
        request: T, parser: M
    ): Callable<R>? {
        return runCatching {
            val okhttpRequestBuilder = Request.Builder()
                .url(request.requestMessage.endpoint.toURL())
            // Headers with an empty name or an empty value are skipped. A null value also counts
            // as empty, so the !! below cannot fail.
            request.requestMessage.headers.keys.forEach {
                if (!TextUtils.isEmpty(it) && !TextUtils.isEmpty(request.requestMessage.headers[it])) {
                    okhttpRequestBuilder.addHeader(it, request.requestMessage.headers[it]!!)
                }
            }

            RequestTask(
                okhttpRequestBuilder.get()
                    .build(), parser, executionContext, 0
            )
        }.getOrElse {
            throw it
        }
    }


    fun <T : BaseRequest<*>, M : ResponseParser<R>, R : BaseResult> syncPostInfo(
        applicationContext: Context,
        request: T, parser: M
    ): R? {
        // Unlike syncGetInfo, this returns from inside runCatching. A thrown exception falls
        // through to the null return at the end instead of propagating.
        runCatching {
            getPostInfoCallable(
                ExecutionContext<T, R>(
                    innerCommonUploadClient,
                    request,
                    applicationContext
                ), request, parser
            )
                ?.let { return executorService.submit(it).get() }
        }
        return null
    }

    fun <T : BaseRequest<*>, M : ResponseParser<R>, R : BaseResult> asyncPostInfo(
        applicationContext: Context,
        request: T,
        parser: M,
        callback: IUploadCallback<R>?
    ) {
        runCatching {

            executorService.submit {
                runCatching {
                    getPostInfoCallable(
                        ExecutionContext<T, R>(
                            innerCommonUploadClient,
                            request,
                            applicationContext
                        ).apply {
                            completedCallback = object : CompletedCallback {
                                override fun onSuccess(
                                    request: BaseRequest<*>,
                                    result: BaseResult
                                ) {
                                    if (callback != null) {
                                        callback.onSuccess(result as R)
                                    }
                                }

                                override fun onFailure(
                                    request: BaseRequest<*>,
                                    clientException: ClientException?,
                                    serviceException: ServiceException?
                                ) {
                                    callback?.onFailure(
                                        convertExceptionToString(
                                            clientException,
                                            serviceException
                                        )
                                    )
                                }
                            }
                        }, request, parser
                    )?.call()
                }.getOrElse {
                    callback?.onFailure("asyncPostInfo发生异常：$it")
                }
            }
        }
    }


    private fun <T : BaseRequest<*>, M : ResponseParser<R>, R : BaseResult> getPostInfoCallable(
        executionContext: ExecutionContext<T, R>,
        request: T, parser: M
    ): Callable<R>? {
        return runCatching {
            val okhttpRequestBuilder = Request.Builder()
                .url(request.requestMessage.endpoint.toURL())
            request.requestMessage.headers.keys.forEach {
                if (!TextUtils.isEmpty(it) && !TextUtils.isEmpty(request.requestMessage.headers[it])) {
                    okhttpRequestBuilder.addHeader(it, request.requestMessage.headers[it]!!)
                }
            }
            // A missing Content-Type becomes "", which toMediaTypeOrNull turns into null, so the
            // body is sent with no media type.
            val contentType =
                request.requestMessage.headers["Content-Type"] ?: ""
            val stringBody = request.requestMessage.stringBody
            RequestTask(
                okhttpRequestBuilder
                    .method(
                        HttpMethod.POST.toString(),
                        RequestBody.create(
                            contentType.toMediaTypeOrNull(),
                            if (TextUtils.isEmpty(stringBody)) {
                                byteArrayOf()
                            } else {
                                stringBody.toByteArray(Charset.forName("UTF-8"))
                            }
                        )
                    ).build(), parser, executionContext, 0
            )
        }.getOrElse {
            throw it
        }
    }


    fun <T : BaseRequest<*>, M : ResponseParser<R>, R : BaseResult> syncUploadMultipart(
        applicationContext: Context,
        request: T, parser: M
    ): R? {
        runCatching {
            getUploadMultipartCallable(
                ExecutionContext<T, R>(
                    innerFileUploadClient,
                    request,
                    applicationContext
                ), request, parser
            )
                ?.let { return executorService.submit(it).get() }
        }
        return null
    }

    fun <T : BaseRequest<*>, M : ResponseParser<R>, R : BaseResult> asyncUploadMultipart(
        applicationContext: Context,
        request: T,
        parser: M,
        callback: IUploadCallback<R>?
    ) {
        runCatching {

            executorService.submit {
                runCatching {
                    getUploadMultipartCallable(
                        ExecutionContext<T, R>(
                            innerFileUploadClient,
                            request,
                            applicationContext
                        ).apply {
                            // The fraction is currentSize / totalSize, for example 512 of 2048
                            // bytes gives 0.25. A totalSize of 0 gives NaN or Infinity, and no
                            // check guards against this.
                            progressCallback =
                                ProgressCallback<BaseRequest<*>> { _, currentSize, totalSize ->
                                    callback?.onProgress(currentSize.toFloat() / totalSize)
                                }
                            completedCallback = object : CompletedCallback {
                                override fun onSuccess(
                                    request: BaseRequest<*>,
                                    result: BaseResult
                                ) {
                                    if (callback != null) {
                                        callback.onSuccess(result as R)
                                    }
                                }

                                override fun onFailure(
                                    request: BaseRequest<*>,
                                    clientException: ClientException?,
                                    serviceException: ServiceException?
                                ) {
                                    callback?.onFailure(
                                        convertExceptionToString(
                                            clientException,
                                            serviceException
                                        )
                                    )
                                }
                            }
                        }, request, parser
                    )?.call()
                }.getOrElse {
                    callback?.onFailure("syncUploadMultipart发生异常：$it")
                }
            }
        }
    }

    private fun <T : BaseRequest<*>, M : ResponseParser<R>, R : BaseResult> getUploadMultipartCallable(
        executionContext: ExecutionContext<T, R>,
        request: T,
        parser: M
    ): Callable<R>? {
        return runCatching {
            val okhttpRequestBuilder = Request.Builder()
                .url(request.requestMessage.endpoint.toURL())
            // The file is not checked here. A missing file fails only when the body is written, so
            // the error is reported through the task, not as a null callable.
            val file = File(request.requestMessage.uploadFilePath)

            // The Content-Type header sets the media type of the file part only. Headers are not
            // added to this request, so the outer content type is set by the multipart body.
            val contentType =
                request.requestMessage.headers["Content-Type"] ?: ""
            val body = RequestBody.create(contentType.toMediaTypeOrNull(), file)
            val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            // Form fields with an empty name or an empty value are dropped. All fields are placed
            // before the file part, which is always named "file" and carries the file's own name.
            request.requestMessage.parameters.keys.forEach {
                if (!TextUtils.isEmpty(it) && !TextUtils.isEmpty(request.requestMessage.parameters[it])) {
                    multipartBody.addFormDataPart(it, request.requestMessage.parameters[it]!!)
                }
            }
            val builtBody = multipartBody.addFormDataPart("file", file.name, body)
                .build()

            RequestTask(
                okhttpRequestBuilder.method(
                    HttpMethod.POST.toString(), builtBody
                ).build(), parser, executionContext, 0
            )
        }.getOrElse {
            throw it
        }
    }

    fun <T : BaseRequest<*>, M : ResponseParser<R>, R : BaseResult> syncUploadFilePut(
        applicationContext: Context,
        request: T, parser: M
    ): R? {
        runCatching {
            getUploadFilePutCallable(
                ExecutionContext<T, R>(
                    innerFileUploadClient,
                    request,
                    applicationContext
                ), request, parser
            )
                ?.let { return executorService.submit(it).get() }
        }
        return null
    }

    fun <T : BaseRequest<*>, M : ResponseParser<R>, R : BaseResult> asyncUploadFilePut(
        applicationContext: Context,
        request: T,
        parser: M,
        callback: IUploadCallback<R>?
    ) {
        runCatching {

            executorService.submit {
                runCatching {
                    getUploadFilePutCallable(
                        ExecutionContext<T, R>(
                            innerFileUploadClient,
                            request,
                            applicationContext
                        ).apply {
                            progressCallback =
                                ProgressCallback<BaseRequest<*>> { _, currentSize, totalSize ->
                                    callback?.onProgress(currentSize.toFloat() / totalSize)
                                }
                            completedCallback = object : CompletedCallback {
                                override fun onSuccess(
                                    request: BaseRequest<*>,
                                    result: BaseResult
                                ) {
                                    if (callback != null) {
                                        callback.onSuccess(result as R)
                                    }
                                }

                                override fun onFailure(
                                    request: BaseRequest<*>,
                                    clientException: ClientException?,
                                    serviceException: ServiceException?
                                ) {
                                    callback?.onFailure(
                                        convertExceptionToString(
                                            clientException,
                                            serviceException
                                        )
                                    )
                                }
                            }
                        }, request, parser
                    )?.call()
                }.getOrElse {
                    callback?.onFailure("syncUploadFilePut发生异常：$it")
                }
            }
        }
    }

    private fun <T : BaseRequest<*>, M : ResponseParser<R>, R : BaseResult> getUploadFilePutCallable(
        executionContext: ExecutionContext<T, R>,
        request: T,
        parser: M
    ): Callable<R>? {
        return runCatching {
            val file = File(request.requestMessage.uploadFilePath)

            // A missing file also has a length of 0, so it is rejected here too. Because the
            // exception is passed on, the caller reports it as a failure.
            if (file.length() <= 0) {
                throw ClientException("the length of file is 0!")
            }
            val contentType =
                request.requestMessage.headers["Content-Type"] ?: ""

            val okhttpRequestBuilder = Request.Builder()
                .url(request.requestMessage.endpoint.toURL())
                .apply {
                    // Unlike the multipart path, the headers are sent here, and Content-Type is
                    // used both as a header and as the body media type.
                    request.requestMessage.headers.keys.forEach {
                        if (!TextUtils.isEmpty(it) && !TextUtils.isEmpty(request.requestMessage.headers[it])) {
                            addHeader(it, request.requestMessage.headers[it]!!)
                        }
                    }
                }.method(
                    HttpMethod.PUT.toString(),
                    RequestBody.create(contentType.toMediaTypeOrNull(), file)
                )

            RequestTask(
                okhttpRequestBuilder
                    .build(), parser, executionContext, 0
            )
        }.getOrElse {
            throw it
        }
    }

    /**
     * If both exceptions are given, the service exception's text wins, since it is assigned last.
     * If both are null, the result is "".
     */
    private fun convertExceptionToString(
        clientException: ClientException?,
        serviceException: ServiceException?
    ): String {
        var exceptionMessage = ""
        try {
            if (clientException != null) {
                // 客户端异常，例如网络异常等
                clientException.printStackTrace()
                exceptionMessage = clientException.toString()
            }
            if (serviceException != null) {
                // 服务端异常
                Log.e("ErrorCode", serviceException.errorCode)
                Log.e("RequestId", serviceException.requestId)
                Log.e("HostId", serviceException.hostId)
                Log.e("RawMessage", serviceException.rawMessage)
                exceptionMessage = serviceException.toString()
            }
        } catch (e: Throwable) {
            Log.e("BaseUtils", "Throwable:$e")
        }
        return exceptionMessage
    }

    /**
     * Shared by every sync and async call, so at most 5 requests run at once; further submissions
     * queue. A sync call made from one of these pool threads blocks a worker while it waits on
     * get(), and five such nested waits would deadlock the pool.
     */
    private val executorService: ExecutorService = Executors.newFixedThreadPool(
        DEFAULT_BASE_THREAD_POOL_SIZE,
        ThreadFactory { r -> Thread(r, "upload-android-api-thread") })

    /**
     * Used for multipart and PUT file uploads: the whole call may take up to 600 seconds, and the
     * client is limited to HTTP/1.1.
     */
    private var innerFileUploadClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .callTimeout(600, TimeUnit.SECONDS)
        .protocols(listOf(Protocol.HTTP_1_1))
        .build()

    /**
     * Used for GET and POST info requests, where the whole call must finish within 30 seconds.
     */
    private var innerCommonUploadClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .callTimeout(30, TimeUnit.SECONDS)
        .build()


    companion object {
        // This is a lazily created shared instance. Creating extra BaseUploader objects would each
        // start their own pool of 5 threads and their own clients.
        val instance by lazy { BaseUploader() }
        const val DEFAULT_BASE_THREAD_POOL_SIZE: Int = 5
    }


}
