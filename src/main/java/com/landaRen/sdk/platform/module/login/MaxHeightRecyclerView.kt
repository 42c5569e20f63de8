package com.landaRen.sdk.platform.module.login

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class MaxHeightRecyclerView(context: Context, @JvmField val maxHeight: Int) : RecyclerView(context) {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * The height is capped at maxHeight: a list that needs less keeps its own size, and a longer
     * one is held at maxHeight and scrolls.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, widthSpec, heightSpec)
            return
        }
        //指定高度模式为AT_MOST模式（模拟wrap_content）
        val newMaxSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, newMaxSpec)
    }

}
