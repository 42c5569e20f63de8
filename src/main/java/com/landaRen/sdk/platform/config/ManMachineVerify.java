package com.landaRen.sdk.platform.config;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.WindowManager;

import com.torvinor.framework.trace.FrameworkTracker;
import com.torvinor.openapi.ComboApplication;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.geetest.sdk.utils.GT3ServiceNode;
import com.landaRen.sdk.platform.common.http.CommonService;
import com.landaRen.sdk.platform.entity.PreVerifyEntity;
import com.landaRen.support.http.APIException;
import com.landaRen.support.utils.LogUtils;
import com.landaren.combo.language.MultiLangManager;
import com.landaren.combo.net.rxadapter.HttpException;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ManMachineVerify {
    public static RuntimeDirector m__m;

    public static long startTimeStamp;

    /**
     * Implementations must give passed. failed does nothing by default, and the
     * verify methods here never call it.
     */
    public interface MMVerifyCallback {
        void passed(String validData);

        default void failed(Throwable thx) {
        }
    }

    public static String RESULT_SUCCESS = "success";
    public static String RESULT_FAIL = "fail";
    public static String RESULT_CHECK = "check_fail"; //pre-verify
    public static String RESULT_CANCEL = "cancel";

    /**
     * This runs pre-verify for the given action and, when the server asks for it, a captcha on the
     * current activity. The callback's passed receives "id=..." alone or with the captcha fields
     * appended. The loading toast is shown first and is closed on every path except the captcha
     * path, where the button click closes it.
     */
    public static void verify(final String aid, final String actionType, final String mobile, final String type, final String captcha, final MMVerifyCallback callback) {
        RuntimeDirector rd = m__m;

        // When a redirect is registered for index 0, the call is handed to it with all arguments
        // and the body below is skipped. Each method in this file follows the same pattern with
        // its own index.
        if (rd != null && rd.isRedirect(0)) {
            rd.invocationDispatch(0, null, new Object[]{aid, actionType, mobile, type, captcha, callback});
            return;
        }

        String getText = MultiLangManager.INSTANCE.getString("phone_message_request");
        ReplaceableUIManager.INSTANCE.showToastWithLoading(getText);

        CommonService.manMachineVerify(aid, actionType, mobile, type, captcha, new CommonService.SimpleRequestCallback<PreVerifyEntity>() {
            public static RuntimeDirector m__m;

            @Override
            public void onSuccess(final PreVerifyEntity entity) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(0)) {
                    rd.invocationDispatch(0, this, new Object[]{entity});
                    return;
                }
                // Any action other than ACTION_GEETEST counts as passed, with only the entity id
                // as proof. getAction must be non-null here or equals throws.
                if (!entity.getAction().equals("ACTION_GEETEST")) {
                    callback.passed("id=" + entity.getId());
                    ReplaceableUIManager.INSTANCE.closeToastWithLoading();
                    return;
                }

                startGeeTest(ComboApplication.getCurrentActivity(), actionType, entity, new GeeTestCallback() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void onSuccess(String data) {
                        RuntimeDirector rd = m__m;
                        if (rd != null && rd.isRedirect(0)) {
                            rd.invocationDispatch(0, this, new Object[]{data});
                            return;
                        }
                        String verifyData = "";
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String challenge = jsonObject.optString("geetest_challenge");
                            String seccode = jsonObject.optString("geetest_seccode");
                            String validate = jsonObject.optString("geetest_validate");

                            // Keys missing from the result become empty strings through optString,
                            // e.g. "id=7;c=ab;s=;v=ef". If the JSON does not parse, verifyData
                            // stays "" and passed is still called with it.
                            verifyData = "id=" + entity.getId() + ";c=" + challenge + ";s=" + seccode + ";v=" + validate;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        callback.passed(verifyData);
                    }
                });
            }

            @Override
            public void onError(final Throwable throwable) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(1)) {
                    rd.invocationDispatch(1, this, new Object[]{throwable});
                    return;
                }
                super.onError(throwable);

                // A pre-verify error is traced as check_fail before any toast is shown.
                traceGeeVerify(actionType, RESULT_CHECK);

                String error_network = MultiLangManager.INSTANCE.getString("network_no_connection");
                String error_unknow = MultiLangManager.INSTANCE.getString("http_unknow_host");
                String error_connect = MultiLangManager.INSTANCE.getString("http_time_out");

                if (throwable instanceof APIException) {
                    String describe = ((APIException) throwable).getDescribe();
                    ReplaceableUIManager.INSTANCE.showToast(describe);
                } else if (throwable instanceof HttpException) {
                    HttpException exception = (HttpException) throwable;
                    // 429 is checked before the general 4xx branch, so it keeps its own message.
                    // Reordering these branches would hide it.
                    if (exception.code() == 429) {
                        error_unknow = MultiLangManager.INSTANCE.getString("status_code_429");
                        ReplaceableUIManager.INSTANCE.showToast(error_unknow, "negative");
                    } else if (String.valueOf(exception.code()).startsWith("4")) {
                        error_unknow = MultiLangManager.INSTANCE.getString("status_code_4xx");
                        ReplaceableUIManager.INSTANCE.showToast(error_unknow + "(" + exception.code() + ")", "negative");
                    } else if (String.valueOf(exception.code()).startsWith("5")) {
                        error_unknow = MultiLangManager.INSTANCE.getString("status_code_5xx");
                        ReplaceableUIManager.INSTANCE.showToast(error_unknow + "(" + exception.code() + ")", "negative");
                    } else {
                        // Codes outside 4xx and 5xx, and the unmatched throwable types below, all
                        // fall back to the unknown-host message.
                        ReplaceableUIManager.INSTANCE.showToast(error_unknow, "negative");
                    }
                } else if (throwable instanceof UnknownHostException) {
                    ReplaceableUIManager.INSTANCE.showToast(error_unknow, "negative");
                } else if (throwable instanceof SocketTimeoutException) {
                    ReplaceableUIManager.INSTANCE.showToast(error_connect, "negative");
                } else if (throwable instanceof ConnectException) {
                    ReplaceableUIManager.INSTANCE.showToast(error_unknow, "negative");
                } else {
                    ReplaceableUIManager.INSTANCE.showToast(error_unknow, "negative");
                }

                ReplaceableUIManager.INSTANCE.closeToastWithLoading();
            }
        });

    }

    /**
     * This does the same as verify without an activity, but the captcha is shown on the activity
     * passed in, and errors are reported only through APIException messages.
     */
    @Deprecated
    public static void verify(final Activity activity, final String aid, final String actionType, final String mobile, final String type, final String captcha, final MMVerifyCallback callback) {
        RuntimeDirector rd = m__m;
        if (rd != null && rd.isRedirect(1)) {
            rd.invocationDispatch(1, null, new Object[]{activity, aid, actionType, mobile, type, captcha, callback});
            return;
        }


        String getText = MultiLangManager.INSTANCE.getString("phone_message_request");
        ReplaceableUIManager.INSTANCE.showToastWithLoading(getText);

        CommonService.manMachineVerify(aid, actionType, mobile, type, captcha, new CommonService.SimpleRequestCallback<PreVerifyEntity>() {
            public static RuntimeDirector m__m;

            @Override
            public void onSuccess(final PreVerifyEntity entity) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(0)) {
                    rd.invocationDispatch(0, this, new Object[]{entity});
                    return;
                }
                if (!entity.getAction().equals("ACTION_GEETEST")) {
                    callback.passed("id=" + entity.getId());
                    ReplaceableUIManager.INSTANCE.closeToastWithLoading();
                    return;
                }

                startGeeTest(activity, actionType, entity, new GeeTestCallback() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void onSuccess(String data) {
                        RuntimeDirector rd = m__m;
                        if (rd != null && rd.isRedirect(0)) {
                            rd.invocationDispatch(0, this, new Object[]{data});
                            return;
                        }
                        String verifyData = "";
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String challenge = jsonObject.optString("geetest_challenge");
                            String seccode = jsonObject.optString("geetest_seccode");
                            String validate = jsonObject.optString("geetest_validate");

                            verifyData = "id=" + entity.getId() + ";c=" + challenge + ";s=" + seccode + ";v=" + validate;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        callback.passed(verifyData);
                    }
                });
            }

            @Override
            public void onError(final Throwable throwable) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(1)) {
                    rd.invocationDispatch(1, this, new Object[]{throwable});
                    return;
                }
                super.onError(throwable);
                // In this older path only APIException shows a message. Every other error just
                // closes the loading toast.
                if (throwable instanceof APIException) {
                    String describe = ((APIException) throwable).getDescribe();
                    ReplaceableUIManager.INSTANCE.showToast(describe);
                }
                ReplaceableUIManager.INSTANCE.closeToastWithLoading();
            }
        });

    }

    /**
     * This configures and starts a captcha flow with 10 second request and webview timeouts and a
     * dialog that cannot be dismissed by touching outside it. It also records the start time used
     * by traceGeeVerify.
     */
    private static void startGeeTest(final Activity activity, final String actionType, final PreVerifyEntity entity, final GeeTestCallback callback) {
        RuntimeDirector rd = m__m;
        if (rd != null && rd.isRedirect(2)) {
            rd.invocationDispatch(2, null, new Object[]{activity, actionType, entity, callback});
            return;
        }

        // startTimeStamp is static and shared, so a second captcha flow started before the first
        // ends overwrites it, and traceGeeVerify then measures from the later start.
        startTimeStamp = System.currentTimeMillis();
        GT3GeetestUtils gt3GeetestUtils = new GT3GeetestUtils(activity);

        final GT3ConfigBean gt3ConfigBean = new GT3ConfigBean();
        gt3ConfigBean.setPattern(1);
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        gt3ConfigBean.setLang(null);
        gt3ConfigBean.setTimeout(10000);
        gt3ConfigBean.setWebviewTimeout(10000);
        gt3ConfigBean.setGt3ServiceNode(GT3ServiceNode.NODE_IPV6);
        gt3ConfigBean.setListener(new GT3Listener() {
            public static RuntimeDirector m__m;

            @Override
            public void onReceiveCaptchaCode(int i) {

                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(1)) {
                    rd.invocationDispatch(1, this, new Object[]{i});
                    return;
                }
            }

            @Override
            public void onStatistics(String result) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(2)) {
                    rd.invocationDispatch(2, this, new Object[]{result});
                    return;
                }
            }

            // A closed dialog is only traced as a cancel. The GeeTestCallback is not called, so
            // the caller of verify receives neither passed nor failed.
            @Override
            public void onClosed(int i) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(5)) {
                    rd.invocationDispatch(5, this, new Object[]{i});
                    return;
                }
                traceGeeVerify(actionType, RESULT_CANCEL);
            }

            @Override
            public void onSuccess(String result) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(3)) {
                    rd.invocationDispatch(3, this, new Object[]{result});
                    return;
                }
            }

            @Override
            public void onDialogResult(String result) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(6)) {
                    rd.invocationDispatch(6, this, new Object[]{result});
                    return;
                }
                // The dialog is dismissed and the utils destroyed before the result is handed on,
                // so the caller resumes with no captcha window left open. This GT3GeetestUtils
                // instance is not used again afterwards.
                gt3GeetestUtils.dismissGeetestDialog();
                gt3GeetestUtils.destory();

                callback.onSuccess(result);
                traceGeeVerify(actionType, RESULT_SUCCESS);
            }

            // A captcha failure is logged and traced only. The caller's callback is not told.
            @Override
            public void onFailed(GT3ErrorBean gt3ErrorBean) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(0)) {
                    rd.invocationDispatch(0, this, new Object[]{gt3ErrorBean});
                    return;
                }
                LogUtils.d("onError :" + gt3ErrorBean.toString());
                traceGeeVerify(actionType, RESULT_FAIL);
            }

            @Override
            public void onButtonClick() {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(4)) {
                    rd.invocationDispatch(4, this, new Object[]{});
                    return;
                }
                // The loading toast from verify is closed here so it does not sit over the captcha
                // dialog.
                ReplaceableUIManager.INSTANCE.closeToastWithLoading();
                // The challenge parameters come from the pre-verify entity. They are set here, on
                // the button click, just before getGeetest asks for the captcha.
                gt3ConfigBean.setApi1Json(entity.toJSONObject());
                gt3GeetestUtils.getGeetest();
            }

            @Override
            public void actionBeforeDialogShow(Dialog dialog) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(7)) {
                    rd.invocationDispatch(7, this, new Object[]{dialog});
                    return;
                }
                //在弹出验证码的dialog前，将其设置为不可获取焦点的
                dialog.getWindow().setFlags(8, 8);
            }

            @Override
            public void actionAfterDialogShow(Dialog dialog) {
                RuntimeDirector rd = m__m;
                if (rd != null && rd.isRedirect(8)) {
                    rd.invocationDispatch(8, this, new Object[]{dialog});
                    return;
                }
                // Keep the captcha dialog in immersive fullscreen
                dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
                //配对Verify中dialog的设置，让其可获取焦点
                dialog.getWindow().clearFlags(8);
                // layoutInDisplayCutoutMode exists only from API 28. Older devices keep their
                // default cutout handling.
                if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    dialog.getWindow().setAttributes(lp);
                }
            }
        });
        gt3GeetestUtils.init(gt3ConfigBean);
        gt3GeetestUtils.startCustomFlow();
    }

    /**
     * This logs one GEE_VERIFY_RESULT event. action_type is left out when code is null, and result
     * must be non-null.
     */
    private static void traceGeeVerify(String code, String result) {
        RuntimeDirector rd = m__m;
        if (rd != null && rd.isRedirect(3)) {
            rd.invocationDispatch(3, null, new Object[]{code, result});
            return;
        }

        // The duration runs from the last startGeeTest call, e.g. a start at 1000 ms and a close
        // at 4500 ms logs "3500". A pre-verify failure happens before any captcha starts, so it
        // logs "0" instead.
        long duration = System.currentTimeMillis() - startTimeStamp;

        HashMap<String, Object> params = new HashMap<>();

        params.put("result", result);
        if (code != null) {
            params.put("action_type", code);
        }
        if (result.equals(RESULT_CHECK)) {
            params.put("duration", "0");
        } else {
            params.put("duration", String.valueOf(duration));
        }

        FrameworkTracker.log(FrameworkTracker.INSTANCE.getGEE_VERIFY_RESULT(), params);
    }


    /**
     * This receives the raw captcha result JSON after the dialog has been closed.
     */
    private interface GeeTestCallback {
        void onSuccess(String data);
    }

}
