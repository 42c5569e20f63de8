package com.landaren.platform.oaidkit

/**
 * The names match the result strings sent in INIT_RESULT events.
 */
enum class OAIDResult {
    success,
    fail,
    unknown,
}
