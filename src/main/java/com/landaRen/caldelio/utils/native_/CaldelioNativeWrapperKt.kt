package com.landaren.caldelio.utils.native_

/**
 * Single shared instance; state lives in the companion, so extra instances share the same native
 * state.
 */
val caldelioNativeWrapper = CaldelioNativeWrapper()
