package com.torvinor.module.platform

import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.trace.H5LogProxy
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

/**
 * @Describe:CommonUIManager 确认框左按钮回调实现，记录点击日志
 */

internal class LeftButtonElementCallback(private val action: CommonUIManager.IConfirmAction) :
	(JSONObject, INormalCallback?) -> Unit {
	/**
	 * For the bh3_cn and nxx_cn game biz only, the click is logged before being forwarded; the
	 * action is always called afterwards.
	 */
	override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
		val runtimeDirector = m__m
		if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
			runtimeDirector.invocationDispatch(0, this, jsonObject, callback)
			return
		}
		//bh3_cn 和 nxx_cn 记录按钮点击日志
		if (SDKInfo.gameBiz() == "bh3_cn" || SDKInfo.gameBiz() == "nxx_cn") {
			H5LogProxy.recordEvent(
				hashMapOf(
					"module" to "exit_game_or_logout",
					"function" to "left_button_click",
					"msg" to "get click signal in CommonUIManager"
				)
			)
		}
		action.onLeftButtonClick(jsonObject, callback)
	}

	companion object {
		@JvmField
		var m__m: RuntimeDirector? = null
	}
}
