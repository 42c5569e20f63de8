package com.landaren.caldelio.core.event

import com.landaren.caldelio.core.Caldelio

/**
 * Describes the APM report channel: APM application id and name, APMReport event, sent to the
 * area-selected host under apm/dataUpload.
 */
class ApmServiceInfo : IServiceInfo {

    /**
     * 获取服务地址
     */
    override fun getUrl() = IServiceInfo.switchEnv(Caldelio.internalArea.value) + "apm/dataUpload"

    override fun getApplicationName() = IServiceInfo.APM_APPLICATION_NAME

    override fun getEventName() = IServiceInfo.APM_EVENT_NAME

    override fun getApplicationId() = IServiceInfo.APM_APPLICATION_ID

    override fun getEventId() = IServiceInfo.APM_EVENT_ID

}
