/*
 * Builds the login form page: the company, account and password fields, the login button and the
 * focus listeners that compact the form. Saved settings are loaded through AppContext.init each
 * time the view is created, and non-empty values prefill the fields. The fields and the input
 * manager are package-visible so LoginButtonListener can read the fields and hide the keyboard.
 */
package com.cn.evnotix.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.cn.evnotix.callhelper.PhoneValidator;
import com.cn.evnotix.callcenter.common.AppContext;
import com.cn.evnotix.callcenter.model.CallInfo;
import com.weidianxiao.wdxcall.R;

public class LoginFormFragment extends LoginFragment {

	/**
	 * Set only by the one-argument constructor; the focus listeners reach showFormCompact through
	 * it.
	 */
	LoginActivity activity = null;
	InputMethodManager imm;
	EditText etAccount;

	EditText etCompanyId;
	EditText etPassword;
	/**
	 * Passed to login as it is; nothing in this class changes it.
	 */
	boolean remembered = true;
	public LoginFormFragment(){
	}
	public LoginFormFragment(LoginActivity lActivity) {
		this.activity = lActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
								   Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_new_login, null);
		imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		etAccount = (EditText) view.findViewById(R.id.login_account);
		etCompanyId = (EditText) view.findViewById(R.id.login_company);
		etPassword = (EditText) view.findViewById(R.id.login_password);
		etAccount.setOnFocusChangeListener(new AccountFocusListener(this));
		etCompanyId.setOnFocusChangeListener(new CompanyFocusListener(this));
		etPassword.setOnFocusChangeListener(new PasswordFocusListener(this));
		Button btnLogin = (Button) view.findViewById(R.id.login_btn_login);
        btnLogin.setOnClickListener(new LoginButtonListener(this));

		AppContext appContext = (AppContext)this.getActivity().getApplication();
		CallInfo call = appContext.init();
		if(call != null){
			if(!PhoneValidator.isEmpty(call.getCompanyId())){
				etCompanyId.setText(call.getCompanyId());
			}
			if(!PhoneValidator.isEmpty(call.getLoginId())){
				etAccount.setText(call.getLoginId());
			}
			// The stored password is selected in full so typing replaces it rather than appending
			// to it.
			if(!PhoneValidator.isEmpty(call.getPassword())){
				etPassword.setText(call.getPassword());
				etPassword.selectAll();
			}
		}

		return view;

	}

}
