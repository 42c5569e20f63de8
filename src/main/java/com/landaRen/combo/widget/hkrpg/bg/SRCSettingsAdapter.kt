package com.landaren.combo.widget.hkrpg.bg

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.landaren.combo.widget.base.onClick
import com.landaren.combo.widget.hkrpg.data.IBgInfo
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Lists the background choices. A click on an unselected item is reported through
 * onImageSelectListener; the adapter itself never changes isSelect.
 */
class SRCSettingsAdapter(
    data: MutableList<IBgInfo>,
    val onImageSelectListener: (bgInfo: IBgInfo) -> Unit,
) : RecyclerView.Adapter<SRCSettingsAdapter.ItemViewHolder>() {

    @Suppress("UNCHECKED_CAST")
    val data: MutableList<IBgInfo> = data
        get() {
            // When the hook is set and redirects slot 0, its result replaces the stored list for
            // every read, including getItemCount and clicks.
            if (m__m != null && m__m!!.isRedirect(0)) {
                return m__m!!.invocationDispatch(0, this, *ArrayHelper.EMPTY) as MutableList<IBgInfo>
            }
            return field
        }

    class ItemViewHolder(val view: SRCSettingsItemView) : RecyclerView.ViewHolder(view) {
        fun bind(data: IBgInfo) {
            if (m__m != null && m__m!!.isRedirect(0)) {
                m__m!!.invocationDispatch(0, this, data)
            } else {
                view.bind(data.itemName, data.res, data.isSelect, data.isDefault)
            }
        }

        companion object {
            // Hotfix hook, looked up by name at runtime
            @JvmField
            var m__m: RuntimeDirector? = null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return if (m__m != null && m__m!!.isRedirect(1)) {
            val instance = m__m!!.invocationDispatch(
                1,
                this,
                parent,
                viewType
            )
            instance as ItemViewHolder
        } else {
            ItemViewHolder(
                SRCSettingsItemView(context = parent.context)
            )
        }
    }

    override fun getItemCount(): Int {
        return if (m__m != null && m__m!!.isRedirect(2)) {
            val instance = m__m!!.invocationDispatch(2, this, *ArrayHelper.EMPTY)
            instance as Int
        } else {
            data.size
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (m__m != null && m__m!!.isRedirect(3)) {
            m__m!!.invocationDispatch(3, this, holder, position)
        } else {
            holder.bind(data[position])
            // The handler holds the position from this bind and is replaced on each bind.
            holder.itemView.onClick {
                onItemClick(position)
            }
        }
    }

    private fun onItemClick(position: Int) {
        if (m__m != null && m__m!!.isRedirect(4)) {
            m__m!!.invocationDispatch(4, this, position)
        } else {
            val item = data[position]
            // A click on the item that is already selected does nothing, so the listener only
            // hears about changes.
            if (item.isSelect) {
                return
            }
            onImageSelectListener.invoke(item)
        }
    }

    companion object {
        // Hotfix hook, looked up by name at runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
