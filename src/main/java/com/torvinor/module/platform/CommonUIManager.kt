package com.torvinor.module.platform

import com.torvinor.module.platform.utils.PlatformTools
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.AbstractComboUIEvent
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.DefaultElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import org.json.JSONObject

object CommonUIManager {
    fun registerCommonUIEvents() {
        registerToastUIEvent()
        registerLoadingToastUIEvent()
    }

    fun showDefaultAlert(notice: String, confirmBtnText: String) {
        showDefaultAlert(notice,confirmBtnText,true,DefaultAlertAction())
    }

    fun showDefaultAlert(
        notice: String,
        confirmBtnText: String,
        hasCloseBtn: Boolean,
        action: IAlertAction
    ) {
        // Registering the default alert implementation before building the alert makes the
        // "Common.Alert" event fetched below use the default layout, not a cover layout left
        // registered by an earlier showCoverAlert call.
        registerDefaultAlertEvent()
        showAlertUI(notice,confirmBtnText,hasCloseBtn,action)
    }
    fun showCoverAlert(notice: String,confirmBtnText: String,
                       hasCloseBtn: Boolean,action: IAlertAction) {
        // Replaces whatever "Common.Alert" implementation is registered with the cover variant.
        // Later calls to showAlertUI without re-registering will keep showing the cover layout.
        val alertEnv = CoverAlertUIEvent()
        ReplaceableUIManager.registerDefaultInterfaceImpl(alertEnv)
        showAlertUI(notice,confirmBtnText,hasCloseBtn,action)
    }
    fun showSelectCoverAlert(notice: String, firstBtnText: String,
                             secondBtnText: String,action: IRiskSelectAction) {
        val alertEnv = SelectCoverAlertUiEvent()
        ReplaceableUIManager.registerDefaultInterfaceImpl(alertEnv)
        showSelectAlertUI(notice,firstBtnText,secondBtnText,action)
    }
    fun showDefaultAlterWithCheckbox(
        notice: String,
        confirmBtnText: String,
        checkboxText: String,
        hasCloseBtn: Boolean,
        alterAction: IAlertAction
    ) {
        registerDefaultAlertEvent()
        showAlertWithCheckBoxUI(
            notice,
            confirmBtnText,
            checkboxText,
            hasCloseBtn,
            true,
            alterAction
        )
    }

    fun showDefaultConfirm(
        notice: String,
        leftBtnText: String,
        rightBtnText: String,
        action: IConfirmAction
    ) {
        registerDefaultConfirmEvent()
        showConfirmUI(notice,leftBtnText,rightBtnText,action)
    }

    fun showCoverConfirm(
        notice: String,
        leftBtnText: String,
        rightBtnText: String,
        action: IConfirmAction
    ) {
        val confirmEnv = CoverConfirmUIEvent()
        ReplaceableUIManager.registerDefaultInterfaceImpl(confirmEnv)
        showConfirmUI(notice,leftBtnText,rightBtnText,action)
    }

    fun showAlertUI(
        notice: String,
        confirmBtnText: String,
        hasCloseBtn: Boolean,
        action: IAlertAction
    ) {
        showAlertWithCheckBoxUI(
            notice,
            confirmBtnText,
            "",
            hasCloseBtn,
            false,
            action
        )
    }

