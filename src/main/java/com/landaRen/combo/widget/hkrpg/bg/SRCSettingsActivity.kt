package com.landaren.combo.widget.hkrpg.bg

import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.landaren.combo.widget.base.WidgetSPUtils
import com.landaren.combo.widget.base.WindowInsetsHelper
import com.landaren.combo.widget.base.fixInsetsByPadding
import com.landaren.combo.widget.base.onClick
import com.landaren.combo.widget.databinding.ComboWidgetHkrpgLayoutCalendarSettingsBinding
import com.landaren.combo.widget.hkrpg.data.IBgInfo
import com.landaren.combo.widget.hkrpg.data.StarRailCalendarWidgetAvatarList
import com.landaren.combo.widget.hkrpg.data.WidgetUIText
import com.landaren.combo.widget.hkrpg.trace.WidgetTraceEvent
import com.landaren.combo.widget.hkrpg.trace.WidgetTracer
import com.landaren.combo.widget.hkrpg.utils.WidgetUITextUtil

/**
 * Shows background options in a grid; picking one stores or clears the saved avatar, then closes.
 */
class SRCSettingsActivity : AppCompatActivity() {


    private val bindingLazy by lazy {
        ComboWidgetHkrpgLayoutCalendarSettingsBinding.inflate(layoutInflater)
    }

    private val totalData = mutableListOf<IBgInfo>()

    private val adapterLazy by lazy {
        SRCSettingsAdapter(
            data = mutableListOf(),
            onImageSelectListener = { bgView ->
                when (bgView) {
                    is StarRailCalendarWidgetAvatarList.AvatarInfo -> {
                        // Only an AvatarInfo choice is stored; any other option clears the saved
                        // avatar.
                        WidgetSPUtils.saveAvatarInfo(this, bgView)
                    }
                    else -> {
                        WidgetSPUtils.clearAvatarInfo(this)
                    }
                }
                WidgetTracer.report(this, "hkrpg_activity_calendar", WidgetTraceEvent(6), hashMapOf("id" to bgView.itemName))
                finish()
            }
        )
    }

    private val viewModelLazy by lazy {
        // Scoped to this activity, so it survives recreation, but onCreate still requests the list
        // again each time.
        ViewModelProvider(this)[SRCSettingsViewModel::class.java]
    }

    private val binding get() = bindingLazy

    private val adapter get() = adapterLazy

    private val viewModel get() = viewModelLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        WindowInsetsHelper.initWindowFlag(this)
        binding.root.fixInsetsByPadding(edge = WindowInsetsHelper.Edge.CONTENT)
        binding.navigationBar.fixInsetsByPadding(edge = WindowInsetsHelper.Edge.HEADER)
        val uiText = WidgetUITextUtil.getUIText(this)

        initView(uiText)
        initData(uiText)

        WidgetTracer.report(this, "hkrpg_activity_calendar", WidgetTraceEvent(5))
    }

    private fun initView(uiText: WidgetUIText) {
        binding.detailView.adapter = adapter
        binding.detailView.layoutManager = GridLayoutManager(this, 3)
        binding.backView.onClick {
            finish()
        }
        binding.errorView.onClick {
            // showLoading hides the error view, so a retry swaps the error state for the spinner
            // before the request starts.
            showLoading(uiText.loading)
            viewModel.getImageSettingList(this, uiText)
        }
        // A null text keeps the title set in the layout.
        uiText.selectBackground?.let {
            binding.tvBgTitle.text = it
        }
    }

    private fun showLoading(loadingText: String?) {
        loadingText?.let {
            binding.loadingTextView.text = it
        }
        binding.loadingGroup.visibility = View.VISIBLE
        // Restarts itself after each turn until stopLoading() cancels the animation
        binding.loadingView.animate()
            .rotationBy(360f)
            .setDuration(1000)
            .setInterpolator(LinearInterpolator())
            .withEndAction {
                // Resetting before the next turn keeps rotation within one turn instead of growing
                // by 360 on every pass, since rotationBy is relative.
                binding.loadingView.rotation = 0f
                showLoading(loadingText)
            }
            .start()
        binding.errorView.visibility = View.GONE
    }

    private fun stopLoading() {
        binding.loadingGroup.visibility = View.GONE
        // Cancelling skips the end action, so the self-restarting spin stops here.
        binding.loadingView.animate().cancel()
    }

    override fun onDestroy() {
        binding.loadingView.animate().cancel()
        super.onDestroy()
    }

    private fun showError(btnText: String?, descText: String?) {
        stopLoading()
        binding.errorView.visibility = View.VISIBLE
        descText?.let {
            binding.tvErrorDesc.text = it
        }
        btnText?.let {
            binding.tvRetry.text = it
        }
    }

    private fun initData(uiText: WidgetUIText) {
        viewModel.stateLiveData.observe(this) {
            when (it) {
                PageStatus.LOADING -> {
                    showLoading(uiText.loading)
                }
                PageStatus.SUCCESS -> {
                    stopLoading()
                }
                PageStatus.ERROR -> {
                    showError(uiText.retry, uiText.netError)
                }
                else -> {}
            }
        }
        viewModel.imageLiveData.observe(this) {
            totalData.clear()
            totalData.addAll(it)
            // The adapter list is replaced wholesale, so an empty result leaves the grid empty and
            // a full refresh is needed.
            adapter.data.clear()
            adapter.data.addAll(totalData)
            adapter.notifyDataSetChanged()
        }
        viewModel.getImageSettingList(this, uiText)
    }

}
