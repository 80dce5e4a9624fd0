/*
 * Email binding form. The send-code button checks the trimmed email and requests a verification
 * code. When that request finishes, a 60-second countdown starts on the button. The bind button
 * checks email, password, confirmation and code in that order and stops with a toast at the first
 * failure. It then calls macBindEmail, whose onFinish notifies any registered account-setting
 * callback and returns to index_fragment. The countdown is held in a field so that onDestroyView
 * can stop it.
 */
package com.talnora.os.global.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.callback.EfunAccountSettingCallback;
import com.talnora.os.global.callback.EfunUiRequestCallback;
import com.talnora.os.global.controller.ProxyManager;
import com.talnora.os.global.controller.RequestController;
import com.talnora.os.global.utils.EfunHelper;
import com.talnora.os.global.utils.MyCountDownTimer;

public class BindEmailFragment extends BaseFragment {
    private EditText etEmail;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private EditText etVercode;
    private Button btnSendVercode;
    private Button btnBind;
    /**
     * Stays null until a code request finishes, and each finished request replaces it.
     */
    private MyCountDownTimer countDownTimer;
    
	@Override
	protected int getContentLayoutId() {
		return EfunResourceUtil.findLayoutIdByName(getContext(),
                "e_gbui1_fragment_bind_email");
	}

	@Override
	protected void initView() {
		etEmail=(EditText)getViewByName("et_email");
		etPassword=(EditText)getViewByName("et_password");
		etConfirmPassword=(EditText)getViewByName("et_confirm_password");
		etVercode=(EditText)getViewByName("et_vercode");
		btnSendVercode=(Button)getViewByName("btn_send_vercode");
		btnBind=(Button)getViewByName("btn_bind");
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListener() {
		btnSendVercode.setOnClickListener(this);
		btnBind.setOnClickListener(this);
	}

	@Override
	protected void setTitle() {
		tvTitle.setText(getStringByName("email_bind"));
	}
	
	@Override
	public void onClick(View v) {
		if(v==btnSendVercode){
			String email=etEmail.getText().toString().trim();
			// The email is checked before any request is sent, so a bad address never reaches the
			// server.
			if(!EfunHelper.matchEmailFormat(email)){
				Toast.makeText(getContext(), getStringByName("toast_email_format_error"), Toast.LENGTH_LONG).show();
				return;
			}
			RequestController.efunEmailGetVecode(getContext(), email, new EfunUiRequestCallback() {
				
				@Override
				public void onFinish() {
					// 60000 ms in total with a 1000 ms tick gives 60 ticks before it finishes.
					countDownTimer = new MyCountDownTimer(60000, 1000, btnSendVercode);
					countDownTimer.start();
				}
			});
		}else if(v==btnBind){
			String email=etEmail.getText().toString().trim();
			if(!EfunHelper.matchEmailFormat(email)){
				Toast.makeText(getContext(), getStringByName("toast_email_format_error"), Toast.LENGTH_LONG).show();
				return;
			}
			// The password is not trimmed, so spaces count and only an empty field is rejected.
			String password=etPassword.getText().toString();
			if(TextUtils.isEmpty(password)){
				Toast.makeText(getContext(), getStringByName("toast_empty_pwd"), Toast.LENGTH_LONG).show();
				return;
			}
			String confirmPassword=etConfirmPassword.getText().toString();
			if(TextUtils.isEmpty(confirmPassword)){
				Toast.makeText(getContext(), getStringByName("toast_empty_confirm_pwd"), Toast.LENGTH_LONG).show();
				return;
			}
			// Exact, case-sensitive comparison: "Abc" and "abc" are rejected as a mismatch.
			if(!password.equals(confirmPassword)){
				Toast.makeText(getContext(), getStringByName("toast_pwd_not_match_confirm_pwd"), Toast.LENGTH_LONG).show();
				return;
			}
			// The code is only checked for emptiness here; the server decides whether it is right.
			String vercode=etVercode.getText().toString();
			if(TextUtils.isEmpty(vercode)){
				Toast.makeText(getContext(), getStringByName("toast_empty_vercode"), Toast.LENGTH_LONG).show();
				return;
			}
			
			RequestController.macBindEmail(getContext(), email, password, vercode, new EfunUiRequestCallback() {
				
				@Override
				public void onFinish() {
					// The callback is optional; when none is registered, only the navigation below
					// happens.
					EfunAccountSettingCallback efunAccountSettingCallback = ProxyManager.getInstance().getEfunAccountSettingCallback();
					if (null != efunAccountSettingCallback) {
						efunAccountSettingCallback.onFinishBind();
					}
					// Pops every screen above the index page, including the bind choice screen.
					backToFragment("index_fragment");
				}
			});
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A timer exists only if a code request has finished. It is stopped and its finish handler
		// is run when the view goes away.
		if(countDownTimer!=null){
			countDownTimer.cancel();
			countDownTimer.onFinish();
		}
	}
}
