/*
 * Singleton function object that builds a PermissionTipsLayout from an activity and a permission
 * request. It can be passed wherever a factory of that function type is expected.
 */
package com.landaren.combo.account

import android.app.Activity
import com.landaren.combo.views.PermissionTipsLayout
import com.landaren.platform.utilities.permissions.PermissionV2Request

object CnNotificationTipsFactory : (Activity, PermissionV2Request) -> PermissionTipsLayout {
    override fun invoke(activity: Activity, request: PermissionV2Request): PermissionTipsLayout {
        return PermissionTipsLayout(activity, request)
    }

}
