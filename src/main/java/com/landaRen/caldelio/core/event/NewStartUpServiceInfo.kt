package com.landaren.caldelio.core.event

import com.landaren.caldelio.core.Caldelio

/**
 * Same channel as ApmServiceInfo but with the APMStart event id and name; the upload path is
 * identical.
 */
class NewStartUpServiceInfo: IServiceInfo {

    /**
     * 获取服务地址
     */
    override fun getUrl() = IServiceInfo.switchEnv(Caldelio.internalArea.value) + "apm/dataUpload"

    override fun getApplicationName() = IServiceInfo.APM_APPLICATION_NAME

    override fun getEventName() = IServiceInfo.NEW_STARTUP_EVENT_NAME

    override fun getApplicationId() = IServiceInfo.APM_APPLICATION_ID

    override fun getEventId() = IServiceInfo.NEW_STARTUP_EVENT_ID

}
