package com.zalnero.framework.common;

/**
 * 查询结果集（已全部读入内存）
 */
public interface QuerySet {
	/**
	 * 行数
	 */
	public int getRowCount();

	/**
	 * 第 row 行（从 1 开始）列 column（列名不分大小写）的值，空值为 null
	 */
	public String getString(int row, String column);
}
