package com.landaRen.sdk.platform.common.http;

import com.landaRen.sdk.platform.entity.PreCheckEntity;
import com.landaRen.sdk.platform.entity.PreVerifyEntity;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import rx.Subscriber;

/**
 * 图形验证码验证
 */
public class CommonService {

    public static RuntimeDirector m__m;

    /**
     * @param action 验证行为
     * @param appId  产品id
     */
    public static void manMachineVerify(
            String action, String appId,
            String mmtKey, String seccode, String validate,
            final SimpleRequestCallback<PreVerifyEntity> callback
    ) {
        RuntimeDirector m = m__m;
        // When a runtime patch is installed for this method it runs in place of the body below.
        if (m != null && m.isRedirect(0)) {
            m.invocationDispatch(0, null, action, appId, mmtKey, seccode, validate, callback);
            return;
        }
        PreCheckEntity preCheckEntity = new PreCheckEntity(action,
                appId,
                mmtKey,
                seccode,
                validate);
        // Results arrive only through the callback; this method returns nothing to wait on.
        AccountService.INSTANCE.manMachineVerify(preCheckEntity)
                .subscribe(new Subscriber<PreVerifyEntity>() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void onCompleted() {
                        RuntimeDirector m = m__m;
                        if (m != null && m.isRedirect(0)) {
                            // Completion needs no work unless a patch takes over; the callback is
                            // not told.
                            m.invocationDispatch(0, this, ArrayHelper.EMPTY);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        RuntimeDirector m = m__m;
                        if (m != null && m.isRedirect(1)) {
                            m.invocationDispatch(1, this, throwable);
                            return;
                        }
                        // Errors are printed and then passed on, so the callback sees every
                        // failure.
                        throwable.printStackTrace();
                        callback.onError(throwable);
                    }

                    @Override
                    public void onNext(PreVerifyEntity captchaEntity) {
                        RuntimeDirector m = m__m;
                        if (m != null && m.isRedirect(2)) {
                            m.invocationDispatch(2, this, captchaEntity);
                            return;
                        }
                        callback.onSuccess(captchaEntity);
                    }
                });
    }

    /**
     * Callback for one request; onSuccess must be implemented, onError is optional and does
     * nothing by default.
     */
    abstract public static class SimpleRequestCallback<T> {
        public static RuntimeDirector m__m;

        /**
         * Default ignores the error; override to react to failures.
         */
        public void onError(Throwable throwable) {
            RuntimeDirector m = m__m;
            if (m != null && m.isRedirect(0)) {
                m.invocationDispatch(0, this, throwable);
            }
        }

        public abstract void onSuccess(T t);
    }
}
