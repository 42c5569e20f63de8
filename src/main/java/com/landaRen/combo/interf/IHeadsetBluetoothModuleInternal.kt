/*
 * Headset checks: the current output port type, the permission state, and a permission request
 * answered through IInvokeCallback.
 */
package com.landaren.combo.interf

import com.landaren.combo.base.IInvokeCallback

interface IHeadsetBluetoothModuleInternal : IComboModuleInterfaceRoot {

    fun getOutputPortType(): String

    fun headSetBluetoothPermissionOpen(): Boolean

    fun requestHeadSetPermission(callback: IInvokeCallback)
}
