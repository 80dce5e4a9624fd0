package com.talnora.os.global.cs.ui.callback;

/**
 * <p>description：自定义布局的点击事件</p>
 */
public interface OnViewClickListener {
    /**
     * 控件被点击
     */
    void onViewClick();
}
