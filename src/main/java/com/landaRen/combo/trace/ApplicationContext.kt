package com.landaren.combo.trace

import android.app.Application

/**
 * The application H5LogProxy was started with, or null before it is started.
 */
fun getApplicationContext(): Application? {
    return try {
        applicationContext as? Application ?: applicationContext.applicationContext as? Application
    } catch (e: UninitializedPropertyAccessException) {
        null
    }
}
