/*
 * Per-thread holder of the state for one action call. It holds wrappers for the application,
 * session, request and response, the redirect, forward and template targets, the action's
 * exception and return value, and a database factory. Output values are stored as request
 * attributes. Each key written through the setOut methods is also recorded in outputKeySet, so the
 * outputs can be collected afterwards. getContext lazily creates the thread's instance, and
 * cleanup drops it.
 */
package com.zalnero.mvc.context;

import com.zalnero.framework.common.BaseResultSet;
import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.util.Pub;

import java.util.HashSet;

/**
 * Context是用户操作过程中全局状态信息类
 *
 *
 */
public class ActionContext {

	/**
	 * One context per thread; container threads are reused, so a context left here without cleanup
	 * would be returned to the next request served on the same thread.
	 */
	private static ThreadLocal<ActionContext> instance = new ThreadLocal<ActionContext>();

	protected ApplicationWrapper application;
	protected RequestWrapper request;
	protected SessionWrapper session;
	protected ResponseWrapper response;
	/**
	 * Names of request attributes that count as action output; only keys added through the setOut
	 * methods are recorded.
	 */
	protected HashSet<String> outputKeySet = new HashSet<String>();
	protected String redirect;
	protected String forword;
	protected String template;
	protected Throwable actException;
	protected Object actReturn;
	public DBFactory factory;

	public DBFactory getDBFactory() {
		return factory;
	}


	public static ActionContext getContext() {
		if (instance.get() == null) {
			// The lazily created instance is always the ActionContextExtend subclass, which adds
			// the setters for the wrapped objects.
			instance.set(new ActionContextExtend());
		}
		return instance.get();

	}


	public static void cleanup() {
		instance.set(null);
	}


	public ApplicationWrapper getApplication() {
		return application;
	}


	public RequestWrapper getRequest() {
		return request;
	}


	public SessionWrapper getSession() {
		return session;
	}


	public ResponseWrapper getResponse() {
		return response;
	}


	/**
	 * 输出执行结果消息
	 * @param val
	 */
	public void setOutMsg(String val) {
		this.setOutMsg(val, null);
	}


	/**
	 * 输出执行结果消息
	 * @param val
	 */
	public void setOutMsg(String val, String alertMsg) {
		// The value goes under nomessage when no alert text is given, and under message otherwise.
		// For example, setOutMsg("ok", null) sets nomessage=ok, datatype=xml and alertmsg to the
		// default success text.
		String m = "message";
		if (alertMsg == null || "".equals(alertMsg)) {
			m = "nomessage";
			outputKeySet.add(m);
		} else {
			outputKeySet.add(m);
		}
		request.setAttribute(m, val);

		outputKeySet.add("alertmsg");
		outputKeySet.add("datatype");
		request.setAttribute("datatype", "xml");

		if (Pub.empty(alertMsg)) {
			request.setAttribute("alertmsg", "操作成功");
		} else {
			request.setAttribute("alertmsg", alertMsg);
		}
	}


	/**
	 * 输出执行结果消息
	 * 
	 * @param val
	 * @param alertMsg
	 * @param dataType
	 */
	public void setOutMsg(String val, String alertMsg, String dataType) {
		String m = "message";
		// Same as the two-argument form, except that a null or empty dataType falls back to xml.
		if (dataType == null || "".equals(dataType))
			dataType = "xml";
		if (alertMsg == null || "".equals(alertMsg)) {
			m = "nomessage";
			outputKeySet.add(m);
		} else {
			outputKeySet.add(m);
		}
		request.setAttribute(m, val);
		outputKeySet.add("alertmsg");
		outputKeySet.add("datatype");
		request.setAttribute("datatype", dataType);

		if (Pub.empty(alertMsg)) {
			request.setAttribute("alertmsg", "操作成功");
		} else {
			request.setAttribute("alertmsg", alertMsg);
		}
	}


	public void setOutObject(String key, Object obj) {
		outputKeySet.add(key);

		request.setAttribute(key, obj);
	}


	public void setOutData(String key, Object val) {
		outputKeySet.add(key);
		outputKeySet.add("datatype");
		try {
			// The cast and the getDocument call are tried on any value, using the session's
			// GLOBAL.LANGUAGE value. A value that is not a BaseResultSet throws
			// ClassCastException, which the catch ignores, so plain objects are still stored.
			BaseResultSet bs = (BaseResultSet) val;
			ActionContext atx = ActionContext.getContext();
			bs.getDocument((String) atx.getSession().get("GLOBAL.LANGUAGE"));
		} catch (Exception e) {
			// 不是BaseResultSet等情况时忽略
		}
		request.setAttribute("datatype", "xml");
		request.setAttribute(key, val);
	}


	/**
	 * 输出返回数据
	 * 
	 * @param key
	 * @param val
	 * @param dataType
	 */
	public void setOutData(String key, Object val, String dataType) {
		outputKeySet.add(key);
		if (dataType == null || "".equals(dataType))
			dataType = "xml";
		outputKeySet.add("datatype");
		try {
			BaseResultSet bs = (BaseResultSet) val;
			ActionContext atx = ActionContext.getContext();
			// For json, getJsons is called on the result set; any other type calls getDocument
			// with the session language. Failures are ignored as in the two-argument form.
			if ("json".equalsIgnoreCase(dataType)) {
				bs.getJsons();
			} else
				bs.getDocument((String) atx.getSession().get("GLOBAL.LANGUAGE"));
		} catch (Exception e) {
			// 不是BaseResultSet等情况时忽略
		}
		request.setAttribute("datatype", dataType);
		request.setAttribute(key, val);
	}


	/**
	 * 读取返回数据
	 * 
	 * @param key
	 * @return
	 */
	public Object getOutData(String key) {
		// Reads straight from the request attributes, so it also returns attributes that were
		// never registered in outputKeySet.
		return request.getAttribute(key);
	}


	public String getRedirect() {
		return redirect;
	}


	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}


	public String getForword() {
		return forword;
	}


	public void setForword(String forword) {
		this.forword = forword;
	}


	public String getTemplate() {
		return template;
	}


	public void setDBFactory(DBFactory factory) {
		this.factory = factory;
	}


	public void setTemplate(String template) {
		this.template = template;
	}


	public void setException(Throwable e) {
		actException = e;
	}


	public Throwable getException() {
		return actException;
	}


	public void setActionReturn(Object ret) {
		actReturn = ret;
	}


	public Object getActionReturn() {
		return actReturn;
	}
}
