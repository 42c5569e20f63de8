package com.landaren.sora.share.douyin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.landaren.sora.share.core.ShareManager

/**
 * Treats any received broadcast as a successful Douyin share, regardless of the intent contents.
 */
class StayInDouyinReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("StayInDouyinReceiver","收到了留在抖音广播")
        ShareManager.dispatchShareSuccess()
    }
}
