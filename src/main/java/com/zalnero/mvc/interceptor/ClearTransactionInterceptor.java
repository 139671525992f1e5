/*
 * Ends the per-request database transaction after the wrapped invocation returns. It commits when
 * the context holds no exception, otherwise rolls back, and then closes the connection. A
 * per-thread counter lets forwards re-enter intercept without finishing the transaction early.
 * Throwables from the invocation or the cleanup are stored on the context instead of propagating.
 */
package com.zalnero.mvc.interceptor;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.mvc.context.ActionContext;
import com.zalnero.mvc.context.ActionContextExtend;
import com.zalnero.mvc.impl.ActionInvocation;
import com.zalnero.mvc.impl.Dispatcher;

import java.sql.Connection;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ClearTransactionInterceptor implements Interceptor {
	private static Logger log = LogManager.getLogger(ClearTransactionInterceptor.class);
	// nesting depth per thread; the transaction is finished only at the outermost level
	private ThreadLocal<Integer> NEST_COUNT = new ThreadLocal<Integer>();

	@Override
	public boolean accept() {
		ActionContextExtend ace = (ActionContextExtend) ActionContext.getContext();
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
	public String intercept(ActionInvocation invocation) {
		ActionContext atx = ActionContext.getContext();
		try {
			log.debug("Entry Interceptor: " + this.getClass().getSimpleName());
			if (NEST_COUNT.get() == null) {
				NEST_COUNT.set(1);
			} else {
				NEST_COUNT.set(NEST_COUNT.get() + 1);
			}
			try {
				// Caught here rather than by the outer catch so that the nesting counter is still
				// unwound and the transaction finished.
				invocation.invoke();
			} catch (Throwable e) {
				// kept for cleanTransaction, which then rolls back
				atx.setException(e);
			}
			// Example: an outer request that forwards once reaches 2; the inner exit drops it to 1
			// and leaves the connection open, and the outer exit clears it and cleans up.
			if (NEST_COUNT.get() > 1) {
				NEST_COUNT.set(NEST_COUNT.get() - 1);
			} else {
				NEST_COUNT.set(null);
				cleanTransaction();
			}
		} catch (Throwable e) {
			atx.setException(e);
		} finally {
			log.debug("Exit Interceptor: " + this.getClass().getSimpleName());
		}
		return "OK";
	}

	private void cleanTransaction() throws Exception {
		ActionContext atx = null;
		try {
			atx = ActionContext.getContext();
			if (atx != null && atx.getException() == null) {
				DBFactory factory = atx.getDBFactory();
				if (factory != null && factory.getConnection() != null) {
					factory.getConnection().commit();
				}
			} else { // rollback
				DBFactory factory = atx.getDBFactory();
				if (factory != null && factory.getConnection() != null) {
					factory.getConnection().rollback();
				}
			}
		} catch (Exception e) {
			// A failed commit is followed by a rollback before the error is rethrown to intercept,
			// whose catch stores it on the context.
			log.error("clean transaction error!", e);
			DBFactory factory = null;
			if (atx != null) {
				factory = atx.getDBFactory();
				if (factory != null && factory.getConnection() != null) {
					factory.getConnection().rollback();
				}
			}
			throw e;// 向上抛出异常
		} finally {
			DBFactory factory = atx.getDBFactory();
			if (factory != null) {
				Connection conn = factory.getConnection();
				if (factory != null && conn != null) {
					log.debug("clear Transaction OK: " + conn.toString());
					// Clearing connection and factory makes OpenTransactionInterceptor create a
					// fresh DBFactory on any later pass in the same context.
					factory.getConnection().close();
					factory.setConnection(null);
					factory.setFactory(null);
					conn = null;
				}
			}
			factory = null;
		}
	}
}
