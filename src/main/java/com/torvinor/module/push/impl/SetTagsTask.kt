package com.torvinor.module.push.impl

import cn.jpush.android.api.JPushInterface
import com.landaren.combo.base.IInvokeCallback

internal class SetTagsTask(
    private val params: String?,
    private val callback: IInvokeCallback
) : () -> Unit{
    override fun invoke() {
        // The request sequence and the tagQueue key must stay the same value.
        JPushInterface.setTags(JPushPush.context, JPushPush.sequence, JPushPush.parseTags(params))
        JPushPush.tagQueue[JPushPush.sequence++] = callback
    }
}
