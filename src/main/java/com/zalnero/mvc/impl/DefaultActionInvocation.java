/*
 * Runs one action for the request bound to the current thread. Each invoke call moves a
 * per-instance iterator to the next interceptor that accepts and hands itself to that interceptor;
 * once none are left, it runs the action by reflection. Outcomes and failures go into the
 * ActionContextExtend, not the return value, so Dispatcher builds a fresh instance for every pass.
 */
package com.zalnero.mvc.impl;

import com.zalnero.mvc.context.ActionContext;
import com.zalnero.mvc.context.ActionContextExtend;
import com.zalnero.mvc.interceptor.Interceptor;

import java.util.Iterator;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class DefaultActionInvocation implements ActionInvocation {
	private static Logger log = LogManager.getLogger(DefaultActionInvocation.class);
	/**
	 * Shared by nested invoke calls, so each interceptor that calls invoke advances the chain
	 * instead of restarting it.
	 */
	private Iterator<Interceptor> iterator = null;
	public DefaultActionInvocation() {
		iterator = Dispatcher.getInstance().getInterceptors().iterator();
	}
	
	@Override
	public String invoke() {
		Interceptor currInterceptor = null;
		while (iterator.hasNext()) {
			currInterceptor = iterator.next();
			if (currInterceptor.accept()) {
				break;
			} else {
				currInterceptor = null;
			}
		}
		String returnCode = null;
		try {
			if (currInterceptor != null) {
				returnCode  = currInterceptor.intercept(this);
			} else {
				returnCode = invokeActionOnly();
			}
		} catch (Exception e) {
			// The failure is logged and stored in the context, where the outer interceptors see it,
			// and null is returned.
			log.error("interceptor invoke error", e);
			ActionContext.getContext().setException(e);
		}
		return returnCode;
	}
	
	@Override
	public String invokeActionOnly() {
		ActionContextExtend actxt = (ActionContextExtend) ActionContext.getContext();
		ActionInfo actInfo = actxt.getActionInfo();
		// With no ActionInfo in the context, nothing runs and only the URI is logged.
		if(actInfo==null){
			log.info("invoke ："+actxt.getRequestURI());
			return null;
		}
		
		Object act = null;
		try {
			// Needs an accessible no-argument constructor; a new action object is created for
			// every call.
			act = actInfo.getActClass().newInstance();
		} catch (Throwable e) {
			
			e.printStackTrace();
			log.error("调用action失败:" + actInfo.getActClass().getName() + ".newInstance() exception!");
			actxt.setException(e);
			return null;
		} finally {
			// Runs in finally, so the action counts as executed even when instantiation fails.
			actxt.setActionExecuted(true);
		}
		try {
			// Invoked with no arguments. A failure inside the method arrives wrapped in
			// InvocationTargetException, which is why the cause is stored.
			Object ret = actInfo.getActMethod().invoke(act);
			actxt.setActionReturn(ret);
			log.info("exectue " + actInfo.getActClass().getName() + "." + actInfo.getActMethod().getName() + "() success!");
		} catch (Throwable e) {
			actxt.setException(e.getCause());
			log.error("exectue " + actInfo.getActClass().getName() + "." + actInfo.getActMethod().getName() + "() error!",e);
		}
		return null;
	}

}
