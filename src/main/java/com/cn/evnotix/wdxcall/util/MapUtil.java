/*
 * Returns null when the map or the value is missing, else the value as text, e.g. 5 becomes "5".
 */
package com.cn.evnotix.wdxcall.util;

import java.util.Map;

public class MapUtil {

	@SuppressWarnings("unchecked")
	public static String getString(Map map, String key) {
		if (map == null || map.get(key) == null)
			return null;

		return String.valueOf(map.get(key));
	}
}
