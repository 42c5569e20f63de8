package com.landaRen.sdk.platform.module.bind;

import android.text.TextUtils;

import com.torvinor.module.platform.http.ProgressSubscriber;
import com.landaRen.sdk.platform.common.http.ApiContract;
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity;
import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter;
import com.landaRen.sdk.platform.common.utils.DBManager;
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.module.init.InitManager;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.HashMap;

import rx.Subscription;

/**
 * Promotes the temporary account to current after a successful bind request on the server.
 */
@Deprecated
public class BaseBindPresenter<T extends BaseMvpActivity, M extends ApiContract.PhoneBinding> extends BaseMvpPresenter<T, M> {
    public static RuntimeDirector m__m;

    public BaseBindPresenter(T activity, M binding) {
        super(activity, binding);
    }

    public void startBinding() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(0)) {
            // guest_id is the current (guest) uid, while aid and token come from the temporary
            // account being bound.
            HashMap<String, Object> map = new HashMap<>();
            map.put("guest_id", MDKConfig.getInstance().getCurrentAccount().getUid());
            map.put("device", MDKConfig.getInstance().getGameConfig().getDeviceId());
            map.put("aid", MDKConfig.getInstance().getTempAccount().getUid());
            map.put("region", MDKConfig.getInstance().getGameConfig().getRegion());
            map.put("token", MDKConfig.getInstance().getTempAccount().getToken());
            // The request is signed over the map before sending, so entries must all be added
            // before this call.
            Subscription subscription = ((ApiContract.PhoneBinding) this.mModel).bind(HttpCompleteUtils.Companion.completeSign(map)).subscribe(new ProgressSubscriber<Object>() {
                public static RuntimeDirector m__m;

                @Override
                public void call(Object obj) {
                    RuntimeDirector runtimeDirector = m__m;
                    if (runtimeDirector == null || !runtimeDirector.isRedirect(0)) {
                        // Values are read before temp2Current, which replaces the current account;
                        // afterwards they would give the new account's data.
                        String uid = MDKConfig.getInstance().getCurrentAccount().getUid();
                        String tempUid = MDKConfig.getInstance().getTempAccount().getUid();
                        String token = MDKConfig.getInstance().getTempAccount().getToken();
                        MDKConfig.getInstance().temp2Current();
                        // The promoted account is saved and the guest record deleted before any
                        // callbacks run.
                        DBManager.getInstance().saveOrUpdate(MDKConfig.getInstance().getCurrentAccount());
                        DBManager.getInstance().deleteGuest();
                        BaseBindPresenter.this.mActivity.getSdkActivity().finish();
                        // Bind and real-name callbacks fire only when the new account carries a
                        // mobile number or an identity card, and receive the temporary uid.
                        if (!TextUtils.isEmpty(MDKConfig.getInstance().getCurrentAccount().getMobile())) {
                            InitManager.INSTANCE.callBindCallback(tempUid);
                        }
                        if (!TextUtils.isEmpty(MDKConfig.getInstance().getCurrentAccount().getIdentityCard())) {
                            InitManager.INSTANCE.callRealNameCallback(tempUid);
                        }
                        BindManager.Companion.getInstance().bindSuccessTips(MDKConfig.getInstance().getCurrentAccount().getLoginAccount(), uid, tempUid, token);
                        return;
                    }
                    runtimeDirector.invocationDispatch(0, this, obj);
                }

                @Override
                public void onError(Throwable throwable) {
                    RuntimeDirector runtimeDirector = m__m;
                    if (runtimeDirector == null || !runtimeDirector.isRedirect(2)) {
                        // Failure discards the temporary account so a later attempt starts without
                        // it; the parent then shows the error.
                        MDKConfig.getInstance().setTempAccount(null);
                        super.onError(throwable);
                        return;
                    }
                    runtimeDirector.invocationDispatch(2, this, throwable);
                }

                @Override
                public String getNoticeText() {
                    RuntimeDirector runtimeDirector = m__m;
                    return (runtimeDirector == null || !runtimeDirector.isRedirect(1)) ? MDKTools.getString("bind_request") : (String) runtimeDirector.invocationDispatch(1, this, ArrayHelper.EMPTY);
                }
            });
            // Adding to compositeSubscription lets the presenter cancel the request when it is
            // torn down.
            this.compositeSubscription.add(subscription);
            return;
        }
        runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
    }
}
