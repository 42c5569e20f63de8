/*
 * Loading-stage hooks with empty defaults, so implementers override only the stages they need.
 */
package com.torvinor.support.basewebview.common.view

/**
 * 网页加载各阶段的动画
 */
interface WebviewEventListener {
    fun startLoadingAnimation() {}
    fun loadingSuccessAnimation() {}
    fun loadingErrorAnimation() {}
    fun startShowWebviewAnimation() {}
}
