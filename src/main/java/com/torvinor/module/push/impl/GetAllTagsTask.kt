package com.torvinor.module.push.impl

import cn.jpush.android.api.JPushInterface
import com.landaren.combo.base.IInvokeCallback

internal class GetAllTagsTask(
    private val callback: IInvokeCallback
) : () -> Unit {
    override fun invoke() {
        // Uses the same sequence as the tagQueue key below, which is the only link to the result.
        JPushInterface.getAllTags(JPushPush.context, JPushPush.sequence)
        JPushPush.tagQueue[JPushPush.sequence++] = callback
    }
}
