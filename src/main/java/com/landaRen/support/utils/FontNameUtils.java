package com.landaRen.support.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Language and font names. The game may send a language as "zh-CN", "zh_cn", "zh-hans", "en-us" and
 * so on; the SDK works with the short internal names ("zh-cn", "zh-tw", "en", "ja"...). Each
 * language has one font file, named after the language when it needs its own glyphs, else the
 * latin font.
 */
public class FontNameUtils {

    public static final String FONT_SUFFIX = ".ttf";
    public static final String DEFAULT_LANG = "zh-cn";
    private static final String LATIN_FONT = "en";

    /** Languages whose script needs a font of its own. */
    private static final Set<String> OWN_FONT_LANGS = new HashSet<>(Arrays.asList(
            "zh-cn", "zh-tw", "ja", "ko", "th", "vi", "ru"));

    private FontNameUtils() {
    }

    /** The SDK's internal name of a language: lower case, '-' as separator, regions folded. */
    public static String getInternalLangName(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return DEFAULT_LANG;
        }
        String l = lang.trim().toLowerCase(Locale.ROOT).replace('_', '-');
        switch (l) {
            case "zh":
            case "zh-cn":
            case "zh-hans":
            case "zh-hans-cn":
            case "zh-sg":
                return "zh-cn";
            case "zh-tw":
            case "zh-hk":
            case "zh-mo":
            case "zh-hant":
            case "zh-hant-tw":
            case "zh-hant-hk":
                return "zh-tw";
            case "in":
                return "id";
            default:
                break;
        }
        if (l.startsWith("zh-")) {
            return "zh-cn";
        }
        int dash = l.indexOf('-');
        return dash > 0 ? l.substring(0, dash) : l;
    }

    /** The name the multi-region texts use: the internal name, with English spelled "en-us". */
    public static String getNewLangName(String lang) {
        String internal = getInternalLangName(lang);
        return "en".equals(internal) ? "en-us" : internal;
    }

    /** The font file a language is drawn with, e.g. "ja" -> "ja.ttf", "fr" -> "en.ttf". */
    public static String languageToFontName(String lang) {
        String internal = getInternalLangName(lang);
        String base = OWN_FONT_LANGS.contains(internal) ? internal : LATIN_FONT;
        return base + FONT_SUFFIX;
    }

    /** A font named without its suffix (as the font server lists it) gets the file name. */
    public static String shortToNormalFontName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name.endsWith(FONT_SUFFIX) ? name : name + FONT_SUFFIX;
    }

    /** True when the name is not one of the font files languageToFontName can give. */
    public static boolean isFontNameInvalid(String fontName) {
        if (TextUtils.isEmpty(fontName) || !fontName.endsWith(FONT_SUFFIX)) {
            return true;
        }
        String base = fontName.substring(0, fontName.length() - FONT_SUFFIX.length());
        return !(OWN_FONT_LANGS.contains(base) || LATIN_FONT.equals(base));
    }
}
