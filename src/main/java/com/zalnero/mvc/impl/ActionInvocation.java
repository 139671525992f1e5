/*
 * Two-step contract: invoke runs the interceptor chain, and invokeActionOnly runs only the action.
 */
package com.zalnero.mvc.impl;

public interface ActionInvocation {
	/**
	 * 调用被代理的Action方法
	 */
	String invoke();
	/**
	 * invoke真正的实现方法
	 */
	String invokeActionOnly();
}
