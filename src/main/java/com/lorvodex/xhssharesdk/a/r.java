package com.lorvodex.xhssharesdk.a;

import java.io.IOException;

/**
 * A message that can give its encoded size and write itself.
 */
public interface r {
    /** Encoded size in bytes. */
    int b();

    void a(g output) throws IOException;
}
