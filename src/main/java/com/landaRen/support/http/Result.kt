package com.landaRen.support.http

/**
 * Error uses Nothing, so it fits any Result type.
 */
sealed class Result<out R> {

    data class Success<out T>(val data: T) : Result<T>()

    data class Error(val t: Throwable) : Result<Nothing>()

    object Loading : Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[throwable=${t}]"
            // Loading is a singleton, so it is matched by equality.
            Loading -> "Loading"
        }
    }
}
