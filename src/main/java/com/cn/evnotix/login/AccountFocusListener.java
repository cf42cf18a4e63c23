/*
 * Makes the account field's gaining focus slide the login form into its compact position; losing
 * focus does nothing, and showFormCompact itself acts only once.
 */
package com.cn.evnotix.login;

import android.view.View;

class AccountFocusListener implements View.OnFocusChangeListener {
    final LoginFormFragment loginFragment;

    AccountFocusListener(LoginFormFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            loginFragment.activity.showFormCompact();// 缩小表单布局
        }
    }
}
