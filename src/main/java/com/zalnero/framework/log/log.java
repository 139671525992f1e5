/*
 * Static wrappers that hand out log4j loggers by class name or class.
 */
package com.zalnero.framework.log;

import org.apache.log4j.Logger;

public class log {
	
	public static Logger getLogger(String classname) {
		return Logger.getLogger(classname);
	}
	public static Logger getLogger(Class<?> classobj) {
		return Logger.getLogger(classobj);
	}
}
