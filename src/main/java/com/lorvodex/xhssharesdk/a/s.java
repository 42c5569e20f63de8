package com.lorvodex.xhssharesdk.a;

/**
 * Marks messages and their builders.
 */
public interface s {
}
