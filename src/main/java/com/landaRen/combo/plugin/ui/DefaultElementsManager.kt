package com.landaren.combo.plugin.ui

import java.util.concurrent.ConcurrentHashMap

/**
 * 默认UI元素管理对象的实现类
 */
open class DefaultElementsManager(val interfaceId: String) : IElementsManager {

    private val elements = ConcurrentHashMap<String, ComboElement>()
    override fun registerElement(element: ComboElement) {
        // Element ids must be prefixed by the interface id, e.g. "Common.Toast.Notice" under
        // "Common.Toast"; otherwise registration throws.
        if (!element.id.startsWith(interfaceId)) {
            throw RuntimeException("the added element[${element.id}] does not belong to UI[${interfaceId}]")
        }
        // Registering an existing id replaces the earlier element.
        elements[element.id] = element
    }

    /**
     * Throws rather than returning null when the id was never registered.
     */
    override fun getElement(elementId: String): ComboElement = elements[elementId]
    ?: throw RuntimeException("cannot get element :${elementId} in interface:$interfaceId")

    /**
     * Returns a snapshot list, so later registrations do not change it.
     */
    override fun elements(): List<ComboElement> = elements.values.toList()

}
