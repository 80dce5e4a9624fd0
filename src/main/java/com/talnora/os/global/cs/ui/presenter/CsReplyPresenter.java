/*
 * Loads one page of the support reply list for the list screen. loadCsReply adds the page number
 * and a fixed page size to the shared fixed parameters and sends an encrypted GET to
 * cs_listV3.shtml. It then passes the parsed CsReplyBean to the view, or calls onLoadError on
 * failure.
 */
package com.talnora.os.global.cs.ui.presenter;

import android.app.Activity;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.os.global.cs.ui.CsReplyContract;
import com.talnora.os.global.cs.ui.entity.CsReplyBean;
import com.talnora.os.global.cs.utils.HttpRequestUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CsReplyPresenter implements CsReplyContract.Presenter {

    /**
     * Every page request asks for this many entries.
     */
    private final static int PAGE_SIZE = 10;
    private WeakReference<Activity> mActivity;
    private CsReplyContract.View mView;

    public CsReplyPresenter(Activity activity, CsReplyContract.View view){
        mActivity = new WeakReference<>(activity);
        mView = view;
    }

    @Override
    public void loadCsReply(int page) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // The page number is passed through as given, with no check of its range or base; for page
        // 3 the request carries currentPage=3 and pageSize=10.
        paramsMap.put("currentPage", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(PAGE_SIZE));

        new EfunHttpRequest.Builder().params(HttpRequestUtils.addFixedParams()).params(paramsMap)
                .url(EfunDynamicUrl.getUrlBean(mActivity.get()).getEfunPlatformPreferredUrl()
                        , EfunDynamicUrl.getUrlBean(mActivity.get()).getEfunPlatformPreferredUrl()
                        , "cs_listV3.shtml")
                .callback(CsReplyBean.class, new EfunHttpRequestCallback<CsReplyBean>() {
                    @Override
                    public void onSuccess(CsReplyBean csReplyBean) {
                        // The bean arrives already parsed by the request library and is passed on
                        // without inspection.
                        mView.setCsReplyData(csReplyBean);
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
