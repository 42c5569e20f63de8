package com.torvinor.framework.module.launch

object Permission {

    /**
     * Request codes are presumably allocated between BASE_REQUEST_CODE (1000) and TOP_REQUEST_CODE
     * (2000).
     */
    const val TOP_REQUEST_CODE = 2000

    const val BASE_REQUEST_CODE = 1000

    /*
     * 已同意
     * */
    const val STATE_AGREE = 0

    /*
     * 拒绝
     * */
    const val STATE_REFUSE = 1

    /*
     * 已拒绝不再提示
     * */
    const val STATE_REFUSE_NOT_SHOW = 2

    /*
     * 未声明的权限
     * */
    const val STATE_NOT_DECLARE = 3

    /**
     * Negative, so it cannot collide with the non-negative states 0 to 3.
     */
    const val STATE_FAILED = -1

}
