/*
 * Holds the key names used to look up text for confirm buttons, the file-upload and permission
 * setting dialogs, and the notification prompt. Each value is the lowercase key, though the two
 * PERMISSION_GOTO_SETTING names map to permission_go_setting keys.
 */
package com.torvinor.support.constants

object S {

    /**
     * tips_button_confirm
     */
    const val TIPS_BUTTON_CONFIRM = "tips_button_confirm"


    /**
     * 文件上传权限设置页面确认按钮
     */
    const val FILE_UPLOAD_SETTING_CONFIRM = "file_upload_setting_confirm"

    /**
     * 文件上传权限设置页面取消按钮
     */
    const val FILE_UPLOAD_SETTING_CANCEL = "file_upload_setting_cancel"

    /**
     * 权限请求前引导确认按钮文案
     */
    const val PERMISSION_GOTO_SETTING_CONFIRM = "permission_go_setting_confirm"

    /**
     * 权限请求前引导文取消按钮文案
     */
    const val PERMISSION_GOTO_SETTING_CANCEL = "permission_go_setting_cancel"


    /**
     * 前去开启通知弹窗的文案
     */
    const val TIPS_FOR_GO_TO_SETTING_NOTIFICATION = "go_to_setting_notification_tips"


    /**
     * 通知权限请求时的key，需要和暂存文案和弹窗引导文案一对一对应
     */
    const val REASON_FOR_OPEN_NOTIFICATION = "reason_for_open_notification"


}
