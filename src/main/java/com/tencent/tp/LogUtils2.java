package com.tencent.tp;

/**
 * Text helpers for the report lines the dialogs build. The pieces the callers pass are kept as
 * they are given: nothing here decodes or replaces them.
 */
public class LogUtils2 {

    public static String format(String text) {
        return text == null ? "" : text;
    }

    public static String decode(String text) {
        return format(text);
    }
}
