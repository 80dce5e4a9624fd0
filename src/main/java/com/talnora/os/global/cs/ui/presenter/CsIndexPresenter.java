/*
 * Asks the platform for the support reply count for the support home screen. It hands the raw
 * answer string to the view, or calls onLoadError on failure, and sends only the shared fixed
 * parameters.
 */
package com.talnora.os.global.cs.ui.presenter;

import android.app.Activity;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.os.global.cs.ui.CsIndexContract;
import com.talnora.os.global.cs.utils.HttpRequestUtils;

import java.lang.ref.WeakReference;

public class CsIndexPresenter implements CsIndexContract.Presenter {

    private WeakReference<Activity> mActivity;
    private CsIndexContract.View mView;

    public CsIndexPresenter(Activity activity, CsIndexContract.View view){
        mActivity = new WeakReference<>(activity);
        mView = view;
    }
    @Override
    public void checkReplyCount() {
        // When the activity has already been collected, no request is sent and the view gets
        // neither callback.
        if(mActivity.get() != null){
            // The cs_checkReplyCount.shtml path is appended to the preferred platform URL, which
            // fills both URL arguments, and the request is an encrypted GET.
            new EfunHttpRequest.Builder().params(HttpRequestUtils.addFixedParams())
                    .url(EfunDynamicUrl.getUrlBean(mActivity.get()).getEfunPlatformPreferredUrl()
                            , EfunDynamicUrl.getUrlBean(mActivity.get()).getEfunPlatformPreferredUrl()
                            , "cs_checkReplyCount.shtml")
                    .callback(String.class, new EfunHttpRequestCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // The count is not parsed here; the view receives the response text as
                            // it came back.
                            mView.afterCheckReplyCount(s);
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

}
