/*
 * Holds two flag names that mark whether a request is skipped from reporting.
 */
package com.torvinor.support.constants

object HttpConstant {
    /**
     * 接口采用的zxhttp，是否跳过上报
     */
    const val SKIP_REPORT = "skip_report"

    /**
     * 接口没有采用zxhttp，是否跳过上报
     */
    const val SKIP_REPORT_REQUEST = "skip_report_request"
}
