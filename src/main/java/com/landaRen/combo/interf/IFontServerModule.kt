package com.landaren.combo.interf

/**
 * The local font server module.
 */
interface IFontServerModule : IComboModuleInterfaceRoot
