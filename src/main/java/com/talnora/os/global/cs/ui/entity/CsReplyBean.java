package com.talnora.os.global.cs.ui.entity;

import com.talnora.os.global.cs.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's questions (cs_listV3), as Gson reads it: the page number, the page count
 * and the rows.
 */
public class CsReplyBean extends BaseBean {

    private int pageIndex;
    private int totalPage;
    private List<ResultBean> result = new ArrayList<ResultBean>();

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One question: replyStatus 9 is marked, hasNew 1 has a reply the user has not read, img the
     * question's pictures as a comma-separated list of URLs.
     */
    public static class ResultBean extends BaseBean {
        private long tgppid;
        private String theQuestions;
        private String createTime;
        private String lastModifiedTime;
        private int replyStatus;
        private int hasNew;
        private String img;

        public long getTgppid() {
            return tgppid;
        }

        public String getTheQuestions() {
            return theQuestions;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getLastModifiedTime() {
            return lastModifiedTime;
        }

        public int getReplyStatus() {
            return replyStatus;
        }

        public int getHasNew() {
            return hasNew;
        }

        public String getImg() {
            return img;
        }
    }
}
