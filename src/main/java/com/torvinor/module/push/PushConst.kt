package com.torvinor.module.push

/**
 * The string values here are the names that callbacks and notifications are matched by.
 */
internal object PushConst {

    /**
     * CLEAR_TAGS holds "clean_tags", and the receiver compares callback.invokeName() against that
     * value, not the constant name.
     */
    internal object FuncName {

        const val MODULE_NAME = "push_"

        /** 设置别名 */
        const val SET_ALIAS = "set_alias"

        /** 删除别名 */
        const val DELETE_ALIAS = "delete_alias"

        /** 添加临时标签 */
        const val ADD_TAGS = "add_tags"

        /** 删除标签 */
        const val DELETE_TAGS = "delete_tags"

        /** 清空标签 */
        const val CLEAR_TAGS = "clean_tags"

        /** 设置某些标签 */
        const val SET_TAGS = "set_tags"

        /** 获取所有标签 */
        const val GET_ALL_TAGS = "get_all_tags"

        /** 检查标签是否绑定了 */
        const val CHECK_TAG_BIND_STATE = "check_tag_bind_state"

        /** 添加本地推送 */
        const val ADD_LOCAL_NOTIFICATION = "add_local_notification"

        /** 移除本地推送(一条) */
        const val REMOVE_LOCAL_NOTIFICATION = "remove_local_notification"

        /** 清除所有本地推送 */
        const val CLEAR_LOCAL_NOTIFICATION = "clear_local_notification"

        /** 通知收到本地推送 */
        const val NOTIFY_RECEIVE_LOCAL_PUSH = "receive_local_push"

        /** 通知收到远程推送 */
        const val NOTIFY_RECEIVE_REMOTE_PUSH = "receive_remote_push"

        /** 获取设备 token */
        const val GET_DEVICE_TOKEN = "get_device_token"

    }

    /**
     * Argument names for the receive-push notifications; the receiver fills title, content and
     * ext.
     */
    internal object PushInfo {

        const val TITLE = "title"
        const val CONTENT = "content"
        const val TIME = "time"
        const val NOTIFICATION_ID = "notification_id"
        const val EXT = "ext"
    }

    /**
     * JSON keys read from notification extras; PUSH_TAG is also the intent extra name handed to
     * the launcher activity.
     */
    internal object Keys {

        /**
         * 远程推送的自定义字段
         */
        const val REMOTE_EXT = "mihoyo_ext"

        /**
         * 推送轮询字段，游戏可自定义字段值
         */
        const val PUSH_TAG = "mhy_push"

        /**
         * 区分本地和远程推送
         */
        const val LOCAL_TAG = "local_tag"
    }

}
