package com.landaRen.sdk.platform.common.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.SelectView
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaren.combo.font.ComboFontManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Lists saved accounts followed by one footer row for logging in with another account; a null list
 * shows only the footer.
 */
class SelectAdapter(
    val context: Context,
    val data: MutableList<Account>?,
    val listener: ((Account) -> Unit),
    val deleteListener: ((Int, Account) -> Unit),
    val otherLoginListener: (() -> Unit),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val NORMAL = 1
        const val FOOT = 2

        // Set by the hotfix runtime to redirect calls to patched code.
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (m__m?.isRedirect(0) == true) {
            return m__m?.invocationDispatch(
                0,
                this,
                parent,
                viewType
            ) as RecyclerView.ViewHolder
        } else {
            // Any type other than NORMAL builds the footer, so FOOT needs no separate branch.
            return when (viewType) {
                NORMAL -> SelectViewHolder(
                    SelectView(context)
                )
                else -> OtherSelectViewHolder(
                    createOtherLogin()
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (m__m?.isRedirect(1) == true) {
            return m__m?.invocationDispatch(
                1,
                this,
                position
            ) as Int
        } else {
            // The footer sits at the index just past the last account, e.g. with 3 accounts
            // position 3 is FOOT. A null list counts as empty, so position 0 is FOOT.
            return if (position == (data?.size ?: 0)) {
                FOOT
            } else {
                NORMAL
            }
        }
    }

    override fun getItemCount(): Int {
        if (m__m?.isRedirect(2) == true) {
            return m__m?.invocationDispatch(
                2,
                this,
                *ArrayHelper.EMPTY
            ) as Int
        } else {
            // One extra row is always counted for the footer; e.g. 3 accounts give 4 rows, and a
            // null list gives 1.
            return (data?.size ?: 0) + 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (m__m?.isRedirect(3) == true) {
            m__m?.invocationDispatch(
                3,
                this,
                holder,
                position
            )
        } else {
            // Account rows read data with !!, which relies on NORMAL rows only existing when data
            // is non-null.
            if (holder is SelectViewHolder) {
                val account = data!![position]
                holder.view.setOnClickListener {
                    // Click slots 5 and 6 belong to the listener lambdas and dispatch with a null
                    // receiver, unlike the method slots 0 to 4.
                    if (m__m?.isRedirect(5) == true) {
                        m__m?.invocationDispatch(
                            5,
                            null,
                            this,
                            position,
                            it
                        )
                    } else {
                        // The account is looked up again at click time from the bound position, so
                        // it reflects the list contents then, not the account captured at bind.
                        listener(data[position])
                    }
                }
                holder.view.setRightClickListener {
                    // The delete handler receives the position and the account captured at bind;
                    // if the list changes without rebinding, the index may no longer match.
                    deleteListener(position, account)
                }

                holder.view.setContent(
                    account.showName,
                    account.loginNotice,
                    account.icon,
                )
            } else if (holder is OtherSelectViewHolder) {
                holder.view.text = MDKTools.getString("another_account")
                holder.view.setOnClickListener {
                    if (m__m?.isRedirect(6) == true) {
                        m__m?.invocationDispatch(
                            6,
                            null,
                            this,
                            it
                        )
                    } else {
                        otherLoginListener()
                    }
                }
            }
        }
    }

    private fun createOtherLogin(): TextView {
        if (m__m?.isRedirect(4) == true) {
            return m__m?.invocationDispatch(
                4,
                this,
                *ArrayHelper.EMPTY
            ) as TextView
        } else {
            // Height and text size go through ScreenUtils.getDesignPx, so 88 and SIZE_28 are in
            // design units scaled to the screen.
            return TextView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getDesignPx(context, 88f)
                )
                gravity = Gravity.CENTER
                // Size is given in pixels because getDesignPx already returns pixels; using sp
                // would scale it twice.
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ScreenUtils.getDesignPx(context, Text.SIZE_28).toFloat()
                )
                setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)

                // A font failure is only logged, so the footer still shows with the default
                // typeface.
                try {
                    val typeface = ComboFontManager.createTypeface(context)
                    ComboFontManager.applyFont(
                        this,
                        MDKConfig.getInstance().fontsPath,
                        typeface
                    )
                } catch (e: Exception) {
                    LogUtils.d(e.message)
                }
            }
        }
    }

    /**
     * The holder getters have their own m__m, separate from the adapter's, so slot 0 here does not
     * clash with onCreateViewHolder.
     */
    class SelectViewHolder(view: SelectView) :
        RecyclerView.ViewHolder(view) {
        val view: SelectView = view
            get() {
                if (m__m?.isRedirect(0) == true) {
                    return m__m?.invocationDispatch(
                        0,
                        this,
                        *ArrayHelper.EMPTY
                    ) as SelectView
                }
                return field
            }

        companion object {
            // Set by the hotfix runtime to redirect calls to patched code.
            @JvmField
            var m__m: RuntimeDirector? = null
        }
    }

    class OtherSelectViewHolder(view: TextView) : RecyclerView.ViewHolder(view) {
        val view: TextView = view
            get() {
                if (m__m?.isRedirect(0) == true) {
                    return m__m?.invocationDispatch(
                        0,
                        this,
                        *ArrayHelper.EMPTY
                    ) as TextView
                }
                return field
            }

        companion object {
            // Set by the hotfix runtime to redirect calls to patched code.
            @JvmField
            var m__m: RuntimeDirector? = null
        }
    }
}
