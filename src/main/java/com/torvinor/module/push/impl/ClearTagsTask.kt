package com.torvinor.module.push.impl

import cn.jpush.android.api.JPushInterface
import com.landaren.combo.base.IInvokeCallback

internal class ClearTagsTask(
    private val callback: IInvokeCallback
) : () -> Unit {
    /**
     * Stores the callback keyed by the sequence passed to cleanTags, then advances it.
     */
    override fun invoke() {
        JPushInterface.cleanTags(JPushPush.context, JPushPush.sequence)
        // The current sequence is passed to JPush before being stored and incremented, so the tag
        // result can find this callback by that number.
        JPushPush.tagQueue[JPushPush.sequence++] = callback
    }
}
