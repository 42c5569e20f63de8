/*
 * The three service environments: DEV, PROD and OS_PROD.
 */
package com.landaren.caldelio.core.event

enum class ServiceEnv {
    DEV,
    PROD,
    OS_PROD
}
