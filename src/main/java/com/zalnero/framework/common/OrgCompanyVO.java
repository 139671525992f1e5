/*
 * Serializable holder implementing OrgCompany. Each setter stores its value as given and each
 * getter returns it unchanged, with no checks or defaults, so unset properties read as null.
 */
package com.zalnero.framework.common;

import java.io.Serializable;

/**
 * OrgCompanyVO<br>
 * 组织机构中的<br>
 * 单位数据对象。<br>
 * 封装了单位的常用属性。
 */
public class OrgCompanyVO implements Serializable,OrgCompany{
	/**
	 * Fixed serial version keeps stored instances readable after field-compatible changes.
	 */
	private static final long serialVersionUID = 334868564471925986L;
	
	//单位ID
	private String companyId;
	//*单位名称
	private String cName;
	//*单位编码
	private String code;
	//单位简称
	private String sName;
	
	//单位类型
	private String companyTyep;
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String scompanyId) {
		this.companyId = scompanyId;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String scode) {
		this.code = scode;
	}
	
	public String getCName() {
		return cName;
	}
	public void setCName(String scname) {
		this.cName = scname;
	}
	public String getSName() {
		return sName;
	}
	public void setSName(String ssname) {
		this.sName = ssname;
	}
	public String getCompanyType() {
		// The company type is kept in the companyTyep field.
		return this.companyTyep;
	}
	public void setCompanyType(String scompanyType) {
		this.companyTyep = scompanyType;
	}
	
}
