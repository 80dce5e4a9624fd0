/*
 * String tags for the four customer service screens; the fields are static but not final, so they
 * can be reassigned.
 */
package com.talnora.os.global.cs.common.constant;

public class FragmentTag {
    //客服主页
    public static String CS_INDEX = "csIndex";
    //提交问题
    public static String CS_ASK = "csAsk";
    //我的客服
    public static String CS_REPLY = "csReply";
    //回复详情
    public static String CS_REPLY_DETAIL = "csReplyDetail";
}
