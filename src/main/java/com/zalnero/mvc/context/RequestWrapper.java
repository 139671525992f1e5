package com.zalnero.mvc.context;

import com.zalnero.framework.filestore.FileObject;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * 对HttpServletRequest的包装类
 * 
 */
public class RequestWrapper {
	private HttpServletRequest req = null;

	public RequestWrapper(HttpServletRequest req) {
		this.req = req;
	}

	/**
	 * 返回某个参数名对应的请求参数的值
	 * 
	 * @param name
	 * @return 去掉首尾空格的值，为空时返回null
	 */
	public String getParamValue(String name) {
		String val = req.getParameter(name);
		return val == null || val.trim().length() == 0 ? null : val.trim();
	}

	public String[] getParamValues(String name) {
		return req.getParameterValues(name);
	}

	/**
	 * 普通请求没有上传文件
	 */
	public FileObject getParamObject(String name) {
		return null;
	}

	public FileObject[] getParamObjects(String name) {
		return null;
	}

	public Enumeration<String> getParamNames() {
		return req.getParameterNames();
	}

	public Object getAttribute(String name) {
		return req.getAttribute(name);
	}

	public void setAttribute(String name, Object val) {
		req.setAttribute(name, val);
	}

	public SessionWrapper getSession() {
		return new SessionWrapper(req.getSession());
	}

	public String getContextPath() {
		return req.getContextPath();
	}

	public String getRequestURI() {
		return req.getRequestURI();
	}
}
