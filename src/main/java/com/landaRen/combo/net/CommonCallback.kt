package com.landaren.combo.net

abstract class CommonCallback<T : Any> : ICallback<T> {

	override fun onResponse(call: ICall<T>, response: Response<T>) {
		// Only the body is forwarded; status and headers from the response are dropped here.
		onResponse(response.body)
	}

	override fun onFailure(call: ICall<T>, t: Throwable) {
		// The message is replaced by a translated one, with the original kept as the cause.
		onFailure(Throwable(ErrorTranslator.getErrorMsg(t), t))
	}

	abstract fun onResponse(response: T?)
	abstract fun onFailure(t: Throwable)


	companion object {
		// Shared no-op callback for calls whose result is ignored.
		val EMPTY: CommonCallback<Any> = object : CommonCallback<Any>() {
			override fun onResponse(response: Any?) {
			}

			override fun onFailure(t: Throwable) {
			}
		}
	}
}
