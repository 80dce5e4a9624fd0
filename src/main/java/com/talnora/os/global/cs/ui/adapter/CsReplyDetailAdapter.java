/*
 * Shows the messages of one reply thread as chat rows, one per bean, with no footer.
 * getItemViewType picks the player layout when reply_role is "player" and the CS layout for any
 * other value. Both bind methods load the avatar with a fallback drawable and set the create time.
 * They then show either the text or, for image messages, a picture that reports its position to
 * the listener when tapped. The two holders and bind methods mirror each other and differ only in
 * resource names and the fallback icon.
 */
package com.talnora.os.global.cs.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.cs.common.widget.CustomTextView;
import com.talnora.os.global.cs.ui.callback.OnItemClickListener;
import com.talnora.os.global.cs.ui.entity.CsReplyDetailBean;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class CsReplyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //回复问题的玩家
    private static final int ITEM_PLAYER_TYPE = 0;
    //客服回复的玩家
    private static final int ITEM_CS_TYPE = 1;
    private Activity mActivity;
    private ArrayList<CsReplyDetailBean.ResultBean> mCsReplyDataList;
    private OnItemClickListener mListener;


    public CsReplyDetailAdapter(Activity activity, ArrayList<CsReplyDetailBean.ResultBean> csReply, OnItemClickListener listener) {
        mActivity = activity;
        mCsReplyDataList = csReply;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        switch (viewType) {
            case ITEM_PLAYER_TYPE:
                View playerView = LayoutInflater.from(parent.getContext())
                        .inflate(EfunResourceUtil.findLayoutIdByName(parent.getContext(), "e_gbcs1_item_reply_detail_player"), parent, false);
                vh = new PlayerHolder(playerView);
                break;
            case ITEM_CS_TYPE:
                View csView = LayoutInflater.from(parent.getContext())
                        .inflate(EfunResourceUtil.findLayoutIdByName(parent.getContext(), "e_gbcs1_item_reply_detail_cs"), parent, false);
                vh = new CsHolder(csView);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlayerHolder) {
            PlayerHolder playerHolder = (PlayerHolder) holder;
            onBindPlayerHolder(playerHolder, position);
        } else if (holder instanceof CsHolder) {
            CsHolder csHolder = (CsHolder) holder;
            onBindCsHolder(csHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mCsReplyDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        CsReplyDetailBean.ResultBean csReplyDetail = mCsReplyDataList.get(position);
        String rolePlay = csReplyDetail.getReply_role();
        // Calling equals on the literal means a null role does not throw; it gives the CS type.
        return "player".equals(rolePlay) ? ITEM_PLAYER_TYPE : ITEM_CS_TYPE;
    }


    private class PlayerHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mTime;
        CustomTextView mContent;
        ImageView mPic;
        RelativeLayout mBackground;

        public PlayerHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_reply_detail_item_player_icon"));
            mTime = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_reply_detail_item_player_time"));
            mContent = (CustomTextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_reply_detail_item_player_content"));
            mPic = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "img_reply_player_pic"));
            mBackground = (RelativeLayout) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_image_player_background"));
        }
    }

    private void onBindPlayerHolder(PlayerHolder holder, final int position) {
        CsReplyDetailBean.ResultBean csReplyDetail = mCsReplyDataList.get(position);
        // 设置头像
        Glide.with(mActivity).load(csReplyDetail.getIcon()).error(EfunResourceUtil.findDrawableIdByName(mActivity, "e_gbcs1_ic_reply_detail_player")).into(holder.mIcon);
        // 设置回复时间
        holder.mTime.setText(csReplyDetail.getCreateTime());
        // 设置问题内容
        String textContent = csReplyDetail.getTheQuestions();
        String picUrl = csReplyDetail.getFilePath();
        // A row is an image message only when the file path is non-empty and the text is exactly
        // "Image", case-sensitive. The text must be non-null whenever the path is non-empty,
        // because equals is called on it.
        if (!TextUtils.isEmpty(picUrl) && textContent.equals("Image")) {
            // Both branches set both visibilities because holders are reused. A holder that last
            // showed an image may be bound to a text message next, and the reverse.
            holder.mContent.setVisibility(View.GONE);
            holder.mBackground.setVisibility(View.VISIBLE);
            holder.mPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the position this row was bound with. There is no null
                    // check, so a listener is required once image rows exist.
                    mListener.onItemClick(position);
                }
            });
            Glide.with(mActivity).load(picUrl).into(holder.mPic);
        } else {
            holder.mBackground.setVisibility(View.GONE);
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContent.setText(textContent);
        }
    }

    private class CsHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mTime;
        CustomTextView mContent;
        ImageView mPic;
        RelativeLayout mBackground;

        public CsHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_reply_detail_item_cs_icon"));
            mTime = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_reply_detail_item_cs_time"));
            mContent = (CustomTextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_reply_detail_item_cs_content"));
            mPic = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "img_reply_cs_pic"));
            mBackground = (RelativeLayout) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_image_cs_background"));
        }
    }

    private void onBindCsHolder(CsHolder holder, final int position) {
        // Same binding rules as onBindPlayerHolder, with the CS views and the CS fallback icon.
        CsReplyDetailBean.ResultBean csReplyDetail = mCsReplyDataList.get(position);
        // 设置头像
        Glide.with(mActivity).load(csReplyDetail.getIcon()).error(EfunResourceUtil.findDrawableIdByName(mActivity, "e_gbcs1_ic_reply_detail_cs")).into(holder.mIcon);
        // 设置回复时间
        holder.mTime.setText(csReplyDetail.getCreateTime());
        // 设置问题内容
        String textContent = csReplyDetail.getTheQuestions();
        String picUrl = csReplyDetail.getFilePath();
        // Same "Image" test as the player bind: a non-empty path and text that is exactly "Image".
        if (!TextUtils.isEmpty(picUrl) && textContent.equals("Image")) {
            holder.mContent.setVisibility(View.GONE);
            holder.mBackground.setVisibility(View.VISIBLE);
            holder.mPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position);
                }
            });
            Glide.with(mActivity).load(picUrl).into(holder.mPic);
        } else {
            // Reset both visibilities because a reused holder may have shown the other kind of
            // message.
            holder.mBackground.setVisibility(View.GONE);
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContent.setText(textContent);
        }
    }

}
