/*
 * Serializable bean of page-template settings: frame page addresses, frame row and column layout,
 * style sheet, window colors and image path, each held as a plain string with a getter and setter
 * and no checks.
 */
package com.zalnero.framework.common;

import java.io.Serializable;

/**
 * UserTemplate<br>
 * 用户页面模板：框架页面的地址、行列布局、样式文件、窗口颜色与图片路径。<br>
 * 由 UserTemplateManager 从 WEB-INF/conf/template 下的文件读入。
 * @see com.zalnero.framework.component.template.UserTemplateManager
 */
public class UserTemplate implements Serializable {

	private static final long serialVersionUID = -6672030931946052519L;

	/**
	 * The URL fields are stored exactly as given; nothing here resolves them against a context
	 * path or validates them.
	 */
	private String topURL;			//顶部页面
	private String submenuURL;		//子菜单页面
	private String childmenuURL;	//下级菜单页面
	private String skipURL;			//跳转页面
	private String pageareaURL;		//工作区页面
	/**
	 * rowsLine and colsLine hold layout strings as given; this class never splits or parses them.
	 */
	private String rowsLine;		//框架行布局
	private String colsLine;		//框架列布局
	private String cssFilePath;		//样式文件
	/**
	 * The four color fields are raw strings, and no color syntax is checked when they are set.
	 */
	private String winColor;
	private String winTitleColor;
	private String winCaretColor;
	private String iColor;
	private String imagePath;		//图片路径

	public String getTopURL() {
		return topURL;
	}
	public void setTopURL(String stopURL) {
		this.topURL = stopURL;
	}
	public String getSubmenuURL() {
		return submenuURL;
	}
	public void setSubmenuURL(String ssubmenuURL) {
		this.submenuURL = ssubmenuURL;
	}
	public String getChildmenuURL() {
		return childmenuURL;
	}
	public void setChildmenuURL(String schildmenuURL) {
		this.childmenuURL = schildmenuURL;
	}
	public String getSkipURL() {
		return skipURL;
	}
	public void setSkipURL(String sskipURL) {
		this.skipURL = sskipURL;
	}
	public String getPageareaURL() {
		return pageareaURL;
	}
	public void setPageareaURL(String spageareaURL) {
		this.pageareaURL = spageareaURL;
	}
	public String getRowsLine() {
		return rowsLine;
	}
	public void setRowsLine(String srowsLine) {
		this.rowsLine = srowsLine;
	}
	public String getColsLine() {
		return colsLine;
	}
	public void setColsLine(String scolsLine) {
		this.colsLine = scolsLine;
	}
	public String getCssFilePath() {
		return cssFilePath;
	}
	public void setCssFilePath(String scssFilePath) {
		this.cssFilePath = scssFilePath;
	}
	public String getWinColor() {
		return winColor;
	}
	public void setWinColor(String swinColor) {
		this.winColor = swinColor;
	}
	public String getWinTitleColor() {
		return winTitleColor;
	}
	public void setWinTitleColor(String swinTitleColor) {
		this.winTitleColor = swinTitleColor;
	}
	public String getWinCaretColor() {
		return winCaretColor;
	}
	public void setWinCaretColor(String swinCaretColor) {
		this.winCaretColor = swinCaretColor;
	}
	/**
	 * Because the accessor is getIColor, JavaBeans introspection names this property IColor: two
	 * leading capitals are not decapitalized, so a lookup for iColor finds nothing.
	 */
	public String getIColor() {
		return iColor;
	}
	public void setIColor(String siColor) {
		this.iColor = siColor;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String simagePath) {
		this.imagePath = simagePath;
	}
}
