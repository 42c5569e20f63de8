package com.landaRen.sdk.platform.module.shiren

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.http.SimpleSubscriber
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.module.BaseActivity
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealPeopleEvent
import com.landaren.combo.support.ToastUtils
import java.util.Timer
import java.util.TimerTask

/**
 * Screen shown inside SdkActivity while a real-person check is confirmed; it ends with RESULT_OK
 * on success, RESULT_FAILED when the 30-second countdown runs out, or no result code on error.
 */
class WaitResultActivity(sdkActivity: SdkActivity, intent: Intent) :
    BaseActivity(sdkActivity, intent) {
    companion object {
        const val REQUEST_CODE = 0x2a5
        const val RESULT_OK = 100
        const val RESULT_FAILED = 101

        /**
         * The caller gets the outcome through onActivityResult with REQUEST_CODE; SdkActivity
         * picks this screen from the "model" extra.
         */
        fun navigate(context: Activity, ticket: String, action: String) {
            val intent = Intent(context, SdkActivity::class.java)
            intent.putExtra("model", "com.landaRen.sdk.platform.module.shiren.WaitResultActivity")
            intent.putExtra("ticket", ticket)
            intent.putExtra("action", action)
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    lateinit var mTimeHandler: Handler

    init {
        // A missing ticket is sent as an empty string; action may stay null.
        val ticket = intent.extras?.getString("ticket") ?: ""
        val action = intent.extras?.getString("action")
        val layout = WaitResultLayout(sdkActivity)
        sdkActivity.setContentView(layout)
        var timeGo = 30
        // Counts down once per second; gives up with RESULT_FAILED when the time runs out
        mTimeHandler = Handler(Looper.getMainLooper()) {
            // Shows 30 down to 1, one per second, then fails on the tick after 1, so the timeout
            // is about 31 seconds.
            if (timeGo > 0) {
                layout.refreshTime(timeGo--)
                mTimeHandler.sendMessageDelayed(Message.obtain(), 1000)
            } else {
                mSdkActivity.setResult(RESULT_FAILED)
                mSdkActivity.finish()
            }
            false
        }
        // The first tick is sent at once so the count shows before any delay.
        mTimeHandler.sendMessage(Message.obtain())

        // The confirm call starts one second later on a Timer thread, not on the main thread.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                confirmRealPerson(ticket, action)
            }
        }, 1000)
    }

    private fun confirmRealPerson(ticket: String, actionType: String?) {
        RealPeopleService.confirmRealPerson(ticket, actionType)
            .subscribe(object : SimpleSubscriber<Any>() {
                override fun call(t: Any?) {
                    MDKInternalTracker.traceRealPeople(RealPeopleEvent.STAGE_VERIFY_SUCCESS)
                    mTimeHandler.removeCallbacksAndMessages(null)
                    mSdkActivity.setResult(RESULT_OK)
                    mSdkActivity.finish()
                }

                override fun showToast(msg: String?) {
                    ToastUtils.show(msg)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    ComboLog.i("confirm realperson err: ${e?.message}")
                    MDKInternalTracker.traceRealPeople(RealPeopleEvent.STAGE_VERIFY_FAILED)
                    mTimeHandler.removeCallbacksAndMessages(null)
                    mSdkActivity.finish()
                }
            })
    }


    /**
     * Back is always swallowed, so the screen only closes through a result, an error or the
     * timeout.
     */
    override fun interceptBackPressed(): Boolean {
        return true
    }
}
