/*
 * Shows the user's questions and their replies as a paged list, with pull-to-refresh and load-more
 * on scroll. Every load calls the presenter's loadCsReply with a page index and comes back through
 * setCsReplyData, where mIsLoadMore decides whether the page replaces or extends mCsReplyDataList.
 * Tapping an item opens CsReplyDetailFragment with this fragment as its target. A rating reported
 * back through onActivityResult sets mHadMarkFlag, so the next init reloads from page 0, while
 * mDataInitialFlag stops init from reloading once data has been shown.
 */
package com.talnora.os.global.cs.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.cs.common.constant.FragmentTag;
import com.talnora.os.global.cs.common.widget.RecyclerViewOnScrollListener;
import com.talnora.os.global.cs.ui.CsReplyContract;
import com.talnora.os.global.cs.ui.adapter.CsReplyAdapter;
import com.talnora.os.global.cs.ui.callback.OnItemClickListener;
import com.talnora.os.global.cs.ui.entity.CsReplyBean;
import com.talnora.os.global.cs.ui.presenter.CsReplyPresenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * <p>description：回复列表界面</p>
 */
public class CsReplyFragment extends BaseFragment implements CsReplyContract.View {
    /**
     * Request code given to the detail page; onActivityResult acts only on this code.
     */
    public static final int REQUEST_DETAIL_CODE = 1;
    private ArrayList<CsReplyBean.ResultBean> mCsReplyDataList = new ArrayList<>();
    /**
     * Set before every request: false for first load or refresh, which replace the list, and true
     * for the next page, which is appended.
     */
    private boolean mIsLoadMore;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Page index from the last response; load-more asks for the page after it.
     */
    private int mCurrentPage = 0;
    /**
     * Whether the server reports further pages; onLoadMore does nothing while this is false.
     */
    private boolean mIsHasMore = true;
    private CsReplyPresenter mPresenter;
    private CsReplyAdapter mAdapter;
    /**
     * Becomes true once data has been shown; together with mHadMarkFlag it decides whether init
     * loads again.
     */
    private boolean mDataInitialFlag = false;
    /**
     * Set when the detail page reports a rating and cleared after the next load is shown.
     */
    private boolean mHadMarkFlag = false;

    /**
     * 条目点击事件
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The item at the tapped position goes to the detail page as its argument.
            CsReplyDetailFragment csReplyDetailFragment = CsReplyDetailFragment.newInstance(mCsReplyDataList.get(position));
            //设置目标fragment，详情页评价后会回调通知列表重新加载数据
            csReplyDetailFragment.setTargetFragment(CsReplyFragment.this, REQUEST_DETAIL_CODE);
            mActivity.addFragment(csReplyDetailFragment, FragmentTag.CS_REPLY_DETAIL);
        }
    };

    /**
     * 初始化CsReplyFragment实例
     *
     * @return 返回CsReplyFragment实例
     */
    public static CsReplyFragment newInstance() {
        return new CsReplyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CsReplyPresenter(mActivity, this);
        mLayoutManager = new LinearLayoutManager(mActivity);
    }

    @Override
    protected int getLayoutId() {
        return EfunResourceUtil.findLayoutIdByName(mActivity, "e_gbcs1_fragment_cs_reply");
    }

    @Override
    protected String getPageTitle() {
        return findString("e_gbcs1_reply_title");
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "refresh_layout"));
        mRecyclerView = (RecyclerView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "recycler_view"));
    }

    @Override
    protected void init() {
        super.init();
        mActivity.setBackBtnVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Loads only on first display or after a rating; returning from a detail page without
        // rating keeps the current list and scroll position.
        if (!mDataInitialFlag || mHadMarkFlag) {
            mIsLoadMore = false;
            // Page index 0 asks for the first page.
            mPresenter.loadCsReply(0);
            mRecyclerView.smoothScrollToPosition(0);
            mRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected void setupListener() {
        super.setupListener();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsLoadMore = false;
                mPresenter.loadCsReply(0);
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerViewOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                if (mIsHasMore) {
                    mIsLoadMore = true;
                    // Asks for the page after the last one received, so after page 2 it requests
                    // page 3.
                    mPresenter.loadCsReply(mCurrentPage + 1);
                }
            }
        });
    }

    @Override
    public void onLoadError() {
        if (canHandleUi()) {
            mRefreshLayout.setRefreshing(false);
            Toast.makeText(mActivity, findString("e_gbcs1_toast_net_error"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setCsReplyData(CsReplyBean csReplyData) {
        mCurrentPage = csReplyData.getPageIndex();
        int totalPage = csReplyData.getTotalPage();
        // Paging example: pageIndex 2 with totalPage 3 leaves more to load, while 3 with 3 stops
        // load-more.
        mIsHasMore = mCurrentPage < totalPage;
        if (!mIsLoadMore) {
            // A refresh or first load starts from an empty list; load-more keeps the pages already
            // shown.
            mCsReplyDataList.clear();
        }
        mCsReplyDataList.addAll(csReplyData.getResult());
        refreshData();
    }

    /**
     * 刷新列表
     */
    private void refreshData() {
        // The list is already updated before this check, but the view and the flags change only
        // when UI work is allowed, so a response after detach leaves the flags as they were.
        if (canHandleUi()) {
            mDataInitialFlag = true;
            mHadMarkFlag = false;
            if (!mIsLoadMore) {
                // The refresh spinner belongs only to refresh and first loads, so load-more leaves
                // it alone.
                mRefreshLayout.setRefreshing(false);
            }
            if (mAdapter == null) {
                mAdapter = new CsReplyAdapter(mActivity, mCsReplyDataList, mRecyclerView, mItemClickListener);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // After each load, the adapter is told whether more pages exist.
            mAdapter.setHasMore(mIsHasMore);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //接收详情页评价后的回调数据，记录是否已评价，以便返回时重新加载列表
        if (requestCode == REQUEST_DETAIL_CODE && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                // A missing extra reads as false, which does not trigger a reload.
                mHadMarkFlag = data.getBooleanExtra(CsReplyDetailFragment.HAD_MARK_KEY, false);
            }
        }
    }
}
