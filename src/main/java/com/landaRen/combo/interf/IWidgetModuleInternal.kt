/*
 * Widget hooks: app launch with an optional launch Uri, and refreshes by event or by type.
 */
package com.landaren.combo.interf

import android.content.Context
import android.net.Uri

interface IWidgetModuleInternal : IComboModuleInterfaceRoot, IGameLifecycle {

    fun onAppLaunch(context: Context, launchUri: Uri?)

    fun refreshInternal(event: String)

    fun refresh(type: String?)
}
