package com.landaren.combo.framework.extern

import com.landaren.combo.extern.api.IComboExternCallBack
import com.landaren.combo.extern.api.IComboExternContext

import org.json.JSONObject

class ComboExternContextImpl: IComboExternContext {

    var packageConfig = JSONObject()

    /**
     * Returned as the combo channel id until a caller assigns another value.
     */
    var channelId = 1

    /**
     * Never null: a missing or non-object entry yields a new empty JSONObject.
     */
    override fun getModuleConfig(moduleName: String): JSONObject {
        return packageConfig.optJSONObject(moduleName) ?: JSONObject()
    }

    /**
     * True unless build.targetPlatform is exactly "unreal". A missing build entry counts as Unity.
     */
    override val isUnityEnv: Boolean get() {
        val build = getModuleConfig("extensionParams").optJSONObject("build")
        return !(build?.optString("targetPlatform") == "unreal")
    }

    override val comboChannelId: Int get() {
        return channelId
    }

    override fun newCallBack(index: Int, invokeName: String): IComboExternCallBack {
        return ComboExternCallback(index, invokeName)
    }

}
