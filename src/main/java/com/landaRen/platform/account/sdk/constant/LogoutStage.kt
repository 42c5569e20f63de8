/*
 * Logout stages: start (1), then success (2) or failure (3).
 */
package com.landaren.platform.account.sdk.constant

enum class LogoutStage(val stage: Int) {
    START(1),
    SUCCESS(2),
    FAILED(3),
}
