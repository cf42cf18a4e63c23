package com.widget.attrs;

import com.weidianxiao.wdxcall.R;

/**
 * The custom views' attribute arrays, declared in res/values/attrs.xml in the order of the
 * indexes the views read.
 */
public final class Styleable {
    public static final int[] ArcProgressBar = R.styleable.ArcProgressBar;
    public static final int[] HomeButton = R.styleable.HomeButton;
}
