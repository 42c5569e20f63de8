package com.landaRen.sdk.inner

/**
 * Stage ordinals are sent as the trace stage, so reordering or inserting entries changes reported
 * values.
 */
enum class ActivityInnerOpenStage {
    STAGE_BEFORE_INNER_OPEN,         //打开H5页面 已命中活动AB实验 准备走内开逻辑
    STAGE_USE_INNER_OPEN,            //准备执行内开

    STAGE_USE_INNER_OPEN_SUCCESS,    //内开执行成功（页面加载完成）
    STAGE_ACT_PAGE_CLOSE;            //关闭活动页（退出活动页）

}