    private fun showSelectAlertUI(
        notice: String, firstBtnText: String,
        secondBtnText: String,action: IRiskSelectAction
    ) {
        val implAction = SelectAlertAction(action)
        // The event key, each element key prefix and the key passed to showUserInterface must all
        // be "Common.PopupDialog". If they differ, the elements attach to one interface and
        // another one is shown.
        val event = ReplaceableUIManager.getInterfaceEvent("Common.PopupDialog")
        event.registerActivityLikeListener(SelectAlertBackListener(implAction))
        event.elementsManager().registerElement(ComboElementFactory.baseElement(
            "Common.PopupDialog.Notice",
            SelectAlertNoticeHandler,
            notice,
            true,
            null
        ))
        event.elementsManager().registerElement(ComboElementFactory.baseElement(
            "Common.PopupDialog.CloseButton",
            SelectAlertCloseButtonHandler(implAction),
            PlatformTools.getString("combo_platform_cancel"),
            true,
            null
        ))
        // The top button shows only when firstBtnText is non-empty, so an empty string gives a
        // dialog with one choice button plus the cancel button.
        event.elementsManager().registerElement(ComboElementFactory.baseElement(
            "Common.PopupDialog.TopButton",
            SelectAlertFirstButtonHandler(implAction),
            firstBtnText,
            firstBtnText.isNotEmpty(),
            null
        ))
        event.elementsManager().registerElement(ComboElementFactory.baseElement(
            "Common.PopupDialog.BottomButton",
            SelectAlertSecondButtonHandler(implAction),
            secondBtnText,true,null))
        ReplaceableUIManager.showUserInterface("Common.PopupDialog")
    }
    /**
     * All alert variants end up here. Each call registers a fresh listener and fresh elements on
     * the current "Common.Alert" implementation, replacing those from the previous call, before
     * the dialog is shown.
     */
    private fun showAlertWithCheckBoxUI(
        notice: String, confirmBtnText: String, checkboxText: String,
        hasCloseBtn: Boolean, hasCheckBox: Boolean, action: IAlertAction, checkBoxAction: ICheckBoxAction? = null
    ) {
        // A single wrapper is shared by the listener and by the close and confirm buttons, so
        // every path out of the dialog (back press or either button) reaches the same
        // IAlertAction.
        val implAction = CheckBoxAlertAction(action)
        val event = ReplaceableUIManager.getInterfaceEvent("Common.Alert")
        event.registerActivityLikeListener(CheckBoxAlertListener(implAction))
        event.elementsManager().registerElement(ComboElementFactory.baseElement(
            "Common.Alert.Notice",
            CheckBoxAlertNoticeElement,
            notice,
            true,
            null
        ))
        // The close button's label always comes from the "combo_platform_cancel" resource,
        // whatever the caller passes. hasCloseBtn controls only whether it is shown.
        event.elementsManager().registerElement(ComboElementFactory.baseElement(
            "Common.Alert.CloseButton",
            CheckBoxAlertCloseButtonElement(implAction),
            PlatformTools.getString("combo_platform_cancel"),
            hasCloseBtn,
            null
        ))
        event.elementsManager().registerElement(ComboElementFactory.baseElement(
            "Common.Alert.ConfirmButton",
            CheckBoxAlertConfirmButtonElement(implAction),
            confirmBtnText,
            true,
            null
        ))
        // The checkbox element gets the event itself so it can read or update the dialog state. It
        // is registered even when hidden, with hasCheckBox set to false and an empty label when
        // called through showAlertUI.
        event.elementsManager().registerElement(ComboElementFactory.baseElement(
            "Common.Alert.CheckBox",
            CheckBoxCallback(event,checkBoxAction),
            checkboxText,
            hasCheckBox,
            null
        ))
        ReplaceableUIManager.showUserInterface("Common.Alert")
    }

    fun showDefaultNativeAlert(notice: String, confirmBtnText: String) {
        showDefaultNativeAlert(notice,confirmBtnText,false)
    }

    fun showDefaultNativeAlert(notice: String, confirmBtnText: String,needAdapterCompliance: Boolean) {
        // needAdapterCompliance is passed only to the native event implementation; the overload
        // without it uses false.
        val uiEvent = DefaultNativeAlertUIEvent(needAdapterCompliance)
        ReplaceableUIManager.registerDefaultInterfaceImpl(uiEvent)
        // The close button is hidden and the checkbox is shown with an empty label, because the
        // positional arguments map to checkboxText="", hasCheckBox=false, hasCloseBtn=true only in
        // the declared order. Here the values are "", false, true, so hasCheckBox=false and
        // hasCloseBtn=true.
        showNativeAlert(notice,confirmBtnText,"",false,true,
            alterAction = DefaultNativeAlertAction())
    }

