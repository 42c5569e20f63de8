package com.landaRen.sdk.platform.module.realname;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torvinor.framework.utils.ComboLog;
import com.torvinor.module.platform.CommonUIManager;
import com.landaRen.sdk.platform.SdkActivity;
import com.landaRen.sdk.platform.callback.RealNameCallback;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.common.view.TwoBottomBtnDialog;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.constants.MdkDomain;
import com.landaRen.sdk.platform.module.login.LoginManager;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker;
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealNameEvent;
import com.landaRen.sdk.platform.module.web.WebManager;
import com.landaRen.support.utils.ActivityManager;
import com.landaRen.support.utils.PreferenceTools;
import com.landaRen.support.utils.StringUtils;
import com.landaren.combo.interf.INormalCallback;
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent;
import com.landaren.combo.plugin.ui.ComboElementFactory;
import com.landaren.combo.plugin.ui.IElementsManager;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.landaren.combo.plugin.ui.UIStack;
import com.landaren.combo.trace.H5LogProxy;
import com.landaren.platform.account.sdk.constant.LoginType;
import com.landaren.platform.account.sdk.ui.IPorteRealNameEventListener;

import java.util.HashMap;

import org.json.JSONObject;

public class RealNameManager {
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_REGISTER = 2;
    public static final int TYPE_BIND = 3;
    public static final int TYPE_PAY = 4;
    public static final int TYPE_TAPTAP = 5;
    public RealNameCallback mCallback;
    @Deprecated
    public int mRealType = TYPE_LOGIN;  //1：登陆场景，2：注册场景

    /**
     * Holder-class idiom: the singleton is created on the first getInstance() call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class Inner {
        public static final RealNameManager INSTANCE = new RealNameManager();
    }

    public static RealNameManager getInstance() {
        return Inner.INSTANCE;
    }


    /**
     * Every open overload leads to the seven-argument open(); empty strings for closeNotice or
     * closeLeftBtn mean the default dialog text is used.
     */
    public void open(boolean isLoginCallback, String closeNotice, String closeLeftBtn, RealNameCallback callBack, int realType) {
        open("", null, closeNotice, closeLeftBtn, isLoginCallback, callBack, realType);
    }

    public void open(int realType) {
        open(null, realType);
    }

    public void open(final RealNameCallback callback, int realType) {
        open("", null, callback, realType);
    }

    public void open(String previousViewID, Intent backData, int realType) {
        open(previousViewID, backData, null, realType);
    }

    public void open(String previousViewID, Intent backData, final RealNameCallback callback, int realType) {
        // This overload always sets isLoginCallback to true and uses an empty close notice and
        // empty left button label.
        open(previousViewID, backData, "", "", true, callback, realType);
    }

