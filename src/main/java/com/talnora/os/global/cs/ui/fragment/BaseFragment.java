package com.talnora.os.global.cs.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.cs.CsPageContainerActivity;
import com.talnora.os.global.cs.common.widget.BaseDialog;

/**
 * Base of the customer service pages. A page names its layout and title; its view is inflated
 * once and kept, so a page that comes back from the back stack shows the same views (and the
 * same list state). Each time the view is handed to the container, findView, init and
 * setupListener run and the page's title is shown.
 */
public abstract class BaseFragment extends Fragment {

    protected CsPageContainerActivity mActivity;
    protected BaseDialog mLoadingDialog;
    private View mRootView;

    protected abstract int getLayoutId();

    protected abstract String getPageTitle();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (CsPageContainerActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = new BaseDialog(mActivity);
        mLoadingDialog.setContentView(EfunResourceUtil.findLayoutIdByName(mActivity, "e_gbcs1_common_loading_dialog"));
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        mActivity.setTitle(getPageTitle());
        findView(mRootView);
        init();
        setupListener();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void findView(View view) {
    }

    protected void init() {
    }

    protected void setupListener() {
    }

    /**
     * True while the page is on its activity and the activity is not closing, so an answer that
     * comes late may touch the views and dialogs.
     */
    protected boolean canHandleUi() {
        return isAdded() && mActivity != null && !mActivity.isFinishing();
    }

    protected String findString(String name) {
        return EfunResourceUtil.findStringByName(mActivity, name);
    }
}
