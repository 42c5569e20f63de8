package com.torvinor.support.constants;

/**
 * tk_code of the alarms the SDK reports: 0 success, 1xxx network, 2xxx answers, 3xxx the SDK's
 * own checks.
 */
public enum KibanaAlarmCode {
    CODE_SUCCESS(0),
    CODE_NET_4XX(1001),
    CODE_NET_5XX(1002),
    CODE_NET_OTHER(1003),
    CODE_NET_EXCEPTION(1004),
    CODE_RESPONSE_ERROR(2001),
    CODE_CUSTOM_LOST_MULTI_LANGUAGE(3001);

    private final int code;

    KibanaAlarmCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