    fun showNativeAlert(notice: String, confirmBtnText: String,
                          checkboxText: String = "", hasCheckBox: Boolean = false,
                          hasCloseBtn: Boolean = true,
                          alterAction: IAlertAction, checkBoxAction: ICheckBoxAction? = null) {
        val event = ReplaceableUIManager.getInterfaceEvent("Common.AlertNative")
        event.registerActivityLikeListener(NativeAlertListener(alterAction))
        event.elementsManager().registerElement(ComboElementFactory.baseElement(
            "Common.AlertNative.Notice",
            NativeAlertNoticeElement,
            notice,
            true,
            null
        ))
        // The native close button has an empty label; it is shown or hidden only through
        // hasCloseBtn.
        event.elementsManager().registerElement(ComboElementFactory.baseElement(
            "Common.AlertNative.CloseButton",
            NativeAlertCloseButtonElement(alterAction),
            "",
            hasCloseBtn,
            null
        ))
        event.elementsManager().registerElement(ComboElementFactory.baseElement(
            "Common.AlertNative.ConfirmButton",
            NativeAlertConfirmButtonElement(alterAction),
            confirmBtnText,
            true,
            null
        ))
        event.elementsManager().registerElement(ComboElementFactory.baseElement(
            "Common.AlertNative.CheckBox",
            NativeAlertCheckBoxHandler(event,checkBoxAction),
            checkboxText,
            hasCheckBox,
            null
        ))
        ReplaceableUIManager.showUserInterface("Common.AlertNative")
    }

    /**
     * showConfirmUI does not register any implementation itself. It uses whichever
     * "Common.Confirm" implementation was registered last, either default or cover.
     */
    fun showConfirmUI(
        notice: String,
        leftBtnText: String,
        rightBtnText: String,
        action: IConfirmAction
    ) {
        val event = ReplaceableUIManager.getInterfaceEvent("Common.Confirm")
        event.registerActivityLikeListener(ConfirmListener(action))
        event.elementsManager().registerElement(ComboElementFactory.baseElement(
            "Common.Confirm.Notice",
            ConfirmNoticeElement,
            notice,
            true,
            null
        ))
        event.elementsManager().registerElement(ComboElementFactory.baseElement(
            "Common.Confirm.LeftButton",
            LeftButtonElementCallback(action),
            leftBtnText,
            true,
            null
        ))
        event.elementsManager().registerElement(ComboElementFactory.baseElement(
            "Common.Confirm.RightButton",
            RightButtonElementCallback(action),
            rightBtnText,
            true,
            null
        ))
        ReplaceableUIManager.showUserInterface("Common.Confirm")
    }

    private fun registerDefaultConfirmEvent() {
        val uiEvent = DefaultConfirmUIEvent()
        ReplaceableUIManager.registerDefaultInterfaceImpl(uiEvent)
    }

    private fun registerDefaultAlertEvent(){
        val uiEvent = DefaultAlertUIEvent()
        ReplaceableUIManager.registerDefaultInterfaceImpl(uiEvent)
    }
    private fun registerToastUIEvent() {
        val toastElementManager = DefaultElementsManager("Common.Toast")
        val uiEvent = ToastUIEvent(toastElementManager)
        ReplaceableUIManager.registerDefaultInterfaceImpl(uiEvent)
    }
    /**
     * The loading toast's listener is attached once, at registration. Toast and loading toast,
     * unlike the dialogs, are registered up front by registerCommonUIEvents, which has to run
     * before they are shown.
     */
    private fun registerLoadingToastUIEvent() {
        val loadingElementManager = DefaultElementsManager("Common.LoadingToast")
        val uiEvent = LoadingToastUIEvent(loadingElementManager)
        ReplaceableUIManager.registerDefaultInterfaceImpl(uiEvent)
        val event = ReplaceableUIManager.getInterfaceEvent("Common.LoadingToast")
        event.registerActivityLikeListener(LoadingToastListener())
    }
    /**
     * Button callbacks receive the element's data and a callback to report completion.
     * onBackPressed takes neither.
     */
    interface IAlertAction {
        fun onConfirmButtonClick(data: JSONObject?, callback: INormalCallback?) {}
        fun onCloseButtonClick(data: JSONObject?, callback : INormalCallback?) {}
        fun onBackPressed() {}
    }
    interface IConfirmAction{
        fun onLeftButtonClick(data: JSONObject?, callback: INormalCallback?)
        fun onRightButtonClick(data: JSONObject?, callback : INormalCallback?)
        fun onBackPressed()
    }

    interface IRiskSelectAction{
        fun onSelectFirstButtonClick(data: JSONObject?, callback: INormalCallback?)
        fun onSelectSecondButtonClick(data: JSONObject?, callback : INormalCallback?)
        fun onCloseButtonClick(data: JSONObject?, callback: INormalCallback?)
        fun onBackPressed()
    }

    interface ICheckBoxAction{
        /**
         * Called each time the checkbox selection changes, with the new state.
         */
        fun checkBoxStatueChange(selected: Boolean)
    }
}
