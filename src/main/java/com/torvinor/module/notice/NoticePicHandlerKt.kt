@file:JvmName("NoticePicHandlerKt")

package com.torvinor.module.notice

// First key in insertion order; the map must not be empty.
fun <K, V> LinkedHashMap<K, V>.getHead(): K {
    // Throws NoSuchElementException when the map is empty.
    return entries.iterator().next().key
}
