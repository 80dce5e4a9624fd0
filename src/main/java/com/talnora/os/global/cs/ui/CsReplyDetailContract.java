/*
 * Contract for the detail screen of one question, keyed by problemId. The presenter loads the
 * question list, sends a reply with description and images, and marks the question solved with a
 * rating. The view gets the loaded CsReplyDetailBean, a callback after each successful send or
 * mark, or onLoadError.
 */
package com.talnora.os.global.cs.ui;

import com.talnora.os.global.cs.common.BasePresenter;
import com.talnora.os.global.cs.common.BaseView;
import com.talnora.os.global.cs.ui.entity.CsReplyDetailBean;

public interface CsReplyDetailContract {

    interface Presenter extends BasePresenter {

        /**
         * 获取客服详情
         * @param problemId
         */
        void getQuestionListById(String problemId);

        /**
         * 发送回复
         *
         * @param problemId
         * @param description
         * @param images
         */
        void commitQuestion(String problemId, String description, String images);

        /**
         * 标记解决
         *
         * @param problemId
         * @param rating
         */
        void mark(String problemId, String rating);
    }

    interface View extends BaseView<Presenter> {

        /**
         * 设置列表数据
         * @param data
         */
        void setQuestionList(CsReplyDetailBean data);

        /**
         * 回复成功后的提示
         *
         */
        void afterCommitQuestion();

        /**
         * 标记成功后的提示
         */
        void afterMark();

        /**
         * 加载数据失败
         */
        void onLoadError();
    }
}
