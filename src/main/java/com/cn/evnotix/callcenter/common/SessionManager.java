/*
 * Keeps one shared list of open activities so the app can close them all at once. Activities join
 * with register and leave with unregister, and exit finishes every one still listed. All three
 * methods lock the single instance.
 */
package com.cn.evnotix.callcenter.common;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录本应用打开的Activity，退出应用时逐一关闭
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static SessionManager getInstance() {
        return instance;
    }

    public synchronized void register(Activity activity) {
        activities.add(activity);
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有登记的Activity
     */
    public synchronized void exit(Context context) {
        // The loop runs over a copy, so a call to unregister made while an activity is finishing
        // cannot change the list being iterated.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        // Clearing afterwards drops references even to activities that never unregister
        // themselves.
        activities.clear();
    }
}
