/*
 * Answers QuerySet calls from a list of rows already held in memory.
 */
package com.zalnero.framework.common.dataset;

import com.zalnero.framework.common.QuerySet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 内存中的查询结果集（各行共用列名映射 attrMap）
 */
public class QuerySetImpl implements QuerySet, Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<DataObjImpl> rows;

	public QuerySetImpl(String sql, Object[] params, ArrayList<DataObjImpl> rows, HashMap<String,Integer> attrMap, HashMap<Integer,Integer> columnType) {
		this.rows=rows;
	}

	public int getRowCount() {
		return rows.size();
	}

	public String getString(int row, String column) {
		// row is 1-based, so row 1 reads list index 0; an unknown column or a null cell gives
		// null, and any other value is returned as its toString().
		Object v=rows.get(row-1).getValue(column);
		return v==null?null:v.toString();
	}
}
