/*
 * Account-setting home page. initData reads the server name, role name and level from the
 * launching intent and the user id from Efun.db, then formats each through its string resource; it
 * also takes the photo from ProxyManager. initView shows these values, starts a looping frame
 * animation and sets the bind-status text. That text is chosen first by the stored login type and,
 * for any other type, by the stored bind method. An unbound account sets showWarningDialog, and
 * onClick then shows a warning dialog before switching accounts. Other buttons open the bind,
 * switch-account and change-password screens or report a server switch.
 */
package com.talnora.os.global.ui.fragment;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.callback.EfunAccountSettingCallback;
import com.talnora.os.global.controller.ProxyManager;
import com.talnora.os.global.utils.EfunHelper;
import com.talnora.os.global.utils.EfunUIHelper;

public class IndexFragment extends BaseFragment {
	private Button btnChangePwd;
	private Button btnBindAccount;
	private Button btnSwitchAccount;
	private Button btnSwitchServer;
	private TextView tvBindResult;
	private LinearLayout llBind;

	private String mRoleName;
	private String mRoleLevel;
	private String mServerName;
	private String mUserId;
	private Bitmap mPhotoBitmap;
	private String mLastLoginType;
	/**
	 * Reset on each call to bindStatusSetting, and set to true only when neither the login type
	 * nor the bind method is recognised.
	 */
	private boolean showWarningDialog = false;
	@Override
	protected int getContentLayoutId() {
		return EfunResourceUtil.findLayoutIdByName(getContext(),
				"e_gbui1_fragment_index");
	}

	@Override
	protected void initView() {
		ImageView ivPhoto = (ImageView) getViewByName("iv_photo");
		TextView tvServerName = (TextView) getViewByName("tv_server_name");
		TextView tvRoleName = (TextView) getViewByName("tv_role_name");
		TextView tvRoleLevel = (TextView) getViewByName("tv_role_level");
		TextView tvUserId = (TextView) getViewByName("tv_user_id");
		btnBindAccount = (Button) getViewByName("btn_bind_account");
		btnSwitchAccount = (Button) getViewByName("btn_switch_account");
		btnSwitchServer = (Button) getViewByName("btn_switch_server");
		tvBindResult = (TextView) getViewByName("tv_bind_result");
		llBind = (LinearLayout) getViewByName("ll_bind");
		btnChangePwd = (Button) getViewByName("btn_change_pwd");
		ImageView ivAnimate = (ImageView) getViewByName("iv_animate");
		// The fields are already set here because BaseFragment calls initData before initView; a
		// null photo leaves the image empty.
		ivPhoto.setImageBitmap(mPhotoBitmap);
		tvServerName.setText(mServerName);
		tvRoleName.setText(mRoleName);
		tvRoleLevel.setText(mRoleLevel);
		tvUserId.setText(mUserId);
		bindStatusSetting(tvBindResult);
		// The background must be an AnimationDrawable, or the cast throws.
		AnimationDrawable anim = (AnimationDrawable) ivAnimate
				.getBackground(); 
		anim.setOneShot(false);  
		// start() does nothing while the animation is running, so it is stopped first to restart
		// from the first frame.
		if(anim.isRunning()){
			anim.stop();
		}
		anim.start(); 
		boolean showSwitchServer = ProxyManager.getInstance().isShowSwitchServer();
		// INVISIBLE keeps the button's space in the layout, unlike GONE.
		btnSwitchServer.setVisibility(showSwitchServer?View.VISIBLE:View.INVISIBLE);
	}

	private void bindStatusSetting(TextView tvBindResult) {
		showWarningDialog = false;
		// Only "google", "fb" and "email" are handled directly; any other value, including null,
		// falls through to the bind-method check.
		mLastLoginType = EfunDatabase.getSimpleString(getContext(), "Efun.db", "login_type_key");
		StringBuffer sb = new StringBuffer();
		if("google".equals(mLastLoginType)){
			updateShow(sb, "google_nickname","Google");			
		}else if("fb".equals(mLastLoginType)){
			updateShow(sb, "fb_nickname", "Facebook");
		}else if("email".equals(mLastLoginType)){
			tvBindResult.setTextColor(ContextCompat.getColor(getContext(),
					EfunResourceUtil.findColorIdByName(getContext(), "e_color_gray")));
			// The email is taken from index 0 of the saved info and is empty when nothing is
			// saved.
			String savedEfunInfo[] = EfunHelper.getSavedEfunInfo(getContext());
			String email = "";
			if(null != savedEfunInfo && savedEfunInfo.length >= 1){
				email = savedEfunInfo[0];
			}
			sb.append("Email:" + email + getStringByName("already_bind"));
			hideBindEntrance();
			btnChangePwd.setVisibility(View.VISIBLE);
			// Html.fromHtml renders any markup in the already_bind string.
			tvBindResult.setText(Html.fromHtml(sb.toString()));
		}
		else{
			// Guest login: show the bound account, if any
			String bindMethod = EfunDatabase.getSimpleString(getContext(), "Efun.db", "bind_method");
			if("fb".equals(bindMethod)){
				updateShow(sb, "fb_nickname", "Facebook");
			}else if("google".equals(bindMethod)){
				updateShow(sb, "google_nickname","Google");			
			}else if("efun".equals(bindMethod)){
				// An "efun" bind shows label "Email" with the stored bind_user_name, and it is the
				// only bind method that also shows the change-password button.
				updateShow(sb, "bind_user_name","Email");
				btnChangePwd.setVisibility(View.VISIBLE);
			}else{
			tvBindResult.setTextColor(ContextCompat.getColor(getContext(),
					EfunResourceUtil.findColorIdByName(getContext(), "e_color_red")));
			sb.append(getStringByName("unbind"));
			// Only the unbound case reaches this, which makes the switch-account button show the
			// warning dialog.
			showWarningDialog = true;
			tvBindResult.setText(Html.fromHtml(sb.toString()));
			}
		}
	}

