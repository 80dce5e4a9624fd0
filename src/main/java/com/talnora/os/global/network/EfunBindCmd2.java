/*
 * Builds the bind command. The constructors copy the caller's account fields into the inherited
 * listenerParameters and give the base command an EfunBindImpl2. execute adds nothing and defers
 * to the base class.
 */
package com.talnora.os.global.network;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.dao.impl.EfunBindImpl2;
import com.talnora.platform.login.comm.execute.EfunBaseCmd;

/**
 * 绑定
 */
public class EfunBindCmd2 extends EfunBaseCmd {

	private static final long serialVersionUID = 1L;



	public EfunBindCmd2(Context context, String thirdPlateId, String userName,
						String password, String email, String thirdPlate,
						String platForm, String advertiser, String partner) {
		// Delegates with phone and code set to null, so a bind without a phone number still passes
		// through the full constructor and stores null for both fields.
		this(context, thirdPlateId, userName, password, email, thirdPlate, platForm, advertiser, partner, null, null);
	}

	/**
	 * 实例化命令,密码以MD5形式提交
	 */
	public EfunBindCmd2(Context context, String thirdPlateId, String userName,
			String password, String email, String thirdPlate,
			String platForm, String advertiser, String partner, String phone, String code) {
		super(context, new EfunBindImpl2());
		listenerParameters.setThirdPlateId(thirdPlateId);
		listenerParameters.setThirdPlate(thirdPlate);
		listenerParameters.setPlatForm(platForm);
		listenerParameters.setUserName(userName);
		// The plain password is not stored; only the value returned by EfunStringUtil.toMd5 is set
		// on the parameters.
		listenerParameters.setPassword(EfunStringUtil.toMd5(password,
				false));
		listenerParameters.setEmail(email);
		listenerParameters.setAdvertisersName(advertiser);
		listenerParameters.setPartner(partner);
		listenerParameters.setPhoneNumber(phone);
		listenerParameters.setCode(code);
	}

	@Override
	public void execute() throws Exception {
		super.execute();
	}
}
