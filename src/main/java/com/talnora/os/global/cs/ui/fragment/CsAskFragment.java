/*
 * Runs a support-question form: the user picks a question type and a system type from two popup
 * lists, fills in fields that change with the type, attaches up to five photos, and submits. Each
 * photo starts uploading through the presenter as soon as it is picked, and its server URL is
 * stored under the same slot index as its local path. The chosen question type (popup position
 * plus one, 0 for none) decides which sections switchQuestionType shows, which fields
 * checkFormsValidate requires, and which lines the send listener appends. The presenter callbacks
 * share one loading dialog, and mUploadingCount decides when the upload callbacks may dismiss it.
 */
package com.talnora.os.global.cs.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.cs.common.config.EfunGlobalCsConfig;
import com.talnora.os.global.cs.ui.CsAskContract;
import com.talnora.os.global.cs.ui.activity.EEETakePhotoActivity;
import com.talnora.os.global.cs.ui.presenter.CsAskPresenter;
import com.talnora.os.global.cs.utils.CommonUtil;
import com.talnora.os.global.cs.utils.HttpRequestUtils;
import com.jph.takephoto.model.TImage;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CsAskFragment extends BaseFragment implements CsAskContract.View {

    /**
     * Cap on attached photos. It also sizes both sparse arrays and bounds the slot loops in
     * setTakeImage and the send listener.
     */
    private static final int IMAGE_TAKE_COUNT_MAX = 5;
    private TextView mQuestionTypeTv;

    private TextView mSystemTypeTv;

    private RelativeLayout mPopQuestionWindowRl;
    private RelativeLayout mPopSystemWindowRl;
    private EditText mRoleNameEt;
    private EditText mServerNameEt;
    private EditText mContentInputEt;


    private LinearLayout mPhotoContainerLl;
    private Button mTakePhotoBtn;
    private Button mCommitQuestionBtn;
    /**
     * Free photo slots. It drops by the number of images returned, rises by one for each removed
     * photo, and goes back to the cap after a successful commit. At zero or below, the take-photo
     * button shows a toast instead.
     */
    private int mLimit = IMAGE_TAKE_COUNT_MAX;
    /**
     * Uploads not answered yet; the loading dialog stays until it is back at zero.
     */
    private int mUploadingCount = 0;

    private PopupWindow mQuestionPopupWindow;
    private PopupWindow mSystemPopupWindow;

    /**
     * Local compressed path for each slot 0..4. A slot counts as free when its entry is empty. Its
     * size is the photo count that type-3 validation checks, whether or not the upload has
     * finished.
     */
    private SparseArray<String> mOriginImagePaths = new SparseArray<>(IMAGE_TAKE_COUNT_MAX);
    /**
     * Server URL for each slot, using the same index as mOriginImagePaths and filled by
     * afterImageUpload. A slot can have a local path before its URL arrives.
     */
    private SparseArray<String> mServerImageUrls = new SparseArray<>(IMAGE_TAKE_COUNT_MAX);

    private CsAskPresenter mPresenter;

    private RadioGroup mChooseAccountGrounp;

    private ImageView mChooseDateImg;

    private TextView mChooseDateTv;

    private LinearLayout mMailLl;
    private LinearLayout mRechargeLl;
    private LinearLayout mContentHintLl;
    private TextView mContentHintTv;
    private LinearLayout mViolateLl;

    private EditText mMailEt;
    private EditText mOrderEt;
    private EditText mRechargeMoneyEt;
    private EditText mRechargeContentEt;
    private EditText mViolateServerEt;
    private EditText mViolateNameEt;

    private RadioButton mChooseYesRb;
    private RadioButton mChooseNoRb;

    private TextView mScreenshotTv;
    /**
     * Required-field markers. switchQuestionType shows or hides them for the chosen type.
     */
    private TextView mDateRedTv;
    private TextView mScreenshotRedTv;


    //选择的问题类型，0为非法
    private int mQuestionType = 0;
    /**
     * System type picked in its popup: 1 or 2 by position, 0 while nothing is chosen.
     * switchSystemType treats 1 as Android and 2 as iOS.
     */
    private int mSystemType = 0;

    public static CsAskFragment newInstance() {
        return new CsAskFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its CsAskContract.View and reports back through
        // onLoadError, afterImageUpload and afterCommitQuestion.
        mPresenter = new CsAskPresenter(mActivity, this);
    }

    @Override
    protected int getLayoutId() {
        // Layouts, views, strings and drawables are looked up by resource name at runtime
        // throughout this class.
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "e_gbcs1_fragment_cs_ask");
    }

    @Override
    protected String getPageTitle() {
        return findString("e_gbcs1_ask_title");
    }

    @Override
    protected void findView(View rootView) {
        super.findView(rootView);
        mQuestionTypeTv = (TextView) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_ask_question_type"));
        mPopQuestionWindowRl = (RelativeLayout) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_ask_select_question_type"));
        mRoleNameEt = (EditText) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_ask_role"));
        mServerNameEt = (EditText) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_ask_server"));
        mContentInputEt = (EditText) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_ask_content_input"));
        mPhotoContainerLl = (LinearLayout) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_ask_take_photo"));

        mTakePhotoBtn = (Button) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_ask_take_photo"));
        mCommitQuestionBtn = (Button) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_ask_commit_question"));

        mSystemTypeTv = (TextView) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_system_type"));
        mPopSystemWindowRl = (RelativeLayout) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_ask_select_system_type"));

        //选择通讯账号
        mChooseAccountGrounp = (RadioGroup) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rg_choose_account"));

        //选择日期
        mChooseDateImg = (ImageView) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "img_choose_date"));
        mChooseDateTv = (TextView) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_choose_date"));

        //不同的问题类型需要显示不同表单
        mMailLl = (LinearLayout) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_mail"));
        mRechargeLl = (LinearLayout) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_recharge"));
        mViolateLl = (LinearLayout) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_violate"));
        mContentHintLl = (LinearLayout) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_content_hint"));
        mContentHintTv = (TextView) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_content_hint"));

        mMailEt = (EditText) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_email"));
        mOrderEt = (EditText) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_order"));
        mRechargeMoneyEt = (EditText) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_recharge_money"));
        mRechargeContentEt = (EditText) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_recharge_content"));
        mViolateServerEt = (EditText) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_violate_server"));
        mViolateNameEt = (EditText) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_violate_name"));

        mChooseYesRb = (RadioButton) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rb_yes"));
        mChooseNoRb = (RadioButton) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rb_no"));

        mScreenshotTv = (TextView) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_screenshot_hint"));
        mDateRedTv = (TextView) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_choose_date_red"));
        mScreenshotRedTv = (TextView) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_screenshot_red"));

    }

    @Override
    protected void init() {
        super.init();
        // Both popup windows must exist before the click listeners added in setupListener call
        // showAsDropDown on them.
        initPopQuestionTypeWindow();
        initPopSystemTypeWindow();
        mActivity.setBackBtnVisibility(View.VISIBLE);
        // Prefills role and server from the config. This matches the locked state that the radio
        // listener sets for the "yes" choice.
        mRoleNameEt.setText(EfunGlobalCsConfig.getInstance().getRoleName());
        mServerNameEt.setText(EfunGlobalCsConfig.getInstance().getServerName());
    }

    @Override
    protected void setupListener() {
        super.setupListener();
        //选择问题类型
        mPopQuestionWindowRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the list 10 px below the type text.
                mQuestionPopupWindow.showAsDropDown(mQuestionTypeTv, 0, 10);
            }
        });

        //选择系统类型
        mPopSystemWindowRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSystemPopupWindow.showAsDropDown(mSystemTypeTv, 0, 10);
            }
        });

        //点击拍照
        mTakePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero or fewer slots left means all five photos are attached. The cap is
                // formatted into the toast text.
                if (mLimit <= 0) {
                    Toast.makeText(mActivity, mActivity.getString(
                            EfunResourceUtil.findStringIdByName(mActivity, "e_image_limit_exceeded"), IMAGE_TAKE_COUNT_MAX), Toast.LENGTH_SHORT).show();
                } else {
                    //快速连续点击检测
                    if (CommonUtil.isFastClick()) {
                        // Opens the picker only when CommonUtil.isFastClick() returns true, and
                        // passes mLimit as the number of images still allowed.
                        EEETakePhotoActivity.startCropPicByTakePhoto(mLimit, CsAskFragment.this);
                    }
                }
            }
        });

        //点击发送
        mCommitQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a failed check nothing is sent and no dialog is shown.
                if (!checkFormsValidate()) {
                    Toast.makeText(mActivity, findString("e_gbcs1_ask_question_problem_form_check"), Toast.LENGTH_SHORT).show();
                } else {
                    // Builds a plain-text body in this order: the description, a blank line, the
                    // current-account answer, then server and role only when "no" is checked, then
                    // the date, then the type-specific lines. For example, type 7 with "yes" gives
                    // description, blank line, "yes", date, server line and player line.
                    StringBuilder contentSb = new StringBuilder();
                    contentSb.append(mContentInputEt.getText().toString()).append('\n').append('\n');
                    contentSb.append(findString("e_gbcs1_ask_question_is_current_account"))
                            .append(' ')
                            .append(mChooseYesRb.isChecked() ? findString("e_gbcs1_ask_question_yes") : findString("e_gbcs1_ask_question_no")).append('\n');
                    if (mChooseNoRb.isChecked()) {
                        contentSb.append(findString("e_gbcs1_ask_question_server")).append(": ").append(mServerNameEt.getText().toString()).append('\n')
                                .append(findString("e_gbcs1_ask_question_character_name")).append(": ").append(mRoleNameEt.getText().toString()).append('\n');
                    }
                    contentSb.append(findString("e_gbcs1_ask_question_problem_happened_at")).append(": ").append(mChooseDateTv.getText().toString()).append('\n');

                    //不同的问题类型附加不同的内容
                    switch (mQuestionType) {
                        // The mail line ends without a newline, like the last line of each case.
                        case 2:
                            contentSb.append(findString("e_gbcs1_ask_question_problem_email")).append(": ").append(mMailEt.getText().toString());
                            break;
                        case 3:
                            // Any value other than 1 is written as iOS. Type 3 cannot reach here
                            // with 0, because validation requires a system type for it.
                            contentSb.append(findString("e_gbcs1_ask_question_problem_operation_system")).append(": ").append(mSystemType == 1 ? "Android" : "iOS").append('\n');
                            contentSb.append(findString("e_gbcs1_ask_question_problem_order")).append(": ").append(mOrderEt.getText().toString()).append('\n');
                            contentSb.append(findString("e_gbcs1_ask_question_problem_recharge_money")).append(": ").append(mRechargeMoneyEt.getText().toString()).append('\n');
                            contentSb.append(findString("e_gbcs1_ask_question_problem_recharge_content")).append(": ").append(mRechargeContentEt.getText().toString());
                            break;
                        case 7:
                            contentSb.append(findString("e_gbcs1_ask_question_problem_server_name")).append(": ").append(mViolateServerEt.getText().toString()).append('\n');
                            contentSb.append(findString("e_gbcs1_ask_question_problem_player_name")).append(": ").append(mViolateNameEt.getText().toString());
                            break;
                    }
                    StringBuilder imageUrlSb = new StringBuilder();
                    // Walks slots 0..4 in order and skips empty ones. The first URL goes in bare
                    // and later ones get a leading comma: URLs in slots 0 and 2 give "u0,u2".
                    // Photos still uploading have no URL yet and are left out.
                    if (mServerImageUrls.size() != 0) {
                        for (int i = 0; i < IMAGE_TAKE_COUNT_MAX; i++) {
                            if (mServerImageUrls.get(i) != null) {
                                if (TextUtils.isEmpty(imageUrlSb)) {
                                    imageUrlSb.append(mServerImageUrls.get(i));
                                } else {
                                    imageUrlSb.append(",").append(mServerImageUrls.get(i));
                                }
                            }
                        }
                    }
                    EfunLogUtil.logI("imageUrl = " + imageUrlSb.toString());
                    String contentToSend = contentSb.toString();
                    EfunLogUtil.logD("发送内容为\n" + contentToSend);
                    // afterCommitQuestion dismisses this dialog.
                    mLoadingDialog.show();
                    // The type is sent as its decimal text, for example "3". The URL list is an
                    // empty string when there are no photos.
                    mPresenter.commitQuestion(String.valueOf(mQuestionType), contentToSend, imageUrlSb.toString());
                }
            }
        });

        //账号选择
        mChooseAccountGrounp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is compared with ids looked up by view name.
                if (checkedId == EfunResourceUtil.findViewIdByName(mActivity, "rb_yes")) {
                    mRoleNameEt.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "e_gbcs1_bg_ask_gray"));
                    mRoleNameEt.setText(EfunGlobalCsConfig.getInstance().getRoleName());
                    // The locked fields keep the config values, so they pass the non-empty check
                    // as long as the config returns text.
                    mRoleNameEt.setEnabled(false);

                    mServerNameEt.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "e_gbcs1_bg_ask_gray"));
                    mServerNameEt.setText(EfunGlobalCsConfig.getInstance().getServerName());
                    mServerNameEt.setEnabled(false);

                } else if (checkedId == EfunResourceUtil.findViewIdByName(mActivity, "rb_no")) {
                    mRoleNameEt.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "e_gbcs1_bg_ask_white"));
                    // Clearing both fields makes validation fail until the user types a role and a
                    // server.
                    mRoleNameEt.setText("");
                    mRoleNameEt.setEnabled(true);

                    mServerNameEt.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "e_gbcs1_bg_ask_white"));
                    mServerNameEt.setText("");
                    mServerNameEt.setEnabled(true);

                }
            }
        });

        //点击选择日期图标
        mChooseDateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the current date.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, hence the +1. The text has no zero
                        // padding: month 2, day 5 is shown as year/3/5. Validation only checks
                        // that this text is non-empty.
                        mChooseDateTv.setText(year + "/" + (month + 1) + "/" + dayOfMonth);
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });
    }


    /**
     * 表单检查
     *
     * @return true表单填写符合要求, false不符合要求
     */
    private boolean checkFormsValidate() {
        // 0 means no type has been picked yet.
        if (mQuestionType == 0)//未选择问题类型
            return false;
        // Role, server and description are required for every type.
        String[] formsToCheck = {mRoleNameEt.getText().toString(), mServerNameEt.getText().toString(), mContentInputEt.getText().toString()};
        if (isAnyStringEmpty(formsToCheck))
            return false;
        // Types 2, 3, 4 and 7 also require the date and their own fields. Any other non-zero type
        // passes with only the three common fields.
        switch (mQuestionType) {
            case 2:
                String[] mailFormsToCheck = {mMailEt.getText().toString(), mChooseDateTv.getText().toString()};
                if (isAnyStringEmpty(mailFormsToCheck))
                    return false;
                break;
            case 3:
                String[] rechargeFormsToCheck = {mRechargeMoneyEt.getText().toString(), mChooseDateTv.getText().toString()};
                // Type 3 also needs a system type and at least one picked photo. The photo does
                // not have to be uploaded yet.
                if (mSystemType == 0 || isAnyStringEmpty(rechargeFormsToCheck) || mOriginImagePaths.size() < 1)//图片未添加
                    return false;
                break;
            case 7:
                String[] violateFormsToCheck = {mViolateServerEt.getText().toString(), mViolateNameEt.getText().toString(), mChooseDateTv.getText().toString()};
                if (isAnyStringEmpty(violateFormsToCheck))
                    return false;
                break;
            case 4:
                String[] commonFormsToCheck = {mChooseDateTv.getText().toString()};
                if (isAnyStringEmpty(commonFormsToCheck))
                    return false;
                break;
            default:
                return true;
        }
        return true;
    }


    /**
     * Returns true at the first null or empty string. An empty array returns false.
     */
    private boolean isAnyStringEmpty(String[] strings) {
        for (String string : strings) {
            if (TextUtils.isEmpty(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化问题类型选择弹出窗口
     */
    private void initPopQuestionTypeWindow() {
        // Inflated with no parent, so the window takes the content's own size.
        View popView = LayoutInflater.from(mActivity).inflate(
                EfunResourceUtil.findLayoutIdByName(mActivity, "e_gbcs1_pop_question_type"), null);
        mQuestionPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 空白区域关闭窗口必须设置该样式
        mQuestionPopupWindow.setBackgroundDrawable(new ColorDrawable());
        //如果不设置PopWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popView.setFocusable(true); // 这个很重要
        popView.setFocusableInTouchMode(true);
        // The window and its root view take focus so that the key listener below receives Back.
        mQuestionPopupWindow.setFocusable(true);
        mQuestionPopupWindow.setOutsideTouchable(true);
        // 监听返回键
        popView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mQuestionPopupWindow.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The layout must be a LinearLayout holding exactly one LinearLayout whose TextView
        // children are the choices. Any other shape leaves the choices without listeners.
        if (popView instanceof LinearLayout) {
            LinearLayout holderLl = (LinearLayout) popView;
            int childCount = holderLl.getChildCount();
            if (childCount == 1 && holderLl.getChildAt(0) instanceof LinearLayout) {
                LinearLayout realContainer = (LinearLayout) holderLl.getChildAt(0);
                for (int i = 0; i < realContainer.getChildCount(); i++) {
                    // Captured per child. The type becomes position plus one, and positions count
                    // every child, including ones that are not TextViews: the third child gives
                    // type 3.
                    final int index = i;
                    View textView = realContainer.getChildAt(i);
                    if (textView instanceof TextView) {
                        final TextView childTextView = (TextView) textView;
                        childTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mQuestionTypeTv.setText(childTextView.getText().toString());
                                mQuestionPopupWindow.dismiss();
                                // The field is set before switchQuestionType runs, so validation
                                // and sending see the new type even though the switch only uses
                                // its argument.
                                mQuestionType = index + 1;
                                switchQuestionType(index + 1);
                                EfunLogUtil.logD("问题类型:" + mQuestionType);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 初始化系统类型选择弹出窗口
     */
    private void initPopSystemTypeWindow() {
        View popView = LayoutInflater.from(mActivity).inflate(
                EfunResourceUtil.findLayoutIdByName(mActivity, "e_gbcs1_pop_system_type"), null);
        // Built the same way as the question popup. Only the layout name and the fields it sets
        // differ.
        mSystemPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 空白区域关闭窗口必须设置该样式
        mSystemPopupWindow.setBackgroundDrawable(new ColorDrawable());

        //如果不设置PopWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popView.setFocusable(true); // 这个很重要
        popView.setFocusableInTouchMode(true);
        mSystemPopupWindow.setFocusable(true);
        mSystemPopupWindow.setOutsideTouchable(true);

        // 监听返回键
        popView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mSystemPopupWindow.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        if (popView instanceof LinearLayout) {
            LinearLayout holderLl = (LinearLayout) popView;
            int childCount = holderLl.getChildCount();
            if (childCount == 1 && holderLl.getChildAt(0) instanceof LinearLayout) {
                LinearLayout realContainer = (LinearLayout) holderLl.getChildAt(0);
                for (int i = 0; i < realContainer.getChildCount(); i++) {
                    final int index = i;
                    View textView = realContainer.getChildAt(i);
                    if (textView instanceof TextView) {
                        final TextView childTextView = (TextView) textView;
                        childTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSystemTypeTv.setText(childTextView.getText().toString());
                                mSystemPopupWindow.dismiss();
                                // Same position-plus-one rule: the first child gives 1 and the
                                // second gives 2.
                                mSystemType = index + 1;
                                // Updates the payment hint and the order-field hint even when type
                                // 3 is not selected.
                                switchSystemType(index + 1);
                                EfunLogUtil.logD("系统类型:" + mSystemType);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 根据系统类型设置充值提示和订单号输入提示
     *
     * @param systemType 系统类型，1为Android，2为iOS
     */
    public void switchSystemType(int systemType) {
        // Any value other than 1 or 2, such as 0 before a choice, leaves both hints as they are.
        if (systemType == 1) {
            mContentHintTv.setText(findString("e_gbcs1_ask_question_problem_google"));
            mOrderEt.setHint(findString("e_gbcs1_ask_question_problem_order_hint_android"));
        } else if (systemType == 2) {
            mContentHintTv.setText(findString("e_gbcs1_ask_question_problem_apple"));
            mOrderEt.setHint(findString("e_gbcs1_ask_question_problem_order_hint_ios"));
        }

    }

    /**
     * 控制某些问题类型的输入框的显示与隐藏
     *
     * @param questionType 问题类型，int类型，从1开始
     */
    private void switchQuestionType(int questionType) {
        // Resets to a base state first: all sections hidden, hint cleared, date marker shown,
        // screenshot marker hidden. Each case then shows only what its type needs, so nothing
        // stays visible from the previous type.
        hiddenAllForms();
        mContentHintTv.setText("");
        mDateRedTv.setVisibility(View.VISIBLE);
        mScreenshotRedTv.setVisibility(View.INVISIBLE);
        switch (questionType) {
            case 4:
                mContentHintLl.setVisibility(View.VISIBLE);
                mContentHintTv.setText(findString("e_gbcs1_ask_question_problem_common_desc"));
                mScreenshotTv.setText(findString("e_gbcs1_ask_question_problem_screenshots_hint"));
                break;
            case 2:
                mMailLl.setVisibility(View.VISIBLE);
                mContentHintLl.setVisibility(View.VISIBLE);
                mContentHintTv.setText(findString("e_gbcs1_ask_question_problem_lost_account_hint"));
                mScreenshotTv.setText(findString("e_gbcs1_ask_question_problem_lost_account"));
                break;
            case 3: //充值争议
                // Only type 3 marks screenshots as required, matching the photo check in
                // checkFormsValidate.
                mScreenshotRedTv.setVisibility(View.VISIBLE);
                mRechargeLl.setVisibility(View.VISIBLE);
                mContentHintLl.setVisibility(View.VISIBLE);
                // The hint is the chosen system type's, as switchSystemType sets it.
                switchSystemType(mSystemType);
                mScreenshotTv.setText(findString("e_gbcs1_ask_question_problem_screenshots_desc"));
                break;
            case 7: //违规举报
                mViolateLl.setVisibility(View.VISIBLE);
                mContentHintLl.setVisibility(View.VISIBLE);
                mContentHintTv.setText(findString("e_gbcs1_ask_question_problem_player_detail"));
                mScreenshotTv.setText(findString("e_gbcs1_ask_question_problem_screenshots_hint"));
                break;
            default:
                // Types with no extra section hide the date marker, because validation does not
                // require a date for them.
                mDateRedTv.setVisibility(View.INVISIBLE);
                mScreenshotTv.setText(findString("e_gbcs1_ask_question_problem_screenshots_hint"));
                break;
        }
    }

    /**
     * 隐藏所有的表单输入框，使没有xml中的某些布局默认显示
     */
    private void hiddenAllForms() {
        // The mail, recharge, hint and violation sections are the only ones that
        // switchQuestionType shows again.
        LinearLayout[] formArr = {mMailLl, mRechargeLl, mContentHintLl, mViolateLl};
        for (LinearLayout form : formArr) {
            form.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null result means the picker returned images for this request.
        if (EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data) != null) {
            ArrayList<TImage> tImages = EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data);
            if (tImages != null && tImages.size() > 0) {
                // Free slots drop by the number of images actually returned.
                mLimit = mLimit - tImages.size();
                setTakeImage(tImages);
            }
        }
    }

    /**
     * 设置用户选择的图片内容
     *
     * @param tImages
     */
    private void setTakeImage(ArrayList<TImage> tImages) {
        for (int i = 0; i < tImages.size(); i++) {
            // Stays 0 if no slot is free.
            int index = 0;
            String imagePath = tImages.get(i).getCompressPath();
            loop:
            for (int j = 0; j < IMAGE_TAKE_COUNT_MAX; j++) {
                if (TextUtils.isEmpty(mOriginImagePaths.get(j))) {
                    mOriginImagePaths.put(j, imagePath);
                    index = j;
                    break loop;
                }
            }
            final View view = LayoutInflater.from(getActivity()).inflate(
                    EfunResourceUtil.findLayoutIdByName(getActivity(), "e_gbcs1_image_take"), null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            // Horizontal gap between thumbnails, in pixels.
            params.leftMargin = 25;
            ImageView image = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "iv_ask_image_take"));
            ImageButton ibUnSelect = (ImageButton) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "ib_ask_image_cancel"));
            // The slot is captured so the remove button frees both the local path and the URL of
            // this photo.
            final int finalIndex = index;
            ibUnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mPhotoContainerLl.removeView(view);
                    // Removal frees the slot and adds back one allowed photo.
                    mLimit++;
                    mOriginImagePaths.remove(finalIndex);
                    mServerImageUrls.remove(finalIndex);
                    EfunLogUtil.logD("图片本地路径集合：" + mOriginImagePaths.toString());
                    EfunLogUtil.logD("远端图片路径集合：" + mServerImageUrls.toString());
                }
            });
            Glide.with(getActivity())
                    .load(imagePath)
                    .into(image);
            // The view is inserted at the slot index. All lower slots are filled and each has a
            // view, so the index never exceeds the child count and the thumbnails stay in slot
            // order. Example: slots 0..2 filled, slot 1 removed, and the next photo goes to slot
            // 1, child position 1.
            mPhotoContainerLl.addView(view, index, params);
            // Each upload shows the loading dialog, and afterImageUpload or onLoadError dismisses
            // it once no other upload is waiting for its answer.
            mUploadingCount++;
            mLoadingDialog.show();
            // The upload is tagged with the slot, so afterImageUpload stores the URL where the
            // path is.
            mPresenter.uploadImage(index, imagePath);
        }
        EfunLogUtil.logD("图片本地路径集合：" + mOriginImagePaths.toString());
    }

    @Override
    public void onLoadError() {
        // The guard stops the count from going below zero when an error is not tied to an upload.
        if (mUploadingCount > 0) {
            mUploadingCount--;
        }
        // UI work runs only when canHandleUi() is true. The counter above is updated either way.
        if (canHandleUi()) {
            if (mUploadingCount == 0) {
                mLoadingDialog.dismiss();
            }
            // The error toast is shown on every failure, but the dialog stays up while other
            // uploads are still waiting.
            Toast.makeText(mActivity, findString("e_gbcs1_toast_net_error"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterImageUpload(int index, String imageUrl) {
        // The URL is stored under the slot the upload was tagged with.
        mServerImageUrls.put(index, imageUrl);
        mUploadingCount--;
        // The dialog is dismissed only after the last waiting upload has answered.
        if (canHandleUi() && mUploadingCount == 0) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void afterCommitQuestion(String result) {
        // When canHandleUi() is false, the response is ignored and the form state is left as it
        // is.
        if (canHandleUi()) {
            mLoadingDialog.dismiss();
            try {
                // The response is read as JSON. Only its "code" and "message" fields are used.
                JSONObject jb = new JSONObject(result);
                // HttpRequestUtils.isSuccess decides success from the "code" string.
                if (HttpRequestUtils.isSuccess(jb.optString("code"))) {
                    Toast.makeText(mActivity, findString("e_gbcs1_ask_commit_success"), Toast.LENGTH_SHORT).show();
                    // Clears the description and all photo state, resetting the slots to the cap,
                    // before leaving the page through onBackPressed.
                    mContentInputEt.setText("");
                    mLimit = IMAGE_TAKE_COUNT_MAX;
                    mServerImageUrls.clear();
                    mOriginImagePaths.clear();
                    mPhotoContainerLl.removeAllViews();
                    mActivity.onBackPressed();
                } else {
                    // On failure the server's "message" text is shown, and the form stays filled
                    // so the user can send again.
                    Toast.makeText(mActivity, jb.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A response that is not valid JSON shows the same network-error toast as
                // onLoadError.
                Toast.makeText(mActivity, findString("e_gbcs1_toast_net_error"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
