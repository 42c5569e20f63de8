package com.landaren.platform.account.sdk.usercenter

enum class UserCenterCallbackType {
    /** the page could not be opened or answered with an error */
    FAILED,

    /** no valid login to open the page with */
    ACCOUNT_INVALID,

    /** the account was deleted */
    UNREGISTER,

    /** the user asked to switch accounts */
    SWITCH_ACCOUNT,

    /** the password was changed */
    CHANGE_PWD,

    /** the user closed the page */
    USER_CLOSE,

    /** the page is gone */
    CLOSE,
}
