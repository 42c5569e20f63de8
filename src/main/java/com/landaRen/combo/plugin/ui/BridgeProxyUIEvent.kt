package com.landaren.combo.plugin.ui

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

internal class BridgeProxyUIEvent(interfaceId: String) :
    AbstractComboUIEvent<IUILifecycle>(interfaceId, ProxyElementsManager(interfaceId)) {

    override fun getLifecyclePresenter(): IUILifecycle {
        val runtimeDirector = m__m
        // Every method first checks its RuntimeDirector; when it reports a redirect, the call is
        // handed to it with the method's slot number and the local body is skipped.
        if (runtimeDirector?.isRedirect(6) == true) {
            return runtimeDirector.invocationDispatch(6, this) as IUILifecycle
        } else {
            return LifecyclePresenter(this)
        }
    }

    // Forwards lifecycle calls to the default presenter of the owning event.
    private class LifecyclePresenter(private val event: BridgeProxyUIEvent) : IUILifecycle {
        override fun onCreate() {
            val anonymous = m__m
            if (anonymous?.isRedirect(0) == true) {
                anonymous.invocationDispatch(0, this)
            } else {
                // Does nothing when there is no default presenter.
                event.defaultPresenter?.onCreate()
            }
        }

        override fun onDestroy() {
            val anonymous = m__m
            if (anonymous?.isRedirect(1) == true) {
                anonymous.invocationDispatch(1, this)
            } else {
                event.defaultPresenter?.onDestroy()
            }
        }

        override fun needTraceUIStack(): Boolean {
            val anonymous = m__m
            if (anonymous?.isRedirect(2) == true) {
                return anonymous.invocationDispatch(2, this) as Boolean
            }
            // Toasts, loading indicators and the login success tip are left out of the UI stack;
            // every other interface id is traced.
            return !setOf(
                "Common.Toast",
                "Common.Loading",
                "Common.LoadingToast",
                "Login.SuccessTip",
            ).contains(event.interfaceId)
        }

        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }
    }

    fun invokeWithActionIndex(action: Int, params: String?, callback: IInvokeCallback) {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(0) == true) {
            runtimeDirector.invocationDispatch(
                0,
                this,
                *arrayOf(action, params, callback),
            )
        } else {
            // Top-level element indices are searched first; only if none matches is the index
            // looked up among sub actions.
            val invocation = proxyElementsManager().findInvocationByActionIndex(action)
                ?: proxyElementsManager().findSubInvocationByActionIndex(action)

            if (invocation == null) {
                LogUtils.e("ui_event didn't find invocation with index:$action")
            } else {
                // A null params becomes an empty string, which org.json rejects, so the JSONObject
                // constructor throws before the invocation runs.
                invocation.invoke(
                    JSONObject(params ?: ""),
                    InvokeWithActionIndexCallback(callback),
                )
            }
        }
    }

    override fun show() {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(1) == true) {
            runtimeDirector.invocationDispatch(1, this)
        } else {
            // Show and close send the same snapshot of all registered elements, differing only in
            // which notify call carries it.
            UIEventNotify.notifyShowEvent(proxyElementsManager().toTransferMessage())
        }
    }

    override fun close() {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(2) == true) {
            runtimeDirector.invocationDispatch(2, this)
        } else {
            UIEventNotify.notifyHideEvent(proxyElementsManager().toTransferMessage())
        }
    }

    override fun updateUI(elements: List<ComboElement>) {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(3) == true) {
            runtimeDirector.invocationDispatch(3, this, elements)
        } else {
            // Unlike show, only the passed elements are sent, after being merged into the stored
            // state.
            UIEventNotify.notifyUpdateEvent(proxyElementsManager().toTransferMessage(elements))
        }
    }

    override fun notifyMessage(msgId: Int, msgParams: String) {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(4) == true) {
            runtimeDirector.invocationDispatch(4, this, *arrayOf(msgId, msgParams))
        } else {
            UIEventNotify.notifyMessageEvent(
                proxyElementsManager().toNotifyMessage(msgId, msgParams),
            )
        }
    }

    private fun proxyElementsManager(): ProxyElementsManager {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(5) == true) {
            return runtimeDirector.invocationDispatch(5, this) as ProxyElementsManager
        } else {
            // The cast holds because the constructor always passes a ProxyElementsManager to the
            // base class.
            return elementsManager() as ProxyElementsManager
        }
    }

    /**
     * Wraps a registered element with the action index used by the bridge, serialized as
     * "action_index" next to the element's own fields.
     */
    private class ProxyComboElement(actionId: Int, realComboElement: ComboElement) :
        ComboElement(realComboElement.id) {

        @SerializedName("action_index")
        val actionId: Int = actionId
            get() {
                val runtimeDirector = m__m
                if (runtimeDirector?.isRedirect(0) == true) {
                    return runtimeDirector.invocationDispatch(0, this) as Int
                } else {
                    return field
                }
            }

        @SerializedName("hint_text")
        override var hintText: String? = null
            get() {
                val runtimeDirector = m__m
                if (runtimeDirector?.isRedirect(1) == true) {
                    return runtimeDirector.invocationDispatch(1, this) as String?
                } else {
                    return field
                }
            }
            set(value) {
                val runtimeDirector = m__m
                if (runtimeDirector?.isRedirect(2) == true) {
                    runtimeDirector.invocationDispatch(2, this, value)
                } else {
                    field = value
                }
            }

        @SerializedName("is_checked")
        override var isChecked: Boolean = false
            get() {
                val runtimeDirector = m__m
                if (runtimeDirector?.isRedirect(3) == true) {
                    return runtimeDirector.invocationDispatch(3, this) as Boolean
                } else {
                    return field
                }
            }
            set(value) {
                val runtimeDirector = m__m
                if (runtimeDirector?.isRedirect(4) == true) {
                    runtimeDirector.invocationDispatch(4, this, value)
                } else {
                    field = value
                }
            }

        /**
         * Copies the real element's state into the proxy; invocation, subInvocations and
         * subActions are assigned by reference, so later changes to those collections on either
         * side are seen by both.
         */
        init {
            this.invocation = realComboElement.invocation
            this.text = realComboElement.text
            this.visible = realComboElement.visible
            this.hintText = realComboElement.hintText
            this.isChecked = realComboElement.isChecked
            this.type = realComboElement.type
            this.subInvocations = realComboElement.subInvocations
            this.subActions = realComboElement.subActions
        }

        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }
    }

    /**
     * Keeps the registered elements of one UI keyed by element id and hands out action indices
     * starting at 1 from one shared counter.
     */
    private class ProxyElementsManager(protected val interfaceId: String) : IElementsManager {
        /**
         * Safe to call from several threads; each getAndIncrement yields a distinct index.
         */
        private val idGenerator = AtomicInteger(1)

        private val elements = ConcurrentHashMap<String, ProxyComboElement>()

        override fun registerElement(element: ComboElement) {
            val runtimeDirector = m__m
            if (runtimeDirector?.isRedirect(1) == true) {
                runtimeDirector.invocationDispatch(1, this, element)
            } else {
                // Element ids must be prefixed by the UI's interface id; any other id throws
                // instead of being registered.
                if (!element.id.startsWith(interfaceId)) {
                    throw RuntimeException("the added element[" + element.id + "] does not belong to UI[" + interfaceId + "]")
                }
                // Sub invocations are numbered before the element takes its own id, so the
                // element's action index is always greater than those of its own sub actions.
                registerSubInvocation(element)
                // Registering the same id again replaces the earlier proxy and gives it a fresh
                // action index, so an index handed out earlier for that id no longer resolves.
                elements[element.id] = ProxyComboElement(idGenerator.getAndIncrement(), element)
            }
        }

        override fun getElement(elementId: String): ComboElement {
            val runtimeDirector = m__m
            if (runtimeDirector?.isRedirect(2) == true) {
                return runtimeDirector.invocationDispatch(2, this, elementId) as ComboElement
            } else {
                // Unknown ids throw rather than return null, so callers must only ask for ids that
                // were registered.
                return elements[elementId] ?: throw RuntimeException("cannot found.")
            }
        }

        override fun elements(): List<ComboElement> {
            val runtimeDirector = m__m
            return if (runtimeDirector?.isRedirect(3) == true) {
                runtimeDirector.invocationDispatch(3, this) as List<ComboElement>
            } else {
                // Without a redirect this always returns an empty list, regardless of what has
                // been registered.
                emptyList()
            }
        }

        // Gives every sub invocation its own action id and writes the ids into the element's JSON text.
        private fun registerSubInvocation(element: ComboElement) {
            val runtimeDirector = m__m
            if (runtimeDirector?.isRedirect(0) == true) {
                runtimeDirector.invocationDispatch(0, this, element)
            } else {
                try {
                    if (element.subInvocations.isNotEmpty()) {
                        // element.text must be a JSON object; if parsing fails or yields null, the
                        // exception is logged and swallowed, leaving text unchanged, but
                        // subActions entries added before the failure stay.
                        val json = Gson().fromJson(element.text, JsonObject::class.java)
                        element.subInvocations.entries.forEach { e ->
                            val actionId = idGenerator.getAndIncrement()
                            // The sub action id comes from the same counter as element ids, so a
                            // sub action never shares an index with a top-level element of this
                            // manager; that lets invokeWithActionIndex try both lookups with one
                            // number.
                            element.subActions[actionId] = e.key
                            json.addProperty(e.key, actionId)
                        }
                        // Example: with subInvocations keys "close" and "retry" and a counter at
                        // 3, text {"a":1} becomes {"a":1,"close":3,"retry":4} and subActions maps
                        // 3 to "close" and 4 to "retry".
                        element.text = json.toString()
                    }
                } catch (ex: Throwable) {
                    LogUtils.e("registerSubInvocation", ex)
                }
            }
        }

        fun findInvocationByActionIndex(actionIndex: Int): Function2<JSONObject, INormalCallback?, Unit>? {
            val runtimeDirector = m__m
            return if (runtimeDirector?.isRedirect(4) == true) {
                runtimeDirector.invocationDispatch(
                    4,
                    this,
                    actionIndex,
                ) as Function2<JSONObject, INormalCallback?, Unit>?
            } else {
                // Linear scan over all registered elements; the result is null when no element has
                // this index or the matching element has no invocation.
                val proxyElement = elements.values.firstOrNull { it.actionId == actionIndex }
                proxyElement?.invocation
            }
        }

        fun findSubInvocationByActionIndex(actionIndex: Int): Function2<JSONObject, INormalCallback?, Unit>? {
            val runtimeDirector = m__m
            return if (runtimeDirector?.isRedirect(5) == true) {
                runtimeDirector.invocationDispatch(
                    5,
                    this,
                    actionIndex,
                ) as Function2<JSONObject, INormalCallback?, Unit>?
            } else {
                val fContained: Function1<ProxyComboElement, Boolean> = { proxyElement ->
                    proxyElement.subActions.containsKey(actionIndex)
                }

                val proxyElement = elements.values.find(fContained)

                if (proxyElement == null) {
                    null
                } else {
                    // Looks up the sub invocation by the name stored for this index; null if that
                    // name has no entry in subInvocations.
                    proxyElement.subInvocations[proxyElement.subActions[actionIndex]]
                }
            }
        }

        fun toTransferMessage(): String {
            val runtimeDirector = m__m
            if (runtimeDirector?.isRedirect(6) == true) {
                return runtimeDirector.invocationDispatch(6, this) as String
            } else {
                val model = BridgeEventModel()
                model.uiName = interfaceId
                // Sends every registered element; map iteration order is not registration order,
                // so receivers must not rely on position.
                for (element in elements) {
                    model.elements.add(element.value)
                }
                return GsonUtils.toString(model)
            }
        }

        fun toTransferMessage(elementsNeedUpdate: List<ComboElement>): String {
            val runtimeDirector = m__m
            if (runtimeDirector?.isRedirect(7) == true) {
                return runtimeDirector.invocationDispatch(
                    7,
                    this,
                    elementsNeedUpdate,
                ) as String
            } else {
                val model = BridgeEventModel()
                model.uiName = interfaceId
                // Only elements already registered under the same id are copied and sent; unknown
                // ids are silently dropped.
                for (element in elementsNeedUpdate) {
                    val realEle = elements[element.id]
                    // Updates the stored proxy in place, so later show and close messages also
                    // carry these new values; subInvocations and subActions are not copied, so
                    // action indices from registration stay valid.
                    run { realEle?.invocation = element.invocation }
                    run { realEle?.text = element.text }
                    run { realEle?.visible = element.visible }
                    run { realEle?.hintText = element.hintText }
                    run { realEle?.isChecked = element.isChecked }
                    run { realEle?.type = element.type }

                    realEle?.let {
                        model.elements.add(it)
                    }
                }
                return GsonUtils.toString(model)
            }
        }

        fun toNotifyMessage(msgId: Int, msgParams: String): String {
            val runtimeDirector = m__m
            if (runtimeDirector?.isRedirect(8) == true) {
                return runtimeDirector.invocationDispatch(8, this, msgId, msgParams) as String
            } else {
                val model = BridgeNotifyMessageModel()
                model.uiName = interfaceId
                model.msgId = msgId
                model.msgParams = msgParams
                return GsonUtils.toString(model)
            }
        }

        private class BridgeNotifyMessageModel {
            @SerializedName("event_name")
            var uiName: String = ""
                get() {
                    val runtimeDirector = m__m
                    if (runtimeDirector?.isRedirect(0) == true) {
                        return runtimeDirector.invocationDispatch(0, this) as String
                    } else {
                        return field
                    }
                }
                set(value) {
                    val runtimeDirector = m__m
                    if (runtimeDirector?.isRedirect(1) == true) {
                        runtimeDirector.invocationDispatch(1, this, value)
                    } else {
                        field = value
                    }
                }

            @SerializedName("msg_id")
            var msgId: Int = 0
                get() {
                    val runtimeDirector = m__m
                    if (runtimeDirector?.isRedirect(2) == true) {
                        return runtimeDirector.invocationDispatch(2, this) as Int
                    } else {
                        return field
                    }
                }
                set(value) {
                    val runtimeDirector = m__m
                    if (runtimeDirector?.isRedirect(3) == true) {
                        runtimeDirector.invocationDispatch(3, this, value)
                    } else {
                        field = value
                    }
                }

            @SerializedName("msg_params")
            var msgParams: String = ""
                get() {
                    val runtimeDirector = m__m
                    if (runtimeDirector?.isRedirect(4) == true) {
                        return runtimeDirector.invocationDispatch(4, this) as String
                    } else {
                        return field
                    }
                }
                set(value) {
                    val runtimeDirector = m__m
                    if (runtimeDirector?.isRedirect(5) == true) {
                        runtimeDirector.invocationDispatch(5, this, value)
                    } else {
                        field = value
                    }
                }

            companion object {
                @JvmField
                var m__m: RuntimeDirector? = null
            }
        }

        private class BridgeEventModel {
            @SerializedName("event_name")
            var uiName: String = ""
                get() {
                    val runtimeDirector = m__m
                    if (runtimeDirector?.isRedirect(0) == true) {
                        return runtimeDirector.invocationDispatch(0, this) as String
                    } else {
                        return field
                    }
                }
                set(value) {
                    val runtimeDirector = m__m
                    if (runtimeDirector?.isRedirect(1) == true) {
                        runtimeDirector.invocationDispatch(1, this, value)
                    } else {
                        field = value
                    }
                }

            @SerializedName("element_data")
            val elements: ArrayList<ComboElement> = ArrayList()
                get() {
                    val runtimeDirector = m__m
                    if (runtimeDirector?.isRedirect(2) == true) {
                        return runtimeDirector.invocationDispatch(2, this) as ArrayList<ComboElement>
                    } else {
                        return field
                    }
                }

            companion object {
                @JvmField
                var m__m: RuntimeDirector? = null
            }
        }

        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
