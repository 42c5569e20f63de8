package com.torvinor.module.platform

import com.landaren.combo.plugin.ui.BaseInterfacePresenter

/**
 * The presenter of the common dialogs (alert, confirm, popup, scan confirm). They hold no state
 * of their own: the buttons' elements carry the actions, so the base lifecycle is all they need.
 */
class CommonPresenter(currentInterfaceId: String) : BaseInterfacePresenter(currentInterfaceId)
