package com.landaRen.sdk.platform.module.bind

import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter

/**
 * Pairs this activity with a fresh BindEmailDoublePwdModel for each presenter.
 */
class BindEmailDoublePwdPresenter(activity: BindEmailDoublePwdActivity) :
    BaseMvpPresenter<BindEmailDoublePwdActivity, BindEmailDoublePwdModel>(activity, BindEmailDoublePwdModel())
