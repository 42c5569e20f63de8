package com.landaren.combo.widget.hkrpg.data

import com.landaren.combo.widget.hkrpg.bg.SRCBgLocal

data class LocalBgInfo(
    override val res: Int = SRCBgLocal.defaultBgResId,
    override val itemName: String = "",
    override val coverColorValue: String = SRCBgLocal.defaultCoverColor,
) : IBgInfo {

    /**
     * Transient keeps selection out of serialized output, and data-class equality ignores it.
     */
    @Transient
    override var isSelect = false

    override val isDefault: Boolean get() = true
}
