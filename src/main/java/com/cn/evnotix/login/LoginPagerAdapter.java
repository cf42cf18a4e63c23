/*
 * Feeds the login pager exactly two pages, returning the fragment instances LoginActivity created
 * instead of building new ones. Position 0 is the login form and 1 the register form; because
 * getCount is 2, the pager does not ask for any other position, which would get null.
 */
package com.cn.evnotix.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class LoginPagerAdapter extends FragmentPagerAdapter {
    final LoginActivity activity;

    public LoginPagerAdapter(LoginActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = activity.loginFragment;
                break;
            case 1:
                fragment = activity.registerFragment;
                break;
        }
        return fragment;
    }
}
