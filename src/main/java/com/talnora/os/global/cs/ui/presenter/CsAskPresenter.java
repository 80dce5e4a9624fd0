/*
 * Sends a new support question and uploads its screenshots for the ask screen, and reports each
 * result to the contract view. uploadImage hands a file to HttpRequestUtils and returns the image
 * URL together with its slot index. commitQuestion sends the question text, the images string,
 * role data from EfunGlobalCsConfig and device details along with the shared fixed parameters.
 * Both paths report any failure through onLoadError.
 */
package com.talnora.os.global.cs.ui.presenter;

import android.app.Activity;
import android.os.Build;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.os.global.cs.common.config.EfunGlobalCsConfig;
import com.talnora.os.global.cs.ui.CsAskContract;
import com.talnora.os.global.cs.utils.HttpRequestUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CsAskPresenter implements CsAskContract.Presenter {
    /**
     * Held weakly so that a pending request does not keep a finished activity alive; get() returns
     * null once the activity has been collected.
     */
    private WeakReference<Activity> mActivity;
    private CsAskContract.View mView;

    public CsAskPresenter(Activity activity, CsAskContract.View view){
        mActivity = new WeakReference<>(activity);
        mView = view;
    }
    @Override
    public void uploadImage(final int index, String filePath) {
        // The index is never sent to the server; it is captured so the view can put the returned
        // URL into the slot that started this upload, since each upload runs on its own thread and
        // they can finish in any order.
        HttpRequestUtils.uploadImage(mActivity.get(), filePath, new HttpRequestUtils.UploadImageCallback() {
            @Override
            public void success(String imageUrl) {
                mView.afterImageUpload(index, imageUrl);
            }

            @Override
            public void fail() {
                mView.onLoadError();
            }
        });
    }

    @Override
    public void commitQuestion(String questionType, String content, String images) {
        // The role fields are read from the config singleton when this method is called, so the
        // request carries whatever the config holds at that moment.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("questionType", questionType);
        paramsMap.put("roleId", EfunGlobalCsConfig.getInstance().getRoleId());
        paramsMap.put("roleName", EfunGlobalCsConfig.getInstance().getRoleName());
        paramsMap.put("serverCode", EfunGlobalCsConfig.getInstance().getServerId());
        paramsMap.put("content", content);
        // The images string goes out unchanged under filePath; this method neither checks nor
        // splits it.
        paramsMap.put("filePath", images);
        paramsMap.put("deviceinfo", EfunLocalUtil.getDeviceType());
        paramsMap.put("roleLevel", EfunGlobalCsConfig.getInstance().getRoleLevel());
        paramsMap.put("osInfo", Build.VERSION.RELEASE);
        paramsMap.put("deviceLang", EfunLocalUtil.getOsLanguage());
        paramsMap.put("mac", EfunLocalUtil.getLocalMacAddress(mActivity.get()));
        paramsMap.put("imei", EfunLocalUtil.getLocalImeiAddress(mActivity.get()));

        // The preferred platform URL fills both URL arguments and is joined with the
        // cs_create.shtml path; the request is a GET with encryption on.
        new EfunHttpRequest.Builder().params(paramsMap).params(HttpRequestUtils.addFixedParams())
                .url(EfunDynamicUrl.getUrlBean(mActivity.get()).getEfunPlatformPreferredUrl()
                        , EfunDynamicUrl.getUrlBean(mActivity.get()).getEfunPlatformPreferredUrl()
                        , "cs_create.shtml")
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The raw response string goes to the view; no result code is checked
                        // here.
                        mView.afterCommitQuestion(s);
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
