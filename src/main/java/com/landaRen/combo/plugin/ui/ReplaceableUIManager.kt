package com.landaren.combo.plugin.ui

import java.util.concurrent.ConcurrentHashMap

/**
 * 用户UI的组合管理类，单例
 */
object ReplaceableUIManager {
    /**
     * Keyed by interface id; at most one UI event per id.
     */
    private val uiCallbacks = ConcurrentHashMap<String, AbstractComboUIEvent<out IUILifecycle>>()
    var hasRegisterPluginUi: Boolean = false
        private set

    fun showUserInterface(interfaceId: String) {
        uiCallbacks[interfaceId]?.showUI()
    }

    fun closeUserInterface(interfaceId: String) {
        uiCallbacks[interfaceId]?.closeUI()
    }

    fun showToast(message: String) {
        // Empty messages are dropped before the toast UI is looked up.
        if (message.isEmpty()) return
        showToast(message, "negative")
    }

    fun showToast(message: String, attribute: String = "negative") {
        if (message.isEmpty()) return
        val interfaceId: String = "Common.Toast"
        // Throws if nothing is registered under "Common.Toast", so a default must be registered
        // first.
        val interfaceEvent = getInterfaceEvent(interfaceId)
        // Re-registering the same ids overwrites the previous toast's text and attribute.
        interfaceEvent.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                id = interfaceId.plus(".Notice"),
                invocation = { _, _ -> },
                text = message,
                visible = true,
                hintText = ""
            )
        )
        interfaceEvent.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                id = interfaceId.plus(".Attribute"),
                invocation = { _, _ -> },
                text = attribute,
                visible = true,
                hintText = ""
            )
        )
        // Show is called only after both elements are updated so the UI reads the new values.
        uiCallbacks[interfaceId]?.showUI()
    }

    fun showToastWithLoading(message: String) {
        val interfaceId: String = "Common.LoadingToast"
        val interfaceEvent = getInterfaceEvent(interfaceId)
        interfaceEvent.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                id = interfaceId.plus(".Notice"),
                invocation = { _, _ -> },
                text = message,
                visible = true,
                hintText = ""
            )
        )
        uiCallbacks[interfaceId]?.showUI()
    }

    fun closeToastWithLoading() {
        val interfaceId: String = "Common.LoadingToast"
        uiCallbacks[interfaceId]?.closeUI()
    }

    fun registerInterfaceImpl(userInterface: AbstractComboUIEvent<in IUILifecycle>) {
        hasRegisterPluginUi = true
        //如果之前已经注册过同样interfaceId的UI了,
        //我们要把新的UI放到Map里替换之前的, 所以我们要把之前的elements同步给新的,
        //同时把之前的defaultPresenter和activityLikeListener也赋值给新的
        val interfaceId = userInterface.interfaceId
        // A replacement inherits the earlier elements, presenter and listener so state set before
        // it registered is kept.
        val previousEvent = uiCallbacks[interfaceId]
        previousEvent?.elementsManager()?.elements()?.forEach {
            userInterface.elementsManager().registerElement(it)
        }
        userInterface.defaultPresenter = previousEvent?.defaultPresenter
        userInterface.activityLikeListener = previousEvent?.activityLikeListener
        // Stored last, after the new event is fully populated.
        uiCallbacks[interfaceId] = userInterface
    }

    /**
     * An existing bridge proxy is kept and only receives the default presenter and listener; any
     * other existing event is replaced by the default.
     */
    fun registerDefaultInterfaceImpl(defaultEvent: AbstractComboUIEvent<out IUILifecycle>): IElementsManager {
        val interfaceId = defaultEvent.interfaceId
        val uiCallback = uiCallbacks[interfaceId]
        return if (uiCallback == null) {
            uiCallbacks[interfaceId] = defaultEvent
            defaultEvent.elementsManager()
        } else if (uiCallback is BridgeProxyUIEvent) {
            (uiCallback as AbstractComboUIEvent<IUILifecycle>).apply {
                defaultPresenter = defaultEvent.defaultPresenter
                activityLikeListener = defaultEvent.activityLikeListener
            }
            uiCallback.elementsManager()
        } else {
            uiCallbacks[interfaceId] = defaultEvent
            defaultEvent.elementsManager()
        }
    }

    /**
     * Throws when the id is unregistered, unlike show and close, which do nothing.
     */
    fun getInterfaceEvent(interfaceId: String): AbstractComboUIEvent<out IUILifecycle> = uiCallbacks.get(interfaceId) ?: throw RuntimeException("cannot found registered ui event named: $interfaceId")
}
