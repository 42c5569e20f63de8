package com.landaren.combo.tracer

/**
 * 向SDK中注入打点公共参数
 */
object CommonParamsProvider {

    /**
     * Shared mutable map read into every cBody; entries stay until removed.
     */
    val trackCommonParams: HashMap<String, Any> = HashMap()

}
