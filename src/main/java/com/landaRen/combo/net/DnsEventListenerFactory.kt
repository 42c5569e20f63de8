package com.landaren.combo.net

import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.trace.H5LogProxy
import okhttp3.Call
import okhttp3.Dns
import okhttp3.EventListener

class DnsEventListenerFactory : EventListener.Factory {

	override fun create(call: Call): EventListener {
		// A new listener per call, so isUseHttp holds state for that call only.
		return DnsEventListener()
	}

	class DnsEventListener : EventListener() {
		var isUseHttp = false

		override fun dnsStart(call: Call, domainName: String) {
            val dnsModule = ComboInternal.dnsInternal()
            // With no DNS module or instance, the call is left entirely to the default resolution.
            if (dnsModule?.instance == null) return
			try {
				val address = Dns.SYSTEM.lookup(domainName)
				// A non-empty system lookup means the fallback is unused and no success event is
				// sent.
				if (address.isNotEmpty()) {
					isUseHttp = false
					return
				}
			} catch (ignored: Exception) {
				// ignore
			}

			try {
				// Reached only when the system lookup is empty or throws; if this lookup throws,
				// isUseHttp stays false.
				ComboInternal.dnsInternal()?.instance?.lookup(domainName, true)
			} catch (error: Exception) {
				return
			}
			isUseHttp = true
		}

		override fun callEnd(call: Call) {
            val dnsModule = ComboInternal.dnsInternal()
            // Records success only for calls that resolved through the DNS module fallback.
            if (dnsModule?.instance == null || !isUseHttp) return

			H5LogProxy.recordEvent(
				mapOf(
					"event_name" to "ip_direct_access_success",
					"server_host" to call.request().url.host
				)
			)

		}
	}
}
