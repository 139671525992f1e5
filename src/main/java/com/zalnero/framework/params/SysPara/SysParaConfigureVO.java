/*
 * Value object for one SYS_PARA_CONFIGURE row. The constructor registers each column name with
 * BaseVO, and every getter and setter reads or writes that column through getInternal and
 * setInternal. ParaManager builds one per row it loads.
 */
package com.zalnero.framework.params.SysPara;

import com.zalnero.framework.base.BaseVO;

public class SysParaConfigureVO extends BaseVO {

	private static final long serialVersionUID = -7428356312047343194L;

	public SysParaConfigureVO() {
		// The column names registered here are the keys the accessors below use, so renaming a
		// column means changing both places.
		addField("MEMO", BaseVO.OP_STRING);
		addField("PARANAME", BaseVO.OP_STRING);
		addField("PARAKEY", BaseVO.OP_STRING);
		addField("PARAVALUE4", BaseVO.OP_STRING);
		addField("PARAVALUE3", BaseVO.OP_STRING);
		addField("APPLICATION", BaseVO.OP_STRING);
		addField("PARAVALUE2", BaseVO.OP_STRING);
		// SN alone also carries the primary-key flag, combined with the string type into one int
		// by bitwise OR.
		addField("SN", BaseVO.OP_STRING|BaseVO.TP_PK);
		addField("PARAVALUE1", BaseVO.OP_STRING);
		addField("APPTYPE", BaseVO.OP_STRING);
		bindFieldToSequence("SN", "COMMON");
		setVOTableName("SYS_PARA_CONFIGURE");

	}

	/**
	 * 备注
	 * */
	public void setMemo(String Memo) {
		// MEMO is not among the columns ParaManager selects, so cached objects leave it unset
		// unless this setter is called.
		setInternal("MEMO", Memo);
	}

	/**
	 * 备注
	 * 
	 * @return String
	 * */
	public String getMemo() {
		// The cast to String matches the OP_STRING type registered for every column.
		return (String) (getInternal("MEMO"));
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
	 * 参数的KEY
	 * */
	public void setParakey(String Parakey) {
		// ParaManager indexes these objects by PARAKEY, so changing it on a cached object does not
		// move that object's table entry.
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
	 * 所属系统或模块6位，分别是系统三位模块三位
	 * */
	public void setApplication(String Application) {
		setInternal("APPLICATION", Application);
	}

	/**
	 * 所属系统或模块6位，分别是系统三位模块三位
	 * 
	 * @return String
	 * */
	public String getApplication() {
		return (String) (getInternal("APPLICATION"));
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
	 * 所属APP及APP的编码
	 * */
	public void setApptype(String Apptype) {
		// APPTYPE is column 1 of both ParaManager queries, read right after SN.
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
}
