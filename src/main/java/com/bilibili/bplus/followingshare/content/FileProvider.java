package com.bilibili.bplus.followingshare.content;

/**
 * The provider that hands shared images to the bilibili app
 * (authority: the app package + ".share-to-follow-file-provider").
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
