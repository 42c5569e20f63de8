package com.landaRen.sdk.platform.common.mvp;

/**
 * Model会提供方法供Presenter调用
 */
public interface BaseMvpModel {


}
