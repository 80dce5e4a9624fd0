/*
 * Change-password form. initView fills the email field from the saved account info and locks it
 * when that email is not empty. The confirm button checks email, old password, new password and
 * confirmation in order and stops with a toast at the first failure. It then calls
 * efunResetPassword, whose onFinish pops back to index_fragment.
 */
package com.talnora.os.global.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.callback.EfunUiRequestCallback;
import com.talnora.os.global.controller.RequestController;
import com.talnora.os.global.utils.EfunHelper;

public class ResetPasswordFragment extends BaseFragment {
    private EditText etEmail;
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etConfirmNewPwd;
    private Button btnConfirm;

    @Override
    protected int getContentLayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getContext(),
                "e_gbui1_fragment_reset_pwd");
    }

    @Override
    protected void initView() {
        etEmail = (EditText) getViewByName("et_email");
        etOldPwd = (EditText) getViewByName("et_old_pwd");
        etNewPwd = (EditText) getViewByName("et_new_pwd");
        etConfirmNewPwd = (EditText) getViewByName("et_confirm_new_pwd");
        btnConfirm = (Button) getViewByName("btn_confirm");
        // Only index 0 of the saved info is used as the email. If nothing is saved, the field
        // stays empty and editable.
        String savedEfunInfo[] = EfunHelper.getSavedEfunInfo(getContext());
        String email = "";
        if(null != savedEfunInfo && savedEfunInfo.length >= 1){
        	email = savedEfunInfo[0];
        	if(!TextUtils.isEmpty(email)){
        		// A known email cannot be edited, and the gray text marks the field as fixed.
        		etEmail.setEnabled(false);
        		etEmail.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(getContext(), "e_color_gray")));
        	}
        	
        }
        // Set in every case, so an unsaved account starts with an empty field.
        etEmail.setText(email);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void setTitle() {
        tvTitle.setText(getStringByName("reset_pwd"));
    }

	@Override
	public void onClick(View v) {
		if(v==btnConfirm){
			String email=etEmail.getText().toString().trim();
			// A locked, prefilled email is still checked for format.
			if(!EfunHelper.matchEmailFormat(email)){
				Toast.makeText(getContext(), getStringByName("toast_email_format_error"), Toast.LENGTH_LONG).show();
				return;
			}
			// No password field is trimmed; each one is only checked for emptiness.
			String oldPwd=etOldPwd.getText().toString();
			if(TextUtils.isEmpty(oldPwd)){
				Toast.makeText(getContext(), getStringByName("toast_empty_old_pwd"), Toast.LENGTH_LONG).show();
				return;
			}
			String newPwd=etNewPwd.getText().toString();
			if(TextUtils.isEmpty(newPwd)){
				Toast.makeText(getContext(), getStringByName("toast_empty_new_pwd"), Toast.LENGTH_LONG).show();
				return;
			}
			String confirmNewPwd=etConfirmNewPwd.getText().toString();
			if(TextUtils.isEmpty(confirmNewPwd)){
				Toast.makeText(getContext(), getStringByName("toast_empty_confirm_new_pwd"), Toast.LENGTH_LONG).show();
				return;
			}
			// Only the new password and its confirmation are compared, so a new password equal to
			// the old one passes here.
			if(!newPwd.equals(confirmNewPwd)){
				Toast.makeText(getContext(), getStringByName("toast_new_pwd_not_match_confirm_new_pwd"), Toast.LENGTH_LONG).show();
				return;
			}
			RequestController.efunResetPassword(getContext(), email, oldPwd, newPwd, new EfunUiRequestCallback() {
				@Override
				public void onFinish() {
					// Pops the reset screen and anything above the index page, the same way the
					// bind screens return.
					backToFragment("index_fragment");
				}
			});
		}
	}
}
