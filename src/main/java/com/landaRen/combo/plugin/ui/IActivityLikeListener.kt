package com.landaren.combo.plugin.ui

import android.content.Intent

/**
 * Activity events handed to a UI that is not an activity itself; each is ignored unless the
 * listener handles it.
 */
interface IActivityLikeListener {

    fun onBackPressed() {
    }

    fun onDestroyed() {
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
