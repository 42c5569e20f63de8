package com.torvinor.support.basewebview.common.view

/**
 * This adapts a plain lambda to a named function type, so calling it and calling runAction do the
 * same thing.
 */
private class CloseAfterAnimationAction(private val action: () -> Unit) : () -> Unit {
    fun runAction() {
        action.invoke()
    }

    override fun invoke() {
        runAction()
    }
}
