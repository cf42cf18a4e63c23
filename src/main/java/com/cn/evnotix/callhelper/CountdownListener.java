/*
 * Callback interface whose onFinish signals the end of a countdown.
 */
package com.cn.evnotix.callhelper;

public interface CountdownListener {
    public void onFinish();
}
