/*
 * Drives one support conversation: it loads the messages of a question, sends the player's
 * follow-up reply and records the player's rating. Each call builds an encrypted GET request from
 * the shared fixed parameters plus its own fields, all keyed by a tgppid value. On success each
 * call invokes the matching view method, and any failure goes to onLoadError. The three calls
 * share no state beyond the weak activity reference and the view.
 */
package com.talnora.os.global.cs.ui.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.os.global.cs.ui.CsReplyDetailContract;
import com.talnora.os.global.cs.ui.entity.CsReplyDetailBean;
import com.talnora.os.global.cs.utils.HttpRequestUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CsReplyDetailPresenter implements CsReplyDetailContract.Presenter {

    private WeakReference<Activity> mActivity;
    private CsReplyDetailContract.View mView;

    public CsReplyDetailPresenter(Activity activity, CsReplyDetailContract.View view){
        mActivity = new WeakReference<>(activity);
        mView = view;
    }

    @Override
    public void getQuestionListById(String id) {
        // The id is sent as tgppid, and the request library parses the response into a
        // CsReplyDetailBean before setQuestionList receives it.
        new EfunHttpRequest.Builder().params(HttpRequestUtils.addFixedParams())
                .param("tgppid", id)
                .url(EfunDynamicUrl.getUrlBean(mActivity.get()).getEfunPlatformPreferredUrl()
                        , EfunDynamicUrl.getUrlBean(mActivity.get()).getEfunPlatformPreferredUrl()
                        , "cs_getListByUidTpggid.shtml")
                .callback(CsReplyDetailBean.class, new EfunHttpRequestCallback<CsReplyDetailBean>() {
                    @Override
                    public void onSuccess(CsReplyDetailBean csReplyDetailBean) {
                        mView.setQuestionList(csReplyDetailBean);
                    }

                    @Override
                    public void onFailed(String s) {
                        mView.onLoadError();
                    }
                })
                .requestType(EfunHttpRequest.RequestType.get)
                .encrypt(true)
                .build()
                .execute();
    }

    @Override
    public void commitQuestion(String tgppid, String replyContent, String filePath) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tgppid", tgppid);
        params.put("replyContent", replyContent);
        // These three values are fixed markers sent with every reply from this screen; only
        // tgppid, the text and the optional image path change from call to call.
        params.put("isPlayer", "player");
        params.put("hasRead", "check");
        params.put("fromType", "sdk");
        // TextUtils.isEmpty is true for both null and "", so a reply without images leaves the
        // filePath key out entirely instead of sending an empty value.
        if (TextUtils.isEmpty(filePath)) {
            EfunLogUtil.logD("no images will upload!");
        } else {
            params.put("filePath", filePath);
        }
        // The fixed parameters are added before the reply fields here, and the reply goes to
        // csreply_create.shtml on the preferred platform URL.
        new EfunHttpRequest.Builder().params(HttpRequestUtils.addFixedParams()).params(params)
                .url(EfunDynamicUrl.getUrlBean(mActivity.get()).getEfunPlatformPreferredUrl()
                        , EfunDynamicUrl.getUrlBean(mActivity.get()).getEfunPlatformPreferredUrl()
                        , "csreply_create.shtml")
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The response body is dropped because afterCommitQuestion takes no
                        // argument, so any successful answer counts as sent.
                        mView.afterCommitQuestion();
                    }

                    @Override
                    public void onFailed(String s) {
                        mView.onLoadError();
                    }
                })
                .requestType(EfunHttpRequest.RequestType.get)
                .encrypt(true)
                .build()
                .execute();
    }

    @Override
    public void mark(String tgppid, String evaluate) {
        // The rating is sent unchanged as eva to cs_updateProblemStatus.shtml; this method does
        // not limit its values.
        new EfunHttpRequest.Builder().params(HttpRequestUtils.addFixedParams())
                .param("tgppid", tgppid)
                .param("eva", evaluate)
                .url(EfunDynamicUrl.getUrlBean(mActivity.get()).getEfunPlatformPreferredUrl()
                        , EfunDynamicUrl.getUrlBean(mActivity.get()).getEfunPlatformPreferredUrl()
                        , "cs_updateProblemStatus.shtml")
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // As with replies, the response text is ignored and only afterMark is
                        // called.
                        mView.afterMark();
                    }

                    @Override
                    public void onFailed(String s) {
                        mView.onLoadError();
                    }
                })
                .requestType(EfunHttpRequest.RequestType.get)
                .encrypt(true)
                .build()
                .execute();
    }
}
