package com.landaRen.sdk.platform.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvinor.support.base.Text;
import com.torvinor.support.base.UIConfigCenter;
import com.torvinor.support.base.UIConfigCenter.Colors;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.constants.Icon;
import com.landaRen.sdk.platform.constants.Keys;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.combo.font.ComboFontManager;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.lang.reflect.Field;

public class InputLayout extends LinearLayout implements TextView.OnEditorActionListener {
    public static RuntimeDirector m__m;
    public static final int ACTION_TIME = 500;
    public static final int TYPE_CODE = 2;
    public static final int TYPE_NONE = 0; //无类型
    public static final int TYPE_NOTICE = 3;
    public static final int TYPE_PASSWORD = 4;
    public static final int TYPE_PHONE = 1;
    public EditText etInput;
    public View intervalView;
    public ImageView ivClear, ivEye;
    public Handler mTimeHandler;
    public OnTimeFinishListener mTimeFinishListener;//计时器结束监听
    public TextView.OnEditorActionListener onEditorActionListener;
    public TextView tvCode, zone, tvLocalPhone;
    public int time = Keys.DEFAULT_CAPTCHA_TIME;
    public long lastActionTime = 0;
    public boolean hasLocalPhoneEntry = false;

    public TextWatcher textWatcher = new TextWatcher() {
        RuntimeDirector m__m;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            RuntimeDirector m__r = m__m;
            if (m__r != null && m__r.isRedirect(1)) {
                m__r.invocationDispatch(1, this, s, start, before, count);
                return;
            }

            // Empty text hides the clear and eye icons and makes them unclickable. With a local
            // phone entry, clear becomes GONE rather than INVISIBLE, so it takes no space and the
            // phone label keeps its place.
            if (TextUtils.isEmpty(s)) {
                if (hasLocalPhoneEntry) {
                    ivClear.setVisibility(GONE);
                } else {
                    ivClear.setVisibility(INVISIBLE);
                }
                ivClear.setClickable(false);
                if (ivEye != null) {
                    ivEye.setVisibility(INVISIBLE);
                    ivEye.setClickable(false);
                }
            } else {
                // Icons are shown only while the field has focus. Text set programmatically into
                // an unfocused field leaves them hidden until focus arrives.
                if (etInput.isFocused()) {
                    ivClear.setVisibility(VISIBLE);
                    ivClear.setClickable(true);
                    if (ivEye != null) {
                        ivEye.setVisibility(VISIBLE);
                        ivEye.setClickable(true);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            RuntimeDirector m__r = m__m;
            if (m__r != null && m__r.isRedirect(2)) {
                m__r.invocationDispatch(2, this, editable);
                return;
            }

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            RuntimeDirector m__r = m__m;
            if (m__r != null && m__r.isRedirect(0)) {
                m__r.invocationDispatch(0, this, charSequence, start, count, after);
                return;
            }

        }
    };

    public OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        RuntimeDirector m__m;

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            RuntimeDirector m__r = m__m;
            if (m__r != null && m__r.isRedirect(0)) {
                m__r.invocationDispatch(0, this, view, hasFocus);
                return;
            }

            // On losing focus only the clear icon is hidden, and the eye icon keeps its state. The
            // background switches between the default and pressed nine-patch, and the padding is
            // reset to zero after each change.
            if (!hasFocus) {
                if (hasLocalPhoneEntry) {
                    ivClear.setVisibility(GONE);
                } else {
                    ivClear.setVisibility(INVISIBLE);
                }
                ivClear.setClickable(false);
                setBackgroundDrawable(DrawableUtils.createNinePatch(getContext(),
                        Icon.getIconPath("sdk/img/m_input_bg_default.png")));
                setPadding(0, 0, 0, 0);
            } else {
                setBackgroundDrawable(DrawableUtils.createNinePatch(getContext(),
                        Icon.getIconPath("sdk/img/m_input_bg_pressed.png")));
                setPadding(0, 0, 0, 0);
                // On gaining focus, clear appears only if there is already text to clear.
                if (!TextUtils.isEmpty(etInput.getText())) {
                    ivClear.setVisibility(VISIBLE);
                    ivClear.setClickable(true);
                }
            }
        }
    };


