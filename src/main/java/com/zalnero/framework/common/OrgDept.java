/*
 * Contract for one department node in the organisation tree. It holds string properties for ids,
 * codes, names, status, division, company, type and business details. It also has getParent, which
 * moves up the tree; that link is derived by implementations, since the interface declares no
 * setter for it.
 */
package com.zalnero.framework.common;

public interface OrgDept {
	
	public OrgDept getParent() ;

	public String getOrgId() ;

	public void setOrgId(String sorgId) ;

	public String getOrgCode() ;

	public void setOrgCode(String sorgCode);

	public String getOName();

	public void setOName(String soname);

	/**
	 * Holds the parent department's id, which is what getParent implementations use to find the
	 * parent.
	 */
	public String getPId();

	public void setPId(String spid);

	public String getLevelCode() ;

	public void setLevelCode(String slevelCode);

	public String getSname() ;

	public void setSname(String ssname);

	public String getStatus() ;

	public void setStatus(String sstatus);

	public String getDivisionCode() ;

	public void setDivisionCode(String sdividionCode) ;

	public String getCompanyId() ;

	public void setCompanyId(String scompanyId);

	public String getOrgType() ;

	public void setOrgType(String sorgType) ;

	public String getBusType();

	public void setBusType(String sbusType);

	public String getOemCompanyId();

	public void setOemCompanyId(String sOemCompanyId) ;

	public String getNameEn();

	public void setNameEn(String sNameEn) ;

	public String getBusStatus();

	public void setBusStatus(String sBusStatus);
}
