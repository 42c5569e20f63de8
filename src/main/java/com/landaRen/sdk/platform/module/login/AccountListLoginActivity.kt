package com.landaRen.sdk.platform.module.login

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.R
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.adapter.SelectAdapter
import com.landaRen.sdk.platform.common.view.TwoBottomBtnDialog
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity
import com.landaRen.sdk.platform.module.login.view.SelectLayout
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaren.combo.account.ComboLoginManager
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.plugin.ui.IComboUIEvent
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.UIStack

class AccountListLoginActivity(sdkActivity: SdkActivity, intent: Intent) :
    BaseInterfaceActivity("Login.AccountListLogin", sdkActivity, intent) {
    private var presenter: AccountListLoginPresenter
    private var list: RecyclerView? = null
    var mLayout: SelectLayout? = null
    private val adapter: SelectAdapter
    private var delShowDialog: TwoBottomBtnDialog? = null
    private var window: PopupWindow? = null

    init {
        val event =
            ReplaceableUIManager.getInterfaceEvent("Login.AccountListLogin")
        presenter = event.getLifecyclePresenter() as AccountListLoginPresenter
        val buttonText =
            event.elementsManager()
                .getElement("Login.AccountListLogin.OperateAccountButton")
                .text
        val accountStr =
            event.elementsManager().getElement("Login.AccountListLogin.AccountText")
                .text ?: ""
        val accountIcon =
            event.elementsManager().getElement("Login.AccountListLogin.AccountIcon").text
        // The right icon depends on the configured button text: only "Unfold" gets the down arrow,
        // any other text gets the clear icon.
        val drawable = if (buttonText == "Unfold") {
            DrawableUtils.newClickedDrawable(
                DrawableUtils.getDrawable(
                    sdkActivity,
                    Icon.getIconPath("sdk/img/lastlogin_down_default.png"),
                    ScreenUtils.getDesignPx(sdkActivity, 32f)
                ),
                DrawableUtils.getDrawable(
                    sdkActivity,
                    Icon.getIconPath("sdk/img/lastlogin_down_pressed.png"),
                    ScreenUtils.getDesignPx(sdkActivity, 32f)
                )
            )
        } else {
            DrawableUtils.newClickedDrawable(
                DrawableUtils.getDrawable(
                    sdkActivity,
                    Icon.getIconPath("sdk/img/input_clean_default.png"),
                    ScreenUtils.getDesignPx(sdkActivity, 32f)
                ),
                DrawableUtils.getDrawable(
                    sdkActivity,
                    Icon.getIconPath("sdk/img/input_clean_pressed.png"),
                    ScreenUtils.getDesignPx(sdkActivity, 32f)
                )
            )
        }
        val curAccount = presenter.currentAccount
        // Without a current account there is nothing to show, so the screen closes and no layout
        // or right-click listener is set; mLayout stays null.
        if (curAccount == null) {
            finish()
        } else {
            mLayout = SelectLayout(
                sdkActivity,
                accountStr,
                presenter.iconNameToPath(accountIcon),
                drawable,
                Icon.getIconPath("sdk/img/m_lastlogin_bg_default.png")
            )
            sdkActivity.setContentView(mLayout)
            mLayout?.setRightClickListener {
                // With more than one stored account the arrow opens the chooser; with one it acts
                // as a clear button that deletes that account after confirmation.
                if ((presenter.accountList?.size ?: 0) > 1) {
                    showPopupWindow(curAccount)
                } else {
                    presenter.showDeleteConfirm({
                        presenter.deleteFirstAccount()
                    })
                }
            }
        }
        adapter = SelectAdapter(sdkActivity, presenter.accountList, { account ->
            presenter.currentAccount = account
            mLayout?.update(account)
            (window?.contentView as? SelectWindowLayout)?.update(account)
            // Choosing a row updates both the main layout and the popup header before closing it,
            // so the two stay in step on the next open.
            window?.dismiss()
            // The trace reads the uid after the assignment, so it records the newly chosen
            // account.
            MDKInternalTracker.traceAccountListLogin(
                MDKInternalTracker.ACCOUNT_LIST_CHOSE,
                presenter.currentAccount?.uid
            )
        }, { position, account ->
            presenter.showDeleteConfirm({
                presenter.deleteAccountInList(position, account)
                // The adapter is told to refresh before compareCurrent, so the list already
                // reflects the deletion when the current account is replaced.
                list?.adapter?.notifyDataSetChanged()
                compareCurrent(account)
                // Once a delete leaves a single account, the popup closes and the arrow becomes
                // the clear icon, matching the single-account branch of the right-click listener.
                if ((presenter.accountList?.size ?: 0) == 1) {
                    window?.dismiss()
                    mLayout?.changeRightIcon(
                        DrawableUtils.newClickedDrawable(
                            DrawableUtils.getDrawable(
                                sdkActivity,
                                Icon.getIconPath("sdk/img/input_clean_default.png"),
                                ScreenUtils.getDesignPx(sdkActivity, 32f)
                            ),
                            DrawableUtils.getDrawable(
                                sdkActivity,
                                Icon.getIconPath("sdk/img/input_clean_pressed.png"),
                                ScreenUtils.getDesignPx(sdkActivity, 32f)
                            )
                        )
                    )
                }
            })
        }) {
            // The last adapter callback switches to another login method.
            presenter.otherLogin()
        }
    }

    private fun showPopupWindow(account: Account) {
        // A second tap on the right icon while the popup is up does nothing, so one popup is never
        // stacked on another.
        if (window != null && window?.isShowing == true) {
            return
        }
        if (list == null) {
            // The list is capped at twice the select row height plus 88 design px, so it scrolls
            // instead of growing past that.
            list = MaxHeightRecyclerView(
                sdkActivity,
                mLayout!!.getSelectHeight() * 2 + ScreenUtils.getDesignPx(sdkActivity, 88f)
            )
            list?.layoutManager = LinearLayoutManager(sdkActivity)
            list?.adapter = adapter
            list?.overScrollMode = View.OVER_SCROLL_NEVER
            list?.addItemDecoration(
                DividerItemDecoration(sdkActivity, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(
                        object : GradientDrawable() {
                            init {
                                setSize(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ScreenUtils.getDesignPx(sdkActivity, 2f)
                                )
                                setColor(UIConfigCenter.Colors.LIST_STROKE)
                            }
                        }.run {
                            InsetDrawable(
                                this,
                                ScreenUtils.getDesignPx(sdkActivity, 24f),
                                0,
                                ScreenUtils.getDesignPx(sdkActivity, 24f),
                                0
                            )
                        }
                    )
                }
            )
        }
        // The popup is built once with the account passed on the first open; later account changes
        // reach its content through SelectWindowLayout.update.
        if (window == null) {
            window = PopupWindow(
                SelectWindowLayout(
                    sdkActivity,
                    account,
                    list!!
                ).apply {
                    setClickListener {
                        window?.dismiss()
                    }
                },
                mLayout!!.getSelectWidth() + 2,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            ).apply {
                animationStyle = R.style.PopWindow
                // A background drawable is set, which PopupWindow uses for outside-touch dismissal
                // together with focusable set to true.
                setBackgroundDrawable(ColorDrawable(0xFFFFFF))
            }
        }
        // The vertical offset of minus the select height moves the popup up by one row, so it
        // opens over the select view instead of below it.
        window?.showAsDropDown(mLayout!!.selectView, 0, -mLayout!!.getSelectHeight())
    }

    /**
     * 对比 当前选中的账号是否是被删的账号
     */
    private fun compareCurrent(account: Account) {
        // Only deleting the account that is currently selected changes the selection; deleting any
        // other row leaves it as it is.
        if (presenter.currentAccount?.uid == account.uid) {
            // The first stored account takes over; if none is left, the flow returns to the login
            // view.
            presenter.currentAccount = MDKAccountManager.getFirstAccount(false)
            if (presenter.currentAccount == null) {
                presenter.backLoginView()
            } else {
                (window?.contentView as? SelectWindowLayout)?.update(presenter.currentAccount)
                mLayout?.update(presenter.currentAccount)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Only cloud-game builds notify ComboLoginManager that the login view is showing.
        if (SDKInfo.isCloudGame()) {
            ComboLoginManager.onShowLoginView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dialog and popup are dismissed and dropped on destroy so that neither outlives the
        // activity window.
        delShowDialog?.dismiss()
        delShowDialog = null
        window?.dismiss()
        window = null
    }

    /**
     * Any touch with more than one pointer is consumed here and never reaches the views, so
     * multi-finger gestures cannot hit two rows or buttons at once.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = if (ev.pointerCount > 1) {
        true
    } else {
        super.dispatchTouchEvent(ev)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // After a restore this screen is pushed onto UIStack again only if it is not already
        // there, so the stack never holds it twice.
        if (!UIStack.contains("Login.AccountListLogin")) {
            UIStack.push(
                ReplaceableUIManager.getInterfaceEvent("Login.AccountListLogin") as IComboUIEvent
            )
        }
    }
}
