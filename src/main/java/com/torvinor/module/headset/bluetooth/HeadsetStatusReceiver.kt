package com.torvinor.module.headset.bluetooth

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.text.TextUtils

import com.torvinor.framework.utils.ComboLog
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Listens for wired plug, audio-becoming-noisy and Bluetooth headset/A2DP connection changes, and
 * reports a headset type plus a wired-unplugged flag to HeadsetBluetoothHandler.
 */
class HeadsetStatusReceiver : BroadcastReceiver() {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null

        /**
         * Set before registering, so later calls return early even when the context was null and
         * nothing was registered.
         */
        private var hasRegister = false

        fun register(context: Context?) {
            var runtimeDirector: RuntimeDirector? = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(0, this, context)
                return
            }

            if (hasRegister) {
                return
            }
            hasRegister = true

            val recv = HeadsetStatusReceiver()

            val intentFilter = IntentFilter()
            intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
            // A null context skips registration silently, yet hasRegister stays true.
            context?.registerReceiver(recv, intentFilter);
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        var runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, context, intent)
            return
        }

        if (intent == null) {
            ComboLog.w("HeadSetStatusReceiver onReceive, input intent is null !!!")
            return
        }

        val action = intent.action
        if (action.isNullOrEmpty()) {
            ComboLog.w("HeadSetStatusReceiver onReceive, action is null or empty !!!")
            return
        }

        ComboLog.d("HeadSetStatusReceiver onReceive, action=$action")

        // Starts as speaker; only a plug with state 1 or a connected Bluetooth profile switches it
        // to headphones.
        var status = HeadSetType.SPEAKER.getType()
        // Only a wired headset plug event with state 0 keeps this true
        var wiredUnplugged = true

        // Noisy means output is falling back to the speaker, but it is not counted as a wired
        // unplug.
        if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            ComboLog.d("ACTION_AUDIO_BECOMING_NOISY")
            status = HeadSetType.SPEAKER.getType()
            wiredUnplugged = false
        } else if (intent.action == Intent.ACTION_HEADSET_PLUG) {
            // State 0 is an unplug and leaves the flag true; any other nonzero state clears it,
            // but only state 1 sets headphones.
            if (intent.getIntExtra("state", 0) != 0) {
                if (intent.getIntExtra("state", 0) == 1) {
                    ComboLog.d("ACTION_HEADSET_PLUG 1")
                    status = HeadSetType.HEAD_PHONES.getType()
                }
                wiredUnplugged = false
            }
        } else {
            if (TextUtils.equals(action, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0)
                ComboLog.d("BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED $state")
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    status = HeadSetType.HEAD_PHONES.getType()
                } else {
                    // Bluetooth disconnects and other transitional states report nothing, so a
                    // later wired or noisy event decides the type.
                    return
                }
            } else if (TextUtils.equals(action, BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0)
                ComboLog.d("BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED $state")
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    status = HeadSetType.HEAD_PHONES.getType();
                } else {
                    return
                }
            }
            // Also reached by any other action that matched neither Bluetooth branch, which then
            // reports speaker with the flag false.
            wiredUnplugged = false
        }

        HeadsetBluetoothHandler.notifyHeadSetTypeChange(status, wiredUnplugged)
    }
}
