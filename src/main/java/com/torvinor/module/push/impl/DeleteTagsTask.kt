package com.torvinor.module.push.impl

import cn.jpush.android.api.JPushInterface
import com.landaren.combo.base.IInvokeCallback

/**
 * Removes the parsed tags; the result arrives later through tagQueue.
 */
internal class DeleteTagsTask(
    private val params: String?,
    private val callback: IInvokeCallback
) : () -> Unit {
    override fun invoke() {
        // Sequence must be read before the increment so the request and tagQueue key match.
        JPushInterface.deleteTags(JPushPush.context, JPushPush.sequence, JPushPush.parseTags(params))
        JPushPush.tagQueue[JPushPush.sequence++] = callback
    }
}
