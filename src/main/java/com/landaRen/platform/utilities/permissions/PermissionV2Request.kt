package com.landaren.platform.utilities.permissions

data class PermissionV2Request(
    var permissions: Array<String>,
    var showInfo: PermissionV2ShowInfo,
    var callback: IRequestPermissionV2ResultCallback
) {
    /**
     * Arrays compare by reference in generated data-class equality, so permissions is compared by
     * content here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PermissionV2Request

        if (!permissions.contentEquals(other.permissions)) return false
        if (showInfo != other.showInfo) return false
        // The callback compares by its own equals, usually identity, so two requests with
        // different callback objects differ.
        if (callback != other.callback) return false

        return true
    }

    /**
     * Must stay consistent with equals, so the array contributes its content hash.
     */
    override fun hashCode(): Int {
        var result = permissions.contentHashCode()
        result = 31 * result + showInfo.hashCode()
        result = 31 * result + callback.hashCode()
        return result
    }
}
