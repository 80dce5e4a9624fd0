/*
 * Screen for choosing how to bind an account. The Facebook and Google entries each call their
 * RequestController bind method. In onFinish, that method notifies the account-setting callback if
 * one is registered and pops back to index_fragment. The email entry opens BindEmailFragment on
 * the back stack.
 */
package com.talnora.os.global.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.callback.EfunAccountSettingCallback;
import com.talnora.os.global.callback.EfunUiRequestCallback;
import com.talnora.os.global.controller.ProxyManager;
import com.talnora.os.global.controller.RequestController;

public class BindFragment extends BaseFragment {
	/**
	 * Whole LinearLayout rows serve as click targets; this fragment is their listener.
	 */
	private LinearLayout btnFacebookLogin;
	private LinearLayout btnGoogleLogin;
	private TextView tvToBindEmail;

	@Override
	protected int getContentLayoutId() {
		return EfunResourceUtil.findLayoutIdByName(getContext(),
                "e_gbui1_fragment_bind");
	}
	
	@Override
	protected void initView() {
		btnFacebookLogin=(LinearLayout)getViewByName("btn_facebook_login");
		btnGoogleLogin=(LinearLayout)getViewByName("btn_google_login");
		tvToBindEmail=(TextView)getViewByName("tv_to_bind_email");
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListener() {
		btnFacebookLogin.setOnClickListener(this);
		btnGoogleLogin.setOnClickListener(this);
		tvToBindEmail.setOnClickListener(this);
	}

	@Override
	protected void setTitle() {
		tvTitle.setText(getStringByName("bind_account"));
	}

	@Override
	public void onClick(View v) {
		if(v==btnFacebookLogin){
			RequestController.bindFacebook(getContext(), new EfunUiRequestCallback() {
				
				@Override
				public void onFinish() {
					EfunAccountSettingCallback efunAccountSettingCallback = ProxyManager.getInstance().getEfunAccountSettingCallback();
					if (null != efunAccountSettingCallback) {
						efunAccountSettingCallback.onFinishBind();
					}
					// Returns to the index page, which rebuilds its bind status when its view is
					// created again.
					backToFragment("index_fragment");
				}
			});
		}else if(v==btnGoogleLogin){
			RequestController.bindGoogle(getContext(), new EfunUiRequestCallback() {
				
				@Override
				public void onFinish() {
					EfunAccountSettingCallback efunAccountSettingCallback = ProxyManager.getInstance().getEfunAccountSettingCallback();
					if (null != efunAccountSettingCallback) {
						efunAccountSettingCallback.onFinishBind();
					}
					backToFragment("index_fragment");
				}
			});
		}else if(v==tvToBindEmail){
			// Added to the back stack, so back returns to this choice screen.
			startFragment(new BindEmailFragment(), "bind_email_fragment", true);
		}
	}
}
