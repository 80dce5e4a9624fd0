/*
 * Contract for the main screen: the presenter checks the reply count, and the view receives it as
 * a raw string or gets onLoadError.
 */
package com.talnora.os.global.cs.ui;

import com.talnora.os.global.cs.common.BasePresenter;
import com.talnora.os.global.cs.common.BaseView;

public interface CsIndexContract {

    interface Presenter extends BasePresenter {

        /**
         * 查询回复数量
         */
        void checkReplyCount();
    }

    interface View extends BaseView<Presenter> {

        /**
         * 返回回复数量
         *
         * @param data
         */
        void afterCheckReplyCount(String data);

        /**
         * 加载数据失败
         */
        void onLoadError();
    }
}
