package com.landaren.caldelio.core.info

import com.google.gson.Gson
import com.landaren.caldelio.upload.base.internal.ResponseMessage
import com.landaren.caldelio.upload.base.internal.ResponseParser

/**
 * Reads the ACC answer; a body that is not a success (retcode 0) keeps no data.
 */
class ACCConfigResultParser : ResponseParser<ACCConfigResult> {
    override fun parse(responseMessage: ResponseMessage?): ACCConfigResult {
        val body = responseMessage?.response?.body?.string() ?: return ACCConfigResult()
        val result = Gson().fromJson(body, ACCConfigResult::class.java) ?: ACCConfigResult()
        if (result.retcode != 0) {
            result.data = null
        }
        return result
    }
}
