/*
 * Gets a real-name lookup's result: a record, possibly null, or an error code.
 */
package com.landaren.platform.account.sdk.login.realperson

interface IGetRealnameInfoCallback {
    fun onSuccess(data: RealnameInfoEntity?)

    fun onFailed(code: Int, msg: String)
}
