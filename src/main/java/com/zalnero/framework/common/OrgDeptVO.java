/*
 * Serializable department node implementing OrgDept with plain string fields. The parent is not
 * stored as a reference. getParent looks it up each time by pid through the OrgDeptManager
 * singleton, so it reflects whatever that manager holds at the moment of the call.
 */
package com.zalnero.framework.common;

import com.zalnero.framework.component.orgmanage.OrgDeptManager;
import com.zalnero.framework.util.Pub;

import java.io.Serializable;

/**
 * OrgDeptVO<br>
 * 封装部门信息，部门树型结构数据对象<br>
 * 该对象为部门树型结构的节点属性<br>
 * @see com.zalnero.framework.component.orgmanage.OrgDeptManager
 */
public class OrgDeptVO implements Serializable,OrgDept{

	private static final long serialVersionUID = -3780377289423579441L;
	
	/**
	 *只读<br>
	 * 取父节点。
	 * @return 返回父节点
	 */
	public OrgDept getParent(){
		// Empty pid or "0" marks a top-level node; a null pid becomes the text "null", which
		// passes both checks and is looked up as an id.
		if(!Pub.empty(String.valueOf(this.pid))&&!String.valueOf(this.pid).equals("0")){
			// Requires OrgDeptManager to be initialized; the lookup runs on every call and nothing
			// is cached.
			return OrgDeptManager.getInstance().getDeptByID(String.valueOf(this.pid));
		}else{
			return null;
		}
	}

	private String orgId;//部门ID
	private String orgCode;  //*部门编码
	private String oname;     //*部门名称
	/**
	 * Parent id read by getParent; "0" or empty means no parent.
	 */
	private String pid;       //*父部门ID
	private String levelCode;
	private String sname;
	private String status;                 
	private String divisionCode;          
	private String companyId;
	private String orgType;
	private String busType;
	private String oemCompanyId;
	private String nameEn;
	private String busStatus;
	
	
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String sorgId) {
		this.orgId = sorgId;
	}
	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String sorgCode) {
		this.orgCode = sorgCode;
	}
	public String getOName() {
		return oname;
	}
	public void setOName(String soname) {
		this.oname = soname;
	}
	public String getPId() {
		return pid;
	}
	/**
	 * Changing pid changes what getParent returns on the very next call, since there is no cached
	 * parent.
	 */
	public void setPId(String spid) {
		this.pid = spid;
	}
	public String getLevelCode() {
		return levelCode;
	}
	public void setLevelCode(String slevelCode) {
		this.levelCode = slevelCode;
	}
	public String getSname() {
		return sname;
	}
	public void setSname(String ssname) {
		this.sname = ssname;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String sstatus) {
		this.status = sstatus;
	}
	public String getDivisionCode() {
		return divisionCode;
	}
	public void setDivisionCode(String sdividionCode) {
		this.divisionCode = sdividionCode;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String scompanyId) {
		this.companyId = scompanyId;
	}
	public String getOrgType() {
		return orgType;
	}
	public void setOrgType(String sorgType) {
		this.orgType=sorgType;
	}
	public String getBusType() {
		return busType;
	}
	public void setBusType(String sbusType) {
		this.busType =sbusType;
	}
	public String getOemCompanyId() {
		return oemCompanyId;
	}
	public void setOemCompanyId(String sOemCompanyId) {
		this.oemCompanyId = sOemCompanyId;
	}
	public String getNameEn() {
		return nameEn;
	}
	public void setNameEn(String sNameEn) {
		this.nameEn = sNameEn;
	}
	public String getBusStatus() {
		return busStatus;
	}
	public void setBusStatus(String sBusStatus) {
		this.busStatus = sBusStatus;
	}
	

}
