// Stand-in for the Douyin open SDK (not served): answers as when the Douyin app is not installed.
package com.bytedance.sdk.open.aweme.commonability;

public class CommonAbility {
    /** API level a common ability needs; unknown abilities need the first level. */
    public static int supportApi(int abilityId) {
        return 1;
    }
}
