/*
 * Shared base of the login page that shows alerts and sends the login request. login refreshes the
 * cached settings with init and wraps the typed credentials in a LoginResponseHandler. It then
 * passes them, with the stored record directory and the device's id and name, to
 * CallCenterApi.login, which reports back through that handler.
 */
package com.cn.evnotix.login;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.cn.evnotix.callhelper.CallHelper;
import com.cn.evnotix.callhelper.DeviceUtil;
import com.cn.evnotix.callcenter.common.AppContext;
import com.cn.evnotix.callcenter.common.CallCenterApi;

public class LoginFragment extends Fragment{

	/**
	 * Set by LoginButtonListener before login and dismissed by LoginResponseHandler.onFinish.
	 */
	ProgressDialog progressDialog;

	void showMessage(String msg){
		CallHelper.showSystemAlert(this.getActivity(), msg);
	}
	public void login(String companyId, String userId, String password, boolean remembered){
		final AppContext appContext = (AppContext) this.getActivity().getApplication();
		appContext.init();

		LoginResponseHandler handler = new LoginResponseHandler(this, companyId, userId, password, appContext);

		CallCenterApi.login(companyId, userId, password, appContext.getRecordDir(), DeviceUtil.getDeviceId(this.getActivity()), DeviceUtil.getDeviceName(this.getActivity()), handler);

	}

}
