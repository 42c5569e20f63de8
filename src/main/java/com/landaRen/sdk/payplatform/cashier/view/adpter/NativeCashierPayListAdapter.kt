package com.landaren.sdk.payplatform.cashier.view.adpter

import android.animation.LayoutTransition
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.landaren.sdk.payplatform.cashier.viewmodel.livedata.LiveDataPayTypeList
import com.landaren.sdk.payplatform.cashier.viewmodel.livedata.PayPlatLiveData
import com.landaren.sdk.payplatform.constant.RemotePayType
import com.landaren.sdk.payplatform.h5log.H5LogTrack
import com.landaren.sdk.payplatform.lasion.R
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.LasionLog

import org.json.JSONObject

internal class NativeCashierPayListAdapter(
    private val viewControllerInterface: IQRViewControllerInterface
) : RecyclerView.Adapter<NativeCashierPayListAdapter.BasePayPlatViewHolder>() {
    private var originPayPlatLiveData: LiveDataPayTypeList? = null
    private var originPayPlatList: List<PayPlatLiveData> = listOf()
    private var realShowPayPlatList: List<PayPlatLiveData> = listOf()
    private var currentCheckIndex = -1

    private var hasExtend = false
    // 如果大于0，这个item为这个index的更多支付方式
    private var foldIndex = -1

    abstract inner class BasePayPlatViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        protected var index = -1

        init {
            view.setOnClickListener {
                // 点击事件处理
                doOnClick(it)
                viewControllerInterface.onItemViewClick(view)
            }
        }

        fun bindPlat(index: Int) {
            this.index = index
            // Reads from originPayPlatList, not the shown list; the two agree on every shown
            // position because the shown list is either the same list or a prefix of it.
            val data = originPayPlatList[index]
            doBindView(index, data)
            viewControllerInterface.applyFont(itemView)
        }

        protected abstract fun doOnClick(it: View)
        abstract fun doBindView(
            index: Int,
            payPlatLiveData: PayPlatLiveData
        )
    }

    abstract inner class BasePayPlatViewCheckableViewHolder(view: View) : BasePayPlatViewHolder(view) {

        protected val payChannelName: TextView by lazy { view.requireViewById<TextView>(R.id.payChannelName) }
        protected val payChannelCheckbox: CheckBox by lazy { view.requireViewById<CheckBox>(R.id.payChannelCheckbox) }
        protected val payChannelIcon: ImageView by lazy { view.requireViewById<ImageView>(R.id.payChannelIcon) }

        override fun doOnClick(view: View) {
            // 点击的时候更新为选中状态
            if (!payChannelCheckbox.isChecked) {
                // index is -1 until the holder is first bound, so a click before binding does
                // nothing.
                if (index != -1) {
                    // 如果已经在选中状态，不需要执行后续选中流程
                    LasionLog.v("payChannelBinding $index checked")
                    payChannelCheckbox.isChecked = true
                    val data = originPayPlatList[index]
                    val oldCheckIndex = currentCheckIndex
                    currentCheckIndex = index
                    checkBoxStateChangeReport(currentCheckIndex)
                    // Redraws the old row so its box is cleared by doBindView; with no earlier
                    // selection this is called with -1.
                    notifyItemChanged(oldCheckIndex)
                    viewControllerInterface.setPayPlatInfoWhenSelect(data)
                    viewControllerInterface.changeImmediatelyBtn(
                        if (getItemViewType(index) == PayPlatViewType.TYPE_PAY_PLAT.type)
                            R.string.lasion_pay_cashier_pay_immediately
                        else
                            R.string.lasion_pay_cashier_qr_pay_immediately
                    )

                    EventTrack.setCurrentSelectPayType(data.payPlat, data.payTypeChannelName)
                    EventTrack.reportSwitchPay(data.payTypeChannelName, viewControllerInterface.isCashierEnable())
                }
            }
        }

        override fun doBindView(index: Int, payPlatLiveData: PayPlatLiveData) {
            Glide.with(itemView.context)
                .load(payPlatLiveData.patTypeIconUrl)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        (resource as? GifDrawable)?.apply {
                            // 设置gif循环播放
                            setLoopCount(GifDrawable.LOOP_FOREVER)
                            // 开始播放
                            start()
                        }

                        payChannelIcon.setImageDrawable(resource)
                    }
                })

            payChannelName.text = payPlatLiveData.payTypeShowingName

            // 如果当前是默认选中的，把选中状态更新为选中状态
            if (index == currentCheckIndex) {
                payChannelCheckbox.isChecked = true

                viewControllerInterface.setPayPlatInfoWhenSelect(payPlatLiveData)
                viewControllerInterface.changeImmediatelyBtn(
                    if (getItemViewType(index) == PayPlatViewType.TYPE_PAY_PLAT.type)
                        R.string.lasion_pay_cashier_pay_immediately
                    else
                        R.string.lasion_pay_cashier_qr_pay_immediately
                )

                checkBoxStateChangeReport(currentCheckIndex)
            } else {
                payChannelCheckbox.isChecked = false
            }
        }

        protected fun checkBoxStateChangeReport(newIndex: Int) {
            // Logs the selected index under the native_cashier_change_select stage.
            val task = mutableMapOf<String, Any>()
            task["pay_platform_stage"] = "native_cashier_change_select"
            val stageParam = JSONObject()
            stageParam.put("select_pay_index", newIndex)
            task["stage_param"] = stageParam
            H5LogTrack.reportH5Log(task)
        }

    }

    inner class PayPlatViewHolder(view: View) : BasePayPlatViewCheckableViewHolder(view) {
        private val payChannelRecommendTip: View by lazy { view.requireViewById<View>(R.id.payChannelRecommendTip) }
        private val payChannelMarketingTip: TextView by lazy { view.requireViewById<TextView>(R.id.payChannelMarketingTip) }

        override fun doBindView(index: Int, payPlatLiveData: PayPlatLiveData) {
            super.doBindView(index, payPlatLiveData)
            // INVISIBLE rather than GONE keeps the row layout the same whether or not a tip shows.
            payChannelRecommendTip.visibility =
                if (payPlatLiveData.isRecommend) View.VISIBLE else View.INVISIBLE

            payChannelMarketingTip.visibility =
                if (payPlatLiveData.isMarketMessageShowing) View.VISIBLE else View.INVISIBLE
            payChannelMarketingTip.text = payPlatLiveData.marketWord
        }

    }

    inner class PayForQRPlatViewHolder(view: View) : BasePayPlatViewCheckableViewHolder(view) {
        private val payTips: TextView by lazy { view.requireViewById<TextView>(R.id.payTips) }

        override fun doBindView(index: Int, payPlatLiveData: PayPlatLiveData) {
            super.doBindView(index, payPlatLiveData)
            // Null or empty text hides the tip and frees its space.
            if (payPlatLiveData.desc.isNullOrEmpty()) {
                payTips.visibility = View.GONE
            } else {
                payTips.text = payPlatLiveData.desc
                payTips.visibility = View.VISIBLE
            }
        }

    }

    inner class PayMorePlatViewHolder(view: View) : BasePayPlatViewHolder(view) {
        override fun doOnClick(view: View) {
            hasExtend = true

            // Rebuilding with hasExtend set drops the fold row and shows the full list; the flag
            // is never cleared, so the list stays expanded for later setData calls.
            setDataInner(originPayPlatList)

            // Setting the transition after the rebuild animates the following layout changes of
            // the root view over 300 ms.
            viewControllerInterface.getRootView().layoutTransition =
                LayoutTransition()
                    .apply {
                        this.setDuration(300)
                    }

            EventTrack.reportSelectFoldPay(viewControllerInterface.isCashierEnable())
        }

        /**
         * The expand row shows no item data.
         */
        override fun doBindView(index: Int, payPlatLiveData: PayPlatLiveData) {

        }
    }


    // ---- public api ----
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePayPlatViewHolder {
        val view: BasePayPlatViewHolder
        if (viewType == PayPlatViewType.TYPE_PAY_PLAT.type) {
            view = PayPlatViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_lasion_pay_cashier_pay_channel, parent, false)
            )
        } else if (viewType == PayPlatViewType.TYPE_QR_PAY_PLAT.type) {
            view = PayForQRPlatViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_lasion_pay_cashier_qr_pay_channel, parent, false)
            )
        } else if (viewType == PayPlatViewType.TYPE_MORE_PAY_PLAT.type) {
            view = PayMorePlatViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_lasion_pay_cashier_more_pay_channel, parent, false)
            )
        } else {
            view = PayPlatViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_lasion_pay_cashier_more_pay_channel, parent, false)
            )
        }
        return view
    }

    override fun getItemCount(): Int {
        return realShowPayPlatList.size
    }

    /**
     * The fold row is checked before the list lookup, so it renders as the expand entry whatever
     * its data is.
     */
    override fun getItemViewType(position: Int): Int {
        if(position == foldIndex){
            return PayPlatViewType.TYPE_MORE_PAY_PLAT.type
        }
        val data = realShowPayPlatList[position]
        if (data.payTypeChannelName == RemotePayType.QRPAY.value) {
            return PayPlatViewType.TYPE_QR_PAY_PLAT.type
        }
        return PayPlatViewType.TYPE_PAY_PLAT.type
    }

    override fun onBindViewHolder(holder: BasePayPlatViewHolder, position: Int) {
        holder.bindPlat(position)
    }


    // ---- mine api ----

    fun setData(dataPayTypeList: LiveDataPayTypeList) {
        originPayPlatLiveData = dataPayTypeList
        // The server's default selection is taken only once; later refreshes keep the user's
        // choice, even if the new list is shorter.
        if (currentCheckIndex == -1) {
            currentCheckIndex = dataPayTypeList.selectedIndex
        }
        setDataInner(dataPayTypeList.payPlats)
    }

    private fun setDataInner(list: List<PayPlatLiveData>) {
        originPayPlatList = list
        val payPlatList = if (hasExtend) {
            foldIndex = -1
            list
        } else {
            foldIndex = checkIfNeedFoldAndReturnIndex(list)
            // A fold flag on the first item (index 0) yields 0, which fails this test, so the
            // whole list is shown and foldIndex is reset to -1, so no row becomes the expand
            // row.
            if (foldIndex > 0) {
                // Keeps items up to and including the first folded one; with fold first at index 2
                // of five items, indices 0 and 1 show normally and index 2 becomes the expand row,
                // giving three rows.
                originPayPlatList.subList(0, foldIndex + 1)
            } else {
                foldIndex = -1
                originPayPlatList

            }
        }
        realShowPayPlatList = payPlatList
        // Only an unfolded list longer than three rows asks the controller to resize the list.
        if (payPlatList.size > 3 && foldIndex < 0) {
            viewControllerInterface.updateRecyclerViewHigh()
        }
        notifyDataSetChanged()
    }

    private fun checkIfNeedFoldAndReturnIndex(list: List<PayPlatLiveData>): Int {
        list.forEachIndexed { index, payPlatLiveData ->
            if (payPlatLiveData.fold) {
                return index
            }
        }
        return -1
    }

}
