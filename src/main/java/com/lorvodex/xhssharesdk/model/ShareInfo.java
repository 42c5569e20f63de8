package com.lorvodex.xhssharesdk.model;

import com.lorvodex.xhssharesdk.a.k;
import com.lorvodex.xhssharesdk.a.m;
import com.lorvodex.xhssharesdk.a.s;

import java.io.IOException;

public final class ShareInfo extends k<ShareInfo, ShareInfo.Builder> implements s {
    public static final ShareInfo DEFAULT_INSTANCE = new ShareInfo();
    public static volatile k.b PARSER;
    public String appId_ = "";
    public String appKey_ = "";
    public String appSecret_ = "";
    public String callback_ = "";
    public String content_ = "";
    public int flags_;
    public String imagePath_ = "";
    public String imageUrl_ = "";
    public String link_ = "";
    public String miniProgramId_ = "";
    public String miniProgramPath_ = "";
    public String musicUrl_ = "";
    public String packageName_ = "";
    public String platform_ = "";
    public String shareText_ = "";
    public String shareUrl_ = "";
    public String signature_ = "";
    public String thumbUrl_ = "";
    public String title_ = "";
    public int type_;
    public String videoUrl_ = "";
    public String wxAppId_ = "";
    public String filePath_ = "";
    public String extraData_ = "";
    public int scene_;

    public static final class Builder extends k.a<ShareInfo, ShareInfo.Builder> implements s {
        public Builder() {
            super(ShareInfo.getDefaultInstance());
        }
    }

    static {
        DEFAULT_INSTANCE.f();
    }

