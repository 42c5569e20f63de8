package com.landaren.combo.interf

/**
 * Only the shown member is added here, so implementers must also implement everything on
 * IAccountModule.
 */
interface IAccountModuleInternal : IAccountModule {

    /**
     * 登陆态无效后续操作调用
     */
    fun invalidLoginState()
}
