package com.zalnero.framework.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {

	public static String getDateTime(Date date, String fmt) {
		return new SimpleDateFormat(fmt).format(date);
	}
}
