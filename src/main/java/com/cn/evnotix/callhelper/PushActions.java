/*
 * Action names are built from prefix once, at class initialization, so reassigning prefix later
 * leaves them unchanged.
 */
package com.cn.evnotix.callhelper;

public class PushActions {
	public static String prefix = "NEWI";
	public static final String startAction = prefix + ".START";
	public static final String stopAction = prefix + ".STOP";
	public static final String keepAliveAction = prefix + ".KEEP_ALIVE";
	public static final String reconnectAction = prefix + ".RECONNECT";
}
