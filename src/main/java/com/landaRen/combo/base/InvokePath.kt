package com.landaren.combo.base

class InvokePath(val moduleName: String, val methodName: String, val params: String, val index: Int) {
    fun path(): String {
        return "${moduleName}_${methodName}"
    }

    companion object {
        /**
         * Splits at the first underscore only, so "a_b_c" gives module "a" and method "b_c". A
         * null params becomes "".
         */
        fun fromPath(invokePath: String, params: String?, index: Int = -1): InvokePath {
            if (invokePath == "") {
                throw RuntimeException("invokeFuncName must not be empty.")
            }

            // A path without an underscore cannot be split into a module and a method, so it is
            // rejected.
            if (!"_".toRegex().containsMatchIn(invokePath)) {
                throw RuntimeException("cannot parse invokeFuncName: $invokePath to method call.")
            }

            return InvokePath(
                invokePath.substring(0, invokePath.indexOf("_")),
                invokePath.substring(invokePath.indexOf("_") + 1, invokePath.length),
                params ?: "",
                index
            )
        }
    }
}
