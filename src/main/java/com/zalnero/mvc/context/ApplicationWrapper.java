package com.zalnero.mvc.context;

import java.util.Enumeration;

import javax.servlet.ServletContext;

/**
 * 对ServletContext的包装类
 * 
 * 
 */
public class ApplicationWrapper {
	/**
	 * 应用内部ServletContext类的引用
	 */
	private ServletContext ctx;

	/**
	 * 初始化方法，负责把传入的ServletContext的引用放入本类中。
	 * @param ctx 新ServletContext类的引用
	 */
	public ApplicationWrapper(ServletContext ctx) {
		this.ctx = ctx;
	}
	
	/**
	 * 返回应用的ServletContext对象的引用
	 * @return ServletContext对象的引用
	 */
	public ServletContext getServletContext(){
		return this.ctx;
	}

	/**
	 * 返回指定键值的属性值
	 * @param name 属性名
	 * @return 属性值
	 */
	public Object get(String name) {
		return ctx.getAttribute(name);
	}

	/**
	 * 设置指定键值的属性值
	 * @param name 设置的属性名称
	 * @param val 设置的属性值
	 */
	public void set(String name, Object val) {
		ctx.setAttribute(name, val);
	}

	/**
	 * 删除指定键值的属性
	 * @param name 需要删除的属性名
	 */
	public void remove(String name) {
		ctx.removeAttribute(name);
	}

	/**
	 * 得到服务器应用中全部属性名的Enumeration
	 * @return 属性名的Enumeration
	 */
	public Enumeration<String> getNames() {
		return ctx.getAttributeNames();
	}

	/**
	 * 返回全部属性的文字描述
	 */
	@Override
	public String toString() {
		StringBuilder sbd = new StringBuilder();
		sbd.append("Application@"+super.hashCode()+" [\n");
		Enumeration<String> en = this.getNames();
		String key = null;
		while (en.hasMoreElements()) {
			key = en.nextElement();
			sbd.append("\t" + key + "=" + this.get(key) + "\n");
		}
		sbd.setCharAt(sbd.length() - 1, ']');
		return sbd.toString();
	}
}
