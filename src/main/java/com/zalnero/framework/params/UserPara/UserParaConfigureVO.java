package com.zalnero.framework.params.UserPara;

import com.zalnero.framework.base.BaseVO;

/**
 * Value object for the USER_PARA_CONFIGURE table (user parameters; ParaManager loads the rows whose
 * STATUS is 100201).
 */
public class UserParaConfigureVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	public UserParaConfigureVO() {
		addField("SN", BaseVO.OP_STRING|BaseVO.TP_PK);
		addField("APPTYPE", BaseVO.OP_STRING);
		addField("PARAKEY", BaseVO.OP_STRING);
		addField("PARANAME", BaseVO.OP_STRING);
		addField("PARAVALUE1", BaseVO.OP_STRING);
		addField("PARAVALUE2", BaseVO.OP_STRING);
		addField("PARAVALUE3", BaseVO.OP_STRING);
		addField("PARAVALUE4", BaseVO.OP_STRING);
		addField("BUS_TYPE", BaseVO.OP_STRING);
		addField("STATUS", BaseVO.OP_NUMBER);
		bindFieldToSequence("SN", "COMMON");
		setVOTableName("USER_PARA_CONFIGURE");
	}

	/**
	 * 唯一标识
	 * */
	public void setSn(String Sn) {
		setInternal("SN", Sn);
	}

	/**
	 * 唯一标识
	 * 
	 * @return String
	 * */
	public String getSn() {
		return (String) (getInternal("SN"));
	}

	/**
	 * 所属APP及APP的编码
	 * */
	public void setApptype(String Apptype) {
		setInternal("APPTYPE", Apptype);
	}

	/**
	 * 所属APP及APP的编码
	 * 
	 * @return String
	 * */
	public String getApptype() {
		return (String) (getInternal("APPTYPE"));
	}

	/**
	 * 参数的KEY
	 * */
	public void setParakey(String Parakey) {
		setInternal("PARAKEY", Parakey);
	}

	/**
	 * 参数的KEY
	 * 
	 * @return String
	 * */
	public String getParakey() {
		return (String) (getInternal("PARAKEY"));
	}

	/**
	 * 参数名称
	 * */
	public void setParaname(String Paraname) {
		setInternal("PARANAME", Paraname);
	}

	/**
	 * 参数名称
	 * 
	 * @return String
	 * */
	public String getParaname() {
		return (String) (getInternal("PARANAME"));
	}

	/**
	 * 参数的值1
	 * */
	public void setParavalue1(String Paravalue1) {
		setInternal("PARAVALUE1", Paravalue1);
	}

	/**
	 * 参数的值1
	 * 
	 * @return String
	 * */
	public String getParavalue1() {
		return (String) (getInternal("PARAVALUE1"));
	}

	/**
	 * 参数的值2
	 * */
	public void setParavalue2(String Paravalue2) {
		setInternal("PARAVALUE2", Paravalue2);
	}

	/**
	 * 参数的值2
	 * 
	 * @return String
	 * */
	public String getParavalue2() {
		return (String) (getInternal("PARAVALUE2"));
	}

	/**
	 * 参数的值3
	 * */
	public void setParavalue3(String Paravalue3) {
		setInternal("PARAVALUE3", Paravalue3);
	}

	/**
	 * 参数的值3
	 * 
	 * @return String
	 * */
	public String getParavalue3() {
		return (String) (getInternal("PARAVALUE3"));
	}

	/**
	 * 参数的值4
	 * */
	public void setParavalue4(String Paravalue4) {
		setInternal("PARAVALUE4", Paravalue4);
	}

	/**
	 * 参数的值4
	 * 
	 * @return String
	 * */
	public String getParavalue4() {
		return (String) (getInternal("PARAVALUE4"));
	}

	/**
	 * 业务类型
	 * */
	public void setBusType(String BusType) {
		setInternal("BUS_TYPE", BusType);
	}

	/**
	 * 业务类型
	 * 
	 * @return String
	 * */
	public String getBusType() {
		return (String) (getInternal("BUS_TYPE"));
	}

	/**
	 * 状态，100201 为有效
	 * */
	public void setStatus(String Status) {
		setInternal("STATUS", Status);
	}

	/**
	 * 状态，100201 为有效
	 * 
	 * @return String
	 * */
	public String getStatus() {
		return (String) (getInternal("STATUS"));
	}
}
