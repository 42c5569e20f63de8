package com.torvinor.framework.module.report

import android.app.Application
import com.torvinor.framework.module.report.db.ReportEventDao
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.framework.DefaultInvokeCallback
import com.landaren.combo.interf.IComboModuleInterfaceRoot
import org.json.JSONObject

/**
 * Holds no state of its own; every call forwards to ReportHandler or to the workers.
 */
object ReportModule : IComboModuleInterfaceRoot {
	fun setInfo(params: String) {
		ReportHandler.getInstance().setInfo(params)
	}

	fun reportEvents(params: String) {
		ReportHandler.getInstance().reportEvent(params)
	}

	fun getModuleVersion(): String{
		return "1.0.0"
	}

	/**
	 * The DAO is opened before the workers start, because both workers read and write events
	 * through it.
	 */
	override fun init(context: Application) {
		ReportEventDao.init(context)
		PersistenceWorker.init()
		ReportWorker.init()
	}

	/**
	 * The env value is not read; any call enables reporting on ReportHandler.
	 */
	override fun setEnvironment(env: Int) {
		ReportHandler.getInstance().setReportEnable()
	}

	override fun setLanguage(lang: String) {

	}

	object Dispatcher : IComboDispatcher {
		/**
		 * A null params becomes "" and is forwarded as raw text. Unknown names get code -10, but
		 * only when index is non-negative and a callback can be addressed.
		 */
		override fun invoke(functionName: String, params: String?, index: Int) {
			var _params = params
			if (null == _params) {
				_params = ""
			}

			var _json: JSONObject? = null
			try {
				_json = JSONObject(_params)
			} catch (_e: Exception) {
				_json = JSONObject()
			}


			if (functionName == "report_event") {
				reportEvents(_params)
			} else if (functionName == "set_info") {
				setInfo(_params)
			} else {
				if (index >= 0) {
					val callback = DefaultInvokeCallback(index, "")
					callback.callback(-10, "no such method: $functionName found in combo.")
				}
			}
		}

		/**
		 * No function is handled here, so every call returns the -10 JSON error.
		 */
		override fun invokeReturn(functionName: String, params: String?): String {
			var _params = params
			if (null == _params) {
				_params = ""
			}
			var _json: JSONObject? = null
			try {
				_json = JSONObject(_params)
			} catch (_e: Exception) {
				_json = JSONObject()
			}

			return "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${this.javaClass.name}\"}"
		}
	}
}
