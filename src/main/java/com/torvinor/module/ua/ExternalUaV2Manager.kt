package com.torvinor.module.ua

import com.torvinor.module.ua.data.source.UARepository
import com.landaren.combo.interf.IUAModule

internal object ExternalUaV2Manager {

    private fun getUaRepository(): UARepository {
        return ServiceLocator.provideUaRepository()
    }

    /**
     * 返回是否开启 User-Agent 二期开关，
     *  - 如果当前开关关闭，会设置本地降级 flag；
     */
    fun checkAndSetFlag(): Boolean {
        val isOpen = getUaRepository().getUserAgentV2Flag()
        if (!isOpen) {
            // Stays set until clearDowngradeFlag runs, such as from a wrapped callback.
            setDowngradeFlag()
        }
        return isOpen
    }

    /** 设置外部 ua v2运行状态 */
    private fun setDowngradeFlag() {
        getUaRepository().saveUserAgentV2Flag(true)
    }

    /** 清除外部 ua v2运行状态 */
    fun clearDowngradeFlag() {
        getUaRepository().saveUserAgentV2Flag(false)
    }

    /** 包装回调：除 onShown 外，回调时都会先清除降级 flag */
    fun wrapCallback(callback: IUAModule.IUACallback): IUAModule.IUACallback {
        return object : IUAModule.IUACallback {
            /**
             * onShown leaves the downgrade flag set; only a skip, accept or refuse result clears
             * it.
             */
            override fun onShown() {
                callback.onShown()
            }

            override fun onSkip(reason: String) {
                // Cleared before forwarding, so the caller's callback already sees the flag reset,
                // and a throwing callback cannot leave it set.
                clearDowngradeFlag()
                callback.onSkip(reason)
            }

            override fun onAccept() {
                clearDowngradeFlag()
                callback.onAccept()
            }

            override fun onRefuse() {
                clearDowngradeFlag()
                callback.onRefuse()
            }
        }
    }
}
