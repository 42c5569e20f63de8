package com.landaren.combo.plugin.ui

/**
 * The elements of one UI, by element id.
 */
interface IElementsManager {

    fun registerElement(element: ComboElement)

    fun getElement(elementId: String): ComboElement

    fun elements(): List<ComboElement>
}
