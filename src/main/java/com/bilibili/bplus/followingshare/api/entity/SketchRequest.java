/*
 * An immutable repost card whose fields are all fixed in the constructor and only read back
 * through getters. isSupportType() decides from contentType alone whether the card can be shown,
 * using the two content type constants as the ends of the accepted range.
 */
package com.bilibili.bplus.followingshare.api.entity;

/**
 * A repost card (sketch) with a cover, a description and an edit text.
 */
public class SketchRequest {
    /** Content types the bilibili app can show as a sketch. */
    public static final int CONTENT_TYPE_TEXT = 1;
    public static final int CONTENT_TYPE_VIDEO = 3;

    private final String inputContent;
    private final String converUrl;
    private final int contentType;
    private final String description;
    private final String from;
    private final String sketch;
    private final String ctrl;
    private final String extension;

    public SketchRequest(String inputContent, String converUrl, int contentType, String description,
                         String from, String sketch, String ctrl, String extension) {
        this.inputContent = inputContent;
        this.converUrl = converUrl;
        this.contentType = contentType;
        this.description = description;
        this.from = from;
        this.sketch = sketch;
        this.ctrl = ctrl;
        this.extension = extension;
    }

    public String getInputContent() {
        return inputContent;
    }

    public String getConverUrl() {
        return converUrl;
    }

    public int getContentType() {
        return contentType;
    }

    public String getDescription() {
        return description;
    }

    public String getFrom() {
        return from;
    }

    public String getSketch() {
        return sketch;
    }

    public String getCtrl() {
        return ctrl;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * This is an inclusive range check from CONTENT_TYPE_TEXT to CONTENT_TYPE_VIDEO, not a match
     * against the two constants, so 1, 2 and 3 all pass while 0 or 4 fail.
     */
    public boolean isSupportType() {
        return contentType >= CONTENT_TYPE_TEXT && contentType <= CONTENT_TYPE_VIDEO;
    }
}
