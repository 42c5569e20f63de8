package com.bilibili.bplus.followingshare;

/**
 * Result of a dynamic share, always called on the main thread (see BiliDynamicShare).
 */
public interface DynamicShareListener {
    void onShareSuccess();

    void onShareFailed(int code, String msg);

    void onShareCancel();
}
