package com.landaren.combo.net.exception

/**
 * The request url could not be parsed.
 */
class HttpParseException(message: String) : RuntimeException(message)
