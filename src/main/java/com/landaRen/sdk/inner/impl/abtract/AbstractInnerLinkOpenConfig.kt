package com.landaRen.sdk.inner.impl.abtract

import android.content.Context
import android.content.SharedPreferences
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.inner.api.IConfigInnerInterface
import com.landaRen.sdk.inner.api.IInnerLinkConfigController
import com.landaRen.sdk.inner.localremote.delegate

// Kt_Ext_Object_Begin_0
abstract class AbstractInnerLinkOpenConfig(
    val configName: String,
    val configApi: IConfigInnerInterface,
) : IInnerLinkConfigController {
    /**
     * The stored string comes from SharedPreferences under the key configName, with "" as the
     * default when nothing has been saved yet.
     */
    private var config: String
        get() {
            return configDelegate.getValue(this, ::config)
        }
        set(data) {
            configDelegate.setValue(this, ::config, data)
        }
    private val configDelegate = prefs.delegate(configName, "")
    override fun request() {
        // A null result keeps the previously stored config, so after a failed request the last
        // saved value is still the one that gets notified.
        doRequest {
            // Kt_Ext_Lambda_Begin_1_1
            it?.let { data ->
                config = data
            }
            // Nothing is notified while the config is empty, which includes a first run where no
            // request has succeeded.
            if (config.isNotEmpty() && needNotify()) {
                configApi.notifyRequestResult(configName, config)
            }
            // Kt_Ext_Lambda_End_1_1
        }
    }

    abstract fun doRequest(result: (config: String?) -> Unit)
    /**
     * Defaults to false, so a subclass has to override this before configApi hears about its
     * results.
     */
    open fun needNotify(): Boolean {
        return false
    }

    fun getConfigFromLocal(): String {
        return config
    }
    /**
     * All configs share one preferences file, and each one is kept apart only by its configName
     * key.
     */
    companion object {
        @JvmStatic
        val prefs: SharedPreferences = ComboApplication.getContext().getSharedPreferences("webView_inner_open_prefs", Context.MODE_PRIVATE)
    }
}
// Kt_Ext_Object_End_0
