/*
 * Holds the data of one share as a plain bean of getters and setters. Every field starts non-null:
 * strings empty, lists empty and mutable, content an empty ContentBean and the type MIX.
 * ContentBean holds the text, the image list and the links, and each link is a LinkBean with a URL
 * and its content string. shouldError marks a failed data check and stays in memory only.
 */
package com.landaren.myssdk.share.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 跨端分享到米游社的数据，以 JSON 交给米游社。
 */
public class MysShareActionBean {

    /**
     * The kind of share the other fields describe. MIX is used when the caller sets none.
     */
    public enum ShareType {
        MIX, PIC, COMMENT, INSTANT, FORWARD
    }

    private ShareType shareType = ShareType.MIX;
    private String title = "";
    private ContentBean content = new ContentBean();
    private String postId = "";
    private String instantId = "";
    private String appId = "";
    private String gameId = "";
    private String forumId = "";
    /**
     * getTopicIds returns this same list, so a caller can add topic ids in place.
     */
    private List<String> topicIds = new ArrayList<>();
    private String packageName = "";
    // 数据检查失败时置位，不写入 JSON
    private transient boolean shouldError = false;

    public ShareType getShareType() { return shareType; }
    public void setShareType(ShareType shareType) { this.shareType = shareType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public ContentBean getContent() { return content; }
    /**
     * setContent replaces the whole ContentBean. To change one part, edit the object that
     * getContent returns instead.
     */
    public void setContent(ContentBean content) { this.content = content; }
    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }
    public String getInstantId() { return instantId; }
    public void setInstantId(String instantId) { this.instantId = instantId; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getGameId() { return gameId; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public String getForumId() { return forumId; }
    public void setForumId(String forumId) { this.forumId = forumId; }
    public List<String> getTopicIds() { return topicIds; }
    /**
     * The setter keeps the given list itself, not a copy, and a null list is stored as null.
     */
    public void setTopicIds(List<String> topicIds) { this.topicIds = topicIds; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public boolean getShouldError() { return shouldError; }
    public void setShouldError(boolean shouldError) { this.shouldError = shouldError; }

    /**
     * Starts with empty text and empty lists, so an untouched content still has every field set.
     */
    public static class ContentBean {
        private String text = "";
        private List<String> img = new ArrayList<>();
        /**
         * getLinkBean returns this same list, so links can be added to it directly.
         */
        private List<LinkBean> linkBean = new ArrayList<>();

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public List<String> getImg() { return img; }
        public void setImg(List<String> img) { this.img = img; }
        public List<LinkBean> getLinkBean() { return linkBean; }
        public void setLinkBean(List<LinkBean> linkBean) { this.linkBean = linkBean; }
    }

    public static class LinkBean {
        /**
         * Both strings start empty, so a link built without setters still has non-null values.
         */
        private String linkUrl = "";
        private String linkContent = "";

        public String getLinkUrl() { return linkUrl; }
        public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
        public String getLinkContent() { return linkContent; }
        public void setLinkContent(String linkContent) { this.linkContent = linkContent; }
    }
}
