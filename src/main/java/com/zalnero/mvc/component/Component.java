package com.zalnero.mvc.component;

import java.util.Map;

import javax.servlet.ServletContext;

/**
 * 组件接口
 * 
 * 组件是用户自行开发需要在服务器初始运行的一段代码，有点像servlet
 * 他会随着web应用服务器的初始化而加载并运行
 * 
 */
public interface Component {
	/**
	 * 初始化组件参数
	 * 
	 * @param params
	 *            用于传入初始化参数的Map
	 */
	public void init(Map<String, String> params);


	/**
	 * 初始化组件
	 * 
	 * @param params
	 *            用于传入初始化参数的Map
	 * @param servletContext
	 *            用于传入servletContext
	 */
	public void init(Map<String, String> params, ServletContext servletContext);


	/**
	 * 销毁组件，组件在web应用服务器终止工作时调用
	 */
	public void destroy();
}
