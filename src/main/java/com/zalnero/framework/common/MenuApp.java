/*
 * Plain serializable holder for one menu row, with every attribute kept as a string and set and
 * read through unchecked getter and setter pairs.
 */
package com.zalnero.framework.common;

import java.io.Serializable;

/**
 * MenuApp<br>
 * 菜单数据对象，对应 EAP_MENU_APP 的一行。<br>
 * @see com.zalnero.framework.component.orgmanage.MenuAppManager
 */
public class MenuApp implements Serializable {

	private static final long serialVersionUID = -2349012957210389174L;

	private String name;		//菜单标识
	private String title;		//中文标题
	private String titleEn;		//英文标题
	/**
	 * UserVO.getAllowedMenusApp treats a null parent the same as an empty one, and both mark a
	 * top-level menu.
	 */
	private String parent;		//父菜单标识
	/**
	 * Kept as a String, so any ordering by String comparison is textual: "10" sorts before "9".
	 */
	private String orderNo;		//排序号
	private String target;
	private String location;	//链接地址，"#" 表示目录
	/**
	 * The layer count is also a string, so callers have to parse it before doing arithmetic.
	 */
	private String layersno;	//层数
	private String image;
	private String altImage;
	private String fresh;
	/**
	 * target, image, altImage, fresh and external are stored and returned unchanged; this class
	 * never interprets them.
	 */
	private String external;

	public String getName() {
		return name;
	}
	public void setName(String sname) {
		this.name = sname;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String stitle) {
		this.title = stitle;
	}
	public String getTitleEn() {
		return titleEn;
	}
	public void setTitleEn(String stitleEn) {
		this.titleEn = stitleEn;
	}
	public String getParent() {
		return parent;
	}
	public void setParent(String sparent) {
		this.parent = sparent;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String sorderNo) {
		this.orderNo = sorderNo;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String starget) {
		this.target = starget;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String slocation) {
		this.location = slocation;
	}
	public String getLayersno() {
		return layersno;
	}
	public void setLayersno(String slayersno) {
		this.layersno = slayersno;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String simage) {
		this.image = simage;
	}
	public String getAltImage() {
		return altImage;
	}
	public void setAltImage(String saltImage) {
		this.altImage = saltImage;
	}
	public String getFresh() {
		return fresh;
	}
	public void setFresh(String sfresh) {
		this.fresh = sfresh;
	}
	public String getExternal() {
		return external;
	}
	public void setExternal(String sexternal) {
		this.external = sexternal;
	}
}
