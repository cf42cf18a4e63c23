/*
 * Callback that HomeButton invokes when a press is released.
 */
package com.cn.welneto.bluestyle.ui;

public interface OnHomeClickListener {
	void onClick();
}
