/*
 * Renders an exception's stack trace into a String by printing it through a PrintWriter into a
 * StringWriter; any exception while doing so, such as a null argument, yields null.
 */
package com.cn.evnotix.wdxcall.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class StackTraceUtil {

	public static String getStackTrace(Exception e) {
		String ret = null;
		Writer stringWriter = null;
		try {
			stringWriter = new StringWriter();
			e.printStackTrace(new PrintWriter(stringWriter));
			ret = stringWriter.toString();
		} catch (Exception e2) {
		} finally {
			if (stringWriter != null) {
				try {
					stringWriter.close();
				} catch (IOException e1) {
				}
			}
		}
		return ret;
	}
}
