package com.talnora.os.global.cs.ui.entity;

import com.talnora.os.global.cs.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies of one question (cs_getListByUidTpggid), as Gson reads them.
 */
public class CsReplyDetailBean extends BaseBean {

    private List<ResultBean> data = new ArrayList<ResultBean>();

    public List<ResultBean> getData() {
        return data;
    }

    /**
     * One reply: reply_role "player" for the user's own, anything else for an agent's; a picture
     * reply has the text "Image" and the picture's URL in filePath.
     */
    public static class ResultBean extends BaseBean {
        private String reply_role;
        private String icon;
        private String createTime;
        private String theQuestions;
        private String filePath;

        public String getReply_role() {
            return reply_role;
        }

        public String getIcon() {
            return icon;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTheQuestions() {
            return theQuestions;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
