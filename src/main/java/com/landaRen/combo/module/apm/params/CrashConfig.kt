package com.landaren.combo.module.apm.params

/**
 * The "crash_config" block of the start config; the crash plugin takes its switches from the
 * top-level "crash" and "anr" flags, so nothing here is read yet.
 */
class CrashConfig
