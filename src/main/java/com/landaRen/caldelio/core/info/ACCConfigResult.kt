/*
 * Parsed ACC reply; retcode stays -1 and data null when nothing parsed.
 */
package com.landaren.caldelio.core.info

import com.landaren.caldelio.upload.base.network.BaseResult

class ACCConfigResult : BaseResult() {
    var retcode: Int = -1
    var message: String = ""
    var data: ACCConfigData? = null
}
