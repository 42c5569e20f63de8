package com.landaren.combo.net.exception

/**
 * A request body could not be made from the value given.
 */
class RequestConvertException(message: String) : RuntimeException(message)
