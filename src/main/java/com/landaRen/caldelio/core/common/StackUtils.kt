package com.landaren.caldelio.core.common

/**
 * One line per frame, each as four spaces, "at ", the frame, and a newline; a null or empty array
 * gives an empty string.
 */
fun getStack(traceElements: Array<StackTraceElement>?): String {
    return with(StringBuilder()) {
        traceElements?.forEach {
            append("    at ")
                .append(it.toString())
                .append("\n")
        }
        toString()
    }
}
