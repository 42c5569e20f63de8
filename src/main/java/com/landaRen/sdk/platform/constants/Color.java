package com.landaRen.sdk.platform.constants;

/**
 * Colors are packed ARGB ints with alpha in the top byte, so 0xff... is fully opaque and 0x00...
 * is fully transparent.
 */
public class Color {
    public static final int WHITE = 0xffffffff;
    /**
     * Alpha is 0x00, so only the alpha byte matters here; the white RGB part never shows.
     */
    public static final int TRANSPARENT = 0x00ffffff;
    public static final int BLACK_333332 = 0xff333332;
    public static final int HINT_TEXT_COLOR = 0xffcccccc;
    public static final int CLICK_AREA_WEB_COLOR = 0xfff4f4f4;
    public static final int INTERVAL_COLOR = 0xffededed;
    /**
     * Same value as TRANSPARENT, so the click area paints nothing while still taking touches.
     */
    public static final int CLICK_AREA_COLOR = 0x00ffffff;
    public static final int BLUE_00A0E8 = 0xff00a0e8;
    public static final int BUTTON_PRESSED_COLOR = 0xff00bcf5;
    public static final int BUTTON_NORMAL_COLOR = 0xff00c3ff;
    public static final int GREEN_00C800 = 0xff00c800;
    public static final int BLUE_00C3FF = 0xff00c3ff;
    public static final int BLUE_0092D6 = 0xff0092d6;
    public static final int BLUE_133457 = 0xff133457;
    /**
     * Alpha 0xb3 is 179 of 255, about 70% opaque black behind toast text.
     */
    public static final int TOAST_BACKGROUND = 0xb3000000;
    public static final int TEXT_NOTICE = 0xff00b2ff;
    public static final int TEXT_TIP = 0xff808080;
    public static final int GREEN_00B300 = 0xff00b300;

    public static final int REALNAME_NOTICE = 0xff666666;
    /**
     * Alpha 0xe5 is 229 of 255, about 90% opaque white.
     */
    public static final int TIPS_WHITE = 0xe5ffffff;
    public static final int WEB_TITLE = 0xfff4f4f4;
    public static final int WEB_LINE = 0xfff1f1f1;

    public static final int INPUT_TEXT_COLOR = 0xFF333333;
    public static final int STROKE_COLOR = 0xFFE6E6E6;
    public static final int GET_CODE_COLOR = 0xFF999999;
    public static final int GRAY = 0xFF888888;
}