    public static ShareInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object a(k.h method, Object arg0, Object arg1) {
        int ordinal = method.ordinal();
        boolean done = false;
        switch (ordinal) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                {
                    // Merge each field from the other message through the visitor
                    k.i visitor = (k.i) arg0;
                    ShareInfo other = (ShareInfo) arg1;
                    int type = this.type_;
                    boolean hasType = type != 0;
                    int otherType = other.type_;
                    // A zero type counts as unset, matching the rule that b() and a(output) skip
                    // zero ints.
                    this.type_ = visitor.a(hasType, type, otherType != 0, otherType);
                    // For strings, the empty string counts as unset. The visitor gets both
                    // presence flags, so an empty value here does not block a set value from
                    // other.
                    title_ = visitor.a(!title_.isEmpty(), title_, !other.title_.isEmpty(), other.title_);
                    content_ = visitor.a(!content_.isEmpty(), content_, !other.content_.isEmpty(), other.content_);
                    link_ = visitor.a(!link_.isEmpty(), link_, !other.link_.isEmpty(), other.link_);
                    imageUrl_ = visitor.a(!imageUrl_.isEmpty(), imageUrl_, !other.imageUrl_.isEmpty(), other.imageUrl_);
                    imagePath_ = visitor.a(!imagePath_.isEmpty(), imagePath_, !other.imagePath_.isEmpty(), other.imagePath_);
                    appId_ = visitor.a(!appId_.isEmpty(), appId_, !other.appId_.isEmpty(), other.appId_);
                    appKey_ = visitor.a(!appKey_.isEmpty(), appKey_, !other.appKey_.isEmpty(), other.appKey_);
                    appSecret_ = visitor.a(!appSecret_.isEmpty(), appSecret_, !other.appSecret_.isEmpty(), other.appSecret_);
                    shareUrl_ = visitor.a(!shareUrl_.isEmpty(), shareUrl_, !other.shareUrl_.isEmpty(), other.shareUrl_);
                    callback_ = visitor.a(!callback_.isEmpty(), callback_, !other.callback_.isEmpty(), other.callback_);
                    platform_ = visitor.a(!platform_.isEmpty(), platform_, !other.platform_.isEmpty(), other.platform_);
                    shareText_ = visitor.a(!shareText_.isEmpty(), shareText_, !other.shareText_.isEmpty(), other.shareText_);
                    int scene = this.scene_;
                    boolean hasScene = scene != 0;
                    int otherScene = other.scene_;
                    this.scene_ = visitor.a(hasScene, scene, otherScene != 0, otherScene);
                    extraData_ = visitor.a(!extraData_.isEmpty(), extraData_, !other.extraData_.isEmpty(), other.extraData_);
                    thumbUrl_ = visitor.a(!thumbUrl_.isEmpty(), thumbUrl_, !other.thumbUrl_.isEmpty(), other.thumbUrl_);
                    videoUrl_ = visitor.a(!videoUrl_.isEmpty(), videoUrl_, !other.videoUrl_.isEmpty(), other.videoUrl_);
                    musicUrl_ = visitor.a(!musicUrl_.isEmpty(), musicUrl_, !other.musicUrl_.isEmpty(), other.musicUrl_);
                    filePath_ = visitor.a(!filePath_.isEmpty(), filePath_, !other.filePath_.isEmpty(), other.filePath_);
                    miniProgramId_ = visitor.a(!miniProgramId_.isEmpty(), miniProgramId_, !other.miniProgramId_.isEmpty(), other.miniProgramId_);
                    miniProgramPath_ = visitor.a(!miniProgramPath_.isEmpty(), miniProgramPath_, !other.miniProgramPath_.isEmpty(), other.miniProgramPath_);
                    wxAppId_ = visitor.a(!wxAppId_.isEmpty(), wxAppId_, !other.wxAppId_.isEmpty(), other.wxAppId_);
                    signature_ = visitor.a(!signature_.isEmpty(), signature_, !other.signature_.isEmpty(), other.signature_);
                    packageName_ = visitor.a(!packageName_.isEmpty(), packageName_, !other.packageName_.isEmpty(), other.packageName_);
                    int flags = flags_;
                    boolean hasFlags = flags != 0;
                    int otherFlags = other.flags_;
                    // Flags merge like type and scene: the visitor is told whether each side is
                    // nonzero, so zero counts as unset.
                    flags_ = visitor.a(hasFlags, flags, otherFlags != 0 ? true : done, otherFlags);
                    return this;
                }
            case 2:
                {
                    com.lorvodex.xhssharesdk.a.f input = (com.lorvodex.xhssharesdk.a.f) arg0;
                    com.lorvodex.xhssharesdk.a.i registry = (com.lorvodex.xhssharesdk.a.i) arg1;
                    // Read tags until end of input or an unknown field that cannot be skipped
                    while (!done) {
                        try {
                            // A tag is (field number << 3) | wire type. For example 8 = field 1
                            // varint, 18 = field 2 length-delimited, and 200 = field 25 varint.
                            int tag = input.f();
                            switch (tag) {
                                // Tag 0 means end of input. Breaking out of the switch reaches
                                // done = true and stops the loop.
                                case 0:
                                    break;
                                case 8:
                                    this.type_ = input.c();
                                    continue;
                                case 18:
                                    this.title_ = input.e();
                                    continue;
                                case 26:
                                    content_ = input.e();
                                    continue;
                                case 34:
                                    link_ = input.e();
                                    continue;
                                case 42:
                                    imageUrl_ = input.e();
                                    continue;
                                case 50:
                                    imagePath_ = input.e();
                                    continue;
                                case 58:
                                    appId_ = input.e();
                                    continue;
                                case 66:
                                    appKey_ = input.e();
                                    continue;
                                case 74:
                                    appSecret_ = input.e();
                                    continue;
                                case 82:
                                    shareUrl_ = input.e();
                                    continue;
                                case 90:
                                    callback_ = input.e();
                                    continue;
                                case 98:
                                    this.platform_ = input.e();
                                    continue;
                                case 106:
                                    shareText_ = input.e();
                                    continue;
                                case 112:
                                    this.scene_ = input.c();
                                    continue;
                                case 122:
                                    extraData_ = input.e();
                                    continue;
                                case 130:
                                    thumbUrl_ = input.e();
                                    continue;
                                case 138:
                                    videoUrl_ = input.e();
                                    continue;
                                case 146:
                                    musicUrl_ = input.e();
                                    continue;
                                case 154:
                                    filePath_ = input.e();
                                    continue;
                                case 162:
                                    miniProgramId_ = input.e();
                                    continue;
                                case 170:
                                    miniProgramPath_ = input.e();
                                    continue;
                                case 178:
                                    wxAppId_ = input.e();
                                    continue;
                                case 186:
                                    this.signature_ = input.e();
                                    continue;
                                case 194:
                                    packageName_ = input.e();
                                    continue;
                                case 200:
                                    flags_ = input.c();
                                    continue;
                                default:
                                    // Unknown tags are skipped when input.d allows it. When it
                                    // returns false, parsing stops as at end of input.
                                    if (!input.d(tag)) {
                                        break;
                                    }
                                    continue;
                            }
                            done = true;
                        } catch (m e) {
                            // Parse failures are wrapped unchecked because this dispatch method
                            // declares no checked exceptions. IO errors are first wrapped in m, so
                            // callers see a single cause type.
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
                return new ShareInfo();
            case 5:
                return new ShareInfo.Builder();
            case 6:
                break;
            case 7:
                // Double-checked lazy init on the volatile PARSER. Only one parser is created even
                // under concurrent first calls.
                if (PARSER == null) {
                    synchronized (ShareInfo.class) {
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
        // The size is memoized in c_3, with -1 meaning not yet computed. A field changed after the
        // first call is not reflected in later results.
        int memoized = this.c_3;
        if (memoized != -1) {
            return memoized;
        }
        int type = this.type_;
        int size;
        if (type != 0) {
            // The tag and varint sizes are added for nonzero ints only. This has to match
            // a(output), which writes only nonzero ints, or the stored size will be wrong.
            int tagSize = com.lorvodex.xhssharesdk.a.g.b(1);
            size = com.lorvodex.xhssharesdk.a.g.a(type) + tagSize;
        } else {
            size = 0;
        }
        if (!title_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(2, title_);
        }
        if (!content_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(3, content_);
        }
        if (!link_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(4, link_);
        }
        if (!imageUrl_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(5, imageUrl_);
        }
        if (!imagePath_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(6, imagePath_);
        }
        if (!appId_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(7, appId_);
        }
        if (!appKey_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(8, appKey_);
        }
        if (!appSecret_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(9, appSecret_);
        }
        if (!shareUrl_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(10, shareUrl_);
        }
        if (!callback_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(11, callback_);
        }
        if (!platform_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(12, platform_);
        }
        if (!shareText_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(13, shareText_);
        }
        int scene = this.scene_;
        if (scene != 0) {
            int tagSize = com.lorvodex.xhssharesdk.a.g.b(14);
            size += com.lorvodex.xhssharesdk.a.g.a(scene) + tagSize;
        }
        if (!extraData_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(15, extraData_);
        }
        if (!thumbUrl_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(16, thumbUrl_);
        }
        if (!videoUrl_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(17, videoUrl_);
        }
        if (!musicUrl_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(18, musicUrl_);
        }
        if (!filePath_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(19, filePath_);
        }
        if (!miniProgramId_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(20, miniProgramId_);
        }
        if (!miniProgramPath_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(21, miniProgramPath_);
        }
        if (!wxAppId_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(22, wxAppId_);
        }
        if (!signature_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(23, signature_);
        }
        if (!packageName_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(24, packageName_);
        }
        int flags = flags_;
        if (flags != 0) {
            int tagSize = com.lorvodex.xhssharesdk.a.g.b(25);
            size += com.lorvodex.xhssharesdk.a.g.a(flags) + tagSize;
        }
        this.c_3 = size;
        return size;
    }

    @Override
    public final void a(com.lorvodex.xhssharesdk.a.g output) throws IOException {
        // Fields are written in field-number order, 1 to 25, and empty or zero values are omitted.
        // This mirrors the checks in b().
        int type = this.type_;
        if (type != 0) {
            output.a(1, type);
        }
        if (!title_.isEmpty()) {
            output.b(2, title_);
        }
        if (!content_.isEmpty()) {
            output.b(3, content_);
        }
        if (!link_.isEmpty()) {
            output.b(4, link_);
        }
        if (!imageUrl_.isEmpty()) {
            output.b(5, imageUrl_);
        }
        if (!imagePath_.isEmpty()) {
            output.b(6, imagePath_);
        }
        if (!appId_.isEmpty()) {
            output.b(7, appId_);
        }
        if (!appKey_.isEmpty()) {
            output.b(8, appKey_);
        }
        if (!appSecret_.isEmpty()) {
            output.b(9, appSecret_);
        }
        if (!shareUrl_.isEmpty()) {
            output.b(10, shareUrl_);
        }
        if (!callback_.isEmpty()) {
            output.b(11, callback_);
        }
        if (!platform_.isEmpty()) {
            output.b(12, platform_);
        }
        if (!shareText_.isEmpty()) {
            output.b(13, shareText_);
        }
        int scene = this.scene_;
        if (scene != 0) {
            output.a(14, scene);
        }
        if (!extraData_.isEmpty()) {
            output.b(15, extraData_);
        }
        if (!thumbUrl_.isEmpty()) {
            output.b(16, thumbUrl_);
        }
        if (!videoUrl_.isEmpty()) {
            output.b(17, videoUrl_);
        }
        if (!musicUrl_.isEmpty()) {
            output.b(18, musicUrl_);
        }
        if (!filePath_.isEmpty()) {
            output.b(19, filePath_);
        }
        if (!miniProgramId_.isEmpty()) {
            output.b(20, miniProgramId_);
        }
        if (!miniProgramPath_.isEmpty()) {
            output.b(21, miniProgramPath_);
        }
        if (!wxAppId_.isEmpty()) {
            output.b(22, wxAppId_);
        }
        if (!signature_.isEmpty()) {
            output.b(23, signature_);
        }
        if (!packageName_.isEmpty()) {
            output.b(24, packageName_);
        }
        int flags = flags_;
        if (flags != 0) {
            output.a(25, flags);
        }
    }
}
