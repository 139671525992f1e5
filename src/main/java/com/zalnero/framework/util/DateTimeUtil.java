package com.zalnero.framework.util;

import java.util.Date;

public class DateTimeUtil {

	public static String getDateTime(Date date, String fmt) {
		return Pub.getDate(fmt, date);
	}
}
