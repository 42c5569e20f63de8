package com.torvinor.module.ua.utils

import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.plugin.ui.IElementsManager

object UPTools {
    fun getString(key: String): String {
        return MultiLangManager.getString(key)
    }

    /**
     * Returns true only if every given id is visible, and true for an empty id list even when the
     * manager is null.
     */
    fun checkElementVisibility(
        elementsManager: IElementsManager?,
        vararg idArray: String
    ): Boolean {
        idArray.forEach { id ->
            if (elementsManager == null) {
                return false
            }
            if (elementsManager.getElement(id).visible.not()) {
                return false
            }
        }
        return true
    }
}
