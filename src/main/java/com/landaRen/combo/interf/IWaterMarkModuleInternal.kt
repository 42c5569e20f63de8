/*
 * Lets SDK code add the watermark to a given window or remove it.
 */
package com.landaren.combo.interf

import android.view.Window

interface IWaterMarkModuleInternal : IWaterMarkModule {

    fun coverWaterMark(window: Window)

    fun removeWaterMark(window: Window)
}
