package com.zalnero.mvc.context;

import java.util.Enumeration;

import javax.servlet.http.HttpSession;

/**
 * HttpSession wrapper
 * 
 * 
 */
public class SessionWrapper {
	private HttpSession session = null;

	/**
	 * init
	 * 
	 * @param session
	 */
	public SessionWrapper(HttpSession session) {
		this.session = session;
	}

	/**
	 * set object value
	 * 
	 * @param name
	 * @param value
	 */
	public void set(String name, Object value) {
		session.setAttribute(name, value);
	}

	/**
	 * remove attribute
	 * 
	 * @param name
	 */
	public void remove(String name) {
		session.removeAttribute(name);
	}

	/**
	 * get object value
	 * 
	 * @param name
	 * @return
	 */
	public Object get(String name) {
		return session.getAttribute(name);
	}

	/**
	 * get session id
	 * 
	 * @return
	 */
	public String getId() {
		return session.getId();
	}

	/**
	 * get all attribute name
	 * 
	 * @return
	 */
	public Enumeration<String> getNames() {
		return session.getAttributeNames();
	}

	/**
	 * invalidate session
	 */
	public void invalidate() {
		session.invalidate();
	}

	/**
	 * override toString
	 */
	@Override
	public String toString() {
		StringBuilder sbd = new StringBuilder();

		sbd.append("Session@" + getId() + " [\n");
		Enumeration<String> names = session.getAttributeNames();
		String key = null;
		while (names.hasMoreElements()) {
			key = names.nextElement();
			sbd.append("\t" + key + "=" + session.getAttribute(key) + "\n");
		}
		sbd.setCharAt(sbd.length() - 1, ']');
		return sbd.toString();
	}

}
