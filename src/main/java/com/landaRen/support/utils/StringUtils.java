package com.landaRen.support.utils;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static RuntimeDirector m__m;

    /**
     * Wraps the view's text so that no line is wider than the view's width minus its horizontal
     * padding, inserting '\n' by hand; the view must already be laid out, or the width is not
     * usable.
     */
    public static String autoSplitText(final TextView tv) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return (String) runtimeDirector.invocationDispatch(0, null, tv);
        }
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度
        //将原始文本按行拆分
        final String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        final StringBuilder sbNewText = new StringBuilder();
        for (final String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    final char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    // Keeps a 30-pixel margin short of the available width, so a wrapped line
                    // breaks a little before the measured edge.
                    if (lineWidth + 30 <= tvWidth || sbNewText.length() == 0
                            || sbNewText.charAt(sbNewText.length() - 1) == '\n') {
                        if (!sbNewText.toString().endsWith("\n")) {
                        }
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Steps back one index so the character that overflowed is measured again
                        // as the first character of the new line.
                        --cnt;
                    }
                }
            }
            // Each source line gets a newline back, since split removed them.
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }

    private static boolean isPunctuation(char c) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return (boolean) runtimeDirector.invocationDispatch(1, null, c);
        }
        // Matches a single ASCII or full-width Chinese punctuation mark; the pattern is compiled
        // again on every call.
        String regEx = "[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(String.valueOf(c));
        return m.find();
    }
    
    public static boolean isNumeric(String str) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return (boolean) runtimeDirector.invocationDispatch(2, null, str);
        }
        // An empty string has no non-digit character, so it returns true.
        for (int i = 0; i < str.length(); i++){
            System.out.println(str.charAt(i));
            // Character.isDigit also accepts non-ASCII digits, such as full-width ones.
            if (!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }

    /**
    * 全角转半角
    *
    * @param input String.
    * @return 半角字符串
    */
    public static String ToDBC(String input) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return (String) runtimeDirector.invocationDispatch(3, null, input);
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic (full-width) space and becomes an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms 65281..65374 sit 65248 above ASCII 33..126, e.g. full-width 'A'
            // (65313) becomes 'A' (65).
            if (c[i] > 65280 && c[i] < 65375){
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
    * 移除特殊字符
    * @param str
    * @return 过滤掉特殊字符的字符串
    */
    public static String stringFilter(String str) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
             return (String) runtimeDirector.invocationDispatch(4, null, str);
        }
        // Chinese brackets and marks are mapped to ASCII before the 『』 quotes are stripped, and
        // the result is trimmed.
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");// 替换中文标号
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
    * 判断是否有字符串为空
    *
    * @param str
    * @return 数组为null或任一字符串为空时返回true
    */
    public static boolean isEmpty(final String... str) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            return (boolean) runtimeDirector.invocationDispatch(5, null, new Object[]{str});
        }
        // A null array counts as empty, and so does any null or "" element. An empty array returns
        // false.
        if (str == null) {
            return true;
        }
        for (final String string : str) {
            if (TextUtils.isEmpty(string)) {
                return true;
            }
        }
        return false;
    }

    /**
    * unicode to String
    *
    * @param in unicode text
    * @return String
    */
    public static String unicode2String(String in) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            return (String) runtimeDirector.invocationDispatch(6, null, in);
        }
        if (TextUtils.isEmpty(in)){
            return "";
        }
        try {
            byte[] bt = in.getBytes("UTF-8");
            Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(new String(bt, "UTF-8"));
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
            }
            m.appendTail(sb);
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            return in;
        }
    }

    public static long str2Hex(String sHex) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            return (long) runtimeDirector.invocationDispatch(7, null, sHex);
        }
        if (TextUtils.isEmpty(sHex)){
            return 0;
        } else {
            // Every "0x" in the string is removed, not just a leading one, e.g. "0x1F" gives 31.
            // Any other non-hex character makes parseLong throw NumberFormatException.
            String str = sHex.replace("0x", "");
            return Long.parseLong(str, 16);
        }
    }

    /**
    * 安全的format数据
    * @param format
    * @param objs
    * @return 格式化失败时返回原字符串，为null时返回空字符串
    */
    public static String safeFormat(String format, Object... objs) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            return (String) runtimeDirector.invocationDispatch(8, null, format, objs);
        }
        // If formatting throws, the unformatted pattern is returned as is. Only a null format
        // becomes "".
        try {
            format = String.format(format, objs);
        } catch (Throwable e) {
        }
        if (format == null) {
            format = "";
        }
        return format;
    }
}
