/*
 * Request wrapper that serves parameters from MultiplePartRequestParser instead of the servlet's
 * own parameter methods, returning text fields as Strings and uploads as FileObjects.
 */
package com.zalnero.mvc.context;

import com.zalnero.framework.filestore.FileObject;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 对multipart类型ServletRequest的包装类，以功能模式进行封装以适应系统的处理习惯
 * 
 * 
 */
public class MultiplePartRequestWrapper extends RequestWrapper {

	private Map<String, Object> params = new HashMap<String, Object>();

	public MultiplePartRequestWrapper(HttpServletRequest req) {
		super(req);
		try {
			MultiplePartRequestParser parser = new MultiplePartRequestParser(req);
			this.params = parser.getParams();
		} catch (Throwable e) {
			// A parse failure is recorded on the thread's ActionContext instead of thrown. params
			// then stays the empty map, so value lookups return null and no names are listed.
			ActionContext.getContext().setException(e);
		}
	}

	/**
	 * 返回某个参数名对应的请求参数的值
	 * 
	 * @param name
	 *            传入参数的名字
	 * @return 有效参数值
	 */
	@Override
	public String getParamValue(String name) {
		// The stored value is cast to String, so this suits single text fields; blank text yields
		// null, and other text is returned trimmed.
		String val = (String) this.params.get(name);
		return val == null || val.trim().length() == 0 ? null : val.trim();
	}

	@Override
	public FileObject getParamObject(String name) {
		return (FileObject) this.params.get(name);
	}

	/**
	 * 返回某个参数名对应的请求参数值列表
	 * 
	 * @param name
	 *            传入参数的名字
	 * @return 有效参数的列表
	 */
	@Override
	public String[] getParamValues(String name) {
		if (this.params.get(name) == null)
			return null;
		// A list from repeated names is copied element by element, while a single value is wrapped
		// in a one-element array; null entries stored for empty values stay null.
		if (this.params.get(name) instanceof List) {
			String[] ret = new String[((List) this.params.get(name)).size()];
			for (int i = 0; i < ret.length; i++)
				ret[i] = (String) ((List) this.params.get(name)).get(i);
			return ret;
		}
		String[] ret = new String[1];
		ret[0] = (String) this.params.get(name);
		return ret;
	}

	@Override
	public FileObject[] getParamObjects(String name) {
		if (this.params.get(name) == null)
			return null;
		if (this.params.get(name) instanceof List) {
			FileObject[] fos = new FileObject[((List<?>) this.params.get(name)).size()];
			for (int i = 0; i < fos.length; i++)
				fos[i] = (FileObject) ((List<?>) this.params.get(name)).get(i);
			return fos;
		}
		FileObject[] fos = new FileObject[1];
		fos[0] = (FileObject) this.params.get(name);
		return fos;
	}

	/**
	 * 返回全部请求参数的名称
	 * 
	 * @return 存储当前请求所有参数名称的Enumeration
	 */
	@Override
	public Enumeration<String> getParamNames() {
		return Collections.enumeration(this.params.keySet());
	}
}
