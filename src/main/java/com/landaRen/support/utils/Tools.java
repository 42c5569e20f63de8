package com.landaRen.support.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

    public static RuntimeDirector m__m;

    /**
    * 隐藏键盘
    *
    * @param activity
    */
    public static void hideKeyboard(Activity activity) {
        // When the redirect for index 0 is active, the call is handed off and nothing below runs.
        // The other methods follow the same rule with their own index.
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, null, activity);
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void showKeyboard(Activity activity) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, null, activity);
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED is used so the keyboard appears even when no view has asked for input.
            imm.showSoftInput(activity.getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
        }
    }

    /**
    * 过滤特殊字符
    *
    * @param str
    * @param regEx
    * @return 过滤后的字符串
    */
    public static String stringFilter(String str, String regEx) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return (String) runtimeDirector.invocationDispatch(2, null, str, regEx);
        }
        // The caller's pattern is compiled on every call, and an invalid one throws
        // PatternSyntaxException.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    public static boolean isPhone(String phone) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return (boolean) runtimeDirector.invocationDispatch(3, null, phone);
        }
        if (phone == null || phone.equals("")) {
            return false;
        }
        // Accepts exactly eleven ASCII digits and nothing else. CASE_INSENSITIVE has no effect on
        // digits.
        return Pattern.compile("^[0-9]{11}+$", Pattern.CASE_INSENSITIVE).matcher(phone).find();
    }

    public static String sign(Map<String, Object> params, String appKey) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            return (String) runtimeDirector.invocationDispatch(4, null, params, appKey);
        }
        // Keys are sorted so the signature does not depend on the map's iteration order.
        List<String> paramKeys = new ArrayList<>(params.keySet());
        Collections.sort(paramKeys);
        StringBuilder paramValue = new StringBuilder();
        for (String key : paramKeys) {
            // Only the values are joined, with no keys or separators, so {a:"1", b:"23"} and
            // {a:"12", b:"3"} produce the same string, "123".
            paramValue.append(params.get(key));
        }

        return HMACUtils.sha256HMAC(paramValue.toString(), appKey);
    }

    public static String signNew(Map<String, Object> params, String appKey) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            return (String) runtimeDirector.invocationDispatch(5, null, params, appKey);
        }
        List<String> paramKeys = new ArrayList<>(params.keySet());
        Collections.sort(paramKeys);
        StringBuilder paramValue = new StringBuilder();
        for (String key : paramKeys) {
            // Builds "a=1&b=2&" and then drops the final '&'. An empty map leaves the builder
            // empty, so an empty string is signed.
            paramValue.append(key).append("=").append(params.get(key)).append("&");
        }
        String toSign = paramValue.length() > 0 ? paramValue.substring(0,paramValue.length()-1) : "";
        return HMACUtils.sha256HMAC(toSign, appKey);
    }

    public static String signNewString(Map<String, String> params, String appKey) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            return (String) runtimeDirector.invocationDispatch(6, null, params, appKey);
        }
        List<String> paramKeys = new ArrayList<>(params.keySet());
        Collections.sort(paramKeys);
        StringBuilder paramValue = new StringBuilder();
        for (String key : paramKeys) {
            paramValue.append(key).append("=").append(params.get(key)).append("&");
        }
        // Same canonical "key=value&..." form as signNew, but for String-valued maps.
        String toSign = paramValue.length() > 0 ? paramValue.substring(0,paramValue.length()-1) : "";
        return HMACUtils.sha256HMAC(toSign, appKey);
    }

    /**
    * Not available when running on android 8.0 (API 26) with targetSdkVersion 27 or later.
    * @param context
    * @return true if can use Activity.setRequestedOrientation, false denotes not available
    */
    public static boolean canSetOrientation(Context context) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            return (boolean) runtimeDirector.invocationDispatch(7, null, context);
        }
        // Returns false only for an API 26 device with targetSdkVersion
        // 27 or later.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
        && context.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.O) {
            return false;
        }
        return true;
    }

    // Change italic for Button
    public static void changeButtonTextItalic(View view) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
             runtimeDirector.invocationDispatch(8, null, view);
             return;
        }
        try {
            // Recurses through the whole view tree. Only Button leaves get the default italic
            // typeface, and any failure is logged instead of thrown.
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    changeButtonTextItalic(child);
                }
            } else if (view instanceof Button) {
                Button button = (Button) view;
                Typeface customFont = Typeface.defaultFromStyle(Typeface.ITALIC);
                button.setTypeface(customFont);
            }
        } catch (Exception e) {
            LogUtils.e(StringUtils.safeFormat("Error occured when trying to changeButtonTextItalic for %s view", view), e);
        }
    }

    public static String readByIs(InputStream is) throws IOException {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            return (String) runtimeDirector.invocationDispatch(9, null, is);
        }
        if (is == null) {
            return "";
        }
        // Uses the platform default charset. Line terminators are discarded, so "a\nb" reads as
        // "ab".
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line;
        StringBuilder sb = new StringBuilder();
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        // The reader is closed only on success. If readLine throws, the stream stays open.
        br.close();
        return sb.toString();
    }

    public static int getSoftBoardHeight(Activity context) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
             return (int) runtimeDirector.invocationDispatch(10, null, context);
        }
        Rect r = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int mVisibleHeight = r.height();

        // 屏幕高度
        int mRealHeight = ScreenUtils.getScreenHeight(context);

        // 计算出键盘高度
        int softKeyboardHeight = mRealHeight - mVisibleHeight;

        // A difference of 200 pixels or less is reported as 0, so small gaps are not counted as a
        // keyboard. For example, a 2340-pixel screen with a 1500-pixel visible frame returns 840.
        return softKeyboardHeight > 200 ? (ScreenUtils.getScreenHeight(context) - mVisibleHeight) : 0;
    }

    public static String getCountry(Context context) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            return (String) runtimeDirector.invocationDispatch(11, null, context);
        }
        // Returns the country of the current configuration locale, which may be "" when the locale
        // has no region.
        return context.getResources().getConfiguration().locale.getCountry();
    }

}
