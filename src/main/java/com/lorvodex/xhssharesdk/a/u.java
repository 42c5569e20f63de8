package com.lorvodex.xhssharesdk.a;

import java.io.IOException;

/**
 * Reads one message from the input.
 */
public interface u<T extends k> {
    T a(f input, i registry) throws IOException;
}
