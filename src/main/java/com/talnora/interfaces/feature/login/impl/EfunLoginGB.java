/*
 * Adapts the SDK's login calls onto the global login platform singleton and the stored login
 * response. Login and logout go to EfunLoginPlatform; logout also reports a role event, then
 * notifies the entity's logout callback once the platform finishes. Phone binding reads uid,
 * timestamp and sign from the stored login response, then either opens a bind page in a Custom Tab
 * or asks for the binding state and reports a numeric code. systemSetting and efunMemberCenter
 * check the same role fields, open the platform's account-setting UI and map its four outcomes
 * onto typed callback methods or numeric codes.
 */
package com.talnora.interfaces.feature.login.impl;

import android.app.Activity;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.login.IEfunLogin;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.os.global.callback.EfunUiLogoutCallback;
import com.talnora.os.global.login.entrance.EfunLoginPlatform;
import com.talnora.os.sdk.callback.MemberCenterListener;
import com.talnora.os.sdk.phone.EfunCheckBindPhone;
import com.talnora.os.sdk.phone.OnEfunBindPhoneStateCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.sdk.callback.EfunAccountSettingCallback;
import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunMemberCenterCallback;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunSettingEntity;
import com.talnora.sdk.entrance.entity.EfunSocialEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;

public class EfunLoginGB extends EfunBaseProduct implements IEfunLogin {
	private static final String TAG = EfunLoginGB.class.getSimpleName();
	/**
	 * Holds the callback from the most recent bindPhone call. A state check keeps the one it was
	 * called with, so a later call doesn't redirect the result of a check that is still pending.
	 */
	private EfunBindCallback callback;

	@Override
	public void login(Activity act, EfunLoginEntity entity) {

		// Only the entity's login callback reaches the platform; the entity's other fields are not
		// passed on.
		EfunLoginPlatform.getInstance().login(act, entity.getEfunLoginCallback());
	}

	@Override
	public void bindPhone(final Activity activity, EfunBindEntity entity) {
		// When no stored login response can be parsed, the call ends after a log line and no bind
		// callback is ever invoked, so the caller hears nothing.
		LoginParameters loginParames = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(activity));

		if (loginParames == null) {
			EfunLogUtil.logI(TAG, "登录信息为空");
			return;
		}

		// Concatenating with an empty string turns the id and timestamp into text, so a user id of
		// 12345 becomes "12345".
		String uid = "" + loginParames.getUserId();
		String timeStamp = "" + loginParames.getTimestamp();
		String sign = loginParames.getSign();

