/*
 * Resolves the request URI to an ActionInfo, a class plus a public no-argument method, and stores
 * it on the context before continuing the invocation. parseURI strips the context path and
 * extension. It then answers from the shared ActionRepository, from a capped set of known
 * failures, or by reflection through findActionClass and findActionMethod, adding each success to
 * the repository. Configuration and caches are static, shared by every instance.
 */
package com.zalnero.mvc.interceptor;

import com.zalnero.mvc.context.ActionContext;
import com.zalnero.mvc.context.ActionContextExtend;
import com.zalnero.mvc.impl.ActionInfo;
import com.zalnero.mvc.impl.ActionInvocation;
import com.zalnero.mvc.impl.ActionRepository;
import com.zalnero.mvc.impl.Dispatcher;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 将输入的请求地址转换为ActionInfo对象
 * 
 */
public class RestfulInterceptor implements Interceptor {
	private static Logger log = LogManager.getLogger(RestfulInterceptor.class);
	private static String PARAM_CLZS = "prefix";
	private static int PARAM_STACK_SIZE = 1024;
	/**
	 * Package prefixes from init are tried in HashSet order, so when a class exists under several
	 * prefixes, which one wins is unspecified.
	 */
	private static HashSet<String> clzPrefixSet = new HashSet<String>();
	private static Set<String> errURIs = Collections.synchronizedSet(new HashSet<String>());
	private static ActionRepository actMap = ActionRepository.getInstance();

	@Override
	public boolean accept() {
		ActionContextExtend ace = (ActionContextExtend) ActionContext
				.getContext();
		Dispatcher dispatcher = Dispatcher.getInstance();
		return dispatcher.accept(ace.getRequestURI());
	}

	@Override
	public void destroy() {
		clzPrefixSet.clear();
		errURIs.clear();
	}

	@Override
	public void init(Map<String, String> params) {
		// Prefixes are separated by semicolons; blank entries are skipped, and a missing or blank
		// value leaves the set empty.
		String clzs = params.get(PARAM_CLZS);
		if (clzs == null || clzs.trim().length() == 0)
			return;
		String[] tmp = clzs.split(";");
		for (String s : tmp) {
			if (s == null || s.trim().length() <= 0)
				continue;
			clzPrefixSet.add(s.trim());
		}
	}

	@Override
	public String intercept(ActionInvocation invocation) {
		ActionContextExtend ace = (ActionContextExtend) ActionContext
				.getContext();
		try {
			log.debug("Entry Interceptor: " + this.getClass().getSimpleName());
			ActionInfo actInfo = parseURI(ace.getRequest().getContextPath(),
					ace.getRequestURI());
			// An unmapped URI is recorded as an exception, yet the invocation still continues so
			// later interceptors can act on it.
			if (actInfo == null) {
				ace.setException(new Exception(ace.getRequestURI() + " can't mapping to action class!"));
			} else {
				ace.setActionInfo(actInfo);
			}
			invocation.invoke();
		} catch (Exception e) {
			ace.setException(e);
		} finally {
			log.debug("Exit Interceptor: " + this.getClass().getSimpleName());
		}
		return "OK";
	}

	private ActionInfo parseURI(String ctxPath, String uri) {
		StringBuilder sbd = new StringBuilder(uri);
		// remove context path and suffix
		if (ctxPath != null && ctxPath.length() > 1)
			sbd.delete(0, ctxPath.length());
		// A context path of / (length 1) is left in place, and the extension is cut at the last
		// dot. Example: context /app and URI /app/com/zalnero/demo/UserAction/list.do give
		// /com/zalnero/demo/UserAction/list.
		sbd.delete(sbd.lastIndexOf("."), sbd.length());
		if (actMap.containsKey(sbd.toString())) {
			return actMap.getActionInfo(sbd.toString());
		}
		if (errURIs.contains(sbd.toString()))
			return null;

		ActionInfo info = new ActionInfo();
		info.setURI(sbd.toString());
		// find class
		info.setActClass(findActionClass(info.getURI()));
		info.setActMethod(findActionMethod(info.getActClass(), info.getURI()));
		if (info.getActClass() == null || info.getActMethod() == null) {
			// Once 1024 failures are stored, the whole set is emptied before adding the new one.
			if (errURIs.size() >= PARAM_STACK_SIZE)
				errURIs.clear();
			errURIs.add(info.getURI());
			return null;
		}
		actMap.addActionInfo(info);
		return info;
	}

	private Class<?> findActionClass(String uri) {
		StringBuilder tmp = new StringBuilder(uri);
		// In the example, dropping the last segment and turning slashes into dots gives
		// .com.zalnero.demo.UserAction. The leading dot is stripped below or joined onto a prefix,
		// so a prefix such as com.zalnero needs no trailing dot.
		tmp.delete(tmp.lastIndexOf("/"), tmp.length());
		while (tmp.indexOf("/") >= 0)
			tmp.setCharAt(tmp.indexOf("/"), '.');

		String clzName = tmp.toString();
		if (clzPrefixSet.size() == 0) {
			// no prefix configured: the path itself is the class name, one of the framework's own
			if (!clzName.startsWith(".com.zalnero."))
				return null;
			try {
				return Class.forName(clzName.substring(1));
			} catch (Throwable e) {

			}
			return null;
		}
		// use settings
		Iterator<String> iter = clzPrefixSet.iterator();
		while (iter.hasNext()) {
			try {
				return Class.forName(iter.next() + clzName);
			} catch (Exception e) {
			}
		}
		return null;
	}

	private Method findActionMethod(Class<?> clz, String uri) {
		try {
			// The last path segment, list in the example, must name a public parameterless method,
			// inherited ones included; otherwise null is returned.
			String name = uri.substring(uri.lastIndexOf("/") + 1);
			return clz.getMethod(name);
		} catch (Exception e) {
		}
		return null;
	}

}
