/*
 * Groups request constants: server page names, fixed values for the platform and image group
 * parameters, and result codes that mark success.
 */
package com.talnora.os.global.cs.common.constant;

public class HttpConstant {

    /**
     * Fixed version string, kept separate from the page and parameter groups.
     */
    public static final String PLATFORM_VERSION = "1.0.0.0";

    public class Html{
        public static final String CS_GET_LIST_BY_UID_TPGGID = "cs_getListByUidTpggid.shtml";
        public static final String CS_CREATE = "cs_create.shtml";
        public static final String CS_LIST_V3 = "cs_listV3.shtml";
        public static final String CSREPLY_CREATE = "csreply_create.shtml";
        public static final String CS_CHECK_REPLY_COUNT = "cs_checkReplyCount.shtml";
        public static final String CS_UPDATE_PROBLEM_STATUS = "cs_updateProblemStatus.shtml";
        public static final String IMAGE_UPLOAD_BY_CHAR = "image_uploadByChar.shtml";
    }

    public class Params{
        public static final String PLATFORM = "us";
        public static final String IMAGE_GROUP = "pfus";
    }

    /**
     * Two codes mean success, 1000 and e1000, so a check that accepts only one of them treats the
     * other as failure.
     */
    public class Result {

        public static final String SUCCESS = "1000";
        public static final String E_SUCCESS = "e1000";
    }
}
