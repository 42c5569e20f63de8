package com.landaRen.sdk.platform.callback;

/**
 * Delivers the checked user state as one call carrying bid, user id, token and type together.
 */
public interface CheckUserStateCallback {
    public void onResult(
            String mBid,
            String mUserId,
            String mToken,
            String mType
    );
}
