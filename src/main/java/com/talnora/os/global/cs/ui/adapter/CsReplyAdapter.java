/*
 * Lists customer-service reply threads in a RecyclerView, followed by one footer row. The item
 * count is the data size plus one, and the last position is the footer. Data rows show a title,
 * the last-modified time and a status icon and text chosen from hasNew and replyStatus. setHasMore
 * switches the footer between a spinner and no-more-data text and rebinds every row. The footer
 * root is shown only when the rows, measured by the first on-screen child's height, fill the
 * RecyclerView. Tapping a row reports its layout position to the listener.
 */
package com.talnora.os.global.cs.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.cs.ui.callback.OnItemClickListener;
import com.talnora.os.global.cs.ui.entity.CsReplyBean;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class CsReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //问题类型
    private static final int QUESTION_TYPE = 0;
    //加载更多、没有更多
    private static final int FOOTER_TYPE = 1;
    private Activity mActivity;
    /**
     * Kept as passed in, so changes the caller makes to this list appear only after a notify call
     * rebinds the rows.
     */
    private ArrayList<CsReplyBean.ResultBean> mCsReplyDataList;
    private OnItemClickListener mListener;
    /**
     * False until setHasMore is called, so the footer starts in the no-more-data state.
     */
    private boolean mIsHasMore;
    /**
     * Used only by the footer's fill check in onBindViewHolder.
     */
    private RecyclerView mRecyclerView;


    public CsReplyAdapter(Activity activity, ArrayList<CsReplyBean.ResultBean> csReplyData, RecyclerView recyclerView, OnItemClickListener listener) {
        mActivity = activity;
        mCsReplyDataList = csReplyData;
        mRecyclerView = recyclerView;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        // Only the two view types are handled, and any other viewType leaves vh null.
        switch (viewType) {
            case QUESTION_TYPE:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(EfunResourceUtil.findLayoutIdByName(parent.getContext(), "e_gbcs1_item_reply"), parent, false);
                vh = new CsReplyHolder(itemView);
                break;
            case FOOTER_TYPE:
                View footView = LayoutInflater.from(parent.getContext())
                        .inflate(EfunResourceUtil.findLayoutIdByName(parent.getContext(), "e_gbcs1_footer_recycler_view"), parent, false);
                vh = new FooterViewHolder(footView);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CsReplyHolder) {
            CsReplyHolder csReplyHolder = (CsReplyHolder) holder;
            onBindCsReplyHolder(csReplyHolder, position);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            if (mIsHasMore) {
                footerHolder.mProgressBar.setVisibility(View.VISIBLE);
                footerHolder.mNoDataTv.setVisibility(View.GONE);
            } else {
                footerHolder.mProgressBar.setVisibility(View.GONE);
                footerHolder.mNoDataTv.setVisibility(View.VISIBLE);
            }
            // In both states, the first child's height is used as the row height. If nothing is
            // laid out yet it is null, and the footer root's visibility is left as it was.
            View view = mRecyclerView.getChildAt(0);
            if(view != null){
                //数据占满全屏时才显示底部布局
                if(view.getHeight() * (getItemCount() - 1) >= mRecyclerView.getHeight()){
                    EfunLogUtil.logI("子项数量：" + (getItemCount() - 1));
                    footerHolder.mRootViewRl.setVisibility(View.VISIBLE);
                } else {
                    EfunLogUtil.logI("数据不占满全屏，不显示我是有底线的文案");
                    footerHolder.mRootViewRl.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so an empty list still has one row: the footer at position 0.
        return mCsReplyDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last data index is the footer.
        return position == mCsReplyDataList.size() ? FOOTER_TYPE : QUESTION_TYPE;
    }

    private void onBindCsReplyHolder(CsReplyHolder holder, int position) {
        CsReplyBean.ResultBean csReplyData = mCsReplyDataList.get(position);
        // 设置回复标题
        holder.mTitle.setText(csReplyData.getTheQuestions());
        // 设置最后更新时间
        holder.mTime.setText(csReplyData.getLastModifiedTime());
        // 设置回复状态
        setCsReplyStatus(holder, csReplyData.getReplyStatus(), csReplyData.getHasNew() == 1);
    }

    public void setHasMore(boolean hasMore) {
        mIsHasMore = hasMore;
        // Rebinds every row, so the footer's spinner or text and its fill check are refreshed.
        notifyDataSetChanged();
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar mProgressBar;
        private TextView mNoDataTv;
        private RelativeLayout mRootViewRl;

        public FooterViewHolder(View itemView) {
            super(itemView);
            // Looks up footer ids through EfunResConfiguration.mContext, unlike CsReplyHolder,
            // which uses the adapter's activity.
            mRootViewRl = (RelativeLayout) itemView.findViewById(EfunResourceUtil.findViewIdByName(EfunResConfiguration.mContext, "ll_footer_recycler_view"));
            mProgressBar = (ProgressBar) itemView.findViewById(EfunResourceUtil.findViewIdByName(EfunResConfiguration.mContext, "progress_bar"));
            mNoDataTv = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(EfunResConfiguration.mContext, "tv_no_more_data"));
        }
    }

    class CsReplyHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mTime;
        private ImageView mImageStatus;
        private TextView mTextStatus;

        public CsReplyHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_reply_title"));
            mTime = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_reply_time"));
            mImageStatus = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_reply_status"));
            mTextStatus = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_reply_status"));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != mListener) {
                        // The footer is last, so a data row's layout position is also its index in
                        // the data list. Taps do nothing when no listener was given.
                        mListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * 根据回复状态 设置相关的UI状态
     */
    private void setCsReplyStatus(CsReplyHolder holder, int replyStatus, boolean hasNewReply) {
        // A new reply takes precedence over replyStatus. With hasNew 1 and status 9, the row shows
        // the new-reply look. Without a new reply, status 9 shows the had-mark look and every
        // other status shows the no-mark look.
        if (hasNewReply) {
            Glide.with(mActivity).load(EfunResourceUtil.findDrawableIdByName(mActivity, "e_gbcs1_ic_reply_new_reply")).into(holder.mImageStatus);
            holder.mTextStatus.setText(EfunResourceUtil.findStringByName(mActivity, "e_gbcs1_reply_new_reply"));
            holder.mTextStatus.setTextColor(mActivity.getResources().getColor(EfunResourceUtil.findColorIdByName(mActivity, "e_gbcs1_reply_item_new_reply_text")));
        } else {
            if (replyStatus == 9) {
                Glide.with(mActivity).load(EfunResourceUtil.findDrawableIdByName(mActivity, "e_gbcs1_ic_reply_had_mark")).into(holder.mImageStatus);
                holder.mTextStatus.setText(EfunResourceUtil.findStringByName(mActivity, "e_gbcs1_reply_had_mark"));
                holder.mTextStatus.setTextColor(mActivity.getResources().getColor(EfunResourceUtil.findColorIdByName(mActivity, "e_gbcs1_reply_item_had_mark_text")));
            } else {
                Glide.with(mActivity).load(EfunResourceUtil.findDrawableIdByName(mActivity, "e_gbcs1_ic_reply_no_mark")).into(holder.mImageStatus);
                holder.mTextStatus.setText(EfunResourceUtil.findStringByName(mActivity, "e_gbcs1_reply_no_mark"));
                holder.mTextStatus.setTextColor(mActivity.getResources().getColor(EfunResourceUtil.findColorIdByName(mActivity, "e_gbcs1_reply_item_sub_text")));
            }
        }
    }

}
