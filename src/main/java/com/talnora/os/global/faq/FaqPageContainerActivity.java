/*
 * Shows the FAQ web page in a WebView with a title bar, back and close buttons and a progress bar.
 * onCreate binds the views by resource name, configures the WebView in init, then loads the base
 * page with query values read from the shared FAQ config singleton, which the entrance manager
 * fills before starting this activity. Link taps either stay in the WebView or, for the customer
 * service prefix, hand the config's data map to the customer service module.
 */
package com.talnora.os.global.faq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.cs.entrance.EfunGlobalCsManager;
import com.talnora.os.global.faq.callback.FaqFinishCallback;
import com.talnora.os.global.faq.config.EfunGlobalFaqConfig;

public class FaqPageContainerActivity extends Activity {
    /**
     * Base page; onCreate appends the query string to it.
     */
    private static String FAQ_PAGE_LINK = "https://m.app4gamer.com/SDKFAQ/index.html";
    /**
     * Prefix of in-page links that open the customer service system instead of loading in the
     * WebView.
     */
    private static String CS_LINK = "efunsdkglcs://glcsSystem";

    private RelativeLayout mBackRl; // 返回
    private TextView mTitleTv; // 标题
    private RelativeLayout mCloseRl; // 关闭
    private ProgressBar mProgressPb; // 进度条
    private WebView mContentWb; // 内容显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime, so these names must match the
        // layout resource.
        setContentView(EfunResourceUtil.findLayoutIdByName(this,
                "activity_faq_page_container"));
        mBackRl = (RelativeLayout) findViewById(EfunResourceUtil.findViewIdByName(this, "rl_back"));
        mTitleTv = (TextView) findViewById(EfunResourceUtil.findViewIdByName(this, "tv_title"));
        mCloseRl = (RelativeLayout) findViewById(EfunResourceUtil.findViewIdByName(this, "rl_close"));
        mProgressPb = (ProgressBar) findViewById(EfunResourceUtil.findViewIdByName(this, "pb_progress"));
        mContentWb = (WebView) findViewById(EfunResourceUtil.findViewIdByName(this, "wb_container"));
        // init must run before loadUrl so the first page loads with JavaScript, DOM storage and
        // the clients already set.
        init();

        StringBuilder builder = new StringBuilder(FAQ_PAGE_LINK);
        // Example: game code abc, language zh-TW and uid 123 give
        // ?gameCode=abc&language=zh-TW&userId=123&source=sdk after the base page; a null value is
        // appended as the text null.
        builder.append("?").append("gameCode=").append(EfunGlobalFaqConfig.getInstance().getGameCode()).append("&");
        builder.append("language=").append(EfunGlobalFaqConfig.getInstance().getLanguage()).append("&");
        builder.append("userId=").append(EfunGlobalFaqConfig.getInstance().getUid()).append("&");
        builder.append("source=").append("sdk");
        String url = builder.toString();
        EfunLogUtil.logD(url);
        mContentWb.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings webSettings = mContentWb.getSettings();
        // The page needs JavaScript and DOM storage; wide viewport with overview mode fits the
        // page width to the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultFontSize(18);
        webSettings.setLoadsImagesAutomatically(true);

        mContentWb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressPb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Checked after every finished page so the back button tracks in-page navigation;
                // INVISIBLE keeps its space in the title bar.
                if (mContentWb.canGoBack()) {
                    mBackRl.setVisibility(View.VISIBLE);
                } else {
                    mBackRl.setVisibility(View.INVISIBLE);
                }
                mProgressPb.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                EfunLogUtil.logD(url);
                // Returning true for every URL means the WebView never navigates on its own:
                // customer service links start that activity with the stored data map and leave
                // the current page, all others are loaded explicitly into this same view.
                if (url.startsWith(CS_LINK)) {
                    EfunGlobalCsManager.startCustomerServiceSystem(FaqPageContainerActivity.this,
                            EfunGlobalFaqConfig.getInstance().getDataMap());
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        mContentWb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs 0 to 100 and maps straight onto the bar, which onPageFinished then
                // hides.
                mProgressPb.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title bar shows the loaded page's own title, updated on each navigation.
                mTitleTv.setText(title);
            }
        });

        mCloseRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read from the config at click time and may be null when none was given; it runs
                // before finish.
                FaqFinishCallback callback = EfunGlobalFaqConfig.getInstance().getFinishCallback();
                if (callback != null) {
                    callback.onFinish();
                }
                finish();
            }
        });

        mBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without history the tap does nothing, matching the button being invisible then.
                if (mContentWb.canGoBack()) {
                    mContentWb.goBack();
                }
            }
        });
    }
}
