package com.landaRen.sdk.platform.module.login

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.adapter.SelectAdapter
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity
import com.landaRen.sdk.platform.common.view.TwoBottomBtnDialog
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.module.login.auth.AuthLoginManager
import com.landaRen.sdk.platform.module.login.localphone.LocalPhoneLoginManager
import com.landaRen.sdk.platform.module.login.view.SelectLayout
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaren.combo.trace.H5LogProxy

import java.io.IOException

@Deprecated("使用plugin ui重构")
class SelectUiActivity @Throws(IOException::class) constructor(sdkActivity: SdkActivity, intent: Intent) :
    BaseMvpActivity<SelectUiPresenter>(sdkActivity) {

    private var list: RecyclerView? = null
    var mLayout: SelectLayout? = null
    private var window: PopupWindow? = null
    var currentAccount: Account? = null
    private val adapter: SelectAdapter
    private var data: MutableList<Account>? = null
    private var delShowDialog: TwoBottomBtnDialog? = null

    override fun getPresenter(): SelectUiPresenter {
        return SelectUiPresenter(this)
    }

    init {
        val once = MDKAccountManager.getFirstAccount(false)
        if (once != null) {
            data = MDKAccountManager.getAllByLoginTime(false)
            currentAccount = once
            LogUtils.d("account:$once")
            val context: Context = sdkActivity
            // More than one account shows the drop-down arrow, otherwise the delete icon
            val drawable = if (data?.size ?: 0 > 1) {
                DrawableUtils.newClickedDrawable(
                    DrawableUtils.getDrawable(
                        context,
                        Icon.getIconPath("sdk/img/lastlogin_down_default.png"),
                        ScreenUtils.getDesignPx(context, 32f)
                    ),
                    DrawableUtils.getDrawable(
                        context,
                        Icon.getIconPath("sdk/img/lastlogin_down_pressed.png"),
                        ScreenUtils.getDesignPx(context,32f)
                    )
                )
            } else {
                DrawableUtils.newClickedDrawable(
                    DrawableUtils.getDrawable(
                        context,
                        Icon.getIconPath("sdk/img/input_clean_default.png"),
                        ScreenUtils.getDesignPx(context,32f)
                    ),
                    DrawableUtils.getDrawable(
                        context,
                        Icon.getIconPath("sdk/img/input_clean_pressed.png"),
                        ScreenUtils.getDesignPx(context,32f)
                    )
                )
            }
            mLayout = SelectLayout(
                sdkActivity,
                once.showName,
                once.icon,
                drawable,
                Icon.getIconPath(Icon.BG_ACCOUNT_VIEW)
            )
            sdkActivity.setContentView(mLayout)
            mLayout?.setRightClickListener {
                // The count is read on every click, not captured at construction, so deletions
                // made in the popup change what this button does.
                if (data?.size ?: 0 > 1) {
                    showPopupWindow(once)
                } else {
                    TwoBottomBtnDialog(sdkActivity) {
                        if (it == 1) {
                            // Only reached with zero or one account, so first() is the account
                            // being shown; an empty list does nothing even when the dialog is
                            // confirmed.
                            if (!data.isNullOrEmpty()) {
                                data?.first()?.run {
                                    MDKAccountManager.deleteAccount(this)
                                }
                                MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_DELETE,data?.first()?.uid)
                                backLoginView()
                            }
                        }
                    }.show()
                }
            }
            val params = sdkActivity.window.attributes
            // Shifts the whole window down 43 design px.
            params.y = ScreenUtils.getDesignPx(context,43f)
            sdkActivity.window.attributes = params
        } else finish()
        // Choosing a row updates both the main layout and the popup header before dismissing, so
        // the two always show the same account.
        adapter = SelectAdapter(sdkActivity, data, {
            currentAccount = it
            mLayout?.update(it)
            (window?.contentView as? SelectWindowLayout)?.update(it)
            window?.dismiss()
            MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_CHOSE,currentAccount?.uid)
        }, { position, account ->
            delShowDialog = TwoBottomBtnDialog(sdkActivity) {
                if (it == 1) {
                    MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_DELETE,account.uid)
                    MDKAccountManager.deleteAccount(account)
                    try {
                        // The index comes from the adapter callback; if the list has already
                        // shrunk, removeAt throws and the failure is logged with the position and
                        // current size instead of crashing the delete flow.
                        data?.removeAt(position)
                    }catch (e:Exception){
                        H5LogProxy.recordEvent(mapOf("error_type" to "account list delete error",
                            "position" to position,"size" to data?.size))
                    }
                    list?.adapter?.notifyDataSetChanged()
                    // Runs after the removal so that, if the shown account was deleted, the
                    // replacement comes from the updated stored accounts; an empty store sends the
                    // user back to a login screen.
                    compareCurrent(account)
                    // Exactly one account left means the drop-down has nothing to choose from, so
                    // the popup closes and the right icon switches to the delete icon, matching
                    // the rule used at construction.
                    if (data?.size ?: 0 == 1) {
                        window?.dismiss()
                        mLayout?.changeRightIcon(
                            DrawableUtils.newClickedDrawable(
                                DrawableUtils.getDrawable(
                                    sdkActivity,
                                    Icon.getIconPath("sdk/img/input_clean_default.png"),
                                    ScreenUtils.getDesignPx(sdkActivity,32f)
                                ),
                                DrawableUtils.getDrawable(
                                    sdkActivity,
                                    Icon.getIconPath("sdk/img/input_clean_pressed.png"),
                                    ScreenUtils.getDesignPx(sdkActivity,32f)
                                )
                            )
                        )
                    }
                    delShowDialog?.dismiss()
                }
            }
            delShowDialog?.show()
        }, {
            otherLogin()
        })
    }

    private fun showPopupWindow(account: Account) {
        // Prevents stacking a second popup when the button is tapped while one is already open.
        if (window?.isShowing == true) return
        // The list and popup are built once on first open and reused, so later opens keep the same
        // adapter and scroll state.
        list ?: kotlin.run {
            list = MaxHeightRecyclerView(
                sdkActivity,mLayout!!.getSelectHeight()*2+ScreenUtils.getDesignPx(sdkActivity,88f)
            )
            list?.layoutManager = LinearLayoutManager(sdkActivity)
            list?.adapter = adapter
            list?.overScrollMode = View.OVER_SCROLL_NEVER
            list?.addItemDecoration(DividerItemDecoration(sdkActivity, DividerItemDecoration.VERTICAL).apply {
                setDrawable(
                    InsetDrawable(
                        object : GradientDrawable() {
                            init {
                                // Width -1 leaves the divider to stretch; height is a 2 design px
                                // line, inset 24 design px on the left and right.
                                setSize(-1, ScreenUtils.getDesignPx(sdkActivity, 2f))
                                setColor(UIConfigCenter.Colors.LIST_STROKE)
                            }
                        },
                        ScreenUtils.getDesignPx(sdkActivity, 24f),
                        0,
                        ScreenUtils.getDesignPx(sdkActivity, 24f),
                        0
                    )
                )
            })
        }

        window ?: kotlin.run {
            val popMenuLayout = SelectWindowLayout(
                sdkActivity,
                account,
                list!!
            ).apply { setClickListener { window?.dismiss() } }
            window = PopupWindow(
                popMenuLayout, mLayout!!.getSelectWidth() + 2,
                WindowManager.LayoutParams.WRAP_CONTENT,
                true
            ).apply {
                animationStyle = com.landaRen.sdk.platform.R.style.PopWindow
            }
            // A background drawable is set so the focusable popup dismisses on outside touch; the
            // colour has zero alpha, so it is transparent.
            window?.setBackgroundDrawable(ColorDrawable(0xffffff))
        }
        // The negative y offset of one row height places the popup over the select view instead of
        // below it.
        window?.showAsDropDown(mLayout!!.selectView, 0, -mLayout!!.getSelectHeight())
    }

    private fun compareCurrent(account: Account) {
        // Only the account currently shown needs replacing; deleting any other one leaves the
        // display unchanged.
        if (currentAccount?.uid == account.uid) {
            // The replacement is the first account returned by the manager, not the next row in
            // the list.
            currentAccount = MDKAccountManager.getFirstAccount(false)
            if (currentAccount == null) {
                backLoginView()
            } else {
                (window?.contentView as? SelectWindowLayout)?.update(currentAccount)
                mLayout?.update(currentAccount)
            }
        }
    }

    /**
     * Dialog and popup are dismissed and dropped here so they do not outlive the host activity's
     * window.
     */
    override fun onDestroy() {
        super.onDestroy()
        delShowDialog?.dismiss()
        delShowDialog = null
        window?.dismiss()
        window = null
    }

    /**
     * Priority order: auth login view, then one-key phone login if it opened and got the number,
     * otherwise phone or account login by the init config.
     */
    private fun backLoginView() {
        if (AuthLoginManager.hasAuthLoginView()) {
            AuthLoginManager.openAuthLoginView()
        } else if (LocalPhoneLoginManager.hasOpen() && LocalPhoneLoginManager.isGetPhoneSucceed()) {
            LocalPhoneLoginManager.openOneKeyLogin()
        } else {
            if (MDKConfig.getInstance().initConfig.isNormal) {
                LoginManager.getInstance().phoneLogin(null)
            } else {
                LoginManager.getInstance().accountLogin(null)
            }
        }
        mSdkActivity.finish()
    }

    private fun otherLogin() {
        MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_LOGIN_OTHER)
        if (MDKConfig.getInstance().initConfig.isNormal) {
            LoginManager.getInstance().phoneLogin(null)
            mSdkActivity.finish()
        } else {
            LoginManager.getInstance().accountLogin(null)
            mSdkActivity.finish()
        }
    }

    // Multi-touch events are swallowed
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning true marks the event as handled, so nothing below sees it.
        return if (ev.pointerCount > 1) {
            true
        } else super.dispatchTouchEvent(ev)
    }
}
