package com.landaren.combo.module.apm

/**
 * desc:    下游造一个实现，然后调用AstrolabePluginManager的registerOOMPluginListener(this)
 */
interface IOOMPluginListener : IBasePluginListener
