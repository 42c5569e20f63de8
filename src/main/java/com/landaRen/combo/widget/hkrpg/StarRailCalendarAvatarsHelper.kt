package com.landaren.combo.widget.hkrpg

import android.view.View
import android.widget.RemoteViews
import com.landaren.combo.widget.R
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.ui.ScreenTools

/**
 * Supplies the calendar widget's avatar layouts: two single-row providers split by avatar count,
 * and one multi-row provider.
 */
class StarRailCalendarAvatarsHelper : StarRailAvatarsHelper() {

    private val singleAvatarLayoutMapList: List<IAvatarLayoutProvider> = listOf(
        SingleAvatarLayoutMap1(),
        SingleAvatarLayoutMap2(),
    )

    private val multipAvatarLayoutMapList: List<IAvatarLayoutProvider> = listOf(
        MultipAvatarLayoutMap1(),
    )

    @Suppress("UNCHECKED_CAST")
    override val singleAvatarLayoutMap: List<IAvatarLayoutProvider> get() {
        val rd = runtimeDirector
        if (rd != null && rd.isRedirect(0)) {
            // The cast is unchecked, so only the List type is checked at runtime; a patched result
            // with other element types fails later, where an element is used.
            return rd.invocationDispatch(0, this, *ArrayHelper.EMPTY) as List<IAvatarLayoutProvider>
        }
        return singleAvatarLayoutMapList
    }

    @Suppress("UNCHECKED_CAST")
    override val multipAvatarLayoutMap: List<IAvatarLayoutProvider> get() {
        val rd = runtimeDirector
        if (rd != null && rd.isRedirect(1)) {
            return rd.invocationDispatch(1, this, *ArrayHelper.EMPTY) as List<IAvatarLayoutProvider>
        }
        return multipAvatarLayoutMapList
    }

    /**
     * Takes 1 to 5 avatars. SingleAvatarLayoutMap2 takes 6 and up, so every count from 1 upward
     * gets a layout, while 0 and negatives get null from both.
     */
    class SingleAvatarLayoutMap1 : IAvatarLayoutProvider {
        override fun layoutId(avatarCount: Int): Int? {
            val rd = runtimeDirector
            if (rd != null && rd.isRedirect(0)) {
                return rd.invocationDispatch(0, this, avatarCount) as Int?
            }
            return if (avatarCount in 1..5) {
                R.layout.combo_widget_hkrpg_layout_src_container_avatar_in_5
            } else {
                null
            }
        }

        override fun onRemoteViewCreated(remoteViews: RemoteViews, avatarCount: Int) {
            val rd = runtimeDirector
            if (rd != null && rd.isRedirect(1)) {
                rd.invocationDispatch(1, this, remoteViews, avatarCount)
                return
            }
            // The default handling runs first; then a 4dp bottom padding, converted to px, is set
            // on the root.
            super.onRemoteViewCreated(remoteViews, avatarCount)
            remoteViews.setViewPadding(R.id.avatar_in_5_root, 0, 0, 0, ScreenTools.getDp2px(4))
        }

        override fun id(index: Int): Int? {
            val rd = runtimeDirector
            if (rd != null && rd.isRedirect(2)) {
                return rd.invocationDispatch(2, this, index) as Int?
            }
            return super.id(index)
        }

        override fun getVisibleId(index: Int): Int? {
            val rd = runtimeDirector
            if (rd != null && rd.isRedirect(3)) {
                return rd.invocationDispatch(3, this, index) as Int?
            }
            return super.getVisibleId(index)
        }

        companion object {
            // Set by the hotfix runtime to redirect calls to patched code
            @JvmField
            var runtimeDirector: RuntimeDirector? = null
        }
    }

    class SingleAvatarLayoutMap2 : IAvatarLayoutProvider {
        override fun layoutId(avatarCount: Int): Int? {
            val rd = runtimeDirector
            if (rd != null && rd.isRedirect(0)) {
                return rd.invocationDispatch(0, this, avatarCount) as Int?
            }
            return if (avatarCount >= 6) {
                R.layout.combo_widget_hkrpg_layout_src_left_container_avatar_6
            } else {
                null
            }
        }

