package com.torvinor.module.platform.zxing.common;

/**
 * Names shared by the scanner and the screens that open it.
 */
public class Constant {

    /** The intent extra that carries the ZxingConfig to CaptureActivity. */
    public static final String INTENT_ZXING_CONFIG = "zxingConfig";
}
