/*
 * Email login form. onResume refills the email field from ProxyManager, and the login button
 * checks the trimmed email and a non-empty password before calling RequestController.emailLogin.
 * The retrieve-password button opens RetrievePwdFragment on the back stack.
 */
package com.talnora.os.global.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.controller.ProxyManager;
import com.talnora.os.global.controller.RequestController;
import com.talnora.os.global.utils.EfunHelper;

public class EmailLoginFragment extends BaseFragment {
	private Button btnLogin;
	private Button btnRetrievePwd;
	private EditText etEmail;
	private EditText etPwd;

	@Override
	protected int getContentLayoutId() {
		return EfunResourceUtil.findLayoutIdByName(getContext(),
                "e_gbui1_fragment_email_login");
	}

	@Override
	protected void initView() {
		btnLogin=(Button)getViewByName("btn_login");
		btnRetrievePwd=(Button)getViewByName("btn_retrieve_pwd");
		etEmail=(EditText)getViewByName("et_email");
		etPwd=(EditText)getViewByName("et_pwd");
	}

	@Override
	protected void initData() {
	
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onActivityCreated, so etEmail is already bound. A stored email
		// overwrites whatever the user typed on every resume.
		String email = ProxyManager.getInstance().getmEmail();
		if(!TextUtils.isEmpty(email)) 
			etEmail.setText(email);
	}

	@Override
	protected void initListener() {
		btnLogin.setOnClickListener(this);
		btnRetrievePwd.setOnClickListener(this);
	}

	@Override
	protected void setTitle() {
		tvTitle.setText(getStringByName("email_login"));
	}

	@Override
	public void onClick(View v) {
		if(v==btnLogin){
			String email=etEmail.getText().toString().trim();
			if(!EfunHelper.matchEmailFormat(email)){
				Toast.makeText(getContext(), getStringByName("toast_email_format_error"), Toast.LENGTH_LONG).show();
				return;
			}
			// The password is not trimmed; only an empty field is rejected.
			String pwd=etPwd.getText().toString();
			if(TextUtils.isEmpty(pwd)){
				Toast.makeText(getContext(), getStringByName("toast_empty_pwd"), Toast.LENGTH_LONG).show();
				return;
			}
			// No callback is passed, so this fragment takes no further step after the call.
			RequestController.emailLogin(getContext(), "", email, pwd);
		}else if(v==btnRetrievePwd){
			startFragment(new RetrievePwdFragment(), "retrieve_pwd_fragment", true);
		}
	}
}
