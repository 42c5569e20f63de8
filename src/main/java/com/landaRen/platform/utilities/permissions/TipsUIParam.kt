package com.landaren.platform.utilities.permissions

class TipsUIParam(
        var titleText: String,
        var tipsText: String,
        var cancelButtonText: String,
        var confirmButtonText: String,
        var needShowTipDialog: Boolean
) {

    /**
     * Fills the title and cancel text with empty strings and turns the tip dialog on.
     */
    constructor(tipsText: String, buttonText: String) : this("", tipsText, "", buttonText, true)

    /**
     * All texts empty and needShowTipDialog false.
     */
    constructor() : this("", "", "", "", false)
}
