package com.landaren.caldelio.shenhe

/** How report requests are signed (RequestManager signs with HMAC-SHA1). */
enum class Signature {
    HMACSHA1
}
