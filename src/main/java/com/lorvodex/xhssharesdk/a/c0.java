package com.lorvodex.xhssharesdk.a;

/**
 * Wire format: the field types used by map entries, with their wire type and default value.
 */
public final class c0 {
    public static final int WIRETYPE_VARINT = 0;
    public static final int WIRETYPE_LENGTH_DELIMITED = 2;

    private c0() {
    }

    public enum a {
        /** int32 */
        a(WIRETYPE_VARINT, 0),
        /** int64 */
        b(WIRETYPE_VARINT, 0L),
        /** string */
        c(WIRETYPE_LENGTH_DELIMITED, "");

        public final int e;
        public final Object f;

        a(int wireType, Object defaultValue) {
            this.e = wireType;
            this.f = defaultValue;
        }
    }
}
