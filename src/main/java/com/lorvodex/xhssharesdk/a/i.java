package com.lorvodex.xhssharesdk.a;

/**
 * Registry of extensions handed to parsers; these messages declare none.
 */
public final class i {
}
