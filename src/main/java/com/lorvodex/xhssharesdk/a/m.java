package com.lorvodex.xhssharesdk.a;

import java.io.IOException;

/**
 * The input is not a valid encoded message.
 */
public class m extends IOException {
    public m(String message) {
        super(message);
    }

    /** Nested messages deeper than the recursion limit. */
    public static m a() {
        return new m("Protocol message had too many levels of nesting.");
    }

    static m b() {
        return new m("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
    }
}
