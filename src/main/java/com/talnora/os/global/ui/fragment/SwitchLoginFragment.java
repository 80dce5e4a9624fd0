/*
 * Lets the user log in again with Facebook, Google or email. A Facebook or Google click first
 * blanks its stored id in "Efun.db" (Facebook also blanks "EFUN_APP_BUSINESS_IDS") and then calls
 * RequestController with null for both extra arguments. An email click opens EmailLoginFragment
 * under the tag "email_login_fragment", the same tag RetrievePwdFragment returns to.
 */
package com.talnora.os.global.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.controller.RequestController;

/**
 * 重新登录
 */
public class SwitchLoginFragment extends BaseFragment {

    /**
     * Plain LinearLayouts used as clickable buttons; onClick tells them apart by reference.
     */
    private LinearLayout btnFacebookLogin, btnGoogleLogin, btnEmailLogin;

    @Override
    protected int getContentLayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getContext(), "e_gbui1_fragment_switch_login");
    }

    @Override
    protected void initView() {
        btnFacebookLogin = (LinearLayout) getViewByName("btn_facebook_login");
        btnGoogleLogin = (LinearLayout) getViewByName("btn_google_login");
        btnEmailLogin = (LinearLayout) getViewByName("btn_email_login");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        btnFacebookLogin.setOnClickListener(this);
        btnGoogleLogin.setOnClickListener(this);
        btnEmailLogin.setOnClickListener(this);
    }

    @Override
    protected void setTitle() {
        tvTitle.setText(getStringByName("switch_account"));
    }

    @Override
    public void onClick(View v) {
        if (v == btnFacebookLogin) {
            //清除数据库里保存的登录信息后重新登录
            EfunDatabase.saveSimpleInfo(getContext(), "Efun.db", "EFUN_APP_BUSINESS_IDS", "");
            EfunDatabase.saveSimpleInfo(getContext(), "Efun.db", "fb_id", "");
            RequestController.loginFacebook(getContext(), null, null);
        } else if (v == btnGoogleLogin) {
            // Only the Google id is cleared here; the business ids that the Facebook path blanks
            // are left in place.
            EfunDatabase.saveSimpleInfo(getContext(), "Efun.db", "google_id", "");
            RequestController.loginGoogle(getContext(), null, null);
        } else if (v == btnEmailLogin) {
            startFragment(new EmailLoginFragment(), "email_login_fragment", true);
        }
    }


}
