package com.landaRen.sdk.webview.entity

/**
 * 网页在屏幕上的位置与大小（px）
 */
data class GameFrame(val x: Int, val y: Int, val width: Int, val height: Int)
