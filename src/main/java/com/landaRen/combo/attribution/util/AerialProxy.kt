package com.landaren.combo.attribution.util

import com.landaren.aerial.cn.AerialCN
import com.landaren.aerial.core.IAerial

/**
 * The Aerial SDK the module reports through. This build carries one Aerial (AerialCN); the area
 * (cn or os) and env it runs in come with each init's AerialConfig.
 */
internal object AerialProxy {

    val aerial: IAerial? = AerialCN
}
