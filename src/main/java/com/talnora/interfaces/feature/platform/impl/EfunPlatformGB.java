/*
 * Builds a map of login credentials, game settings and role details, then opens the global
 * customer-service or FAQ screen with it. Both methods take sign, timestamp and user id from the
 * stored login response and keep them empty when none can be parsed. customerService alone falls
 * back to the data-center user id and takes role fields from its entity, while the FAQ call takes
 * role fields from the shared data-center singleton. The four platform-visibility methods have
 * empty bodies.
 */
package com.talnora.interfaces.feature.platform.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.feature.platform.IEfunPlatform;
import com.talnora.os.global.cs.entrance.EfunGlobalCsManager;
import com.talnora.os.global.faq.callback.FaqFinishCallback;
import com.talnora.os.global.faq.entrance.EfunGlobalFaqManager;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.sdk.callback.EfunFaqCallback;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunFaqEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;

import java.util.HashMap;

public class EfunPlatformGB extends EfunBaseProduct implements IEfunPlatform {
	@Override
	public void showPlatform(Activity activity,EfunPlatformEntity entity) {

	}

	@Override
	public void hidePlatform(Activity activity) {

	}

	@Override
	public void resumePlatform(Activity activity) {

	}

	@Override
	public void destroyPlatform(Activity activity) {

	}

	@Override
	public void customerService(Activity activity, EfunCustomerServiceEntity entity) {
		// The credentials start as empty strings so the map still gets these keys when no stored
		// login can be parsed.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		String sign = "";
		String timeStamp = "";
		String uid = "";

		LoginParameters loginParames = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(activity));

		if (loginParames != null) {
			sign = loginParames.getSign();
			timeStamp = "" + loginParames.getTimestamp();
			uid = "" + loginParames.getUserId();
		}
		// fall back to the cached user id when the login response has none
		if (TextUtils.isEmpty(uid) || uid.equals("-1")) {
			// This covers no stored login (uid stays "") and a stored user id of -1, which becomes
			// "-1" after concatenation.
			uid = EfunDataCenter.getInstance().getUserId();
		}

		paramsMap.put("uid", uid);
		paramsMap.put("sign", sign);
		paramsMap.put("timestamp", timeStamp);
		paramsMap.put("gameCode", EfunResConfiguration.getGameCode(activity));

		paramsMap.put("language", EfunResConfiguration.getSDKLanguage(activity));
		// Entity role values go into the map as they are; HashMap accepts null, so a missing field
		// becomes a null entry.
		paramsMap.put("roleName", entity.getRoleName());
		paramsMap.put("roleId", entity.getRoleId());
		paramsMap.put("serverName", entity.getServerName());
		paramsMap.put("serverId", entity.getServerCode());
		paramsMap.put("roleLevel", entity.getRoleLevel());
		EfunGlobalCsManager.startCustomerServiceSystem(activity, paramsMap);
	}

	@Override
	public void customerServiceFaq(final Activity activity, final EfunFaqEntity entity) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		String sign = "";
		String timeStamp = "";
		String uid = "";
		// Unlike customerService, there is no fallback here, so uid stays "" when no login can be
		// parsed.
		LoginParameters loginParames = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(activity));
		if (loginParames != null) {
			sign = loginParames.getSign();
			timeStamp = "" + loginParames.getTimestamp();
			uid = "" + loginParames.getUserId();
		}
		paramsMap.put("uid", uid);
		paramsMap.put("sign", sign);
		paramsMap.put("timestamp", timeStamp);
		paramsMap.put("gameCode", EfunResConfiguration.getGameCode(activity));
		paramsMap.put("language", EfunResConfiguration.getSDKLanguage(activity));
		// Role details come from the data-center singleton, so they reflect whatever was last
		// stored there, and the entity only supplies the finish callback.
		paramsMap.put("roleName", EfunDataCenter.getInstance().getRoleName());
		paramsMap.put("roleId", EfunDataCenter.getInstance().getRoleId());
		paramsMap.put("serverName", EfunDataCenter.getInstance().getServerName());
		paramsMap.put("serverId", EfunDataCenter.getInstance().getServerCode());
		paramsMap.put("roleLevel", EfunDataCenter.getInstance().getRoleLevel());

		EfunGlobalFaqManager.startFaqSystem(activity, paramsMap, new FaqFinishCallback() {
			@Override
			public void onFinish() {
				// The entity's finish callback is fetched when the FAQ screen finishes and invoked
				// only if it is non-null.
				EfunFaqCallback callback=entity.getFinishCallback();
				if (callback!=null) {
					entity.getFinishCallback().onFinish();
				}
			}
		});
	}
}
