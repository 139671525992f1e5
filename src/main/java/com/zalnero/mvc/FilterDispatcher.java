/*
 * Servlet filter that fronts the framework. init fetches the shared Dispatcher instance and passes
 * it the filter's init parameters. doFilter hands each request to Dispatcher.serviceAction, and
 * passes the request down the chain only when the dispatcher left the response uncommitted.
 * destroy shuts the dispatcher down. Any failure during init is logged and rethrown as a
 * ServletException, leaving dispatcher null.
 */
package com.zalnero.mvc;

import com.zalnero.mvc.impl.Dispatcher;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 核心过滤器类
 * 这个类是本系统的核心顶级类，本系统的所有方法都从这里开始被调用
 * 他调用了Dispatcher类，除去一些初始化和错误处理方法，这个类基本没有自己的方法
 * 
 */
public class FilterDispatcher implements Filter {

	private static final Logger log = LogManager.getLogger(FilterDispatcher.class);

	private FilterConfig filterConfig = null;

	private Dispatcher dispatcher;


	public FilterDispatcher() {
	}


	public void init(FilterConfig filterConfig) throws ServletException {
		try {
			this.filterConfig = filterConfig;
			// 将dispatcher指向系统的唯一实例
			// 所以，在整个web应用环境中，Dispatcher类是单例运行的
			dispatcher = Dispatcher.getInstance();
			// 初始化Dispatcher类
			this.initialDispatcher(filterConfig);
		} catch (Exception e) {
			// Clearing dispatcher here makes destroy skip the shutdown call after a failed start.
			dispatcher = null;
			log.fatal("framework initial error", e);
			throw new ServletException("framework initial error", e);
		}
	}


	public void destroy() {
		if (dispatcher != null)
			dispatcher.destroy();
	}


	public void doFilter(ServletRequest req, ServletResponse res, FilterChain fchain) throws IOException, ServletException {
		// The casts assume an HTTP container; a non-HTTP request would raise ClassCastException.
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;

		response.setHeader("P3P", "CP=CAO PSA OUR");
		ServletContext servletContext = filterConfig.getServletContext();

		// 调用dispatcher方法处理请求
		dispatcher.serviceAction(request, response, servletContext);

		// 如果响应尚未提交，那么就需要继续调用chain所指向的其他过滤器或资源文件处理
		if (!response.isCommitted()) {
			// Reached only when serviceAction did not commit the response, so the request falls
			// through to later filters or resources.
			fchain.doFilter(req, res);
		}
		response.flushBuffer();

	}


	/**
	 * 读取过滤器的初始化参数，并用其初始化dispatcher
	 */
	private void initialDispatcher(FilterConfig filterConfig) {
		// Copies each init parameter name and value into a map, which Dispatcher.init then
		// receives along with the ServletContext.
		Map<String, String> params = new HashMap<String, String>();
		Enumeration<String> e = filterConfig.getInitParameterNames();
		while (e.hasMoreElements()) {
			String name = e.nextElement();
			String value = filterConfig.getInitParameter(name);
			params.put(name, value);
		}
		dispatcher.init(filterConfig.getServletContext(), params);
	}
}
