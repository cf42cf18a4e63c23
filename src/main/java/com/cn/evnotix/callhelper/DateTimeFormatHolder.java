/*
 * Gives each thread its own yyyy-MM-dd HH:mm:ss SimpleDateFormat, created lazily on the first
 * get(), because SimpleDateFormat is not thread-safe; get() returns a raw Object to cast.
 */
package com.cn.evnotix.callhelper;

import java.text.SimpleDateFormat;

/***
 * DateTimeFormat持有器，每个线程独立一份。 时间格式：yyyy-MM-dd HH:mm:ss
 * 
 * 
 */
class DateTimeFormatHolder extends ThreadLocal {

	protected SimpleDateFormat createFormat() {
		SimpleDateFormat sdDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdDateTime;
	}

	@Override
	protected Object initialValue() {
		return createFormat();
	}
}
