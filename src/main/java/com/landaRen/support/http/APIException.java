package com.landaRen.support.http;

/**
 * A server answer that carried an error: code is the server's retcode, describe its message.
 * Some codes ask for special handling by the pay flow: an anti-indulgence (minor) limit, a risk
 * control refusal, an error of the goods platform, or a login token that is no longer valid.
 */
public class APIException extends RuntimeException {

    public static final int CODE_ANTI_INDULGENCE = -2001;
    public static final int CODE_PAY_RISK = -2002;
    public static final int CODE_GOODS_PLATFORM = -2003;
    public static final int CODE_TOKEN_INVALID = -101;
    public static final int CODE_TOKEN_INVALID_CLOUD = 115;
    public static final int CODE_TOKEN_EXPIRED_CLOUD = 150;
    // Account server answers the login screens handle on their own.
    public static final int CODE_PHONE_NOT_REGISTERED = -3207;
    public static final int CODE_EMAIL_NOT_REGISTERED = -3211;
    public static final int CODE_EMAIL_REGISTERED = -3212;
    public static final int CODE_TAPTAP_NOT_REGISTERED = -3220;
    public static final int CODE_BIND_REPEATED = -3301;
    public static final int CODE_GUEST_FULL = -3102;
    public static final int CODE_GUEST_DISABLE = -3103;

    private final int code;
    private final String describe;

    public APIException(int code, String describe) {
        super(describe);
        this.code = code;
        this.describe = describe;
    }

    public int getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }

    public boolean isAi() {
        return code == CODE_ANTI_INDULGENCE;
    }

    public boolean isPayRisk() {
        return code == CODE_PAY_RISK;
    }

    public boolean isGoodsPlatformError() {
        return code == CODE_GOODS_PLATFORM;
    }

    public boolean isTokenInvalidWhenPay() {
        return code == CODE_TOKEN_INVALID || code == CODE_TOKEN_INVALID_CLOUD || code == CODE_TOKEN_EXPIRED_CLOUD;
    }

    public boolean isTokenInvalid() {
        return code == CODE_TOKEN_INVALID;
    }

    public boolean isPhoneNoReg() {
        return code == CODE_PHONE_NOT_REGISTERED;
    }

    public boolean isEmailNoReg() {
        return code == CODE_EMAIL_NOT_REGISTERED;
    }

    public boolean isEmailReg() {
        return code == CODE_EMAIL_REGISTERED;
    }

    public boolean isTaptapNoReg() {
        return code == CODE_TAPTAP_NOT_REGISTERED;
    }

    public boolean isBindRepeated() {
        return code == CODE_BIND_REPEATED;
    }

    public boolean isGuestFull() {
        return code == CODE_GUEST_FULL;
    }

    public boolean isGuestDisable() {
        return code == CODE_GUEST_DISABLE;
    }
}
