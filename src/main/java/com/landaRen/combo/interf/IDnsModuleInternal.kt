package com.landaren.combo.interf

import java.net.InetAddress

/**
 * The "net" module: a resolver that can look a host up over HTTP when the system lookup fails.
 */
interface IDnsModuleInternal : IComboModuleInterfaceRoot {

    val instance: IHttpDns?

    interface IHttpDns {
        fun lookup(hostname: String, useHttp: Boolean): List<InetAddress>
    }
}