		// This is stored before branching, so even a BIND_PHONE call replaces the stored callback.
		callback = entity.getEfunBindCallback();
		if (entity.getBindingType() == EfunBindEntity.EfunBindingType.BIND_PHONE) {
			// The bind page's base address comes from a string resource looked up by name; if it
			// is missing or empty, the method returns without calling the callback.
			String webPreferredUrl = EfunResourceUtil.findStringByName(activity, "efunPlatformWebPreferredUrl");
			if (TextUtils.isEmpty(webPreferredUrl)) {
				EfunLogUtil.logI(TAG, "绑定手机域名 efunPlatformWebPreferredUrl 获取失败");
				return;
			}

			String language = EfunResConfiguration.getSDKLanguage(activity);
			String gameCode = EfunResConfiguration.getGameCode(activity);

			// Adding the slash keeps bindPhone.html a separate path segment: a base ending in
			// "web" gives "web/bindPhone.html" rather than "webbindPhone.html".
			if (!webPreferredUrl.endsWith("/")) {
				webPreferredUrl += "/";
			}
			// Query values are appended as they are, with no encoding, so uid, sign, timestamp,
			// language and game code must already be URL-safe.
			String bindPhoneUrl = new StringBuilder(webPreferredUrl).append("bindPhone.html?").append("uid=")
					.append(uid).append("&sign=").append(sign).append("&timestamp=").append(timeStamp)
					.append("&language=").append(language).append("&gameCode=").append(gameCode).toString();

			// the sign is masked so it does not end up in the log
			EfunLogUtil.logI(TAG, "拼接后url = " + bindPhoneUrl.replace("&sign=" + sign, "&sign=***"));

			mCustomTabsOpened = true;
			final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder().enableUrlBarHiding();

			final CustomTabsIntent customTabsIntent = builder.build();

			// The page opens in a Custom Tab and this branch returns without invoking the bind
			// callback, so the binding outcome is not reported from here.
			customTabsIntent.launchUrl(activity, Uri.parse(bindPhoneUrl));
		}
		else if (entity.getBindingType() == EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE) {
			// A missing callback is only logged; the state check still runs, and the null guards
			// below discard its result.
			if (entity.getEfunBindCallback() == null) {
				EfunLogUtil.logE(TAG,"绑定手机功能传入的OnEfunBindPhoneStateCallback参数为空!!!");
			}
			final EfunBindCallback stateCallback = callback;
			EfunCheckBindPhone.checkBainPhone(activity, uid, new OnEfunBindPhoneStateCallback() {
				// The state is compared by exact string equality on the literal, so any other
				// value, including null, is reported as code 2.
				@Override public void stateCallback(String state) {
					// 1: phone already bound, 2: not bound
					if ("ALRESDY_BIND".equals(state)) {
						if(stateCallback!=null) stateCallback.onBindResult(1, "");
					} else {
						if(stateCallback!=null) stateCallback.onBindResult(2, "");
					}
				}
			});
		}
	}

	private boolean mCustomTabsOpened = false;

	@Override
	public void generateThirdAlias(Activity activity) {

	}

	@Override
	public void logout(Activity activity, final EfunLogoutEntity entity) {
		// The platform calls back after its logout; the role event is sent first, then the
		// entity's afterLogout, which is skipped only when the entity itself is null.
		EfunLoginPlatform.getInstance().logout(activity, new EfunUiLogoutCallback() {

			@Override
			public void callback() {
				EfunEventMgr.roleEvent(activity, false);
				if (null != entity) {
					entity.getEfunLogoutCallBack().afterLogout();
				}
			}
		});
	}

	@Override
	public void systemSetting(Activity activity, EfunSettingEntity entity) {
		// The role photo must be non-null, and role name, server name and role level must each be
		// non-null and non-empty; any failure logs usage text and returns without a callback.
		if (entity.getRolePhoto() == null || entity.getRoleName() == null || "".equals(entity.getRoleName())
				|| entity.getServerName() == null || "".equals(entity.getServerName()) || entity.getRoleLevel() == null
				|| "".equals(entity.getRoleLevel())) {
			Log.e("efun",
					"请使用new EfunSettingEntity(Bitmap,serverName,roleName,roleLevel,\n"
							+ "\t\tEfunSystemSettingCallback)构造函数创建对象，EfunSystemSettingCallback传入子对象的实例com.efun.sdk.callback.EfunAccountSettingCallback");
			return;
		} else {
			// A null setting callback is accepted and later results are dropped; a non-null one
			// must be the account-setting subtype so that the casts in the handlers below cannot
			// fail.
			if (entity.getEfunSettingCallBack() != null
					&& !(entity.getEfunSettingCallBack() instanceof EfunAccountSettingCallback)) {
				Log.e("efun",
						"EfunSystemSettingCallback参数必须传入子对象的实例com.efun.sdk.callback.EfunAccountSettingCallback");
				return;
			}
			EfunLoginPlatform.getInstance().accountSetting(activity, entity.getRolePhoto(), entity.getServerName(),
					entity.getRoleName(), entity.getRoleLevel(),
					new com.talnora.os.global.callback.EfunAccountSettingCallback() {
						@Override
						public void onFinishLogin(LoginParameters p) {
							if (entity.getEfunSettingCallBack() != null) {
								((EfunAccountSettingCallback) entity.getEfunSettingCallBack()).onLogin(p);
							}
						}

						@Override
						public void onFinishSwitchServer() {
							if (entity.getEfunSettingCallBack() != null) {
								((EfunAccountSettingCallback) entity.getEfunSettingCallBack()).onSwitchServer();
							}
						}

						@Override
						public void onFinishBind() {
							if (entity.getEfunSettingCallBack() != null) {
								((EfunAccountSettingCallback) entity.getEfunSettingCallBack()).onBind();
							}
						}

						@Override
						public void onCancel() {
							if (entity.getEfunSettingCallBack() != null) {
								((EfunAccountSettingCallback) entity.getEfunSettingCallBack()).onCancel();
							}
						}
					});
		}
	}

	/**
	 * Like generateThirdAlias, restartGame, efunCommunity and efunMessageReadState, this method
	 * has an empty body and does nothing.
	 */
	@Override
	public void unBindAccount(Activity activity, EfunUnbindAccountEntity entity) {

	}

	@Override
	public void restartGame(Activity activity, EfunLoginEntity entity) {

	}

	@Override
	public void efunMemberCenter(Activity activity, EfunMemberCenterEntity entity) {
		// Same role-field check as systemSetting, but the callback type is not checked because
		// results are reported as numeric codes.
		if (entity.getRolePhoto() == null || entity.getRoleName() == null || "".equals(entity.getRoleName())
				|| entity.getServerName() == null || "".equals(entity.getServerName()) || entity.getRoleLevel() == null
				|| "".equals(entity.getRoleLevel())) {
			Log.e("efun",
					"请使用new EfunSettingEntity(Bitmap,serverName,roleName,roleLevel,\n"
							+ "\t\tEfunSystemSettingCallback)构造函数创建对象，EfunSystemSettingCallback传入子对象的实例com.efun.sdk.callback.EfunAccountSettingCallback");
			return;
		} else {
			// The callback is read once, before the UI opens; if it is null, every outcome is
			// dropped by the guards below.
			final EfunMemberCenterCallback memberCenterCallback = entity.getMemberCenterCallback();
			// result codes: 1 login, 3 switch server, 4 bind, 5 cancel
			EfunLoginPlatform.getInstance().accountSetting(activity, entity.getRolePhoto(), entity.getServerName(),
					entity.getRoleName(), entity.getRoleLevel(),
					new com.talnora.os.global.callback.EfunAccountSettingCallback() {
						@Override
						public void onFinishLogin(LoginParameters p) {
							if (memberCenterCallback != null) {
								// Only a finished login carries LoginParameters; the other
								// outcomes pass null as the second argument.
								memberCenterCallback.onProcessFinished(1, p);
							}
						}

						@Override
						public void onFinishSwitchServer() {
							if (memberCenterCallback != null) {
								memberCenterCallback.onProcessFinished(3, null);
							}
						}

						@Override
						public void onFinishBind() {
							if (memberCenterCallback != null) {
								memberCenterCallback.onProcessFinished(4, null);
							}
						}

						@Override
						public void onCancel() {
							if (memberCenterCallback != null) {
								memberCenterCallback.onProcessFinished(5, null);
							}
						}
					});
		}
	}

	@Override
	public void efunCommunity(Activity activity, EfunSocialEntity entity) {

	}

	@Override public void efunMessageReadState(Activity activity, MemberCenterListener listener) {

	}
}
