package com.torvinor.support.constants;

/**
 * network_error_code of a failed request: what kind of exception ended it.
 */
public enum NetworkErrCode {
    NO_ERROR(0),
    ROUTE_EXCEPTION(1),
    HOST_EXCEPTION(2),
    TIMEOUT_EXCEPTION(3),
    IO_EXCEPTION(4),
    DOMAIN_EXCEPTION(5),
    REQUEST_EXCEPTION(6),
    UNKONOWN_EXCEPTION(99);

    private final int code;

    NetworkErrCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
