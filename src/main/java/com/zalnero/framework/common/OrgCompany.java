/*
 * Contract for a company record: id, code, full name, short name and type, each held as a string
 * with a getter and setter.
 */
package com.zalnero.framework.common;

public interface OrgCompany {
	public String getCompanyId() ;
	public void setCompanyId(String scompanyId) ;
	public String getCode();
	public void setCode(String scode);
	public String getCName();
	public void setCName(String scname);
	public String getSName();
	public void setSName(String ssname);
	public String getCompanyType();
	public void setCompanyType(String scompanyType);
}