    /**
     * 通用输入框 包含清空按钮
     *
     * @param context
     */
    public InputLayout(Context context, int type) {
        super(context);
        init(type, null, null, -1, null);
    }

    /**
     * 通用输入框 包含清空按钮
     *
     * @param context
     * @param inputHint hint值
     */
    public InputLayout(Context context, int type, String inputHint) {
        super(context);
        init(type, inputHint, null, -1, null);
    }

    /**
     * 通用输入框 包含清空按钮
     *
     * @param context
     * @param inputHint   hint值
     * @param imeOptions 输入法DONE
     */
    public InputLayout(Context context, int type, String inputHint, int imeOptions) {
        super(context);
        init(type, inputHint, null, imeOptions, null);
    }

    /**
     * 通用输入框 包含清空按钮
     *
     * @param context
     * @param inputHint     hint值
     * @param imeOptions   输入法DONE
     * @param localPhone 输入框右侧显示的本机号码
     */
    public InputLayout(Context context, int type, String inputHint, int imeOptions, String localPhone) {
        super(context);
        init(type, inputHint, null, imeOptions, localPhone);
    }

    public InputLayout(Context context, int type, String inputHint, String notice) {
        super(context);
        init(type, inputHint, notice, -1, null);
    }


    public void setText(String text) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(0)) {
            m__r.invocationDispatch(0, this, text);
            return;
        }

        // Null text is ignored, and the field keeps its content. After setting the text, the
        // cursor is placed at the end.
        if (etInput != null && text != null) {
            etInput.setText(text);
            etInput.setSelection(etInput.getText().length());
        }

    }

    public EditText getInput() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(1)) {
            return (EditText) m__r.invocationDispatch(1, this, new Object[0]);
        }

        return etInput;
    }

    public boolean isOnTime() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(2)) {
            return (Boolean) m__r.invocationDispatch(2, this, new Object[0]);
        }

        // A countdown is judged running by time differing from 60. Calling startTiming(60)
        // therefore reports false until the first tick has decremented it.
        return time != Keys.DEFAULT_CAPTCHA_TIME;
    }

    public String getText() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(3)) {
            return (String) m__r.invocationDispatch(3, this, new Object[0]);
        }

        if (etInput != null) {
            return etInput.getText().toString();
        }
        return "";
    }

    public void setMaxLength(int maxLength) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(4)) {
            m__r.invocationDispatch(4, this, maxLength);
            return;
        }

        if (etInput != null) {
            // This replaces all existing filters, including the per-type length limits set during
            // assembly.
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            etInput.setFilters(filters);
        }
    }

    public void setCodeClickListener(OnClickListener codeClickListener) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(5)) {
            m__r.invocationDispatch(5, this, codeClickListener);
            return;
        }

        if (tvCode != null) {
            tvCode.setOnClickListener(codeClickListener);
        }
    }


    public void startTiming(int time) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(6)) {
            m__r.invocationDispatch(6, this, time);
            return;
        }

        // The handler reads this field on every tick, so the new start value takes effect from the
        // first message. This only counts when the layout was built as TYPE_CODE; otherwise there
        // is no handler.
        this.time = time;
        startTiming();
    }

    public void startTiming() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(7)) {
            m__r.invocationDispatch(7, this, new Object[0]);
            return;
        }

        // mTimeHandler exists only for TYPE_CODE and is set to null on detach. Without it,
        // startTiming only disables the code button.
        if (mTimeHandler != null) {
            Message m = Message.obtain();
            m.what = 0;
            mTimeHandler.sendMessage(m);
        }
        if (tvCode != null) {
            // The code button stays unclickable until the countdown reaches its reset branch,
            // which makes it clickable again.
            tvCode.setClickable(false);
        }
    }

    public void setInputType(int inputType) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(8)) {
            m__r.invocationDispatch(8, this, inputType);
            return;
        }

        if (etInput != null) {
            etInput.setInputType(inputType);
        }
    }

    public void setFinishInputListener(TextView.OnEditorActionListener onEditorActionListener) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(9)) {
            m__r.invocationDispatch(9, this, onEditorActionListener);
            return;
        }

        if (etInput != null) {
            // Input actions are routed through onEditorAction so that they can be debounced before
            // reaching the given listener.
            this.onEditorActionListener = onEditorActionListener;
            etInput.setOnEditorActionListener(this);
        }
    }

    public void setInputListener(TextWatcher inputListener) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(10)) {
            m__r.invocationDispatch(10, this, inputListener);
            return;
        }

        if (etInput != null) {
            // Adds the watcher next to the internal one; it does not replace it. Each call adds
            // one more watcher.
            etInput.addTextChangedListener(inputListener);
        }
    }

    public void setTimeFinishListener(OnTimeFinishListener onFinishListener) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(11)) {
            m__r.invocationDispatch(11, this, onFinishListener);
            return;
        }

        this.mTimeFinishListener = onFinishListener;
    }


    public void setLocalPhoneClickListener(OnClickListener onFinishListener) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(12)) {
            m__r.invocationDispatch(12, this, onFinishListener);
            return;
        }

        if (tvLocalPhone != null) {
            tvLocalPhone.setOnClickListener(onFinishListener);
        }
    }


    public void setHintColor(int hintColor) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(13)) {
            m__r.invocationDispatch(13, this, hintColor);
            return;
        }

        if (etInput != null) {
            etInput.setHintTextColor(hintColor);
        }
        if (tvCode != null) {
            tvCode.setTextColor(hintColor);
        }
    }

    public void setTextColor(int textColor) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(14)) {
            m__r.invocationDispatch(14, this, textColor);
            return;
        }

        if (etInput != null) {
            etInput.setTextColor(textColor);
        }
        if (zone != null) {
            zone.setTextColor(textColor);
        }
    }

    public void setTextSize(int textSize) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(15)) {
            m__r.invocationDispatch(15, this, textSize);
            return;
        }

        if (etInput != null) {
            etInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

    }

    public void setClearImage(final String iconPath) {

        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(16)) {
            m__r.invocationDispatch(16, this, iconPath);
            return;
        }

        if (ivClear != null) {
            // Posted so the icon loads after the view is attached and laid out. A null drawable
            // only logs and keeps the previous icon.
            ivClear.post(new Runnable() {
                RuntimeDirector m__m;

                @Override
                public void run() {
                    RuntimeDirector m__r = m__m;
                    if (m__r != null && m__r.isRedirect(0)) {
                        m__r.invocationDispatch(0, this, new Object[0]);
                        return;
                    }

                    Drawable clear = DrawableUtils.getDrawable(getContext(), iconPath, getPx(24), getPx(24));
                    if (clear == null) {
                        LogUtils.w("clear is null!");
                    } else {
                        ivClear.setImageDrawable(clear);
                    }
                }
            });
        }

    }

    public TextView getTvCode() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(17)) {
            return (TextView) m__r.invocationDispatch(17, this, new Object[0]);
        }

        return tvCode;
    }

    public void setCursorColor(int cursorColor) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(18)) {
            m__r.invocationDispatch(18, this, cursorColor);
            return;
        }

        if (etInput != null) {
            setCursorDrawableColor(etInput, cursorColor);
        }
    }

    public void setIntervalViewColor(int color) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(19)) {
            m__r.invocationDispatch(19, this, color);
            return;
        }

        if (intervalView != null) {
            intervalView.setBackgroundColor(color);
        }
    }

    private void init(int type, String inputHint, String notice, int imeOptions, String localPhone) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(20)) {
            m__r.invocationDispatch(20, this, type, inputHint, notice, imeOptions, localPhone);
            return;
        }

        // The padding is zeroed after the background is set, so the widget does not keep padding
        // taken from the nine-patch. Height is fixed at 80 design px.
        setBackgroundDrawable(
                DrawableUtils.createNinePatch(getContext(), Icon.getIconPath("sdk/img/m_input_bg_default.png")));
        setPadding(0, 0, 0, 0);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getPx(80)));

        etInput = createEt(inputHint);
        ivClear = createClear();
        etInput.addTextChangedListener(textWatcher);
        etInput.setOnFocusChangeListener(focusChangeListener);
        // The cursor color is applied once here. setCursorColor can override it later.
        setCursorDrawableColor(etInput, UIConfigCenter.Colors.INSTANCE.getTEXT_INTERACT());
        // An unknown type matches no case, so only the background and the listeners are set up and
        // no child views are added.
        switch (type) {
            case TYPE_CODE:
                assembleCode();
                break;
            case TYPE_PHONE:
                assemblePhone(localPhone);
                break;
            case TYPE_NOTICE:
                assembleNotice(notice);
                break;
            case TYPE_PASSWORD:
                assemblePassword();
                break;
            case TYPE_NONE:
                assembleNone();
                break;
        }
        // -1 means "not given" and keeps the EditText's default IME options.
        if (imeOptions != -1) {
            etInput.setImeOptions(imeOptions);
        }
        // This runs after the assemble step because hasLocalPhoneEntry is only decided in
        // assemblePhone.
        if (hasLocalPhoneEntry) {
            ivClear.setVisibility(GONE);
        } else {
            ivClear.setVisibility(INVISIBLE);
        }
        ivClear.setClickable(false);
    }

    private void assembleNone() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(21)) {
            m__r.invocationDispatch(21, this, new Object[0]);
            return;
        }

        LayoutParams etParam = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        etParam.weight = 1;
        etInput.setLayoutParams(etParam);
        etInput.setPadding(ScreenUtils.getDesignPx(getContext(), 24.0f), 0, 0, 0);

        addView(etInput);
        addView(ivClear);
    }

    private void assemblePhone(String localPhone) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(22)) {
            m__r.invocationDispatch(22, this, localPhone);
            return;
        }

        zone = new TextView(getContext());
        LayoutParams zoneParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        zoneParam.leftMargin = ScreenUtils.getDesignPx(getContext(), 24.0f);
        zoneParam.rightMargin = ScreenUtils.getDesignPx(getContext(), 18.0f);
        zone.setText("+86");
        zone.setGravity(Gravity.CENTER);
        zone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.INSTANCE.getSIZE_28()));
        zone.setTextColor(UIConfigCenter.Colors.INSTANCE.getTITLE_TEXT());
        zone.setLayoutParams(zoneParam);

        addView(zone);
        addView(getIntervalView());

        LayoutParams etParam = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        etParam.weight = 1;
        etInput.setLayoutParams(etParam);
        etInput.setGravity(Gravity.CENTER_VERTICAL);
        etInput.setPadding(getPx(16), 0, 0, 0);
        // The phone field accepts digits only and is capped at 11 characters. setMaxLength or
        // setInputType can replace either limit later.
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        etInput.setFilters(filters);

        addView(etInput);
        addView(ivClear);

        // The local phone label is added only for a non-empty number. Its min width is the
        // measured text width, so the label is not squeezed by the weighted input.
        if (!TextUtils.isEmpty(localPhone)) {
            tvLocalPhone = new TextView(getContext());
            tvLocalPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.INSTANCE.getSIZE_28()));
            tvLocalPhone.setTextColor(UIConfigCenter.Colors.INSTANCE.getTEXT_INTERACT_PRESS());
            tvLocalPhone.setText(localPhone);
            int with = (int) tvLocalPhone.getPaint().measureText(localPhone);
            LayoutParams tvLocalPhoneParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tvLocalPhoneParam.rightMargin = getPx(24);
            tvLocalPhone.setGravity(Gravity.END | Gravity.CENTER);
            tvLocalPhone.setLayoutParams(tvLocalPhoneParam);
            tvLocalPhone.setMinWidth(with);
            tvLocalPhone.setPadding(0, 0, 0, 0);
            tvLocalPhone.setSingleLine(true);
            addView(tvLocalPhone);
            // This flag makes the clear icon collapse to GONE instead of INVISIBLE everywhere in
            // this class.
            hasLocalPhoneEntry = true;
        } else {
            hasLocalPhoneEntry = false;
        }


    }

    private void assembleCode() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(23)) {
            m__r.invocationDispatch(23, this, new Object[0]);
            return;
        }

        // The countdown handler runs on the looper of the thread that built this layout. Every
        // tick re-posts message 0 to itself until the count runs out.
        mTimeHandler = new Handler(new Handler.Callback() {
            RuntimeDirector m__m;

            @Override
            public boolean handleMessage(Message msg) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    return (Boolean) m__r.invocationDispatch(0, this, msg);
                }

                // Shows the current value, then decrements it. Starting from 60, the first tick
                // shows "60s" and leaves time at 59; the tick that shows "0s" leaves time at -1.
                tvCode.setText(time-- + "s");
                // While time is still 0 or more, another tick is scheduled one second later. A 60
                // start therefore shows 60s down to 0s over 61 ticks before the reset branch runs.
                if (time >= 0) {
                    Colors colors = UIConfigCenter.Colors.INSTANCE;
                    tvCode.setTextColor(colors.getTEXT_INTERACT_DEFAULT());
                    Message m = Message.obtain();
                    m.what = 0;
                    mTimeHandler.sendMessageDelayed(m, 1000);
                } else {
                    // Resetting to 60 is what makes isOnTime report false again. isOnTime treats
                    // any value other than 60 as a countdown in progress.
                    time = Keys.DEFAULT_CAPTCHA_TIME;
                    tvCode.setText(MDKTools.getString("input_re_get_code"));
                    Colors colors = UIConfigCenter.Colors.INSTANCE;
                    tvCode.setTextColor(colors.getTEXT_INTERACT_PRESS());
                    tvCode.setClickable(true);
                    if (mTimeFinishListener != null) {
                        mTimeFinishListener.onFinish();
                    }
                }

                return false;
            }
        });

        LayoutParams etParam = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        etParam.weight = 1;
        etInput.setLayoutParams(etParam);
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Verification code input: digits only, at most 6.
        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        etInput.setFilters(filters);
        etInput.setPadding(getPx(24), 0, 0, 0);

        addView(etInput);
        addView(ivClear);

        addView(getIntervalView());

        tvCode = new TextView(getContext());
        tvCode.setSingleLine();
        tvCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.INSTANCE.getSIZE_28()));
        Colors colors = UIConfigCenter.Colors.INSTANCE;

        tvCode.setTextColor(colors.getTEXT_INTERACT_DEFAULT());
        tvCode.setGravity(Gravity.CENTER);
        tvCode.setText(MDKTools.getString("input_get_code"));
        // The min width is the wider of the "get" and "re-get" labels. That way the button does
        // not change size when its text switches.
        int max = (int) Math.max(tvCode.getPaint().measureText(MDKTools.getString("input_re_get_code")),
                tvCode.getPaint().measureText(MDKTools.getString("input_get_code")));
        LayoutParams codeParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tvCode.setMinWidth(max);
        codeParam.leftMargin = getPx(24);
        codeParam.rightMargin = getPx(24);
        tvCode.setLayoutParams(codeParam);
        tvCode.setPadding(0, 0, 0, 0);
        tvCode.setIncludeFontPadding(false);
        tvCode.setSingleLine(true);
        addView(tvCode);
    }

    private void assembleNotice(String notice) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(24)) {
            m__r.invocationDispatch(24, this, notice);
            return;
        }

        TextView noticeWidget = new TextView(getContext());
        LayoutParams noticeParam = new LayoutParams(getPx(115), LayoutParams.MATCH_PARENT);
        noticeWidget.setGravity(Gravity.CENTER);
        noticeWidget.setText(notice);
        noticeWidget.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.INSTANCE.getSIZE_26()));

        noticeWidget.setTextColor(0xff666666);
        noticeWidget.setLayoutParams(noticeParam);
        addView(noticeWidget);

        LayoutParams etParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        etInput.setLayoutParams(etParam);
        // The margin is set after the params are attached, but on the same object, so it still
        // applies at the next layout pass.
        etParam.leftMargin = getPx(4);
        addView(etInput);

        addView(ivClear);
    }

    private void assemblePassword() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(25)) {
            m__r.invocationDispatch(25, this, new Object[0]);
            return;
        }

        LayoutParams etParam = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        etParam.weight = 1;
        etInput.setLayoutParams(etParam);
        etInput.setPadding(ScreenUtils.getDesignPx(getContext(), 24.0f), 0, 0, 0);
        // The password length is capped at 50. The eye icon sits after the clear icon.
        InputFilter[] filters = {new InputFilter.LengthFilter(50)};
        etInput.setFilters(filters);
        etInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        addView(etInput);
        addView(ivClear);

        final ImageView eye = new ImageView(getContext());
        LayoutParams imageParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        float imageWidth = getPx(32);
        imageParam.rightMargin = getPx(24);
        StateListDrawable selectInput = DrawableUtils.newPressableSelectedDrawable(
                DrawableUtils.getDrawable(getContext(), Icon.getIconPath("sdk/img/input_hide_default.png"), imageWidth,
                        imageWidth),
                DrawableUtils.getDrawable(getContext(), Icon.getIconPath("sdk/img/input_hide_pressed.png"), imageWidth,
                        imageWidth),
                DrawableUtils.getDrawable(getContext(), Icon.getIconPath("sdk/img/input_show_default.png"), imageWidth,
                        imageWidth),
                DrawableUtils.getDrawable(getContext(), Icon.getIconPath("sdk/img/input_show_pressed.png"), imageWidth,
                        imageWidth));
        eye.setImageDrawable(selectInput);
        eye.setScaleType(ScaleType.CENTER_INSIDE);
        eye.setLayoutParams(imageParam);
        eye.setOnClickListener(new OnClickListener() {
            RuntimeDirector m__m;

            @Override
            public void onClick(View view) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    m__r.invocationDispatch(0, this, view);
                    return;
                }

                // The selected state toggles between visible and masked password. Changing the
                // input type can reset the typeface, so the font is applied again; failures are
                // only logged.
                eye.setSelected(!eye.isSelected());
                if (eye.isSelected()) {
                    etInput.setInputType(
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    etInput.setInputType(
                            InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }

                try {
                    ComboFontManager.applyFont(etInput, MDKConfig.getInstance().getFontsPath(),
                            ComboFontManager.createTypeface(getContext()));
                } catch (Exception e) {
                    LogUtils.d(e.getMessage());
                }

                // The cursor is moved to the end, because changing the input type can move the
                // selection.
                etInput.setSelection(etInput.getText().length());
            }
        });
        // The eye icon starts unselected, matching a masked field. ivEye is non-null only for
        // TYPE_PASSWORD, and the text watcher checks for that.
        eye.setSelected(false);
        ivEye = eye;
        addView(eye);
    }

    private View getIntervalView() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(26)) {
            return (View) m__r.invocationDispatch(26, this, new Object[0]);
        }

        // Each call creates a new divider and overwrites intervalView. setIntervalViewColor
        // affects only the latest one.
        intervalView = new View(getContext());
        LayoutParams intervalParam = new LayoutParams(ScreenUtils.getDesignPx(getContext(), 2.0f),
                ScreenUtils.getDesignPx(getContext(), 32.0f));
        Colors colors = UIConfigCenter.Colors.INSTANCE;
        intervalView.setBackgroundColor(colors.getVERTICAL_LINE());
        intervalParam.gravity = Gravity.CENTER_VERTICAL;
        intervalView.setLayoutParams(intervalParam);
        return intervalView;
    }

    private EditText createEt(String hint) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(27)) {
            return (EditText) m__r.invocationDispatch(27, this, hint);
        }

        EditText et = new EditText(getContext());
        et.setHint(hint);
        et.setSingleLine();
        et.setBackgroundDrawable(null);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.INSTANCE.getSIZE_28()));
        Colors colors = UIConfigCenter.Colors.INSTANCE;
        et.setTextColor(colors.getTITLE_TEXT());
        et.setHintTextColor(colors.getCIPHER_TEXT());
        return et;
    }

    private ImageView createClear() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(28)) {
            return (ImageView) m__r.invocationDispatch(28, this, new Object[0]);
        }

        ImageView clear = new ImageView(getContext());
        float size = getPx(32);
        LayoutParams clearParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        clearParam.rightMargin = getPx(24);
        clearParam.leftMargin = getPx(24);
        StateListDrawable selectClear = DrawableUtils.newSelector(
                DrawableUtils.getDrawable(getContext(), Icon.getIconPath("sdk/img/input_clean_default.png"), size, size),
                DrawableUtils.getDrawable(getContext(), Icon.getIconPath("sdk/img/input_clean_pressed.png"), size,
                        size));
        clear.setImageDrawable(selectClear);
        clear.setScaleType(ScaleType.CENTER_INSIDE);
        clear.setLayoutParams(clearParam);
        clear.setOnClickListener(new OnClickListener() {
            RuntimeDirector m__m;

            @Override
            public void onClick(View view) {
                RuntimeDirector m__r = m__m;
                if (m__r != null && m__r.isRedirect(0)) {
                    m__r.invocationDispatch(0, this, view);
                    return;
                }

                if (etInput != null) {
                    // Clearing the text sends the text watcher an empty string, which hides the
                    // clear and eye icons.
                    etInput.setText("");
                }

            }
        });

        return clear;
    }

    /**
     * 设置编辑框hint值
     */
    public void setInputHint(String input) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(29)) {
            m__r.invocationDispatch(29, this, input);
            return;
        }

        // This has no null check on etInput, unlike the other setters. etInput is always created
        // in init, though.
        etInput.setHint(input);
    }


    private void setCursorDrawableColor(EditText editText, int color) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(30)) {
            m__r.invocationDispatch(30, this, editText, color);
            return;
        }

        // From Android Q the cursor drawable can be set directly, as a 2px-wide rectangle of the
        // given color. Older versions fall back to reflection on TextView internals.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setSize(getPx(2), -1);
            gradientDrawable.setColor(color);
            editText.setTextCursorDrawable(gradientDrawable);
        } else {
            try {
                // Reads the cursor resource id and the editor's cursor drawable array through
                // reflection. A missing field or denied access is caught and ignored, which leaves
                // the default cursor unchanged.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                int mCursorDrawableRes = f.getInt(editText);

                Field fEditor = TextView.class.getDeclaredField("mEditor");
                fEditor.setAccessible(true);
                Object editor = fEditor.get(editText);

                Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
                fCursorDrawable.setAccessible(true);
                Drawable drawable = editText.getContext().getResources().getDrawable(mCursorDrawableRes, null);
                // Both slots of the array hold the same tinted drawable instance.
                Drawable[] drawables = new Drawable[2];
                drawables[0] = drawable;
                drawables[1] = drawable;
                drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
                drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
                fCursorDrawable.set(editor, drawables);
            } catch (Resources.NotFoundException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (NoSuchFieldException ignored) {
            }
        }
    }

    /**
     * Converts a design-pixel size into device pixels through ScreenUtils.
     */
    private int getPx(int designPx) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(31)) {
            return (Integer) m__r.invocationDispatch(31, this, designPx);
        }

        return ScreenUtils.getDesignPx(getContext(), designPx);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(32)) {
            return (Boolean) m__r.invocationDispatch(32, this, textView, i, keyEvent);
        }

        // Debounces editor actions: an action is forwarded only if at least ACTION_TIME (500 ms)
        // has passed since the last forwarded one. Repeats within the window return false, so the
        // listener sees one action per burst.
        if (System.currentTimeMillis() - lastActionTime >= ACTION_TIME) {
            lastActionTime = System.currentTimeMillis();
            // onEditorActionListener is only assigned in setFinishInputListener, which is also
            // what registers this class as the editor listener. So it is set by the time this
            // runs.
            return onEditorActionListener.onEditorAction(textView, i, keyEvent);
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        RuntimeDirector m__r = m__m;
        if (m__r != null && m__r.isRedirect(33)) {
            m__r.invocationDispatch(33, this, new Object[0]);
            return;
        }

        super.onDetachedFromWindow();
        if (mTimeHandler != null) {
            // Drops pending ticks so the countdown stops after the view leaves the window.
            // Clearing the field makes a later startTiming send nothing.
            mTimeHandler.removeMessages(0);
            mTimeHandler = null;
        }
    }

    public interface OnTimeFinishListener {
        void onFinish();
    }

    /**
     * Keyboard-action listener written as finishInput; setFinishInputListener takes it as any
     * other OnEditorActionListener.
     */
    public interface FinishInputListener extends TextView.OnEditorActionListener {
        boolean finishInput(View view, int actionId, KeyEvent event);

        @Override
        default boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return finishInput(v, actionId, event);
        }
    }
}
