package com.zalnero.mvc.config;

import java.util.Map;

/**
 * 配置文件中一个组件的信息：名称、类与参数；名称相同即相等
 */
public class ComponentInfo {
	private String name;
	private Class<?> clz;
	private Map<String, String> params;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Class<?> getClz() {
		return clz;
	}

	public void setClz(Class<?> clz) {
		this.clz = clz;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ComponentInfo && name != null && name.equals(((ComponentInfo) obj).name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