    public void open(final String previousViewID, final Intent backData, String closeNotice, String closeLeftBtn, final boolean isLoginCallback, final RealNameCallback realNameCallback, int realType) {
        // Only one callback is held at a time: a second open() before the first flow ends replaces
        // the earlier callback, and the replaced caller is never notified.
        mCallback = realNameCallback;
        // mRealType is still written on every open() even though it is deprecated; nothing in this
        // class reads it.
        mRealType = realType;

        final BaseActivityComboUIEvent event = new BaseActivityComboUIEvent<NewRealNamePresenter>("Login.RealName") {
            @Override
            public NewRealNamePresenter getLifecyclePresenter() {
                return new NewRealNamePresenter(this.getInterfaceId(), isLoginCallback, previousViewID);
            }

            @Override
            public void closeActivity(Activity activity) {
                activity.finish();
            }

            @Override
            public void show() {
                Intent intent = new Intent(MDKConfig.getInstance().getActivity(), SdkActivity.class);
                intent.putExtra("model", "com.landaRen.sdk.platform.module.realname.NewRealNameActivity");
                // back_model and the extras from backData are added only when previousViewID is
                // non-empty, so a backData given with an empty previousViewID never reaches the
                // activity.
                if (!TextUtils.isEmpty(previousViewID)) {
                    intent.putExtra("back_model", previousViewID);
                    if (backData != null) {
                        intent.putExtras(backData);
                    }
                }
                if (!TextUtils.isEmpty(closeNotice)) {
                    intent.putExtra("realname_close_notice", closeNotice);
                }
                if (!TextUtils.isEmpty(closeLeftBtn)) {
                    intent.putExtra("realname_close_left_btn", closeLeftBtn);
                }
                intent.putExtra("is_login_callback", isLoginCallback);
                // CLEAR_TOP brings an existing SdkActivity to the front and drops the activities
                // above it instead of stacking a second real-name screen; NEW_TASK allows starting
                // from the context MDKConfig returns.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MDKConfig.getInstance().getActivity().startActivity(intent);
            }
        };
        IElementsManager elementsManager = ReplaceableUIManager.INSTANCE.registerDefaultInterfaceImpl(event);
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.ConfirmButton",
                        (params, callbackH5) -> {
                            try {
                                // uid and token stay null when no backData was passed, and verify
                                // receives them that way.
                                String uid = null;
                                String token = null;
                                if (backData != null) {
                                    uid = backData.getStringExtra("uid");
                                    token = backData.getStringExtra("token");
                                }

                                // optString gives an empty string for a missing key, so a missing
                                // name or identity reaches verify as "" rather than null.
                                String userName = params.optString("name");
                                String userCard = params.optString("identity");

                                ((NewRealNamePresenter) event.getLifecyclePresenter()).verify(userName, userCard, uid, token);
                            } catch (Exception e) {
                                ComboLog.e("realname verify param err:", e);
                            }
                            return null;
                        },
                        MDKTools.getString("realname_button_finish"),
                        true,
                        null
                )

        );
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.BackButton",
                        (params, callbackH5) -> {
                            CommonUIManager.IConfirmAction confirmAction = new CommonUIManager.IConfirmAction() {
                                @Override
                                public void onBackPressed() {
                                    ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Confirm");     //关闭确认弹窗
                                }

                                @Override
                                public void onLeftButtonClick(JSONObject params, com.landaren.combo.interf.INormalCallback callback) {
                                    // Reports failure before the dialogs close, so the caller
                                    // hears about the cancel even if a later close step throws.
                                    RealNameManager.getInstance().callback(false);
                                    // Saves login_status as true on cancel, both for the login
                                    // return path and the clear-activities path.
                                    PreferenceTools.saveBoolean(MDKConfig.getInstance().getActivity(), "login_status", true);
                                    ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Confirm");     //关闭确认弹窗
                                    // Without a login callback, cancelling clears the activity
                                    // stack; with one, the user goes back to the previous view or
                                    // to the login UI.
                                    if (!isLoginCallback) {
                                        ActivityManager.getInstance().clear();
                                    } else {
                                        backLoginView(previousViewID);
                                    }
                                    // backLoginView already closes Login.RealName, so on that path
                                    // this is a second close of the same interface.
                                    ReplaceableUIManager.INSTANCE.closeUserInterface("Login.RealName");
                                }

                                @Override
                                public void onRightButtonClick(JSONObject params, INormalCallback callback) {
                                    ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Confirm");     //关闭确认弹窗
                                }
                            };

                            // An empty closeNotice is replaced by the formatted close notice, so
                            // showRealNameConfirm's delete_account_notice fallback is only used if
                            // that formatted string is empty too.
                            showRealNameConfirm(TextUtils.isEmpty(closeNotice) ? StringUtils.safeFormat(MDKTools.getString("realname_close_notice"), MDKTools.getString("login")) : closeNotice, closeLeftBtn, confirmAction);

                            return null;
                        },
                        "",
                        true,
                        null
                )
        );
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.HelpButton",
                        (params, callbackH5) -> {
                            // Opens the real-name help page; this help button does not close or
                            // change the real-name screen.
                            WebManager.getInstance().load(MdkDomain.webRealNameQuestion, null, null, 1, "", false);
                            return null;
                        },
                        "",
                        true,
                        null
                )
        );
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.Title",
                        (params, callbackH5) -> null,
                        MDKTools.getString("title_realname"),
                        true,
                        null
                )
        );
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.Notice",
                        (params, callbackH5) -> null,
                        MDKTools.getString("realname_notice_content"),
                        true,
                        null
                )
        );
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.NameTip",
                        (params, callbackH5) -> null,
                        MDKTools.getString("realname_account_notice"),
                        true,
                        null
                )
        );
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.IDTip",
                        (params, callbackH5) -> null,
                        MDKTools.getString("realname_number_notice"),
                        true,
                        null
                )
        );
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.NameInput",
                        (params, callbackH5) -> null,
                        "",
                        true,
                        MDKTools.getString("realname_account")
                )
        );
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.IDInput",
                        (params, callbackH5) -> null,
                        "",
                        true,
                        MDKTools.getString("realname_number")
                )
        );
        // Every element is registered before the interface is shown, so the first render already
        // has its button texts and input hints.
        ReplaceableUIManager.INSTANCE.showUserInterface("Login.RealName");


        // Records the real-name event once per open() call, whatever entry point was used.
        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_REALNAME, RealNameEvent.STAGE_REVEAL);     //实名认证事件埋点

        // The scene is reported as login or pay based only on isLoginCallback; realType does not
        // affect it.
        reportRealNameScene(isLoginCallback);
    }



    /**
     * Passport entry point: the outcome goes to the given listener and never to mCallback, so
     * callback() has no effect on this flow.
     */
    public void passportOpenRealName(LoginType loginType, String closeNotice, boolean isLoginCallback, IPorteRealNameEventListener listener) {
        // The id is read before the real-name interface is registered and shown, so it points to
        // the window that was on screen before this one.
        String lastEventId = UIStack.INSTANCE.lastEventId(); //上一个窗口ID
        final BaseActivityComboUIEvent event = new BaseActivityComboUIEvent<NewRealNamePresenter>("Login.RealName") {
            @Override
            public NewRealNamePresenter getLifecyclePresenter() {
                // An empty previousViewID is passed, so this presenter has no earlier view to
                // return to.
                return new NewRealNamePresenter(this.getInterfaceId(), isLoginCallback, "");
            }

            @Override
            public void closeActivity(Activity activity) {
                activity.finish();
            }

            @Override
            public void show() {
                Intent intent = new Intent(MDKConfig.getInstance().getActivity(), SdkActivity.class);
                intent.putExtra("model", "com.landaRen.sdk.platform.module.realname.NewRealNameActivity");
                // is_login_callback is always true in the intent, even when isLoginCallback is
                // false; the presenter and the cancel handler still use the real argument.
                intent.putExtra("is_login_callback", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MDKConfig.getInstance().getActivity().startActivity(intent);
            }
        };
        IElementsManager elementsManager = ReplaceableUIManager.INSTANCE.registerDefaultInterfaceImpl(event);
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.ConfirmButton",
                        (params, callbackH5) -> {
                            try {
                                String userName = params.optString("name");
                                String userCard = params.optString("identity");

                                ((NewRealNamePresenter) event.getLifecyclePresenter()).passportVerify(userName, userCard, listener);
                            } catch (Exception e) {
                                ComboLog.e("realname verify param err:", e);
                            }
                            return null;
                        },
                        MDKTools.getString("realname_button_finish"),
                        true,
                        null
                )

        );
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.BackButton",
                        (params, callbackH5) -> {
                            CommonUIManager.IConfirmAction confirmAction = new CommonUIManager.IConfirmAction() {
                                @Override
                                public void onBackPressed() {
                                    ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Confirm");         //关闭确认弹窗
                                }

                                @Override
                                public void onLeftButtonClick(JSONObject params, com.landaren.combo.interf.INormalCallback callback) {
                                    ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Confirm");         //关闭确认弹窗
                                    // Cancelling without a login callback clears the activity
                                    // stack before the listener is told about the cancel.
                                    if (!isLoginCallback) {
                                        ActivityManager.getInstance().clear();
                                    }
                                    // The listener is told about the cancel before the real-name
                                    // interface is closed.
                                    listener.onCancel();
                                    ReplaceableUIManager.INSTANCE.closeUserInterface("Login.RealName");
                                }

                                @Override
                                public void onRightButtonClick(JSONObject params, INormalCallback callback) {
                                    ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Confirm");         //关闭确认弹窗
                                }
                            };

                            // The left button label is always "", so the dialog falls back to the
                            // ensure_back string.
                            showRealNameConfirm(TextUtils.isEmpty(closeNotice) ? StringUtils.safeFormat(MDKTools.getString("realname_close_notice"), MDKTools.getString("login")) : closeNotice, "", confirmAction);
                            return null;
                        },
                        "",
                        true,
                        null
                )
        );
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.HelpButton",
                        (params, callbackH5) -> {
                            WebManager.getInstance().load(MdkDomain.webRealNameQuestion, null, null, 1, "", false);
                            return null;
                        },
                        "",
                        true,
                        null
                )
        );
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.Title",
                        (params, callbackH5) -> null,
                        MDKTools.getString("title_realname"),
                        true,
                        null
                )
        );
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.Notice",
                        (params, callbackH5) -> null,
                        MDKTools.getString("realname_notice_content"),
                        true,
                        null
                )
        );
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.NameTip",
                        (params, callbackH5) -> null,
                        MDKTools.getString("realname_account_notice"),
                        true,
                        null
                )
        );
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.IDTip",
                        (params, callbackH5) -> null,
                        MDKTools.getString("realname_number_notice"),
                        true,
                        null
                )
        );
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.NameInput",
                        (params, callbackH5) -> null,
                        "",
                        true,
                        MDKTools.getString("realname_account")
                )
        );
        elementsManager.registerElement(
                ComboElementFactory.INSTANCE.baseElement("Login.RealName.IDInput",
                        (params, callbackH5) -> null,
                        "",
                        true,
                        MDKTools.getString("realname_number")
                )
        );

        ReplaceableUIManager.INSTANCE.showUserInterface("Login.RealName");

        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_REALNAME, RealNameEvent.STAGE_REVEAL);     //实名认证事件埋点
        reportRealNameScene(isLoginCallback);
        // The previous window is closed only after the real-name interface is shown, so there is
        // no moment with neither window on screen.
        ReplaceableUIManager.INSTANCE.closeUserInterface(lastEventId);      //关闭上一个窗口
    }


    private void reportRealNameScene(Boolean isLoginCallback) {
        HashMap map = new HashMap<>();
        // A null isLoginCallback would throw here when the Boolean is unboxed; the callers in this
        // class pass primitive values.
        map.put("realname_scene", isLoginCallback ? "login" : "pay");
        H5LogProxy.INSTANCE.recordEvent(map);
    }

    private void showRealNameConfirm(String closeNotice, String closeLeftBtn, CommonUIManager.IConfirmAction confirmAction) {
        String content = closeNotice;
        String leftBtn = closeLeftBtn;
        // An empty notice falls back to delete_account_notice, and an empty left label falls back
        // to ensure_back (line 399).
        if (TextUtils.isEmpty(closeNotice)) {
            content = MDKTools.getString("delete_account_notice");
        }
        if (TextUtils.isEmpty(closeLeftBtn)) {
            leftBtn = MDKTools.getString("ensure_back");
        }

        // Checks whether the realname_continue string exists and is non-empty; if it is empty, the
        // right button uses delete_ensure instead.
        String rightBtn = MDKTools.getString(TextUtils.isEmpty(MDKTools.getString("realname_continue")) ? "delete_ensure" : "realname_continue");
        CommonUIManager.INSTANCE.showDefaultConfirm(
                content,
                leftBtn,
                rightBtn,
                confirmAction
        );
    }

    @Deprecated
    public void showTips(final SdkActivity activity, final String backModel, final boolean isUiSelect, String title, String subtitle, final Intent tintent) {
        new TwoBottomBtnDialog(activity, new TwoBottomBtnDialog.OnClick() {
            @Override
            public void onClick(int type) {
                // 2: right button
                if (type == 2) {
                    RealNameManager.getInstance().callback(false);
                    // Without UI selection the activity stack is cleared; otherwise the login UI
                    // is shown again when there is no back model, and the activity handles back
                    // navigation when there is one.
                    if (!isUiSelect) {
                        ActivityManager.getInstance().clear();
                    } else {
                        if (TextUtils.isEmpty(backModel)) {
                            LoginManager.getInstance().reShowLoginUI(null);
                        } else {
                            activity.onCodeBackPressed(true);
                        }
                    }
                }
            }
        }, title, subtitle, MDKTools.getString("realname_continue")).show();

    }

    /**
     * Fires the stored callback at most once: the field is cleared after onSuccess or onFailed, so
     * later calls do nothing until open() sets a new callback.
     */
    public void callback(boolean result) {
        if (mCallback != null) {
            if (result) {
                mCallback.onSuccess();
            } else {
                mCallback.onFailed();
            }
            mCallback = null;
        }
    }

    /**
     * An empty view id returns to the login UI; any other id is shown as an interface id. In both
     * cases the real-name interface is closed afterwards.
     */
    private void backLoginView(String char_view) {
        if (TextUtils.isEmpty(char_view)) {
            LoginManager.getInstance().reShowLoginUI(null);
        } else {
            ReplaceableUIManager.INSTANCE.showUserInterface(char_view);
        }
        ReplaceableUIManager.INSTANCE.closeUserInterface("Login.RealName");
    }
}
