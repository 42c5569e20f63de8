package com.landaren.sdk.payplatform.cashier.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.viewmodel.VMContainer
import com.landaren.sdk.payplatform.enum_.PayFromType
import com.landaren.sdk.payplatform.lasion.R
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLaisonPayResultSuccessBinding
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.FontUtils
import com.landaren.sdk.payplatform.utils.LasionLog

class FragmentPaySuccess : Fragment() {
    private lateinit var resultSuccessFragment: FragmentLaisonPayResultSuccessBinding

    /**
     * Shared with the hosting activity, so closeActivity reaches the activity's observer rather
     * than a fragment-local copy.
     */
    private val containerVM by activityViewModels<VMContainer>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LasionLog.d("onCreateView")
        // Assigned here, so any use of the binding before onCreateView throws
        // UninitializedPropertyAccessException.
        resultSuccessFragment =
            FragmentLaisonPayResultSuccessBinding.inflate(inflater, container, false)
        return resultSuccessFragment.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LasionLog.d("onViewCreated")
        EventTrack.reportPaySuccessShow()

        resultSuccessFragment.backToGameButton.setOnClickListener(object :
            OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                LasionLog.d("backToGameButton onSingleClick")
                // postValue is used so the close request is delivered on the main thread even if
                // posted elsewhere.
                containerVM.closeActivity.postValue(true)
                EventTrack.reportSuccessBackToGame()
            }
        })

        // 云游戏来源显示完成按钮和商品名
        // 兜底
        val payFromType = LasionConfig.customPayInfo?.payFromType ?: ""
        if (payFromType == PayFromType.CLOUD.value || payFromType == PayFromType.CLOUD_BUY_GAME_ITEM.value) {
            resultSuccessFragment.backToGameButton.text =
                getText(R.string.lasion_pay_success_dialog_finish)
            val text =
                getText(R.string.lasion_pay_success_dialog_content_prefix_for_cloud).toString() +
                        (CashierConfig.currentOrderInfo?.productName ?: "")
            resultSuccessFragment.itemInfoText.text = text
        } else {
            resultSuccessFragment.backToGameButton.text =
                getText(R.string.lasion_pay_success_dialog_back_to_game)
            val text = getText(R.string.lasion_pay_success_dialog_check_state)
            resultSuccessFragment.itemInfoText.text = text
        }

        // font
        val context = resultSuccessFragment.root.context
        val typeface = FontUtils.createTypeface(context)
        typeface?.let {
            FontUtils.applyFont(resultSuccessFragment.root, it)
        }
        // Button italics apply only when no custom typeface was loaded, since a loaded font
        // replaces the default styling.
        if (typeface == null && CashierConfig.buttonTextItalic) {
            FontUtils.changeButtonStyle(resultSuccessFragment.root)
        }
    }

}
