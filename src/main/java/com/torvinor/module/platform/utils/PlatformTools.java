package com.torvinor.module.platform.utils;

import android.text.TextUtils;

import com.torvinor.module.platform.data.SDKData;
import com.torvinor.module.platform.data.UserData;
import com.torvinor.support.base.EnvHeaders;
import com.landaren.combo.info.SDKInfo;
import com.landaren.combo.language.MultiLangManager;
import com.landaren.combo.trace.H5LogProxy;

import java.util.HashMap;
import java.util.Map;

public class PlatformTools {

    public static final String PLATFORM_HEADER_KEY = "platform";
    public static final String PLATFORM_HEADER_VALUE = "true";

    public static Map<String, String> getPlatformHeader() {
        Map<String, String> header = new HashMap<>();
        header.put(PLATFORM_HEADER_KEY, PLATFORM_HEADER_VALUE);
        // Each call returns a new map starting from the platform=true entry, handed to EnvHeaders for
        // further headers.
        return EnvHeaders.INSTANCE.getHeader(header);
    }

    public static String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return MultiLangManager.INSTANCE.getString(key);
    }

    /**
     * Mutates and returns the caller's map; module is always set, user fields only when user data
     * exists.
     */
    public static Map<String, Object> getKibanaData(Map<String, Object> map) {

        UserData userData = SDKData.Companion.getInstance().getUserData();
        map.put("module", "combo_login");
        if (userData != null) {
            // open_id is left out when empty, while heart_beat is put even if null.
            if (!TextUtils.isEmpty(userData.getOpenId())) {
                map.put("open_id", userData.getOpenId());
            }
            map.put("heart_beat", userData.getHeartBeat());
            map.put("channel_id", SDKInfo.INSTANCE.getChannelId());
            map.put("channel_version", SDKInfo.INSTANCE.getChannelVersion());
            map.put("game_biz", SDKInfo.INSTANCE.gameBiz());
        }

        return map;
    }

    public static void kibanaReport(Map<String, Object> map) {
        H5LogProxy.INSTANCE.recordEvent(getKibanaData(map));
    }

    /**
     * The '|' inside brackets is a literal character, so these also match '|', not just hex
     * digits.
     */
    public final static String pattern = "[0-9|a-f|A-F][0-9|a-f|A-F][0-9|a-f|A-F][0-9|a-f|A-F]";
    public final static String singlePattern = "[0-9|a-f|A-F]";

    public static String getAsteriskName(String name, boolean isTruncation) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Truncation keeps the first 6 chars, e.g. "abcdefgh" becomes "abcdef...".
        if (isTruncation) {
            //超过6个字符时，只显示前6个字符并加上...
            if (name.length() > 6) {
                String frontSix = name.substring(0, 6);
                return frontSix + "...";
            } else {
                return name;
            }
        } else {//昵称保留首尾字符，中间用*代替
            // Names of 1 or 2 chars are returned unmasked.
            if (name.length() > 2) {
                String frontOne = name.substring(0, 1);
                String backOne = name.substring(name.length() - 1);
                String center = name.substring(1, name.length() - 1);

                StringBuilder sb = new StringBuilder();
                // Middle is capped at four stars, e.g. "abcdefg" becomes "a****g" while "abcd"
                // becomes "a**d".
                if (center.length() > 4) {
                    sb.append("****");
                    return frontOne + sb.toString() + backOne;
                } else {
                    for (int i = 0; i < center.length(); i++) {
                        sb.append("*");
                    }
                    return frontOne + sb.toString() + backOne;
                }
            } else {
                return name;
            }
        }

    }
    /**
     * Only client types 2, 8, 14 and 20 have names; any other value gives "Unknown".
     */
    public static String clientTypeStr(int type) {
        if (type == 2) {
            return "Android";
        } else if (type == 8) {
            return "CloudAndroid";
        } else if (type == 14) {
            return "WebAndroid";
        }  else if (type == 20) {
            return "CloudWebAndroid";
        } else {
            return "Unknown";
        }
    }

}
