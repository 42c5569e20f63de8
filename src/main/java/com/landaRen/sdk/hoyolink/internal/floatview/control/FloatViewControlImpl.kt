package com.landaren.sdk.hoyolink.internal.floatview.control

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout

import com.landaren.sdk.hoyolink.internal.floatview.lifecycle.ApplicationLifecycleProxy
import com.landaren.sdk.hoyolink.internal.floatview.view.FloatViewAbove13
import com.landaren.sdk.hoyolink.internal.floatview.view.IFloatViewEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class FloatViewControlImpl {

    var mAppLifecycleProxy: ApplicationLifecycleProxy? = null
        private set

    private var mBackUri: Uri? = null

    private var mFloatView: FloatViewAbove13? = null

    private var floatHideDisposable: Disposable? = null

    /**
     * Seconds the button stays visible without touch before it hides itself.
     */
    private val hideFloatViewTimeUnit = 10L

    /**
     * Set once by cancel and never cleared; after that every touch event is ignored, so a
     * cancelled control cannot restart its timer.
     */
    private var finishEventListen = false

    fun initConfig(
        activity: Activity, buttonText: String, backUri: Uri, buttonTextColor: String?, buttonBGColor: String?
    ) {
        mBackUri = backUri
        mFloatView = FloatViewAbove13(
            activity, buttonText, buttonBGColor, buttonTextColor, object : IFloatViewEvent {
                override fun onTouchDown() {
                    if (finishEventListen) {
                        return
                    }
                    stopCountDown()
                }

                // Lifting the finger restarts the full 10-second countdown that touch-down paused.
                override fun onTouchUp() {
                    if (finishEventListen) {
                        return
                    }
                    startCountDown()
                }

                override fun onSingleTap() {
                    if (finishEventListen) {
                        return
                    }
                    // The jump runs before cancel because cancel releases the lifecycle proxy that
                    // supplies the top activity used to start the intent.
                    jumpToOtherApp()
                    cancel()
                }

                override fun onScrollHide() {
                    if (finishEventListen) {
                        return
                    }
                    cancel()
                }
            }
        )
        mAppLifecycleProxy = ApplicationLifecycleProxy(this)
        startCountDown()
    }

    fun attachNewActivity(activity: Activity) {
        if (finishEventListen) {
            return
        }
        // No parent means the view was never attached; it is added to
        // this activity's decor view.
        if (mFloatView?.parent == null) {
            Log.d("HoYoLink", "attachNewActivity parent == null:$activity")
            doAttach(activity)
        } else if (mFloatView?.parent == activity.window?.decorView) {
            // 已经挂在当前Activity上，无需处理
            Log.d("HoYoLink", "attachNewActivity parent ===")
        } else if (mFloatView?.parent != activity.window.decorView) {
            Log.d("HoYoLink", "attachNewActivity parent !==")
            // The view must leave its old decor view before addView, since a view can have only
            // one parent.
            detachFromOldParent()
            doAttach(activity)
        }
    }

    private fun doAttach(activity: Activity) {
        try {
            mFloatView?.updateActivity(activity)
            val decorView = activity.window.decorView
            // Only a FrameLayout decor view can take the view; any other type leaves the button
            // unattached.
            if (decorView is FrameLayout) {
                decorView.addView(mFloatView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            }
        } catch (ex: Exception) {
            Log.e("HoYoLink", "doAttach exception:$ex")
        }
    }

    private fun detachFromOldParent() {
        try {
            mFloatView?.let { view ->
                Log.d("HoYoLink", "detachFromOldParent")
                val parent = view.parent
                // Removal only happens when the parent is a FrameLayout, matching doAttach.
                if (parent is FrameLayout) {
                    parent.removeView(view)
                }
            }

        } catch (ex: Exception) {
            Log.e("HoYoLink", "detachFromOldParent exception:$ex")
        }
    }

    fun jumpToOtherApp() {
        try {
            mBackUri?.let {
                val intent = Intent(Intent.ACTION_VIEW, it)
                // NEW_TASK is added so the target app opens in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mAppLifecycleProxy?.topActivity?.get()?.startActivity(intent)
            }
        } catch (ex: Exception) {
            Log.w("HoYoLink", "jumpToOtherApp error:$ex")
        }
    }


    fun cancel() {
        finishEventListen = true
        mAppLifecycleProxy?.releaseTopActivity()
        mAppLifecycleProxy = null
        if (floatHideDisposable?.isDisposed == false) {
            floatHideDisposable?.dispose()
        }
        detachFromOldParent()
    }

    fun stopCountDown() {
        if (floatHideDisposable?.isDisposed == false) {
            floatHideDisposable?.dispose()
        }
    }

    fun startCountDown() {
        // 倒计时结束后自动隐藏悬浮按钮
        if (floatHideDisposable?.isDisposed == false) {
            floatHideDisposable?.dispose()
        }
        // Emits on the main thread after 10 seconds, so cancel and its view removal run on the UI
        // thread.
        floatHideDisposable = Observable.timer(hideFloatViewTimeUnit, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                cancel()
            }
    }
}
