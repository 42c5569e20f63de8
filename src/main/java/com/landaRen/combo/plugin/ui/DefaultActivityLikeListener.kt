package com.landaren.combo.plugin.ui

/**
 * A listener that ignores every event; subclasses handle the ones they need.
 */
open class DefaultActivityLikeListener : IActivityLikeListener
