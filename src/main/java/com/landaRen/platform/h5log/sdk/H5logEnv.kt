/*
 * Chooses the log server; H5logHost maps each value to its upload address.
 */
package com.landaren.platform.h5log.sdk

enum class H5logEnv {
    PROD,
    TEST
}
