/*
 * The contract for the local cache of agreement state: one entry read and written without a user,
 * and one per user id.
 */
package com.torvinor.module.ua.data.source;

import com.torvinor.module.ua.data.UserAgreementCacheEntity;

/**
 * 协议状态的本地存储：外部（登录前）一份，内部按用户各一份
 */
public interface UALocalDataSource {
    UserAgreementCacheEntity getExternalUserAgreementInfo();

    void saveExternalUserAgreementInfo(UserAgreementCacheEntity entity);

    /**
     * May return null, as the nullable return types in DefaultUARepository allow.
     */
    UserAgreementCacheEntity getInternalUserAgreementInfo(String userId);

    void saveInternalUserAgreementInfo(String userId, UserAgreementCacheEntity entity);
}
