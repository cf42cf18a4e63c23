/*
 * Lets a user sign in with a phone number and an SMS code. The send button checks the number,
 * starts a countdown on the button and asks the server to text a code; the login button sends the
 * number and code for verification. Both requests are asynchronous, and each reply is a JSON body
 * whose "pkg" field holds an encrypted JSON object with "state" and "msg". A verified reply also
 * carries a company, a login id and a password, which loginCompany checks and passes to the
 * inherited login call behind a cancelable progress dialog.
 */
package com.cn.evnotix.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cn.evnotix.callcenter.common.AppContext;
import com.cn.evnotix.callcenter.common.CallCenterApi;
import com.cn.evnotix.callhelper.CallHelper;
import com.cn.evnotix.callhelper.CountdownListener;
import com.cn.evnotix.callhelper.DesCipher;
import com.cn.evnotix.callhelper.JsonUtil;
import com.cn.evnotix.callhelper.PhoneValidator;
import com.cn.evnotix.callhelper.PushLog;
import com.cn.evnotix.callhelper.SmsCodeTimer;
import com.cn.evnotix.wdxcall.util.StackTraceUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.weidianxiao.wdxcall.R;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class RegisterFragment extends LoginFragment {

	EditText phoneEdit;
	EditText smsCodeEdit;
	InputMethodManager inputMethodManager;
	String pendingPhone = null;
	
	/**
	 * Receives showFormCompact when either input gains focus; only the one-argument constructor
	 * sets it.
	 */
	public LoginActivity activity;
	
	public RegisterFragment(){
		
	}
	
	public RegisterFragment(LoginActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Asks the server to text a code to phone. The reply is decoded in two steps: the outer JSON's
	 * "pkg" string is decrypted into a second JSON map. State "1" shows msg as a toast, or a fixed
	 * notice when msg is absent; state "2" shows msg as a system alert; any other state shows
	 * nothing.
	 */
	private void sendSmsCode(String phone) {
		AppContext appContext = (AppContext)getActivity().getApplication();
		// Run again before every request; its return value is not used here.
		appContext.init();

		CallCenterApi.sendAuthSms(phone, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				PushLog.debug("asyncHttpClientPost onStart");
			}

			@Override
			public void onRetry(int retryNo) {
				PushLog.debug("asyncHttpClientPost onRetry" + retryNo);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				PushLog.debug("asyncHttpClientPost onProgress");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				PushLog.debug("asyncHttpClientPost onFailure");

				CallHelper.showToast(RegisterFragment.this.getActivity(), "可能网络存在异常，请检查网络或重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A success callback with any status other than 200 is dropped without feedback to
				// the user.
				if (statusCode == HttpStatus.SC_OK) {
					PushLog.debug("asyncHttpClientPost onSuccess");
					try {
						String params = new String(responseBody);
						Map map = JsonUtil.fromJson(params);
						String pkg = (String) map.get("pkg");

						// the actual result is an encrypted JSON string in "pkg"
						String data = DesCipher.decrypt("CHANGEME", pkg);
						Map dataMap = JsonUtil.fromJson(data);

						String msg = (String) dataMap.get("msg");
						String state = (String) dataMap.get("state");

						if ("1".equals(state)) {
							if (msg != null) {
								CallHelper.showToast(RegisterFragment.this.getActivity(), msg);
							} else {
								CallHelper.showToast(RegisterFragment.this.getActivity(), "验证码已下发成功，请等待");
							}
						} else if ("2".equals(state)) {
							CallHelper.showSystemAlert(RegisterFragment.this.getActivity(), msg);
						}

					} catch (Exception e) {
						PushLog.error(StackTraceUtil.getStackTrace(e));
					}
				}
			}
		});
	}

	/**
	 * Sends the number and typed code for verification and decodes the reply the same way as
	 * sendSmsCode.
	 */
	private void loginWithSms(String phoneNo, String smsCode) {
		AppContext appContext = (AppContext)getActivity().getApplication();
		appContext.init();

		CallCenterApi.verifySmsCode(phoneNo, smsCode, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				PushLog.debug("asyncHttpClientPost onStart");
			}

			@Override
			public void onRetry(int retryNo) {
				PushLog.debug("asyncHttpClientPost onRetry" + retryNo);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				PushLog.debug("asyncHttpClientPost onProgress");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				PushLog.debug("asyncHttpClientPost onFailure");

				CallHelper.showToast(RegisterFragment.this.getActivity(), "可能网络存在异常，请检查网络或重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == HttpStatus.SC_OK) {
					PushLog.debug("asyncHttpClientPost onSuccess");
					try {
						String params = new String(responseBody);
						Map map = JsonUtil.fromJson(params);
						String pkg = (String) map.get("pkg");

						// the actual result is an encrypted JSON string in "pkg"
						String data = DesCipher.decrypt("CHANGEME", pkg);
						Map dataMap = JsonUtil.fromJson(data);

						String msg = (String) dataMap.get("msg");
						String state = (String) dataMap.get("state");

						if ("1".equals(state)) {
							// Missing keys come back as null, and loginCompany's empty checks then
							// stop with a toast instead of logging in.
							String loginCompany = (String) dataMap.get("login_company");
							String loginName = (String) dataMap.get("login_id");
							String pwd = (String) dataMap.get("pwd");

							if (msg != null) {
								CallHelper.showToast(RegisterFragment.this.getActivity(), msg);
							} else {
								CallHelper.showToast(RegisterFragment.this.getActivity(), "验证码已下发成功，请等待");
							}
							
							// Runs after the toast, so the server message is shown even when
							// loginCompany then rejects an empty field.
							loginCompany(loginCompany, loginName, pwd);

						} else if ("2".equals(state)) {
							CallHelper.showSystemAlert(RegisterFragment.this.getActivity(), msg);
						} else {
							// Unlike sendSmsCode, an unrecognised state here still tells the user
							// that verification failed.
							CallHelper.showSystemAlert(RegisterFragment.this.getActivity(), "验证失败，请重新验证");
						}

					} catch (Exception e) {
						PushLog.error(StackTraceUtil.getStackTrace(e));
					}
				}
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_register, null);
        
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        
        phoneEdit = (EditText)view.findViewById(R.id.et_phone_no);
        smsCodeEdit = (EditText)view.findViewById(R.id.et_sms_code);
        
        // Either field gaining focus asks the hosting activity to switch to its compact form
        // layout.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					activity.showFormCompact();
				}
			}
		});
        smsCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					activity.showFormCompact();
				}
			}
		});
        
        final Button button = (Button)view.findViewById(R.id.btn_sms_send);
        button.setOnClickListener(new View.OnClickListener() { 
        	public void onClick(View v) {
        		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);// 强制隐藏键盘
        		
        		String phoneNo = phoneEdit.getText().toString();
        		
        		if (!PhoneValidator.isValidPhone(phoneNo)) {
        			Toast.makeText(v.getContext(), "手机号格式错误，请检查", Toast.LENGTH_SHORT).show();
        			return;
        		}
        		
        		// A new timer is built on each valid click and started before the request goes
        		// out, so the countdown runs even if the request fails; its finish listener does
        		// nothing.
        		SmsCodeTimer smsCodeTimer = new SmsCodeTimer(button, "发送验证码", 60, 1);
        		smsCodeTimer.setListener(new CountdownListener() {
					@Override
					public void onFinish() {
					}
				});
        		smsCodeTimer.start();
        		
        		pendingPhone = phoneNo;
        		sendSmsCode(phoneNo);
        	}
        });
        
        Button smsLoginBtn = (Button)view.findViewById(R.id.btn_sms_login);
        smsLoginBtn.setOnClickListener(new View.OnClickListener() { 
        	public void onClick(View v) {
        		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);// 强制隐藏键盘
        		
        		String smsCode = smsCodeEdit.getText().toString();
        		String phoneNo = phoneEdit.getText().toString();
        		
        		// The empty check comes before the format check, so a blank field gets the "enter
        		// number and request a code" hint rather than the format error.
        		if (phoneNo == null || phoneNo.equals("")) {
        			Toast.makeText(v.getContext(), "请先输入手机号并点击获取验证码", Toast.LENGTH_SHORT).show();
        			return;
        		}
        		if (!PhoneValidator.isValidPhone(phoneNo)) {
        			Toast.makeText(v.getContext(), "手机号格式错误，请检查", Toast.LENGTH_SHORT).show();
        			return;
        		}
        		if (smsCode == null || smsCode.equals("")) {
        			Toast.makeText(v.getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
        			return;
        		}
        		
        		loginWithSms(phoneNo, smsCode);
        	}
        });
        
        return view;
    }
	
	/**
	 * Checks company, user id and password in that order and stops at the first empty one with its
	 * own toast. Only when all three are present does it show the spinner and call the inherited
	 * login with false as the last argument.
	 */
	public void loginCompany(String company, String userId, String pwd) {
		if (company == null || company.equals("")) {
			Toast.makeText(getActivity(), "公司登录名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (userId == null || userId.equals("")) {
			Toast.makeText(getActivity(), "用户名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (pwd == null || pwd.equals("")) {
			Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		// Stored in the inherited progressDialog field rather than a local, so code outside this
		// method can reach it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在登录...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the dialog is cancelled here; the login call already under way is not
				// stopped by this listener.
				dialog.cancel();
			}
		};

		progressDialog.setButton("取消登录", listener);
		progressDialog.show();

		login(company, userId, pwd, false);
	}
}
