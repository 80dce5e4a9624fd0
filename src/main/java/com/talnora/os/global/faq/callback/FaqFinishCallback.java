/*
 * Notified when the FAQ page is closed with its close button.
 */
package com.talnora.os.global.faq.callback;

public interface FaqFinishCallback {
    /**
     * FAQ页面关闭回调
     */
    void onFinish();
}
