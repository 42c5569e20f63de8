package com.landaren.combo.common

import java.util.concurrent.CountDownLatch

/**
 *
 * @Description:    等待AB试验数据后再回调
 */
abstract class ComboInitResponseCallback<T> : ComboResponseCallback<T>() {
    companion object {
        /**
         * A zero count means callbacks run immediately until startLock is called.
         */
        private var abTestLock = CountDownLatch(0)

        /**
         * 如果不等待传值为 0
         */
        fun startLock(count: Int = 1) {
            // Replacing the latch does not release threads already waiting on the previous one.
            abTestLock = CountDownLatch(count)
        }

        fun countDownLock() {
            try {
                abTestLock.countDown()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        private fun waitLock() {
            try {
                abTestLock.await()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Blocks the calling thread until the AB test latch reaches zero.
     */
    override fun onResponse(response: BaseResponse<T>?) {
        waitLock()
        super.onResponse(response)
    }

    override fun onFailure(t: Throwable) {
        waitLock()
        super.onFailure(t)
    }
}
