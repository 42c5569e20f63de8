package com.landaRen.sdk.webview.common.system.software.keyboard;

/**
 * 软键盘弹出或收起
 */
public interface OnKeyboardChangedListener {
    /**
     * @param isPopShow      键盘是否弹出
     * @param keyboardHeight 键盘高度（px），收起时为 0
     * @param visibleWidth   可见区域宽度
     * @param visibleBottom  可见区域底部
     */
    void onChange(boolean isPopShow, int keyboardHeight, int visibleWidth, int visibleBottom);
}
