/*
 * Gives each thread its own yyyy-MM-dd SimpleDateFormat, because that class is not thread-safe; as
 * a raw ThreadLocal, get() returns Object and callers must cast.
 */
package com.cn.evnotix.callhelper;

import java.text.SimpleDateFormat;

/***
 * DateFormat持有器，每个线程独立一份。时间格式：yyyy-MM-dd
 * 
 * 
 */
class DateFormatHolder extends ThreadLocal {

	protected SimpleDateFormat createFormat() {
		SimpleDateFormat sdDate = new SimpleDateFormat("yyyy-MM-dd");
		return sdDate;
	}

	@Override
	protected Object initialValue() {
		return createFormat();
	}
}
