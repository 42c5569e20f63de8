package com.torvinor.module.pay.platform.api

/** 支付调用的实现类需要继承改接口 */
internal interface IPayProcessor : IPayExecutor, IABTestManager {
    /**
     * Optional hook run on game init; the default does nothing.
     */
    fun onGameInit() { /* Empty */ }
}
