/*
 * Shows the current role and account details, plus the bind status, before the user switches
 * account. initData reads the server name, role name and role level from the activity's intent and
 * formats each into its string resource; it takes the photo from ProxyManager and the user id from
 * the "Efun.db" store. initView copies those fields into the views, so they show only if initData
 * has already run. The bind text and its colour come from the last login type, falling back to a
 * stored bind method. Back finishes the fragment and Continue opens SwitchLoginFragment; the
 * remaining lifecycle overrides only log under "devlog" and call super.
 */
package com.talnora.os.global.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.controller.ProxyManager;
import com.talnora.os.global.utils.EfunHelper;

/**
 * 切换帐号
 */
public class SwitchAccountWarningFragment extends BaseFragment {

    private Bitmap mPhotoBitmap;
    /**
     * After initData these hold display-ready strings from resource formats, not the raw intent or
     * database values.
     */
    private String mServerName, mRoleName, mRoleLevel, mUserId, mLastLoginType;
    private TextView tvBindResult;
    private Button btnBack, btnContinue;

    @Override
    protected int getContentLayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getContext(), "e_gbui1_fragment_switch_warning");
    }

    @Override
    protected void initView() {
        ImageView ivPhoto = (ImageView) getViewByName("iv_photo");
        TextView tvServerName = (TextView) getViewByName("tv_server_name");
        TextView tvRoleName = (TextView) getViewByName("tv_role_name");
        TextView tvRoleLevel = (TextView) getViewByName("tv_role_level");
        TextView tvUserId = (TextView) getViewByName("tv_user_id");
        btnBack = (Button) getViewByName("btn_back");
        btnContinue = (Button) getViewByName("btn_continue");
        tvBindResult = (TextView) getViewByName("tv_bind_result");
        ivPhoto.setImageBitmap(mPhotoBitmap);
        tvServerName.setText(mServerName);
        tvRoleName.setText(mRoleName);
        tvRoleLevel.setText(mRoleLevel);
        tvUserId.setText(mUserId);
        bindStatusSetting(tvBindResult);//绑定状态设置
    }

    /**
     * 绑定状态信息设置
     */
    private void bindStatusSetting(TextView tvBindResult) {
        // The last login type takes priority; the separate "bind_method" value is read only when
        // the type is none of "google", "fb" or "email".
        mLastLoginType = EfunDatabase.getSimpleString(getContext(), "Efun.db", "login_type_key");
        StringBuffer sb = new StringBuffer();
        if ("google".equals(mLastLoginType)) {
            updateShow(sb, "google_nickname", "Google");
        } else if ("fb".equals(mLastLoginType)) {
            updateShow(sb, "fb_nickname", "Facebook");
        } else if ("email".equals(mLastLoginType)) {
            tvBindResult.setTextColor(ContextCompat.getColor(getContext(), EfunResourceUtil.findColorIdByName(getContext(), "e_color_gray")));
            // The email is the first element of the saved info; it stays empty when the array is
            // null or has no elements.
            String[] savedEfunInfo = EfunHelper.getSavedEfunInfo(getContext());
            String email = "";
            if (savedEfunInfo != null && savedEfunInfo.length >= 1){
                email = savedEfunInfo[0];
            }
            sb.append("Email:" + email + getStringByName("already_bind"));
            tvBindResult.setText(Html.fromHtml(sb.toString()));
        } else {
            //判断bind_method是否有值
            String bindMethod = EfunDatabase.getSimpleString(getContext(), "Efun.db", "bind_method");
            if ("fb".equals(bindMethod)) {
                updateShow(sb, "fb_nickname", "Facebook");
            } else if ("google".equals(bindMethod)) {
                updateShow(sb, "google_nickname", "Google");
            } else if ("efun".equals(bindMethod)) {
                updateShow(sb, "bind_user_name", "Email");
            } else {
                // Red marks the unbound state; every bound branch uses gray.
                tvBindResult.setTextColor(ContextCompat.getColor(getContext(), EfunResourceUtil.findColorIdByName(getContext(), "e_color_red")));
                sb.append(getStringByName("unbind"));
                tvBindResult.setText(Html.fromHtml(sb.toString()));
            }
        }
    }

    /**
     * fileName is the "Efun.db" key to read and bindMethod is the shown label, so ("fb_nickname",
     * "Facebook") gives "Facebook:" + nickname + already_bind text. This writes to the
     * tvBindResult field, which is the same view that initView passes in.
     */
    private void updateShow(StringBuffer sb,String fileName,String bindMethod) {
        tvBindResult.setTextColor(ContextCompat.getColor(getContext(), EfunResourceUtil.findColorIdByName(getContext(), "e_color_gray")));
        //bind_user_name facebook_nickname
        final String facebookNickname = EfunDatabase.getSimpleString(getContext(), "Efun.db", fileName);
        sb.append(bindMethod+":" + facebookNickname + getStringByName("already_bind"));
        tvBindResult.setText(Html.fromHtml(sb.toString()));
    }


    @Override
    protected void initData() {
        mServerName = getActivity().getIntent().getStringExtra("server_name");
        // getString with a format argument puts the intent value into the resource's format; if
        // the extra is missing, null is passed and a %s placeholder renders it as "null". The same
        // applies to the role name, the role level and the user id below.
        mServerName = getResources().getString(EfunResourceUtil.findStringIdByName(getContext(), "server_name"), mServerName);
        mRoleName = getActivity().getIntent().getStringExtra("role_name");
        mRoleName = getResources().getString(EfunResourceUtil.findStringIdByName(getContext(), "role_name"), mRoleName);
        mRoleLevel = getActivity().getIntent().getStringExtra("role_level");
        mRoleLevel = getResources().getString(EfunResourceUtil.findStringIdByName(getContext(), "role_level"), mRoleLevel);
        // The bitmap comes straight from the shared ProxyManager, so this screen shows whatever
        // photo that manager holds at this point.
        mPhotoBitmap = ProxyManager.getInstance().getPhotoBitmap();
        mUserId = EfunDatabase.getSimpleString(getContext(), "Efun.db", "efun_user_id");
        mUserId = getResources().getString(EfunResourceUtil.findStringIdByName(getContext(), "user_id"), mUserId);
    }

    @Override
    protected void initListener() {
        btnBack.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    @Override
    protected void setTitle() {
        tvTitle.setText(getStringByName("switch_account"));
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            finishFragment();
        } else if (v == btnContinue) {
            // Opens the re-login choices on top of this warning rather than finishing it first.
            startFragment(new SwitchLoginFragment(), "login_fragment", false);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("devlog","=========> onCreate");
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("devlog","=========> onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.e("devlog","=========> onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.e("devlog","=========> onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e("devlog","=========> onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.e("devlog","=========> onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.e("devlog","=========> onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.e("devlog","=========> onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.e("devlog","=========> onDetach");
        super.onDetach();
    }
}
