/*
 * Pairs a prepared OkHttp Request with a ResponseParser and an ExecutionContext, which supplies
 * the client, the BaseRequest handed to callbacks and the optional callbacks. call() blocks on the
 * network; callbacks fire before it returns or throws, so a caller that both listens and waits
 * sees each outcome twice.
 */
package com.landaren.caldelio.upload.base.internal;

import com.landaren.caldelio.upload.base.callback.CompletedCallback;
import com.landaren.caldelio.upload.base.callback.ProgressCallback;
import com.landaren.caldelio.upload.base.exception.ClientException;
import com.landaren.caldelio.upload.base.exception.ServiceException;
import com.landaren.caldelio.upload.base.network.BaseRequest;
import com.landaren.caldelio.upload.base.network.BaseResult;
import com.landaren.caldelio.upload.base.network.ExecutionContext;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one request on the context's client. A 2xx answer is parsed and handed to onSuccess; a
 * failed connection or an error status goes to onFailure, and call() then throws.
 */
public class RequestTask<T extends BaseResult> implements Callable<T> {
    private final Request request;
    private final ResponseParser<T> parser;
    private final ExecutionContext<?, ?> context;
    private final int currentRetryCount;

    public RequestTask(Request request, ResponseParser<T> parser, ExecutionContext<?, ?> context,
                       int currentRetryCount) {
        this.request = request;
        this.parser = parser;
        this.context = context;
        this.currentRetryCount = currentRetryCount;
    }

    @Override
    public T call() throws Exception {
        BaseRequest<?> baseRequest = context.getRequest();
        CompletedCallback completed = context.getCompletedCallback();
        Response response;
        try {
            response = context.getClient().newCall(request).execute();
        } catch (IOException e) {
            ClientException clientException = new ClientException(e.getMessage(), e);
            if (completed != null) {
                completed.onFailure(baseRequest, clientException, null);
            }
            throw clientException;
        }
        try {
            // Any status outside 200–299 fails: a 404 gives status 404, error code "404", the
            // x-request-id header and the host of the request.
            if (!response.isSuccessful()) {
                String raw = response.body() == null ? "" : response.body().string();
                ServiceException serviceException = new ServiceException(response.code(),
                        response.message(), String.valueOf(response.code()),
                        response.header("x-request-id"), request.url().host(), raw);
                if (completed != null) {
                    completed.onFailure(baseRequest, null, serviceException);
                }
                throw serviceException;
            }
            ProgressCallback<BaseRequest<?>> progress = context.getProgressCallback();
            // A single report with current equal to total, only after success and only when the
            // request has a body; contentLength can be -1 when the length is unknown.
            if (progress != null && request.body() != null) {
                long length = request.body().contentLength();
                progress.onProgress(baseRequest, length, length);
            }
            // The parser reads the response before finally closes it; if it returns null, no
            // status is set and onSuccess gets null, and if it throws, the exception leaves call()
            // with no callback.
            T result = parser.parse(new ResponseMessage(response));
            if (result != null) {
                result.setStatusCode(response.code());
            }
            if (completed != null) {
                completed.onSuccess(baseRequest, result);
            }
            return result;
        } finally {
            // Runs on every path after execute(), including both throws, so the response is closed
            // each time.
            response.close();
        }
    }
}
