package com.landaRen.sdk.platform.module.bind

import com.landaRen.sdk.platform.common.mvp.BaseMvpModel

/**
 * Holds no state or requests; the presenter below needs a model instance.
 */
class BindEmailDoublePwdModel : BaseMvpModel {
}
