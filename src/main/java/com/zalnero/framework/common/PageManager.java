/*
 * Serializable paging state read by BaseResultSet, which starts at page 1 with 10 rows per page
 * and zero totals.
 */
package com.zalnero.framework.common;

import java.io.Serializable;

/**
 * 分页信息：当前页、每页行数、总行数、总页数，以及查询条件和排序（默认空串）。
 */
public class PageManager implements Serializable {
	private static final long serialVersionUID = 1L;
	private int currentPage=1;
	private int pageRows=10;
	private int countRows=0;
	/**
	 * countPage is stored as given rather than derived from countRows and pageRows, so whoever
	 * sets them has to keep the three consistent.
	 */
	private int countPage=0;
	private String filter="";
	private String order="";

	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public int getPageRows() {
		return pageRows;
	}
	public void setPageRows(int pageRows) {
		this.pageRows = pageRows;
	}
	public int getCountRows() {
		return countRows;
	}
	public void setCountRows(int countRows) {
		this.countRows = countRows;
	}
	public int getCountPage() {
		return countPage;
	}
	public void setCountPage(int countPage) {
		this.countPage = countPage;
	}
	public String getFilter() {
		return filter;
	}
	public void setFilter(String filter) {
		// Null is stored as an empty string, so getFilter and getOrder never return null.
		this.filter = filter==null?"":filter;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order==null?"":order;
	}
}
