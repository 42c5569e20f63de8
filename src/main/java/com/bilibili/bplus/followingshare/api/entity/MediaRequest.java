/*
 * A dynamic of text and local images that can only be made through Builder, since the constructor
 * is private. The getters read back what was set, and any field the builder never set stays null
 * or 0.
 */
package com.bilibili.bplus.followingshare.api.entity;

/**
 * A dynamic made of text and local images.
 */
public class MediaRequest {
    private String inputContent;
    private String[] localImages;
    private String from;
    private String extension;
    private long shareBizId;
    private int shareBizType;

    private MediaRequest() {
    }

    public String getInputContent() {
        return inputContent;
    }

    public String[] getLocalImages() {
        return localImages;
    }

    public String getFrom() {
        return from;
    }

    public String getExtension() {
        return extension;
    }

    public long getShareBizId() {
        return shareBizId;
    }

    public int getShareBizType() {
        return shareBizType;
    }

    public static class Builder {
        private final MediaRequest request = new MediaRequest();

        public Builder setInputContent(String inputContent) {
            request.inputContent = inputContent;
            return this;
        }

        public Builder setLocalImages(String[] localImages) {
            request.localImages = localImages;
            return this;
        }



        /**
         * This returns the one instance the builder has been writing into, not a copy, so setters
         * called after build() still change the returned request and a second build() gives the
         * same object.
         */
        public MediaRequest build() {
            return request;
        }
    }
}
