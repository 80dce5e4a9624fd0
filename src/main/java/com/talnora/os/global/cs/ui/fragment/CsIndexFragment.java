/*
 * Shows the customer-service home page with two entries: one opens the ask screen, the other opens
 * the reply list and carries a marker for new replies. On init it shows the loading dialog and
 * asks the presenter for the reply count. The presenter answers through afterCheckReplyCount or
 * onLoadError, and each of these closes the dialog only when canHandleUi allows UI work. The
 * presenter must exist before init runs, so it is created in onCreate, while layout, title and
 * view ids are looked up by resource name at runtime.
 */
package com.talnora.os.global.cs.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.cs.common.constant.FragmentTag;
import com.talnora.os.global.cs.ui.CsIndexContract;
import com.talnora.os.global.cs.ui.presenter.CsIndexPresenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>description：客服中心首页</p>
 */
public class CsIndexFragment extends BaseFragment implements CsIndexContract.View {
    private CsIndexPresenter mPresenter;
    private LinearLayout mAskLayoutLl;
    private RelativeLayout mReplyLayoutLl;
    private TextView mNewReplyTv;

    /**
     * 初始化一个CsIndexFragment
     *
     * @return CsIndexFragment实例
     */
    public static CsIndexFragment newInstance() {
        return new CsIndexFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in init so it already exists when init calls checkReplyCount;
        // it gets this fragment as the view that receives the results.
        mPresenter = new CsIndexPresenter(mActivity, this);
    }

    @Override
    protected int getLayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "e_gbcs1_fragment_cs_index");
    }

    @Override
    protected String getPageTitle() {
        return findString("index_title");
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        mAskLayoutLl = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,
                "ll_index_ask"));
        mReplyLayoutLl = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,
                "ll_index_reply"));
        mNewReplyTv = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,
                "tv_index_new_reply"));
    }

    @Override
    protected void init() {
        super.init();
        // Home is the first page of the flow, so the back button is hidden here; the reply list
        // and reply detail pages make it visible again in their own init.
        mActivity.setBackBtnVisibility(View.GONE);
        // The request only starts while the fragment is attached to an activity, so a detached
        // fragment never shows the dialog.
        if (null != getActivity()) {
            mLoadingDialog.show();
            mPresenter.checkReplyCount();
        }
    }

    @Override
    protected void setupListener() {
        super.setupListener();
        mAskLayoutLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap hands a fresh fragment instance and its tag to the activity.
                mActivity.addFragment(CsAskFragment.newInstance(), FragmentTag.CS_ASK);
            }
        });
        mReplyLayoutLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.addFragment(CsReplyFragment.newInstance(), FragmentTag.CS_REPLY);
            }
        });
    }

    @Override
    public void onLoadError() {
        // The result can arrive after the page has gone away; canHandleUi gates all UI work, so a
        // late callback changes nothing.
        if (canHandleUi()) {
            // The null and isShowing checks let this run safely whether or not the dialog is still
            // up.
            if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            Toast.makeText(mActivity, findString("e_gbcs1_toast_net_error"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterCheckReplyCount(String result) {
        if (canHandleUi()) {
            if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The marker shows only for a positive count: {"count":3} shows it, while
                // {"count":0}, a body without "count" or a non-numeric value (optInt gives 0)
                // hides it.
                if (jsonObject.has("count") && jsonObject.optInt("count") > 0) {
                    mNewReplyTv.setVisibility(View.VISIBLE);
                } else {
                    mNewReplyTv.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // A body that is not JSON leaves the marker as it was; the dialog has already been
                // dismissed above.
                e.printStackTrace();
            }
        }
    }
}
