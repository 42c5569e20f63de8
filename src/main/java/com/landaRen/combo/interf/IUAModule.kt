package com.landaren.combo.interf

/**
 * Agreement URLs and display entry points; every callback parameter is nullable.
 */
interface IUAModule : IComboModuleInterfaceRoot {

    fun getCurrentUserAgreementUrl(): String

    fun getCurrentPrivacyAgreementUrl(): String

    fun getCurrentMinorsAgreementUrl(): String

    fun getCurrentThirdPartyAgreementUrl(): String

    fun show(callback: IUACallback?)

    /**
     * Overload that also reports when the agreement activity finishes, and whether it was
     * accepted.
     */
    fun showWithParams(params: String, callback: IUACallback?, activityCallback: IUAActivityCallback?)

    fun showWithParams(params: String, callback: IUACallback?)

    fun showWithParamsCompliance(
        params: String,
        callback: IUACallback?,
        activityCallback: IUAActivityCallback?
    )

    fun showWithParamsCompliance(
        params: String,
        callback: IUACallback?
    )

    /**
     * onSkip carries a reason string, while the other events carry none.
     */
    interface IUACallback {
        fun onShown()
        fun onAccept()
        fun onRefuse()
        fun onSkip(reason: String)
    }

    interface IUAActivityCallback {
        fun onActivityFinish(isAccepted: Boolean)
    }
}
