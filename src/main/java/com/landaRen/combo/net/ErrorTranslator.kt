package com.landaren.combo.net

import com.landaRen.support.http.APIException
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.net.rxadapter.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal object ErrorTranslator {

	fun getErrorMsg(t: Throwable): String {
		// The unknown-host text is the default for any error type not matched below.
		var err = ""
		try {
			err = MultiLangManager.getString("http_unknow_host")
			val errTimeout = MultiLangManager.getString("http_time_out")

			when (t) {
				is APIException -> if (!t.describe.isNullOrEmpty()) {
					err = t.describe
				}
				is HttpException -> {
					when {
						// 429 is checked first because it would otherwise match the generic 4xx
						// branch.
						t.code() == 429 -> err = MultiLangManager.getString("status_code_429")
						// Codes are matched on their leading digit, e.g. 404 gives the 4xx text
						// plus "(404)".
						t.code().toString().startsWith("4") ->
							err = MultiLangManager.getString("status_code_4xx") +
								"(${t.code()})"

						t.code().toString().startsWith("5") ->
							err = MultiLangManager.getString("status_code_5xx") +
								"(${t.code()})"
					}
				}
				is UnknownHostException -> err = err
				is SocketTimeoutException -> err = errTimeout
				is ConnectException -> err = err
			}
		} catch (e: Throwable) {
			LogUtils.e("ErrorTranslator error", e)
			// Any failure while building the message yields an empty string rather than throwing.
			err = ""
		}
		return err
	}

}
