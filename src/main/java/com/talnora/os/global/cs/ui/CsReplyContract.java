package com.talnora.os.global.cs.ui;

import com.talnora.os.global.cs.common.BasePresenter;
import com.talnora.os.global.cs.common.BaseView;
import com.talnora.os.global.cs.ui.entity.CsReplyBean;

public interface CsReplyContract {

    /**
     * loadCsReply takes the page to load; results arrive through setCsReplyData or
     * onLoadError.
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取客服列表
         * @param page
         */
        void loadCsReply(int page);
    }

    interface View extends BaseView<Presenter> {

        /**
         * 设置客服列表数据
         *
         * @param csReplyBean
         */
        void setCsReplyData(CsReplyBean csReplyBean);

        /**
         * 加载数据失败
         */
        void onLoadError();
    }
}
