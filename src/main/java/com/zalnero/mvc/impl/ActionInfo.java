/*
 * Value holder tying one request URI to the action class and the no-argument method run for it:
 * ActionRepository keys on the URI, and DefaultActionInvocation instantiates the class and calls
 * the method.
 */
package com.zalnero.mvc.impl;

import java.lang.reflect.Method;

public class ActionInfo {
	/**
	 * 用户请求的URI
	 */
	private String URI = null;
	/**
	 * action类
	 */
	private Class<?> actClass = null;
	/**
	 * action类中的响应方法
	 */
	private Method actMethod = null;
	
	@Override
	public String toString() {
		StringBuilder sbd = new StringBuilder();
		sbd.append("AcionInfo:[");
		sbd.append("UID=" + URI + "; ");
		sbd.append("ActClass=" + actClass + "; ");
		sbd.append("ActMethod=" + actMethod + " ]");
		return sbd.toString();
	}
	
	public String getURI() {
		return URI;
	}
	public void setURI(String uri) {
		URI = uri;
	}
	public Class<?> getActClass() {
		return actClass;
	}
	public void setActClass(Class<?> actClass) {
		this.actClass = actClass;
	}
	public Method getActMethod() {
		return actMethod;
	}
	public void setActMethod(Method actMethod) {
		this.actMethod = actMethod;
	}
}
