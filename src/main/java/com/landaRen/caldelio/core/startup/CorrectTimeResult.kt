/*
 * Holds and parses the collector's time answer. The parser reads the body as JSON with Gson, and a
 * missing body or a null parse gives a default result with code -1.
 */
package com.landaren.caldelio.core.startup

import com.google.gson.Gson
import com.landaren.caldelio.upload.base.internal.ResponseMessage
import com.landaren.caldelio.upload.base.internal.ResponseParser
import com.landaren.caldelio.upload.base.network.BaseResult

/**
 * The collector's time answer: code 0 and the server time in milliseconds (as text).
 */
class CorrectTimeResult : BaseResult() {
    var code: Int = -1
    /**
     * The time is kept as text, so callers must parse it, and an empty string means no time came
     * back.
     */
    var milliTs: String = ""
}

class CorrectTimeResultParser : ResponseParser<CorrectTimeResult> {
    override fun parse(responseMessage: ResponseMessage?): CorrectTimeResult {
        val body = responseMessage?.response?.body?.string() ?: return CorrectTimeResult()
        return Gson().fromJson(body, CorrectTimeResult::class.java) ?: CorrectTimeResult()
    }
}
