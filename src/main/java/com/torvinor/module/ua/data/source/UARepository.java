/*
 * Adds one boolean flag, read and written as a pair, on top of the local cache contract.
 */
package com.torvinor.module.ua.data.source;

/**
 * 协议数据：协议状态缓存，以及外部协议二期流程的降级标记
 */
public interface UARepository extends UALocalDataSource {
    boolean getUserAgentV2Flag();

    void saveUserAgentV2Flag(boolean flag);
}
