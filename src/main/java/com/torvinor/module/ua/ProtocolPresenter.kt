package com.torvinor.module.ua

/**
 * 国内用户协议弹窗的 presenter：同意/拒绝的记录与结果回调都在 [BasePresenter]
 */
class ProtocolPresenter(currentInterfaceId: String, uid: String?) : BasePresenter(currentInterfaceId, uid)
