package com.landaren.combo

import android.app.NativeActivity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.landaren.combo.bridge.TransferBridgeFactory

/**
 * Each override calls the framework method first and then forwards the same arguments to
 * mComboForUnreal, so the bridge sees every lifecycle step in the order Android delivers it.
 */
open class TorviNorActivity: NativeActivity() {
    /**
     * Built when the activity object is constructed, before onCreate, and the cast throws if the
     * loaded bridge is not a ComboForUnreal.
     */
    val mComboForUnreal: ComboForUnreal = TransferBridgeFactory.loadITransferBridge() as ComboForUnreal

    // Override for pass through to mComboForUnreal
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // Runs after the NativeActivity setup, so init receives an activity whose base state is
        // already created.
        mComboForUnreal.init(this)
    }

    override fun onStart() {
        super.onStart();
        mComboForUnreal.onStart();
    }

    override fun onResume() {
        super.onResume();
        mComboForUnreal.onResume();
    }

    override fun onRestart() {
        super.onRestart();
        mComboForUnreal.onRestart();
    }

    override fun onPause() {
        super.onPause();
        mComboForUnreal.onPause();
    }

    override fun onStop() {
        super.onStop();
        mComboForUnreal.onStop();
    }

    override fun onDestroy() {
        super.onDestroy();
        // Forwarded after super, so the bridge is told of destruction only once the native side
        // has already torn down.
        mComboForUnreal.onDestroy();
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent);
        mComboForUnreal.onNewIntent(intent);
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mComboForUnreal.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow();
        mComboForUnreal.onAttachedToWindow();
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mComboForUnreal.onDetachedFromWindow();
    }

    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mComboForUnreal.onActivityResult(requestCode, resultCode, data)
    }

    @Override
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mComboForUnreal.onSaveInstanceState(outState)
    }

    @Override
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mComboForUnreal.onConfigurationChanged(newConfig)

    }

    override fun onBackPressed() {
        // The default back handling runs before the bridge is notified, so the bridge cannot
        // cancel it.
        super.onBackPressed();
        mComboForUnreal.onBackPressed();
    }
}
