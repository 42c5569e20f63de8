package com.landaren.combo.widget.hkrpg.bg

/**
 * State of the background settings page while its list loads.
 */
enum class PageStatus {
    LOADING,
    SUCCESS,
    ERROR
}
