/*
 * Makes sure the action context holds a DBFactory before the rest of the invocation runs, and
 * returns that invocation's result unchanged. ClearTransactionInterceptor later commits or rolls
 * back the factory's connection and closes it.
 */
package com.zalnero.mvc.interceptor;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.mvc.context.ActionContext;
import com.zalnero.mvc.context.ActionContextExtend;
import com.zalnero.mvc.impl.ActionInvocation;
import com.zalnero.mvc.impl.Dispatcher;

import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class OpenTransactionInterceptor implements Interceptor {
	private static Logger log = LogManager
			.getLogger(OpenTransactionInterceptor.class);


	@Override
	public boolean accept() {
		ActionContextExtend ace = (ActionContextExtend) ActionContext
				.getContext();
		Dispatcher dispatcher = Dispatcher.getInstance();
		return dispatcher.accept(ace.getRequestURI());
	}

	@Override
	public void destroy() {

	}


	@Override
	public void init(Map<String, String> params) {
	}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		try {
			ActionContext atx = ActionContext.getContext();

			// none yet, or the one of a previous pass (forward to an action) already closed
			if (atx.getDBFactory() == null || atx.getDBFactory().getConnection() == null) {
				atx.setDBFactory(new DBFactory());
				log.info("open transaction success!");
			}

			return invocation.invoke();
		} catch (Exception e) {
			// Errors from the whole downstream invocation also land here; they are logged and
			// rethrown rather than stored on the context as the other interceptors do.
			log.error("open transaction error!", e);
			throw e;
		}
	}

}
