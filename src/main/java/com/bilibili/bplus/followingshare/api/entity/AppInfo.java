package com.bilibili.bplus.followingshare.api.entity;

/**
 * The sharing app's client credentials and the topic the dynamic is posted under.
 */
public class AppInfo {
    private final String clientId;
    private final String secret;
    private final String topicId;

    public AppInfo(String clientId, String secret, String topicId) {
        this.clientId = clientId;
        this.secret = secret;
        this.topicId = topicId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSecret() {
        return secret;
    }

    public String getTopicId() {
        return topicId;
    }
}
