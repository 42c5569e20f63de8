package com.landaren.combo.widget.hkrpg

import androidx.annotation.IdRes
import com.landaren.combo.widget.R
import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import com.landaren.combo.widget.base.WidgetImageManager
import com.landaren.combo.widget.base.setBackgroundResource
import com.landaren.combo.widget.hkrpg.data.StarRailCardPool
import com.landaren.platform.utilities.ui.ScreenTools.dp2px

@IdRes
internal fun getId(index: Int): Int? = when (index) {
    0 -> R.id.icon_1
    1 -> R.id.icon_2
    2 -> R.id.icon_3
    3 -> R.id.icon_4
    4 -> R.id.icon_5
    5 -> R.id.icon_6
    else -> null
}

open class StarRailAvatarsHelper {

    open val singleAvatarLayoutMap: List<IAvatarLayoutProvider> = listOf<IAvatarLayoutProvider>(
        object: IAvatarLayoutProvider{
            override fun layoutId(avatarCount: Int): Int? {
                // Covers counts 1 to 3, since the upper bound 4 is excluded.
                return when (avatarCount) {
                    in 1 until 4 -> R.layout.combo_widget_hkrpg_layout_left_container_avatar_in_3
                    else -> null
                }
            }
        },
        object: IAvatarLayoutProvider{
            override fun layoutId(avatarCount: Int): Int? {
                return when(avatarCount) {
                    4 -> R.layout.combo_widget_hkrpg_layout_left_container_avatar_4
                    else -> null
                }
            }
        },
        object: IAvatarLayoutProvider{
            override fun layoutId(avatarCount: Int): Int? {
                return when(avatarCount) {
                    5 -> R.layout.combo_widget_hkrpg_layout_left_container_avatar_5
                    else -> null
                }
            }
        },
        object: IAvatarLayoutProvider{
            override fun layoutId(avatarCount: Int): Int? {
                return if (avatarCount >= 6) R.layout.combo_widget_hkrpg_layout_left_container_avatar_6 else null
            }
            override fun onRemoteViewCreated(remoteViews: RemoteViews, avatarCount: Int) {
                // Six slots are shown and the rest are summed into the badge, e.g. 8 avatars show
                // "+2".
                if (avatarCount > 6) {
                    remoteViews.setViewVisibility(R.id.cover, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.tv_over_count, View.VISIBLE)
                    remoteViews.setTextViewText(
                        R.id.tv_over_count,
                        "+${avatarCount - 6}"
                    )
                } else {
                    remoteViews.setViewVisibility(R.id.cover, View.GONE)
                    remoteViews.setViewVisibility(R.id.tv_over_count, View.GONE)
                }
            }

        },

    )
    open val multipAvatarLayoutMap: List<IAvatarLayoutProvider> = listOf<IAvatarLayoutProvider>(
        object: IAvatarLayoutProvider{
            override fun layoutId(avatarCount: Int): Int? {
                return R.layout.combo_widget_hkrpg_layout_left_container_avatar_multip
            }

            override fun onRemoteViewCreated(remoteViews: RemoteViews, avatarCount: Int) {
                // The overflow is counted past three slots, e.g. 5 avatars show "+2".
                if (avatarCount > 3) {
                    remoteViews.setViewVisibility(R.id.cover, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.tv_over_count, View.VISIBLE)
                    remoteViews.setTextViewText(
                        R.id.tv_over_count,
                        "+${avatarCount - 3}"
                    )
                } else {
                    remoteViews.setViewVisibility(R.id.cover, View.GONE)
                    remoteViews.setViewVisibility(R.id.tv_over_count, View.GONE)
                }
            }

            override fun getVisibleId(index: Int): Int? {
                // Every index from 2 upward shares icon_3_group, so at most three groups are
                // shown.
                return if (index >=2) R.id.icon_3_group else super.getVisibleId(index)
            }
        },
    )

    /**
     * Rarity 4 gets the level-4 background, and every other value falls back to level 5.
     */
    open fun getBgDrawableId(info: StarRailCardPool.AvatarInfo): Int = if (info.rarity == 4) R.drawable.combo_widget_hkrpg_bg_left_avatar_round_item_level_4 else R.drawable.combo_widget_hkrpg_bg_left_avatar_round_item_level_5
    /**
     * 前6个角色，或者3个集合
     */
    suspend fun getAvatarView(context: Context, data: List<StarRailCardPool.AvatarInfo>, isMultiple: Boolean): RemoteViews? {
        val avatarCount = data.size
        // The first provider whose layoutId is non-null wins, so list order decides the layout.
        // With an empty list no single-mode provider matches and null is returned, while the
        // multiple-mode provider always matches.
        return (if (isMultiple) multipAvatarLayoutMap else singleAvatarLayoutMap).firstOrNull {
            it.layoutId(avatarCount) != null
        }?.let { provider ->
            provider.layoutId(avatarCount)?.let { layoutId ->
                val remoteViews = RemoteViews(context.packageName, layoutId)
                data.forEachIndexed { index, avatarInfo ->
                    val resId = provider.id(index) ?: return@forEachIndexed
                    val visibleId = provider.getVisibleId(index) ?: return@forEachIndexed
                    val size =  if (isMultiple) Size(20.dp2px, 20.dp2px) else Size(24.dp2px, 24.dp2px)
                    setIcon(remoteViews, context, resId, visibleId, avatarInfo, size)
                    // This runs once per avatar that gets a slot, always with the same count, so
                    // repeated calls give the same result. If no avatar gets a slot, the cover
                    // keeps the layout's default visibility.
                    provider.onRemoteViewCreated(remoteViews, avatarCount)
                }
                remoteViews
            }
        }
    }

    private suspend fun setIcon(
        views: RemoteViews,
        context: Context,
        id: Int,
        visibleId: Int,
        avatarInfo: StarRailCardPool.AvatarInfo,
        overSize: Size
    ) {
        views.setViewVisibility(visibleId, View.VISIBLE)
        views.setBackgroundResource(id, getBgDrawableId(avatarInfo))
        // With an empty URL or a failed load, only the rarity background is shown.
        if (avatarInfo.iconUrl.isNotEmpty()) {
            val cp = WidgetImageManager.loadBitmap(context, avatarInfo.iconUrl, overrideSize = overSize) {
                it.circleCrop()
            }
            if (cp.first != null) {
                views.setImageViewBitmap(id, cp.first as Bitmap)
            }
        }
    }


}