        override fun onRemoteViewCreated(remoteViews: RemoteViews, avatarCount: Int) {
            val rd = runtimeDirector
            if (rd != null && rd.isRedirect(1)) {
                rd.invocationDispatch(1, this, remoteViews, avatarCount)
                return
            }
            // Unlike SingleAvatarLayoutMap1, this skips the default onRemoteViewCreated and sets
            // only an 8dp left padding on avatar_6.
            remoteViews.setViewPadding(R.id.avatar_6, 0, 0, 0, ScreenTools.getDp2px(8))
            // Six slots are shown and the rest become a count, e.g. 9 avatars shows "+3"; exactly
            // 6 hides the cover and the counter.
            if (avatarCount > 6) {
                remoteViews.setViewVisibility(R.id.cover, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.tv_over_count, View.VISIBLE)
                remoteViews.setTextViewText(R.id.tv_over_count, "+${avatarCount - 6}")
            } else {
                // Hidden explicitly, so the result does not depend on the layout's initial
                // visibility.
                remoteViews.setViewVisibility(R.id.cover, View.GONE)
                remoteViews.setViewVisibility(R.id.tv_over_count, View.GONE)
            }
        }

        override fun id(index: Int): Int? {
            val rd = runtimeDirector
            if (rd != null && rd.isRedirect(2)) {
                return rd.invocationDispatch(2, this, index) as Int?
            }
            return super.id(index)
        }

        override fun getVisibleId(index: Int): Int? {
            val rd = runtimeDirector
            if (rd != null && rd.isRedirect(3)) {
                return rd.invocationDispatch(3, this, index) as Int?
            }
            return super.getVisibleId(index)
        }

        companion object {
            // Set by the hotfix runtime to redirect calls to patched code
            @JvmField
            var runtimeDirector: RuntimeDirector? = null
        }
    }

    class MultipAvatarLayoutMap1 : IAvatarLayoutProvider {
        override fun layoutId(avatarCount: Int): Int? {
            val rd = runtimeDirector
            if (rd != null && rd.isRedirect(0)) {
                return rd.invocationDispatch(0, this, avatarCount) as Int?
            }
            // Returned for every count, including 0, so this provider never declines a layout.
            return R.layout.combo_widget_hkrpg_layout_left_container_avatar_multip
        }

        override fun onRemoteViewCreated(remoteViews: RemoteViews, avatarCount: Int) {
            val rd = runtimeDirector
            // Redirect indices here are not in declaration order: onRemoteViewCreated uses 2 and
            // getVisibleId uses 1. Each index must stay unique within the class.
            if (rd != null && rd.isRedirect(2)) {
                rd.invocationDispatch(2, this, remoteViews, avatarCount)
                return
            }
            // Three avatars fit before the overflow count, e.g. 5 avatars shows "+2".
            if (avatarCount > 3) {
                remoteViews.setViewVisibility(R.id.cover, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.tv_over_count, View.VISIBLE)
                remoteViews.setTextViewText(R.id.tv_over_count, "+${avatarCount - 3}")
            } else {
                remoteViews.setViewVisibility(R.id.cover, View.GONE)
                remoteViews.setViewVisibility(R.id.tv_over_count, View.GONE)
            }
        }

        override fun id(index: Int): Int? {
            val rd = runtimeDirector
            if (rd != null && rd.isRedirect(3)) {
                return rd.invocationDispatch(3, this, index) as Int?
            }
            return super.id(index)
        }

        override fun getVisibleId(index: Int): Int? {
            val rd = runtimeDirector
            if (rd != null && rd.isRedirect(1)) {
                return rd.invocationDispatch(1, this, index) as Int?
            }
            // Every index from 2 upward resolves to the same icon_3_group; only indices 0 and 1
            // use the default.
            return if (index >= 2) {
                R.id.icon_3_group
            } else {
                super.getVisibleId(index)
            }
        }

        companion object {
            // Set by the hotfix runtime to redirect calls to patched code
            @JvmField
            var runtimeDirector: RuntimeDirector? = null
        }
    }

    companion object {
        // Set by the hotfix runtime to redirect calls to patched code
        @JvmField
        var runtimeDirector: RuntimeDirector? = null
    }
}
