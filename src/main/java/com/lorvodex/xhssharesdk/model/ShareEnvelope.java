package com.lorvodex.xhssharesdk.model;

import com.lorvodex.xhssharesdk.a.k;
import com.lorvodex.xhssharesdk.a.m;
import com.lorvodex.xhssharesdk.a.r;
import com.lorvodex.xhssharesdk.a.s;
import com.lorvodex.xhssharesdk.a.u;

import java.io.IOException;

public final class ShareEnvelope extends k<ShareEnvelope, ShareEnvelope.Builder> implements s {
    public static final ShareEnvelope DEFAULT_INSTANCE = new ShareEnvelope();
    public static volatile k.b PARSER;
    public ShareContent content_;
    public ShareInfo info_;

    public static final class Builder extends k.a<ShareEnvelope, ShareEnvelope.Builder> implements s {
        public Builder() {
            super(ShareEnvelope.getDefaultInstance());
        }
    }

    static {
        DEFAULT_INSTANCE.f();
    }

    public static ShareEnvelope getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object a(k.h method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                {
                    k.i visitor = (k.i) arg0;
                    ShareEnvelope other = (ShareEnvelope) arg1;
                    this.info_ = (ShareInfo) visitor.a(this.info_, other.info_);
                    this.content_ = (ShareContent) visitor.a(this.content_, other.content_);
                    return this;
                }
            case 2:
                {
                    com.lorvodex.xhssharesdk.a.f input = (com.lorvodex.xhssharesdk.a.f) arg0;
                    com.lorvodex.xhssharesdk.a.i registry = (com.lorvodex.xhssharesdk.a.i) arg1;
                    int done = 0;
                    while (done == 0) {
                        try {
                            int tag = input.f();
                            if (tag != 0) {
                                if (tag == 10) {
                                    // Tag 10 is field 1, length-delimited, holding info. Any
                                    // existing value is turned into a builder first, so a repeated
                                    // field merges into it instead of replacing it.
                                    k current = this.info_;
                                    k.a builder;
                                    if (current != null) {
                                        builder = (ShareInfo.Builder) current.g();
                                    } else {
                                        builder = null;
                                    }
                                    u parser = (u) ShareInfo.DEFAULT_INSTANCE.a(k.h.GET_PARSER);
                                    // Parse the nested message within a length limit, guarding recursion depth
                                    int length = input.c();
                                    // Nesting deeper than 100 levels is rejected to bound
                                    // recursion on malicious or corrupt input.
                                    if (input.h >= 100) {
                                        throw m.a();
                                    }
                                    // The limit is narrowed to the nested length and restored
                                    // afterward. input.a(0) checks that the nested message ended
                                    // on a tag-0 boundary.
                                    int oldLimit = input.b(length);
                                    input.h++;
                                    k parsed = parser.a(input, registry);
                                    input.a(0);
                                    input.h--;
                                    input.g = oldLimit;
                                    input.g();
                                    ShareInfo info = this.info_ = (ShareInfo) parsed;
                                    // Merge into the existing value when one was already present
                                    if (builder != null) {
                                        builder.a(info);
                                        // The built message is made immutable only once. c_3
                                        // records that f() has already run on b_3.
                                        if (!builder.c_3) {
                                            builder.b_3.f();
                                            builder.c_3 = true;
                                        }
                                        this.info_ = (ShareInfo) builder.b_3;
                                    }
                                    continue;
                                }
                                // Tag 18 is field 2, length-delimited, holding content. It gets
                                // the same limit, depth and merge handling as info.
                                if (tag == 18) {
                                    k current = this.content_;
                                    k.a builder;
                                    if (current != null) {
                                        builder = (ShareContent.Builder) current.g();
                                    } else {
                                        builder = null;
                                    }
                                    u parser = (u) ShareContent.DEFAULT_INSTANCE.a(k.h.GET_PARSER);
                                    int length = input.c();
                                    if (input.h >= 100) {
                                        throw m.a();
                                    }
                                    int oldLimit = input.b(length);
                                    input.h++;
                                    k parsed = parser.a(input, registry);
                                    input.a(0);
                                    input.h--;
                                    input.g = oldLimit;
                                    input.g();
                                    ShareContent content = this.content_ = (ShareContent) parsed;
                                    if (builder != null) {
                                        builder.a(content);
                                        if (!builder.c_3) {
                                            builder.b_3.f();
                                            builder.c_3 = true;
                                        }
                                        this.content_ = (ShareContent) builder.b_3;
                                    }
                                    continue;
                                }
                                if (input.d(tag)) {
                                    continue;
                                }
                            }
                            // This is reached on tag 0, or when an unknown tag cannot be skipped.
                            // Both end the loop.
                            done = 1;
                        } catch (m e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(new m(e.getMessage()));
                        }
                    }
                    break;
                }
            case 3:
                return null;
            case 4:
                return new ShareEnvelope();
            case 5:
                return new ShareEnvelope.Builder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (ShareEnvelope.class) {
                        if (PARSER == null) {
                            PARSER = new k.b<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int b() {
        int memoized = this.c_3;
        if (memoized != -1) {
            return memoized;
        }
        r info = this.info_;
        int size;
        if (info != null) {
            // The null branch of this conditional cannot be taken inside the enclosing non-null
            // check.
            r message = info == null ? ShareInfo.DEFAULT_INSTANCE : info;
            int tagSize = com.lorvodex.xhssharesdk.a.g.b(1);
            int messageSize = message.b();
            // A nested field's size is the tag size, plus the varint length prefix, plus the body.
            // For example a 300-byte body costs 1 + 2 + 300 = 303 bytes.
            size = com.lorvodex.xhssharesdk.a.g.c(messageSize) + messageSize + tagSize;
        } else {
            size = 0;
        }
        r content = this.content_;
        if (content != null) {
            r message = content == null ? ShareContent.DEFAULT_INSTANCE : content;
            int tagSize = com.lorvodex.xhssharesdk.a.g.b(2);
            int messageSize = message.b();
            size += com.lorvodex.xhssharesdk.a.g.c(messageSize) + messageSize + tagSize;
        }
        this.c_3 = size;
        return size;
    }

    @Override
    public final void a(com.lorvodex.xhssharesdk.a.g output) throws IOException {
        ShareInfo info = this.info_;
        // Unset nested messages are omitted entirely. A null is not written as an empty message.
        if (info != null) {
            output.a(1, info == null ? ShareInfo.DEFAULT_INSTANCE : info);
        }
        ShareContent content = this.content_;
        if (content != null) {
            output.a(2, content == null ? ShareContent.DEFAULT_INSTANCE : content);
        }
    }
}
