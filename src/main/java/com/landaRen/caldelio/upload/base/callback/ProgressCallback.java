/*
 * Progress report for a request T: bytes done out of total.
 */
package com.landaren.caldelio.upload.base.callback;

public interface ProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
