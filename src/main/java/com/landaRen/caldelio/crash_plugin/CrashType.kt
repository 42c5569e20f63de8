/*
 * Crash kinds: Java exception, native crash, or ANR (app not responding).
 */
package com.landaren.caldelio.crash_plugin

enum class CrashType {
    JAVA,
    NATIVE,
    ANR
}
