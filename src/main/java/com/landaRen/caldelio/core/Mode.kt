/*
 * The two run modes, DEBUG and RELEASE.
 */
package com.landaren.caldelio.core

enum class Mode {
    DEBUG,
    RELEASE
}
