/*
 * Contract for the ask-a-question screen. The presenter uploads images by index and submits
 * questions. The view gets back each uploaded image URL with its index, the raw submit result, or
 * a load error.
 */
package com.talnora.os.global.cs.ui;

import com.talnora.os.global.cs.common.BasePresenter;
import com.talnora.os.global.cs.common.BaseView;

public interface CsAskContract {

    interface Presenter extends BasePresenter {

        //上传图片
        void uploadImage(int index, String filePath);

        /**
         * 提交问题
         *
         * @param questionType
         * @param desc
         * @param images
         */
        void commitQuestion(String questionType, String desc, String images);
    }

    interface View extends BaseView<Presenter> {

        //图片上传
        void afterImageUpload(int index, String imgUrl);

        /**
         * 提交问题
         *
         * @param data
         */
        void afterCommitQuestion(String data);

        /**
         * 加载数据失败
         */
        void onLoadError();

    }
}
