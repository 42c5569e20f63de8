package com.landaRen.sdk.platform.module.realname.view;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvinor.framework.utils.ComboLog;
import com.torvinor.support.base.Text;
import com.torvinor.support.base.UIConfigCenter;
import com.landaRen.sdk.platform.common.view.InputLayout;
import com.landaRen.sdk.platform.common.view.MainStyleButton;
import com.landaRen.sdk.platform.common.view.SimpleLayout;
import com.landaRen.sdk.platform.constants.Icon;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.combo.plugin.ui.IElementsManager;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import org.json.JSONObject;

/**
 * 实名认证界面
 */
public class RealNameLayout extends SimpleLayout implements View.OnClickListener {
    /**
     * View id for the confirm button, used to route clicks in onClick.
     */
    public static final int ID_FINISH = 1;

    public static RuntimeDirector m__m;
    public InputLayout mIlAccount;
    public InputLayout mIlNumber;
    public ActionListener mListener;
    // 账号的token,和UID
    public String mToken;
    public String mUid;


    public interface ActionListener {
        void onVerify(String name, String number);

        void onClose();

        void onBack();
    }

    /**
     * Variant without a title. It uses the help icons at a design size of 28 by 28.
     */
    public RealNameLayout(Context context) {
        super(context, false,
                Icon.getIconPath("sdk/img/nav_help_default.png"),
                Icon.getIconPath("sdk/img/nav_help_pressed.png"),
                28, 28, true);
    }

    public RealNameLayout(Context context, String title) {
        super(context, title, 0, true,
                UIConfigCenter.Colors.INSTANCE.getTITLE_TEXT(),
                Icon.getIconPath("sdk/img/nav_help_default.png"),
                Icon.getIconPath("sdk/img/nav_help_pressed.png"),
                28, 28, true);

    }

    public void setActionListener(ActionListener listener) {
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, listener);
            return;
        }
        mListener = listener;
    }

    public void setUserInfo(String uid, String token) {
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, uid, token);
            return;
        }
        // Stored only. Nothing in this class reads uid or token back.
        mUid = uid;
        mToken = token;
    }

    @Override
    public View getContentView() {
        if (m__m != null && m__m.isRedirect(2)) {
            return (View) m__m.invocationDispatch(2, this, ArrayHelper.EMPTY);
        }
        // Builds the notice text, the name field, the ID field and the confirm button in one
        // vertical column.
        LinearLayout mllContainer = new LinearLayout(getContext());
        mllContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mllContainer.setLayoutParams(p);

        TextView notice = new TextView(getContext());
        LinearLayout.LayoutParams noticeLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.INSTANCE.getSIZE_28()));
        notice.setText(getText("Login.RealName.Notice"));
        notice.setTextColor(UIConfigCenter.Colors.INSTANCE.getTITLE_TEXT());
        notice.setLayoutParams(noticeLayout);
        mllContainer.addView(notice);


        getText("Login.RealName.NameTip");
        String namehint = getHintText("Login.RealName.NameInput");
        mIlAccount = new InputLayout(getContext(), InputLayout.TYPE_NONE, namehint);
        // This cast relies on InputLayout already carrying LinearLayout params. It will fail if
        // that ever changes.
        LinearLayout.LayoutParams nameLayout = (LinearLayout.LayoutParams) mIlAccount.getLayoutParams();
        nameLayout.topMargin = getPx(16);
        // The name is capped at 30 characters here. The presenter separately requires at least 2.
        mIlAccount.setMaxLength(30);
        mllContainer.addView(mIlAccount);

        getText("Login.RealName.IDTip");
        String numberhint = getHintText("Login.RealName.IDInput");
        mIlNumber = new InputLayout(getContext(), InputLayout.TYPE_NONE, numberhint);
        LinearLayout.LayoutParams numberLayout = (LinearLayout.LayoutParams) mIlNumber.getLayoutParams();
        numberLayout.topMargin = getPx(16);
        // The ID is entered as masked text and capped at 18 characters, the longest accepted
        // length.
        mIlNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mIlNumber.setMaxLength(18);
        mIlNumber.setFinishInputListener(new TextView.OnEditorActionListener() {
            public static RuntimeDirector m__m;

            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (m__m != null && m__m.isRedirect(0)) {
                    return (boolean) m__m.invocationDispatch(0, this, textView, i, keyEvent);
                }
                // The IME action submits only at exactly 15 or 18 characters. Any other length
                // does nothing, with no message.
                if (mIlNumber.getText().length() == 18 || mIlNumber.getText().length() == 15) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("name", mIlAccount.getText());
                        obj.put("identity", mIlNumber.getText());
                        // The payload keys "name" and "identity" must match what the ConfirmButton
                        // invocation reads.
                        getInvocation("Login.RealName.ConfirmButton").invoke(obj, null);
                    } catch (Exception e) {
                        // A JSON or invocation failure is only logged, so the form stays open
                        // unchanged.
                        ComboLog.e("RealName confirm", e);
                    }
                }
                // Returning false lets the editor's default action handling run as well.
                return false;
            }
        });
        mllContainer.addView(mIlNumber);

        MainStyleButton finishbutton = new MainStyleButton(getContext());
        LinearLayout.LayoutParams bLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getDesignPx(getContext(), 78.0F));
        bLayout.topMargin = ScreenUtils.getDesignPx(getContext(), 24.0F);
        finishbutton.setLayoutParams(bLayout);
        finishbutton.setText(getText("Login.RealName.ConfirmButton"));
        mllContainer.addView(finishbutton);
        finishbutton.setId(ID_FINISH);
        finishbutton.setOnClickListener(this);
        // Close clicks come to onClick, but no case handles the close button's id, so they only
        // reach the switch.
        setCloseOnClickListener(this);
        setBackOnClickListener(new OnClickListener() {
            public static RuntimeDirector m__m;

            @Override
            public void onClick(View view) {
                if (m__m != null && m__m.isRedirect(0)) {
                    m__m.invocationDispatch(0, this, view);
                    return;
                }
                // Back sends an empty JSON object; the invocation needs no form data.
                getInvocation("Login.RealName.BackButton").invoke(new JSONObject(), null);
            }
        });
        return mllContainer;
    }



    @Override
    public void onClick(View view) {
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, view);
            return;
        }
        int id = view.getId();
        switch (id) {
            case ID_FINISH:
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("name", mIlAccount.getText());
                    obj.put("identity", mIlNumber.getText());
                    // Same payload as the IME path, so both ways of confirming submit identical
                    // data.
                    getInvocation("Login.RealName.ConfirmButton").invoke(obj, null);
                } catch (Exception e) {
                    ComboLog.e("RealName confirm", e);
                }
                break;

            case 10:
                // 帮助页面入口
                getInvocation("Login.RealName.HelpButton").invoke(new JSONObject(), null);
                break;


        }
    }

    @Override
    public IElementsManager getElementsManager() {
        if (m__m != null && m__m.isRedirect(4)) {
            return (IElementsManager) m__m.invocationDispatch(4, this, ArrayHelper.EMPTY);
        }
        // Texts and invocations for this form all resolve from the "Login.RealName" element set.
        return ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.RealName").elementsManager();
    }


}
