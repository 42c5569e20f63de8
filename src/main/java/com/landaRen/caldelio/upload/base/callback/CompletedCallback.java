/*
 * Told how a request ended: onSuccess with the parsed result, which may be null.
 */
package com.landaren.caldelio.upload.base.callback;

import com.landaren.caldelio.upload.base.exception.ClientException;
import com.landaren.caldelio.upload.base.exception.ServiceException;
import com.landaren.caldelio.upload.base.network.BaseRequest;
import com.landaren.caldelio.upload.base.network.BaseResult;

public interface CompletedCallback {
    void onSuccess(BaseRequest<?> request, BaseResult result);

    /**
     * RequestTask fills exactly one of the two exceptions and passes null for the other.
     */
    void onFailure(BaseRequest<?> request, ClientException clientException, ServiceException serviceException);
}
