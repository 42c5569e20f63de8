package com.torvinor.module.push.impl

import android.content.Context
import com.torvinor.framework.utils.ComboLog
import com.huawei.agconnect.config.LazyInputStream
import java.io.IOException
import java.io.InputStream

/**
 * Supplies the asset config file lazily when the config loader asks for it.
 */
internal class RealInitStream(context:Context?) : LazyInputStream(context) {
    override fun get(context: Context): InputStream? {
        var inputStream: InputStream?
        try {
            // A missing file is not fatal; returning null is logged and handled instead of
            // throwing.
            inputStream = context.assets.open("agconnect-services.json")
        } catch (e: IOException) {
            ComboLog.i("huawei assets not exist")
            inputStream = null
        }
        return inputStream
    }
}
