/*
 * Concrete per-thread context created by ActionContext.getContext. It adds the request URI, the
 * matched ActionInfo and ActionInvocation, and an executed flag. It also provides setters for the
 * four wrappers and a way to read or replace the set of output keys.
 */
package com.zalnero.mvc.context;

import com.zalnero.mvc.impl.ActionInfo;
import com.zalnero.mvc.impl.ActionInvocation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Context是用户操作过程中全局状态信息类
 *
 *
 */
public class ActionContextExtend extends ActionContext {
	private String requestURI;
	private ActionInfo actionInfo;
	private ActionInvocation actionInvocation;
	/**
	 * Starts false and changes only through setActionExecuted.
	 */
	private boolean actExecute;

	public ActionInfo getActionInfo() {
		return actionInfo;
	}


	public void setActionInfo(ActionInfo actionInfo) {
		this.actionInfo = actionInfo;
	}


	public ActionInvocation getActionInvocation() {
		return actionInvocation;
	}


	public void setActionInvocation(ActionInvocation actionInvocation) {
		this.actionInvocation = actionInvocation;
	}

	public boolean isActionExecuted() {
		return actExecute;
	}


	public void setActionExecuted(boolean flag) {
		this.actExecute = flag;
	}


	public void setRequestURI(String uri) {
		this.requestURI = uri;
	}

	public String getRequestURI() {
		return requestURI;
	}


	public void setApplication(ApplicationWrapper app) {
		this.application = app;
	}


	public void setRequest(RequestWrapper req) {
		this.request = req;
	}


	public void setSession(SessionWrapper session) {
		this.session = session;
	}


	public void setResponse(ResponseWrapper response) {
		this.response = response;
	}


	/**
	 * Builds a fresh map from each recorded output key to the request attribute's current value; a
	 * key whose attribute was removed maps to null.
	 */
	public Map<String, Object> getOutputMap() {
		Map<String, Object> ret = new HashMap<String, Object>();
		Iterator<String> keyIterator = outputKeySet.iterator();
		String key = null;
		while (keyIterator.hasNext()) {
			key = keyIterator.next();
			ret.put(key, this.request.getAttribute(key));
		}
		return ret;
	}


	/**
	 * A non-null set replaces the field by reference, so later setOut calls also add to the
	 * caller's set; null clears the current set instead.
	 */
	public void setOutputMap(HashSet<String> set) {
		if (set != null)
			outputKeySet = set;
		else
			outputKeySet.clear();
	}


	@Override
	public String toString() {
		StringBuilder sbd = new StringBuilder();

		sbd.append("ActionContext@" + this.hashCode() + ":\n");
		sbd.append(application.toString() + "\n");
		sbd.append(session.toString() + "\n");
		sbd.append(request.toString() + "\n");
		return sbd.toString();
	}

}
