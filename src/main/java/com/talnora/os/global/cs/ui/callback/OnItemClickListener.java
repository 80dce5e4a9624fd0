package com.talnora.os.global.cs.ui.callback;

/**
 * <p>description：列表条目点击事件</p>
 */
public interface OnItemClickListener {
    /**
     * 条目被点击
     *
     * @param position 条目位置
     */
    void onItemClick(int position);
}
