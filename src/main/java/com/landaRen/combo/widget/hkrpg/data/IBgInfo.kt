package com.landaren.combo.widget.hkrpg.data

interface IBgInfo {

    /**
     * Typed Any so each implementation picks its resource form; LocalBgInfo uses Int.
     */
    val res: Any
    val itemName: String
    val coverColorValue: String
    var isSelect: Boolean
    val isDefault: Boolean
}
