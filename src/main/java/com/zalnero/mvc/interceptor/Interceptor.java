/*
 * Request interceptor contract: accept picks requests, init configures, intercept wraps the
 * remaining invocation.
 */
package com.zalnero.mvc.interceptor;

import com.zalnero.mvc.impl.ActionInvocation;

import java.util.Map;

public interface Interceptor {
	boolean accept();

	void init(Map<String, String> params) ;

	void destroy();

	String intercept(ActionInvocation invocation) throws Exception;

}
