package com.torvinor.module.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.download.utils.getSmallIconId
import com.torvinor.module.download.utils.kibanaReport
import com.torvinor.support.base.utils.ActivityUtils
import com.torvinor.framework.utils.NotificationUtils
import com.landaren.combo.language.MultiLangManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Foreground service that keeps a download alive behind one notification with id NOTICE_ID. It is
 * driven only by intents whose STATE extra is an Action, and every branch re-posts the current
 * notification through startForeground.
 */
class LiveService : Service() {

    private var foregroundNotification: Notification? = null
    private var openIntent: PendingIntent? = null
    private var isForward = false

    override fun onCreate() {
        // When a RuntimeDirector is installed and redirects index 1, the whole body is handed to
        // it and none of the local setup runs.
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                return
            }
        }
        super.onCreate()
        ComboLog.d("onCreate")
        // The channel must exist before the first notification is built or shown on API 26 and
        // later.
        initChannel()
        // This runs before initForwardNotification because buildDelegate is lazy and captures
        // openIntent the first time it is read. If the order were swapped, the content intent
        // would stay null for the life of the service.
        initPendingIntent()
        initForwardNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        m__m?.let {
            if (it.isRedirect(2)) {
                return it.invocationDispatch(
                    2,
                    this,
                    intent, flags, startId
                ) as Int
            }
        }
        // A service started through startForegroundService must call startForeground soon, even
        // for a null intent. This makes sure a notification exists for that call.
        initForwardNotification()
        // A null intent reaches here only on a restart; START_NOT_STICKY stops the system from
        // restarting again.
        if (intent == null) {
            return START_NOT_STICKY
        }
        when (intent.getSerializableExtra(STATE)) {
            Action.START_LIVE -> {
                ComboLog.d("start live")
                // Every branch calls startForeground first, including STOP_LIVE and FINISH. This
                // covers the case where this intent is what launched the service through
                // startForegroundService.
                foregroundNotification?.let {
                    startForeground(NOTICE_ID, it)
                }
                start(
                    intent.getStringExtra("notification_title"),
                    intent.getStringExtra("notification_content")
                )
                // The wake lock is a file-level global shared with releaseWakeLock, so it outlives
                // this service instance.
                if (wakeLock == null) {
                    val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
                    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, javaClass.simpleName)
                }
                // A lock that is already held is not acquired again, so a repeated START_LIVE does
                // not stack acquisitions.
                if (wakeLock?.isHeld == true) {
                    return START_NOT_STICKY
                }
                ComboLog.i("start wake")
                // This is a timed acquire, so the lock drops by itself after WAKE_TIME (5 minutes)
                // even if FINISH or STOP_LIVE never arrives.
                wakeLock?.acquire(WAKE_TIME)
            }
            Action.UPDATE_PROGRESS -> {
                foregroundNotification?.let {
                    startForeground(NOTICE_ID, it)
                }
                update(
                    intent.getStringExtra("notification_title"),
                    intent.getStringExtra("notification_content"),
                    intent.getDoubleExtra("notification_progress", 0.0)
                )
            }
            Action.FINISH -> {
                foregroundNotification?.let {
                    startForeground(NOTICE_ID, it)
                }
                // stopSelf only schedules the stop. The finish notification posted next reuses
                // NOTICE_ID and is built as dismissable, with auto-cancel on and ongoing off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stopForeground(Service.STOP_FOREGROUND_DETACH)
                } else {
                    @Suppress("DEPRECATION")
                    stopForeground(false)
                }
                stopSelf()
                showFinishNotification(
                    intent.getStringExtra("notification_title"),
                    intent.getStringExtra("notification_content")
                )
                releaseWakeLock()
            }
            Action.STOP_LIVE -> {
                foregroundNotification?.let {
                    startForeground(NOTICE_ID, it)
                }
                // STOP_FOREGROUND_REMOVE exists only from API 24; on older versions this branch
                // leaves the foreground state to stopSelf.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stopForeground(Service.STOP_FOREGROUND_REMOVE)
                }
                // Clearing the cached notification makes the next onStartCommand or onCreate build
                // a fresh default one.
                foregroundNotification = null
                stopSelf()
                releaseWakeLock()
            }
        }
        return START_NOT_STICKY
    }

    /**
     * The system calls this when a time-limited foreground service type runs out. Stopping here
     * ends the service.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        m__m?.let {
            if (it.isRedirect(3)) {
                it.invocationDispatch(3, this, startId, fgsType)
                return
            }
        }
        super.onTimeout(startId, fgsType)
        stopSelf()
    }

    override fun onBind(intent: Intent?): IBinder? {
        m__m?.let {
            if (it.isRedirect(0)) {
                return it.invocationDispatch(
                    0,
                    this,
                    intent
                ) as IBinder?
            }
        }
        return null
    }

    private fun initForwardNotification() {
        m__m?.let {
            if (it.isRedirect(4)) {
                it.invocationDispatch(4, this, *ArrayHelper.EMPTY)
                return
            }
        }
        if (foregroundNotification == null) {
            // isForward is only set once a notification has been built. Reaching here with it true
            // means the cached notification was cleared and has to be rebuilt, which gets
            // reported.
            if (isForward) {
                kibanaReport("onStartCommand init forward notification")
            }
            // Falls back to the localized "downloading" text when the application name is null.
            val title =
                NotificationUtils.getApplicationName(this) ?: MultiLangManager.getString("combo_download_downloading")
            foregroundNotification = build
                .setContentTitle(title)
                .setContentText(MultiLangManager.getString("combo_download_downloading"))
                .build()
            isForward = true
        }
    }

    private fun initChannel() {
        m__m?.let {
            if (it.isRedirect(5)) {
                it.invocationDispatch(5, this, *ArrayHelper.EMPTY)
                return
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                getChannel(), "download live",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Passing a null sound keeps progress updates on this default-importance channel
            // silent.
            channel.setSound(null, null)
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }
    }

    private fun initPendingIntent() {
        m__m?.let {
            if (it.isRedirect(6)) {
                it.invocationDispatch(6, this, *ArrayHelper.EMPTY)
                return
            }
        }
        // Without a launcher activity openIntent stays null, and the notifications then open
        // nothing when tapped.
        val launcherClass = ActivityUtils.getLauncherActivity(this) ?: return
        val intent = Intent(this, launcherClass)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        // FLAG_IMMUTABLE is required when targeting API 31 and later. Request code 0 together with
        // FLAG_UPDATE_CURRENT reuses and refreshes a single PendingIntent.
        openIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private val notifyManager: NotificationManagerCompat
        get() {
            m__m?.let {
                if (it.isRedirect(7)) {
                    return it.invocationDispatch(
                        7,
                        this,
                        *ArrayHelper.EMPTY
                    ) as NotificationManagerCompat
                }
            }
            return NotificationManagerCompat.from(this)
        }

    private val build: NotificationCompat.Builder
        get() {
            m__m?.let {
                if (it.isRedirect(8)) {
                    return it.invocationDispatch(
                        8,
                        this,
                        *ArrayHelper.EMPTY
                    ) as NotificationCompat.Builder
                }
            }
            return buildDelegate
        }

    private val finishBuild: NotificationCompat.Builder
        get() {
            m__m?.let {
                if (it.isRedirect(9)) {
                    return it.invocationDispatch(
                        9,
                        this,
                        *ArrayHelper.EMPTY
                    ) as NotificationCompat.Builder
                }
            }
            return finishBuildDelegate
        }

    /**
     * This builder is shared and mutated by every start or update call, so fields set earlier,
     * such as progress, carry over into later builds.
     */
    private val buildDelegate by lazy {
        NotificationCompat.Builder(this, getChannel())
            .setSmallIcon(getSmallIconId(this))
            .setOngoing(true)
            .setAutoCancel(false)
            .setShowWhen(false)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setChannelId(getChannel())
            .setContentIntent(openIntent)
    }

    private val finishBuildDelegate by lazy {
        NotificationCompat.Builder(this, getChannel())
            .setSmallIcon(getSmallIconId(this))
            .setOngoing(false)
            .setAutoCancel(true)
            .setShowWhen(false)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setChannelId(getChannel())
            .setContentIntent(openIntent)
    }

    private fun update(title: String?, content: String?, progress: Double) {
        m__m?.let {
            if (it.isRedirect(10)) {
                it.invocationDispatch(10, this, title, content, progress)
                return
            }
        }
        val notify = build
            .setContentTitle(title)
            .setContentText(content)
            .setProgress(100, (progress * 100).toInt(), false)
            .build()
        // The latest notification is cached so the next startForeground re-posts current text and
        // progress instead of the default.
        foregroundNotification = notify
        notifyManager.notify(NOTICE_ID, notify)
    }

    private fun showFinishNotification(title: String?, content: String?) {
        m__m?.let {
            if (it.isRedirect(11)) {
                it.invocationDispatch(11, this, title, content)
                return
            }
        }
        notifyManager.notify(NOTICE_ID, buildFinishNotification(title, content))
    }

    private fun buildFinishNotification(title: String?, content: String?): Notification {
        m__m?.let {
            if (it.isRedirect(12)) {
                return it.invocationDispatch(
                    12,
                    this,
                    title, content
                ) as Notification
            }
        }
        val finishNotify = finishBuild
            .setContentTitle(title)
            .setContentText(content)
            .setChannelId(getChannel())
            .build()
        // After FINISH, the cached foreground notification is the dismissable finish one.
        foregroundNotification = finishNotify
        return finishNotify
    }

    private fun start(title: String?, content: String?) {
        m__m?.let {
            if (it.isRedirect(13)) {
                it.invocationDispatch(13, this, title, content)
                return
            }
        }
        ComboLog.d("service start")
        val notification = build
            .setContentTitle(title)
            .setContentText(content)
            .build()
        foregroundNotification = notification
        notifyManager.notify(NOTICE_ID, notification)
    }

    private fun getChannel(): String {
        m__m?.let {
            if (it.isRedirect(14)) {
                return it.invocationDispatch(
                    14,
                    this,
                    *ArrayHelper.EMPTY
                ) as String
            }
        }
        return "download_live"
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null

        const val NOTICE_ID = 2
        const val STATE = "state"
        const val BUNDLE_STATE = "bundle_state"
        /**
         * 5 × 60 × 1000 = 300000 ms, which is the 5-minute timeout for the wake lock.
         */
        const val WAKE_TIME = 5 * 60 * 1000L
    }
}
