/*
 * Serializable wrapper around a single cell value, which may be null.
 */
package com.zalnero.framework.common.dataset;

import java.io.Serializable;

/**
 * 结果集中的一个值
 */
public class DataItemImpl implements Serializable {
	private static final long serialVersionUID = 1L;
	private Object value;

	public DataItemImpl(Object value) {
		this.value=value;
	}

	public Object getValue() {
		return value;
	}
}
