package com.landaren.combo.widget.base

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.jakewharton.rxbinding3.view.clicks
import com.landaren.combo.widget.hkrpg.bg.SRCSettingsActivity
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * False both when no widget of this provider is placed and when the device offers no
 * AppWidgetManager.
 */
fun Context.isWidgetExist(provider: Class<out AppWidgetProvider>): Boolean {
    return getWidgetIds(provider).isNotEmpty()
}

/**
 * Returns an empty array instead of failing when the AppWidgetManager service is unavailable.
 */
fun Context.getWidgetIds(provider: Class<out AppWidgetProvider>): IntArray {
    val manager = ContextCompat.getSystemService(this, AppWidgetManager::class.java)
        ?: return intArrayOf()
    return manager.getAppWidgetIds(ComponentName(this, provider))
}

inline fun <reified T : AppWidgetProvider> RemoteViews.setClickAction(
    context: Context,
    viewId: Int,
    action: String,
    extras: Bundle? = null,
) {
    // PendingIntents match by action and target, not by extras. Two views with the same action
    // share one PendingIntent, and FLAG_UPDATE_CURRENT lets the last call's extras apply to both.
    // A different action gives a separate PendingIntent.
    val intent = Intent(context, T::class.java)
    intent.action = action
    if (extras != null) {
        intent.putExtras(extras)
    }
    setOnClickPendingIntent(
        viewId,
        PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    )
}

fun setOpenGameAction(
    views: RemoteViews,
    context: Context,
    viewId: Int,
    url: String
) {
    // The URL is the intent data, so each distinct URL gets its own PendingIntent even with
    // request code 0. setPackage keeps resolution inside this app.
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    // Started from the widget host rather than an Activity, so a new task is required.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.setPackage(context.packageName)
    views.setOnClickPendingIntent(
        viewId,
        PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    )
}

fun setOpenSettingAction(
    views: RemoteViews,
    context: Context,
    viewId: Int
) {
    val intent = Intent(context, SRCSettingsActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.setPackage(context.packageName)
    views.setOnClickPendingIntent(
        viewId,
        PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    )
}

fun RemoteViews.setBackgroundResource(
    viewId: Int,
    @DrawableRes resId: Int
) {
    // RemoteViews invokes this method by name on the target view, so the view class must expose it
    // as a remotable method.
    setInt(viewId, "setBackgroundResource", resId)
}

fun RemoteViews.setMaxWidth(
    viewId: Int,
    maxWidthInPixels: Int
) {
    setInt(viewId, "setMaxWidth", maxWidthInPixels)
}

inline fun <reified T : ViewBinding> LayoutInflater.bind(
    parent: ViewGroup? = null,
    attach: Boolean = false
): T {
    val t = if (parent == null) {
        val method = T::class.java.getMethod(
            "inflate",
            LayoutInflater::class.java
        )
        val t = method.invoke(null, this)
        if (t !is T) throw InflateException("Cant inflate ViewBinding ${T::class.java.name}")
        t
    } else {
        val method = T::class.java.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        )
        // Inflates with attach=false so the parent supplies layout params, then adds the root by
        // hand only when asked.
        val t = method.invoke(null, this, parent, false)
        if (t !is T) throw InflateException("Cant inflate ViewBinding ${T::class.java.name}")
        if (attach) {
            parent.addView(t.root)
        }
        t
    }
    return t
}

inline fun <reified T : ViewBinding> Activity.bind(): T {
    val t = runCatching {
        val method = T::class.java.getMethod(
            "inflate",
            LayoutInflater::class.java
        )
        val t = method.invoke(null, layoutInflater)
        if (t !is T) throw InflateException("Cant inflate ViewBinding ${T::class.java.name}")
        t
    }.getOrThrow()
    return t
}

inline fun <reified T : ViewBinding> Activity.lazyBind(): Lazy<T> {
    // Inflation waits until the first read, so declaring this as a property does not touch
    // layoutInflater during construction.
    return lazy {
        runCatching {
            val method = T::class.java.getMethod(
                "inflate",
                LayoutInflater::class.java
            )
            val t = method.invoke(null, layoutInflater)
            if (t !is T) throw InflateException("Cant inflate ViewBinding ${T::class.java.name}")
            t
        }.getOrThrow()
    }
}

/**
 * 防止View的快速点击事件 此处设置时间为500ms
 * @param onClick 传入View的点击lambda事件
 *               java中采用consumer接收,kt侧采用方法接收
 */
fun View.onClick(onClick: () -> Unit) {
    // With a 500 ms window, a second tap 300 ms after the first is dropped.
    throttleFirstClick(500L) {
        onClick()
    }
}

/***
 * rxjava 替代View.setOnClickListener实现两次点击间隔
 * @param durationTime 点击间隔时间(ms毫秒）
 */
fun View.throttleFirstClick(durationTime: Long, action: Consumer<Any>) {
    // Sets the view's click listener, replacing any listener set before. throttleFirst passes the
    // first click and drops the rest until the window ends.
    clicks()
        .throttleFirst(durationTime, TimeUnit.MILLISECONDS)
        .subscribe(
            {
                // The exception is caught here so that one failing action does not end the
                // subscription and stop later clicks.
                try {
                    action.accept(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            {
                // Stream errors are ignored.
            })
}
