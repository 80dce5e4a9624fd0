/*
 * Resets a forgotten password using a verification code sent by email. The send-code button checks
 * the trimmed email's format, requests a code, and on the callback's onFinish starts a 60-second
 * countdown tied to that button. The confirm button runs its checks in a fixed order (email
 * format, non-empty code, new password, confirmation, then equality) and stops with a toast at the
 * first one that fails. Only when every check passes is the reset request sent. On finish, the
 * email is stored in ProxyManager and the UI goes back to "email_login_fragment". The timer field
 * is shared by the click handler and onDestroyView.
 */
package com.talnora.os.global.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.callback.EfunUiRequestCallback;
import com.talnora.os.global.controller.ProxyManager;
import com.talnora.os.global.controller.RequestController;
import com.talnora.os.global.utils.EfunHelper;
import com.talnora.os.global.utils.MyCountDownTimer;

/**
 * 忘记密码
 */
public class RetrievePwdFragment extends BaseFragment {

    private EditText etEmail, etVercode, etNewPwd, etConfirmNewPwd;
    private Button btnSendVercode, btnConfirm;
    /**
     * Stays null until a code request finishes; each finished request builds a new timer and
     * overwrites this field.
     */
    private MyCountDownTimer countDownTimer;

    @Override
    protected int getContentLayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getContext(), "e_gbui1_fragment_retrieve_pwd");
    }

    @Override
    protected void initView() {
        etEmail = (EditText) getViewByName("et_email");
        etVercode = (EditText) getViewByName("et_vercode");
        etNewPwd = (EditText) getViewByName("et_new_pwd");
        etConfirmNewPwd = (EditText) getViewByName("et_confirm_new_pwd");
        btnSendVercode = (Button) getViewByName("btn_send_vercode");
        btnConfirm = (Button) getViewByName("btn_confirm");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        btnSendVercode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void setTitle() {
        tvTitle.setText(getStringByName("retrieve_pwd"));
    }

    @Override
    public void onClick(View v) {
        if (v == btnSendVercode) {
            // 发送验证码
            final String email = etEmail.getText().toString().trim();
            if (!EfunHelper.matchEmailFormat(email)) {
                Toast.makeText(getContext(), getStringByName("toast_email_format_error"), Toast.LENGTH_LONG).show();
            } else {
                RequestController.efunEmailGetVecode(getContext(), email,
                        new EfunUiRequestCallback() {
                            @Override
                            public void onFinish() {
                                // The total is 60 * 1000 = 60000 ms with a 1000 ms tick, which
                                // gives 60 ticks; the send button is handed to the timer, which
                                // works it for the countdown.
                                countDownTimer = new MyCountDownTimer(60 * 1000, 1000, btnSendVercode);
                                countDownTimer.start();
                            }
                        });
            }
        } else if (v == btnConfirm) {
            // 重置密码
            final String email = etEmail.getText().toString().trim();
            if (!EfunHelper.matchEmailFormat(email)) {
                Toast.makeText(getContext(), getStringByName("toast_email_format_error"), Toast.LENGTH_LONG).show();
                return;
            }

            // The code and both passwords are not trimmed, so a field holding only spaces passes
            // the emptiness checks.
            String vercode = etVercode.getText().toString();
            if (TextUtils.isEmpty(vercode)) {
                Toast.makeText(getContext(), getStringByName("toast_empty_vercode"), Toast.LENGTH_LONG).show();
                return;
            }

            String password = etNewPwd.getText().toString();
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(getContext(), getStringByName("toast_empty_new_pwd"), Toast.LENGTH_LONG).show();
                return;
            }

            String confirmPassword = etConfirmNewPwd.getText().toString();
            if (TextUtils.isEmpty(confirmPassword)) {
                Toast.makeText(getContext(), getStringByName("toast_empty_confirm_new_pwd"), Toast.LENGTH_LONG).show();
                return;
            }

            // Exact, case-sensitive comparison: "abc" and "abc " count as different and are
            // rejected here.
            if (!password.equals(confirmPassword)) {
                Toast.makeText(getContext(), getStringByName("toast_new_pwd_not_match_confirm_new_pwd"), Toast.LENGTH_LONG).show();
                return;
            }

            // Arguments go in the order email, new password, then code.
            RequestController.efunRetrievePasswordByEmail(getContext(), email, password, vercode, new EfunUiRequestCallback() {
                @Override
                public void onFinish() {
                    // The email is saved on the ProxyManager singleton before navigating back to
                    // the email login entry.
                    ProxyManager.getInstance().setmEmail(email);
                    backToFragment("email_login_fragment");
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field stays null until a code has been requested, so this guard is needed. The
        // timer is stopped and its onFinish is called directly rather than waiting out the
        // countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }
}
