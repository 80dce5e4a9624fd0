/*
 * Shows one customer-service conversation: the original question with its time and pictures, the
 * reply thread in a RecyclerView, and controls to send text, attach one image or rate the answer.
 * The question arrives as a serialized ResultBean in the arguments. init reads its id and asks the
 * presenter for the thread, which comes back through setQuestionList. Text, or the URL of an
 * uploaded image, goes out through commitQuestion, and afterCommitQuestion then reloads the
 * thread. A rating chosen in MarkDialog is posted with mark; afterMark reports to the target
 * fragment under HAD_MARK_KEY and leaves the page.
 */
package com.talnora.os.global.cs.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunToast;
import com.talnora.os.global.cs.common.widget.ImageDialog;
import com.talnora.os.global.cs.common.widget.MarkDialog;
import com.talnora.os.global.cs.ui.CsReplyDetailContract;
import com.talnora.os.global.cs.ui.activity.EEETakePhotoActivity;
import com.talnora.os.global.cs.ui.adapter.CsReplyDetailAdapter;
import com.talnora.os.global.cs.ui.adapter.QuestionPicsAdapter;
import com.talnora.os.global.cs.ui.callback.OnItemClickListener;
import com.talnora.os.global.cs.ui.callback.OnViewClickListener;
import com.talnora.os.global.cs.ui.entity.CsReplyBean;
import com.talnora.os.global.cs.ui.entity.CsReplyDetailBean;
import com.talnora.os.global.cs.ui.presenter.CsReplyDetailPresenter;
import com.talnora.os.global.cs.utils.CommonUtil;
import com.talnora.os.global.cs.utils.HttpRequestUtils;
import com.jph.takephoto.model.TImage;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * <p>description：回复详情界面</p>
 */
public class CsReplyDetailFragment extends BaseFragment implements CsReplyDetailContract.View {

    /**
     * Argument key under which newInstance stores the question bean and init reads it back.
     */
    public static final String CS_REPLY_BEAN_KEY = "csReplyBeanKey";
    /**
     * Extra key in the result intent that sendResult hands to the target fragment's
     * onActivityResult.
     */
    public static final String HAD_MARK_KEY = "hadMarkKey";
    /**
     * Number of images that may still be picked. The add-picture button refuses when it is 0 or
     * less, a pick subtracts the number of images returned, and both upload outcomes set it back
     * to 1.
     */
    private int mLimit = 1;
    private Button mSendBtn;
    private Button mMarkBtn;
    private EditText mContentEt;
    private RecyclerView mRecyclerView;
    private TextView mCreateTimeTv;
    private TextView mQuestionTv;
    /**
     * Question id taken from the bean's tgppid; every presenter call here uses it, and if it stays
     * null or empty, init skips loading.
     */
    private String mQuestionId;
    private MarkDialog mMarkDialog;
    private Button mAddPicBtn;
    private LinearLayout mInputContentLl;
    private LinearLayoutManager mLayoutManager;
    private CsReplyDetailPresenter mPresenter;
    private CsReplyDetailAdapter mAdapter;
    /**
     * List handed to the adapter; it is cleared and refilled in place so the adapter keeps seeing
     * the same list object.
     */
    private ArrayList<CsReplyDetailBean.ResultBean> mCsReplyDetailDataList = new ArrayList<>();
    private ImageDialog mImageDialog;
    private GridView mQuestionPicsGv;

    /**
     * 初始化一个CsReplyDetailFragment
     *
     * @param csReplyData 客服回复详情
     * @return 返回一个CsReplyDetailFragment实例
     */
    public static CsReplyDetailFragment newInstance(CsReplyBean.ResultBean csReplyData) {
        CsReplyDetailFragment csReplyDetailFragment = new CsReplyDetailFragment();
        Bundle arguments = new Bundle();
        // The bean is stored with putSerializable, so it must be Serializable; init takes it back
        // out.
        arguments.putSerializable(CS_REPLY_BEAN_KEY, csReplyData);
        csReplyDetailFragment.setArguments(arguments);
        return csReplyDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CsReplyDetailPresenter(mActivity, this);
        mLayoutManager = new LinearLayoutManager(mActivity);
        // The dialog is built once and reused; its listener sends the chosen rating straight to
        // the presenter.
        mMarkDialog = new MarkDialog(mActivity, new MarkSelectListener());
    }

