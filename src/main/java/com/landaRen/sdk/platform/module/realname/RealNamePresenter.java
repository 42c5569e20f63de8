package com.landaRen.sdk.platform.module.realname;

import android.text.TextUtils;

import com.torvinor.module.platform.http.ProgressSubscriber;
import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.entity.BindRealNameEntity;
import com.landaRen.sdk.platform.entity.TicketEntity;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealNameEvent;
import com.landaren.combo.support.ToastUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import rx.Subscription;

/**
 * Older real-name flow: a two-step request chain (create a ticket, then bind the ID card) driven
 * by RealNameActivity.
 */
@Deprecated
public class RealNamePresenter extends BaseMvpPresenter<RealNameActivity, RealNameModel> {

    public static RuntimeDirector m__m;


    public RealNamePresenter(RealNameActivity activity) {
        super(activity, new RealNameModel());
    }

    /**
     * step1: 创建ticket
     *
     * @param name  姓名
     * @param number  身份证号
     * @param uid  uid，可空
     * @param token  token,可空
     */
    public void verify(final String name, final String number, String uid, String token) {
        // When a runtime patch redirects slot 0, the patched version runs instead and none of the
        // checks below do.
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, name, number, uid, token);
            return;
        }
        // Checks run in order and stop at the first failure, so the user sees only one toast at a
        // time.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(MDKTools.getString("name_empty"));
            return;
        }
        // A one-character name is rejected, while two characters such as "张三" pass.
        if (name.length() < 2) {
            ToastUtils.show(MDKTools.getString("invaild_name"));
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ToastUtils.show(MDKTools.getString("realname_empty"));
            return;
        }
        // Only 15- or 18-character numbers pass. An 'x' or 'X' may appear only as the final
        // character, so "11010119900101123X" passes and "1101011990X1011234" fails.
        if (((number.length() != 18 && number.length() != 15)
                || !isVaildXNumber(number))) {
            ToastUtils.show(MDKTools.getString("invaild_realname"));
            return;
        }

        // Empty or null uid and token fall back to the current account, so the ticket and bind
        // steps always use the same pair.
        final String finalUid = TextUtils.isEmpty(uid) ? MDKConfig.getInstance().getCurrentAccount().getUid() : uid;
        final String finalToken = TextUtils.isEmpty(token) ? MDKConfig.getInstance().getCurrentAccount().getToken() : token;

        // Step two starts only from this success callback, so binding never runs without a ticket.
        Subscription subscription = mModel.createTicket(finalUid, finalToken)
                .subscribe(new ProgressSubscriber<TicketEntity>() {
                    public static RuntimeDirector m__m;

                    @Override
                    public String getNoticeText() {
                        if (m__m != null && m__m.isRedirect(1)) {
                            return (String) m__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
                        }
                        return MDKTools.getString("real_name_request");
                    }

                    @Override
                    public void call(TicketEntity data) {
                        if (m__m != null && m__m.isRedirect(0)) {
                            m__m.invocationDispatch(0, this, data);
                            return;
                        }
                        // When the ticket response is not a success, nothing more happens here: no
                        // toast and no trace.
                        if (data.isSuccess()) {
                            goVerify(data.getTicket(), name, number, finalUid, finalToken);
                        }
                    }
                });
        // Tracking the subscription lets the base presenter drop it along with the view, so no
        // callback reaches a finished activity.
        compositeSubscription.add(subscription);
    }

    /**
     * step2: 提交实名注册
     */
    private void goVerify(final String ticket, final String name, final String number, final String uid, final String token) {
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, ticket, name, number, uid, token);
            return;
        }
        // Trace marks the start of binding. 17 is recorded on success and 18 on error, all under
        // the same first argument 1.
        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST);
        Subscription subscription = mModel.bindIdentityCard(ticket, name, number)
                .subscribe(new ProgressSubscriber<BindRealNameEntity>() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void onError(Throwable e) {
                        if (m__m != null && m__m.isRedirect(2)) {
                            m__m.invocationDispatch(2, this, e);
                            return;
                        }
                        // The superclass still handles the error before the failure trace is
                        // recorded.
                        super.onError(e);
                        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST_FAILED);
                    }

                    @Override
                    public String getNoticeText() {
                        if (m__m != null && m__m.isRedirect(1)) {
                            return (String) m__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
                        }
                        return MDKTools.getString("real_name_request");
                    }

                    @Override
                    public void call(BindRealNameEntity data) {
                        if (m__m != null && m__m.isRedirect(0)) {
                            m__m.invocationDispatch(0, this, data);
                            return;
                        }
                        // The number is stored on the current account before the activity is told.
                        // Anything reading the account during bindSuccess already sees it.
                        MDKConfig.getInstance().getCurrentAccount().setIdentityCard(number);
                        // The uid and token passed on are the resolved ones, which may be the
                        // current account's rather than the caller's.
                        mActivity.bindSuccess(data, uid, token);
                        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_REALNAME, RealNameEvent.STAGE_REALNAME_REQUEST_SUCCESS);

                    }
                });
        compositeSubscription.add(subscription);
    }

    // 判断是否是有效的X结尾号码
    private boolean isVaildXNumber(String identity) {
        if (m__m != null && m__m.isRedirect(2)) {
            return (boolean) m__m.invocationDispatch(2, this, identity);
        }
        if (identity.toLowerCase().contains("x")) {
            // indexOf finds the first 'x'. Requiring it to be the last index rules out a second
            // 'x' earlier in the string.
            if (identity.toLowerCase().endsWith("x") && identity.toLowerCase().indexOf("x") == identity.length() - 1) {
                return true;
            } else {
                return false;
            }
        }

        return true;

    }
}
