/*
 * Validates the login form when the login button is tapped and starts the request. The company
 * name, account and password are checked in that order, and only the first empty one is reported
 * in a toast. With all three filled, a cancelable spinner dialog is stored on the fragment and
 * LoginFragment.login sends the request; its handler dismisses that dialog when it finishes.
 */
package com.cn.evnotix.login;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

class LoginButtonListener implements View.OnClickListener {
    final LoginFormFragment loginFragment;

    LoginButtonListener(LoginFormFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(View v) {
        // hide soft keyboard before login
        loginFragment.imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        String userId = loginFragment.etAccount.getText().toString();
        String companyId = loginFragment.etCompanyId.getText().toString();
        String password = loginFragment.etPassword.getText().toString();
        if (companyId == null || companyId.equals("")) {
            Toast.makeText(v.getContext(), "公司登录名不能为空", Toast.LENGTH_SHORT).show();
        } else if (userId == null || userId.equals("")) {
            Toast.makeText(v.getContext(), "用户名不能为空", Toast.LENGTH_SHORT)
                    .show();
        } else if (password == null || password.equals("")) {
            Toast.makeText(v.getContext(), "密码不能为空", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The dialog is kept on the fragment rather than locally because LoginResponseHandler
            // reaches it there to dismiss it.
            loginFragment.progressDialog = new ProgressDialog(loginFragment.getActivity());
            loginFragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loginFragment.progressDialog.setTitle("提示");
            loginFragment.progressDialog.setMessage("正在登录...");
            loginFragment.progressDialog.setIndeterminate(false);
            loginFragment.progressDialog.setCancelable(true);
            loginFragment.progressDialog.setButton("取消登录", new CancelLoginListener(this));
            loginFragment.progressDialog.show();
            // The fragment's remembered flag, true by default, goes along with the typed values.
            loginFragment.login(companyId, userId, password, loginFragment.remembered);
        }

    }
}