    @Override
    protected int getLayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "e_gbcs1_fragment_reply_detail");
    }

    @Override
    protected String getPageTitle() {
        return findString("e_gbcs1_reply_title");
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        mRecyclerView = (RecyclerView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rlv_reply_detail"));
        mContentEt = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_reply_detail_content"));
        mSendBtn = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_reply_detail_send"));
        mCreateTimeTv = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_reply_detail_create_time"));
        mQuestionTv = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_reply_detail_question"));
        mMarkBtn = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_reply_detail_mark"));
        mInputContentLl = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_reply_detail_input_content"));
        mQuestionPicsGv = (GridView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "gv_reply_pics"));
        mAddPicBtn = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_add_pic"));
    }

    @Override
    protected void init() {
        super.init();
        mActivity.setBackBtnVisibility(View.VISIBLE);
        Bundle arguments = getArguments();
        if (arguments != null) {
            final CsReplyBean.ResultBean csReplyData = (CsReplyBean.ResultBean) arguments.getSerializable(CS_REPLY_BEAN_KEY);
            if (csReplyData != null) {
                // The localized string is a format string, and the create time is filled in as its
                // argument.
                mCreateTimeTv.setText(mActivity.getResources().getString(EfunResourceUtil.findStringIdByName(mActivity, "e_gbcs1_reply_detail_ask_time"), csReplyData.getCreateTime()));
                mQuestionTv.setText(csReplyData.getTheQuestions());
                mQuestionId = String.valueOf(csReplyData.getTgppid());
                // A reply status of 9 counts as finished, which hides the input row and disables
                // the mark button.
                boolean isFinish = csReplyData.getReplyStatus() == 9;
                updateUiByMarkStatus(isFinish);
                if (!TextUtils.isEmpty(csReplyData.getImg())) {
                    // img holds comma-separated picture addresses, so "a.jpg,b.jpg" gives two grid
                    // cells; an empty img hides the grid instead.
                    final String[] pics = csReplyData.getImg().split(",");
                    QuestionPicsAdapter adapter = new QuestionPicsAdapter(mActivity, EfunResourceUtil.findLayoutIdByName(mActivity, "e_gbcs1_item_image"), pics, new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // An empty entry, such as the middle one in "a.jpg,,b.jpg", opens
                            // nothing when tapped.
                            if (!TextUtils.isEmpty(pics[position])) {
                                // A new dialog is built for each tap and kept in the field so that
                                // its own close callback can dismiss it.
                                mImageDialog = new ImageDialog(mActivity, pics[position], new OnViewClickListener() {
                                    @Override
                                    public void onViewClick() {
                                        mImageDialog.dismiss();
                                    }
                                });
                                mImageDialog.show();
                            }
                        }
                    });
                    mQuestionPicsGv.setAdapter(adapter);
                } else {
                    mQuestionPicsGv.setVisibility(View.GONE);
                }
            }
        }
        // The layout manager is set even when no id is available, so the list is ready before any
        // adapter is attached.
        mRecyclerView.setLayoutManager(mLayoutManager);
        // With no id, only an error is logged: no dialog is shown and no request is made.
        if (TextUtils.isEmpty(mQuestionId)) {
            EfunLogUtil.logE("问题id为空，请检查程序和接口是否正确获取问题id");
        } else {
            mLoadingDialog.show();
            mPresenter.getQuestionListById(mQuestionId);
        }
    }

    @Override
    protected void setupListener() {
        super.setupListener();
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending goes ahead only when CommonUtil.isFastClick returns true and the text is
                // non-empty; the empty third argument means no image URL goes with a text message.
                if (CommonUtil.isFastClick()) {
                    String content = mContentEt.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        mLoadingDialog.show();
                        mPresenter.commitQuestion(mQuestionId, content, "");
                    }
                }
            }
        });
        mMarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMarkDialog.show();
            }
        });
        mAddPicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no picks left, only a toast is shown and the picker does not open.
                if (mLimit <= 0) {
                    Toast.makeText(mActivity, mActivity.getString(EfunResourceUtil.findStringIdByName(mActivity, "e_image_limit_exceeded"), 1), Toast.LENGTH_SHORT).show();
                } else {
                    if (CommonUtil.isFastClick()) {
                        // The picker is started with this fragment, so its result comes back to
                        // this fragment's onActivityResult.
                        EEETakePhotoActivity.startCropPicByTakePhoto(mLimit, CsReplyDetailFragment.this);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadError() {
        if (canHandleUi()) {
            // This ends any pending load or send, so the dialog is closed before the error toast.
            mLoadingDialog.dismiss();
            Toast.makeText(mActivity, findString("e_gbcs1_toast_net_error"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setQuestionList(CsReplyDetailBean csReplyDetailData) {
        if (canHandleUi()) {
            mLoadingDialog.dismiss();
            mCsReplyDetailDataList.clear();
            // Each response replaces the whole thread instead of appending, so every reload shows
            // the full conversation.
            mCsReplyDetailDataList.addAll(csReplyDetailData.getData());
            // The adapter is created on the first response and only notified afterwards; its click
            // listener reads the same list, so positions match the current data.
            if (mAdapter == null) {
                mAdapter = new CsReplyDetailAdapter(mActivity, mCsReplyDetailDataList, new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Tapping an entry opens its file path in an image dialog; an entry with
                        // an empty path does nothing.
                        String filePath = mCsReplyDetailDataList.get(position).getFilePath();
                        if (!TextUtils.isEmpty(filePath)) {
                            mImageDialog = new ImageDialog(mActivity, filePath, new OnViewClickListener() {
                                @Override
                                public void onViewClick() {
                                    mImageDialog.dismiss();
                                }
                            });
                            mImageDialog.show();
                        }
                    }
                });
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            //保持列表在底部
            if (mCsReplyDetailDataList.size() > 0) {
                // With 5 entries this scrolls to position 4; the size check avoids asking for
                // position -1 on an empty thread.
                mRecyclerView.smoothScrollToPosition(mCsReplyDetailDataList.size() - 1);
            }

        }
    }

    @Override
    public void afterCommitQuestion() {
        if (canHandleUi()) {
            // Closes the dialog shown on send, clears the input and reloads the thread, so
            // setQuestionList shows the new message at the bottom.
            Toast.makeText(mActivity, findString("e_gbcs1_ask_commit_success"), Toast.LENGTH_SHORT).show();
            mLoadingDialog.dismiss();
            mContentEt.setText("");
            mPresenter.getQuestionListById(mQuestionId);
        }
    }

    @Override
    public void afterMark() {
        if (canHandleUi()) {
            mLoadingDialog.dismiss();
            EfunToast.showS(mActivity, findString("e_gbcs1_reply_had_mark"));
            // The result is reported before leaving, so the reply list has mHadMarkFlag set and
            // reloads when it shows again.
            sendResult();
            // Leaving through back press removes this detail page once the rating is done.
            mActivity.onBackPressed();
        }
    }

    /**
     * 通过根据是否已经评价切换界面布局
     *
     * @param isMark 是否已经评价
     */
    private void updateUiByMarkStatus(boolean isMark) {
        // When isMark is true, the input row is hidden and the button turns gray, shows the
        // already-rated text and is disabled so it cannot be rated again; when false, the reverse.
        mInputContentLl.setVisibility(isMark ? View.GONE : View.VISIBLE);
        mMarkBtn.setText(isMark ? findString("e_gbcs1_reply_detail_had_mark") : findString("e_gbcs1_reply_detail_mark"));
        mMarkBtn.setBackgroundResource(isMark ? EfunResourceUtil.findDrawableIdByName(mActivity, "e_gbcs1_shape_gray_btn") : EfunResourceUtil.findDrawableIdByName(mActivity, "e_gbcs1_shape_primary_btn"));
        mMarkBtn.setEnabled(!isMark);
    }

    /**
     * 通知上级界面已经评价过，不需要再次显示去评价
     */
    private void sendResult() {
        // Only has an effect when the opener set a target fragment, as the reply list does; it
        // calls that fragment's onActivityResult directly with RESULT_OK and HAD_MARK_KEY set to
        // true.
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra(HAD_MARK_KEY, true);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }

    /**
     * 评价星级选择监听器
     */
    private class MarkSelectListener implements MarkDialog.OnMarkStarSelectListener {

        @Override
        public void onRatingSelect(float rating) {
            // The float rating is truncated toward zero: 3.5 becomes 3 and is sent as "3".
            int intRating = (int) rating;
            mPresenter.mark(mQuestionId, String.valueOf(intRating));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null, non-empty image list from EEETakePhotoActivity.checkActivityResult is
        // handled here; any other result goes only to the super call.
        if (null != EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data)) {
            ArrayList<TImage> images = EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data);
            if (images != null && images.size() > 0) {
                //处理选取的图片
                mLimit -= images.size();
                // Picking one image takes mLimit from 1 to 0, which blocks further picks until an
                // upload callback resets it to 1.
                setTakeImage(images);
            }
        }
    }

    /**
     * 处理拍照返回的照片
     *
     * @param images 选取的图片
     */
    private void setTakeImage(ArrayList<TImage> images) {
        mLoadingDialog.show();
        // Only the first image's compressed path is uploaded; the dialog stays up until one of the
        // two callbacks runs.
        HttpRequestUtils.uploadImage(mActivity, images.get(0).getCompressPath(), new HttpRequestUtils.UploadImageCallback() {
            @Override
            public void success(String imageUrl) {
                // The uploaded URL is sent as a message whose text is "Image"; afterCommitQuestion
                // then reloads the thread.
                mPresenter.commitQuestion(mQuestionId, "Image", imageUrl);
                mLimit = 1;
                mLoadingDialog.dismiss();
            }

            @Override
            public void fail() {
                // On failure, the limit is restored so the user can pick again, and a toast
                // reports the failed upload.
                mLimit = 1;
                mLoadingDialog.dismiss();
                Toast.makeText(mActivity, findString("e_gbcs1_ask_upload_image_fail"), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
