/*
 * Response carrying the MLogin user data, which can be reached either as a public field or through
 * the getter and setter below.
 */
package com.Galtania.model;

import com.Galtania.bean.MLogin;
import com.ab.model.AbResult;

public class MLoginResult extends AbResult {
	public String result;
	public String info;
	public MLogin loginUserData;

	public MLogin getLoginUserData() {
		return loginUserData;
	}

	public void setLoginUserData(MLogin loginUserData) {
		this.loginUserData = loginUserData;
	}

}