	/**
	 * fileName is the Efun.db key that holds the nickname. For example, ("google_nickname",
	 * "Google") with a stored name N gives "Google:N" followed by the already_bind text, shown in
	 * gray.
	 */
	private void updateShow(StringBuffer sb, String fileName,String bindMethod) {
		tvBindResult.setTextColor(ContextCompat.getColor(getContext(),
				EfunResourceUtil.findColorIdByName(getContext(), "e_color_gray")));
		String facebookNickname = EfunDatabase.getSimpleString(getContext(), 
				"Efun.db", fileName);
		sb.append(bindMethod+":" + facebookNickname + getStringByName("already_bind"));
		hideBindEntrance();
		tvBindResult.setText(Html.fromHtml(sb.toString()));
	}

	private void hideBindEntrance() {
		// GONE removes the bind entry from the layout, so a bound account is not offered binding
		// again.
		llBind.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		mServerName = getActivity().getIntent().getStringExtra("server_name");
		// The intent extra is passed as the format argument of the server_name string resource.
		// The field then holds the formatted text, not the raw extra.
		mServerName = getResources().getString(
				EfunResourceUtil.findStringIdByName(getContext(),
						"server_name"), mServerName);
		mRoleName = getActivity().getIntent().getStringExtra("role_name");
		mRoleName = getResources().getString(
				EfunResourceUtil.findStringIdByName(getContext(), "role_name"),
				mRoleName);
		mRoleLevel = getActivity().getIntent().getStringExtra("role_level");
		mRoleLevel = getResources().getString(
				EfunResourceUtil
						.findStringIdByName(getContext(), "role_level"),
				mRoleLevel);
		mPhotoBitmap = ProxyManager.getInstance().getPhotoBitmap();
		mUserId = EfunDatabase.getSimpleString(getContext(), "Efun.db", "efun_user_id");
		// The stored user id is formatted through the user_id string resource in the same way.
		mUserId = getResources().getString(EfunResourceUtil.findStringIdByName(getContext(), "user_id"), mUserId);
		
	}

	@Override
	protected void initListener() {
		btnBindAccount.setOnClickListener(this);
		btnSwitchAccount.setOnClickListener(this);
		btnSwitchServer.setOnClickListener(this);
		btnChangePwd.setOnClickListener(this);
	}

	@Override
	protected void setTitle() {
		tvTitle.setText(getStringByName("account_setting"));
	}

	@Override
	public void onClick(View v) {
		if (v == btnBindAccount) {
			startFragment(new BindFragment(), "bind_fragment", true);
		} else if (v == btnSwitchAccount) {
			// An unbound account is warned in a dialog before reaching the switch-account screen.
			if(showWarningDialog){
				showSwitchDialog();
			}else{
				startFragment(new SwitchAccountWarningFragment(),
						"switch_account_warning_fragment", true);
			}
		} else if (v == btnSwitchServer) {
			EfunAccountSettingCallback efunAccountSettingCallback = ProxyManager
					.getInstance().getEfunAccountSettingCallback();
			if (null != efunAccountSettingCallback) {
				efunAccountSettingCallback.onFinishSwitchServer();
				// The activity is closed only when a callback is registered; otherwise the click
				// has no effect.
				getActivity().finish();
			}
		} else if (v == btnChangePwd) {
			startFragment(new ResetPasswordFragment(), "change_pwd_fragment", true);
		}
	}
	
	private void showSwitchDialog() {
		// The dialog is shown first and its content then replaced by the inflated layout.
		final AlertDialog dialog = new AlertDialog.Builder(getContext()).show();
		LinearLayout rootView=(LinearLayout) getLayoutByName("e_gbui1_dialog_switch_warning");
		dialog.setContentView(rootView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Multiplying before dividing keeps the integer result: a width of 1080 gives 1080*9/10 =
		// 972, whereas 9/10 alone would be 0.
		lp.width = EfunUIHelper.getInstance(getActivity()).getPxWidth() * 9/10;
		dialogWindow.setAttributes(lp);
		// The dialog's views are not in the activity's tree, so they are looked up inside
		// rootView.
		Button btnContinueSwitch = (Button) getViewByName(rootView, "btn_continue_switch");
		Button btnBind = (Button) getViewByName(rootView, "btn_bind");
		ImageView ivClose = (ImageView) getViewByName(rootView, "iv_close");
		ImageView ivAnimate1 = (ImageView) getViewByName(rootView, "iv_animate_1");
		AnimationDrawable anim1 = (AnimationDrawable) ivAnimate1
				.getBackground(); 
		anim1.setOneShot(false);  
		if(anim1.isRunning()){
			anim1.stop();
		}
		anim1.start(); 
		btnContinueSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before navigating so it does not stay above the new
				// screen.
				dialog.dismiss();
				startFragment(new SwitchAccountWarningFragment(),
						"switch_account_warning_fragment", true);
			}
		});

		btnBind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startFragment(new BindFragment(), "bind_fragment", true);
			}
		});
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
