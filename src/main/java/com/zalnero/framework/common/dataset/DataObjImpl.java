/*
 * One in-memory row: getValue lower-cases the column name, maps it to a 1-based position and reads
 * that item.
 */
package com.zalnero.framework.common.dataset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 结果集中的一行；attrMap 为小写列名到列号（从 1 开始）
 */
public class DataObjImpl implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<DataItemImpl> items;
	private HashMap<String,Integer> attrMap;

	public DataObjImpl(ArrayList<DataItemImpl> items, HashMap<String,Integer> attrMap) {
		this.items=items;
		this.attrMap=attrMap;
	}

	/**
	 * 列 name（不分大小写）的值，没有该列时为 null
	 */
	public Object getValue(String name) {
		Integer col=attrMap.get(name.toLowerCase());
		// Position 1 reads items index 0; an unknown name returns null without touching items.
		return col==null?null:items.get(col.intValue()-1).getValue();
	}
}
