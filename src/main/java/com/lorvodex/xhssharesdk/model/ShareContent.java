/*
 * Encodes a note as a message of three string fields and answers k's generic message operations by
 * switching on their ordinal. A field counts as set only when it is non-empty, so an empty string
 * is never written, never counted in the size, and never overwrites another value in a merge.
 * Parsing goes through the shared parser from GET_PARSER, which starts from a new mutable
 * instance, fills it from the input and then freezes it.
 */
package com.lorvodex.xhssharesdk.model;

import com.lorvodex.xhssharesdk.a.k;
import com.lorvodex.xhssharesdk.a.m;
import com.lorvodex.xhssharesdk.a.s;

import java.io.IOException;

/**
 * The note carried in a ShareEnvelope: title (1), content (2) and image path (3).
 */
public final class ShareContent extends k<ShareContent, ShareContent.Builder> implements s {
    public static final ShareContent DEFAULT_INSTANCE = new ShareContent();
    /**
     * Created lazily under the class lock by GET_PARSER; it is volatile so a thread sees it only
     * fully built.
     */
    public static volatile k.b PARSER;
    public String title_ = "";
    public String content_ = "";
    public String imagePath_ = "";

    public static final class Builder extends k.a<ShareContent, ShareContent.Builder> implements s {
        public Builder() {
            super(ShareContent.getDefaultInstance());
        }
    }

    static {
        DEFAULT_INSTANCE.f();
    }

    public static ShareContent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object a(k.h method, Object arg0, Object arg1) {
        // Ordinals follow k.h: 0 IS_INITIALIZED, 1 VISIT, 2 MERGE_FROM_STREAM, 3 MAKE_IMMUTABLE, 4
        // NEW_MUTABLE_INSTANCE, 5 NEW_BUILDER, 6 GET_DEFAULT_INSTANCE, 7 GET_PARSER; reordering
        // that enum would break this switch.
        switch (method.ordinal()) {
            case 0:
                // A non-null answer means initialized, since no field is required.
                return DEFAULT_INSTANCE;
            case 1: {
                k.i visitor = (k.i) arg0;
                ShareContent other = (ShareContent) arg1;
                title_ = visitor.a(!title_.isEmpty(), title_, !other.title_.isEmpty(), other.title_);
                content_ = visitor.a(!content_.isEmpty(), content_, !other.content_.isEmpty(), other.content_);
                imagePath_ = visitor.a(!imagePath_.isEmpty(), imagePath_, !other.imagePath_.isEmpty(), other.imagePath_);
                return this;
            }
            case 2: {
                com.lorvodex.xhssharesdk.a.f input = (com.lorvodex.xhssharesdk.a.f) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        // f() returns 0 at the end of the input or current limit. The title's tag
                        // is (1 << 3) | 2 = 10, and 18 and 26 are fields 2 and 3; any other field
                        // is skipped, and an end-group tag stops the loop.
                        int tag = input.f();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            title_ = input.e();
                        } else if (tag == 18) {
                            content_ = input.e();
                        } else if (tag == 26) {
                            imagePath_ = input.e();
                        } else if (!input.d(tag)) {
                            done = true;
                        }
                    } catch (m e) {
                        // Wrapped so it can leave a method that declares no checked exceptions;
                        // k.b unwraps the m cause and rethrows it, and other IO failures become m
                        // first.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new m(e.getMessage()));
                    }
                }
                break;
            }
            case 3:
                // Only immutable strings are held, so freezing has nothing to do.
                return null;
            case 4:
                return new ShareContent();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (ShareContent.class) {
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
        // The size is cached in c_3 on the first call and returned unchanged after that.
        int size = this.c_3;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!title_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(1, title_);
        }
        if (!content_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(2, content_);
        }
        if (!imagePath_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(3, imagePath_);
        }
        this.c_3 = size;
        return size;
    }

    @Override
    public final void a(com.lorvodex.xhssharesdk.a.g output) throws IOException {
        if (!title_.isEmpty()) {
            output.b(1, title_);
        }
        if (!content_.isEmpty()) {
            output.b(2, content_);
        }
        if (!imagePath_.isEmpty()) {
            output.b(3, imagePath_);
        }
    }
}
