/*
 * Per-request state read by RequestTask. The client, the request and the application context are
 * fixed at construction; the completion and progress callbacks are set afterwards and may stay
 * null, and RequestTask then skips them. To be seen, a callback must be set before the task runs.
 */
package com.landaren.caldelio.upload.base.network;

import android.content.Context;

import com.landaren.caldelio.upload.base.callback.CompletedCallback;
import com.landaren.caldelio.upload.base.callback.ProgressCallback;

import okhttp3.OkHttpClient;

/**
 * What a request task runs with: the client, the request and the callbacks told of its end.
 */
public class ExecutionContext<T extends BaseRequest<?>, R extends BaseResult> {
    private final OkHttpClient client;
    private final T request;
    private final Context applicationContext;
    private CompletedCallback completedCallback;
    /**
     * Typed to BaseRequest<?> rather than T, matching what RequestTask passes to onProgress.
     */
    private ProgressCallback<BaseRequest<?>> progressCallback;

    public ExecutionContext(OkHttpClient client, T request, Context applicationContext) {
        this.client = client;
        this.request = request;
        this.applicationContext = applicationContext;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public T getRequest() {
        return request;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public CompletedCallback getCompletedCallback() {
        return completedCallback;
    }

    /**
     * RequestTask reads this once at the start of call(), so replacing it mid-call does not reach
     * that task.
     */
    public void setCompletedCallback(CompletedCallback completedCallback) {
        this.completedCallback = completedCallback;
    }

    public ProgressCallback<BaseRequest<?>> getProgressCallback() {
        return progressCallback;
    }

    public void setProgressCallback(ProgressCallback<BaseRequest<?>> progressCallback) {
        this.progressCallback = progressCallback;
    }
}
