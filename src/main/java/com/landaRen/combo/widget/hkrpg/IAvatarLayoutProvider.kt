package com.landaren.combo.widget.hkrpg

import android.widget.RemoteViews
import androidx.annotation.LayoutRes

interface IAvatarLayoutProvider {

    /**
     * By default both fall through to getId: indexes 0–5 resolve, others give null.
     */
    fun getVisibleId(index: Int): Int? = id(index)

    fun id(index: Int): Int? = getId(index)

    @LayoutRes
    fun layoutId(avatarCount: Int): Int?

    fun onRemoteViewCreated(remoteViews: RemoteViews, avatarCount: Int) {
    }
}
