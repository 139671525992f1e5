package com.zalnero.framework.component.orgmanage.org_xzqh;

import com.zalnero.framework.base.BaseVO;

import java.util.Date;

/**
 * 行政区划
 * <br>字段:
 *  <br>DM #TPPK# #行政区划ID#
 *  <br>MC #TSTRING# #行政区划名称#
 *  <br>JC #TSTRING# #简称#
 *  <br>LX #TSTRING# #行政级别,对照XZZZJB字典#
 *  <br>SJBH #TSTRING# #上级行政区划ID#
 *  <br>YWLX #TSTRING# #业务类型#
 *  <br>CXRQ #TDATE# #日期, yyyy-MM-dd HH:mm:ss#
 *  <br>CXBS #TSTRING# #撤消标识#
 */
public class OrgXzqhVO extends BaseVO
{
	/**
	 * Keep this value fixed so previously serialized instances still deserialize.
	 */
	private static final long serialVersionUID = 3709880792418380842L;

	public OrgXzqhVO()
	{
		// DM is declared as the primary key; every other field is optional.
		addField("DM", BaseVO.getTpPk());
		addField("MC", BaseVO.getOpString());
		addField("JC", BaseVO.getOpString());
		addField("LX", BaseVO.getOpString());
		addField("SJBH", BaseVO.getOpString());
		addField("YWLX", BaseVO.getOpString());
		addField("CXRQ", BaseVO.getOpDate());
		addField("CXBS", BaseVO.getOpString());
		// MCSPELL and MCASPELL are extra fields beyond those listed in the class comment.
		addField("MCSPELL",BaseVO.getOpString());
		addField("MCASPELL",BaseVO.getOpString());
		
		
		// LX holds a code that is shown through the XZZZJB dictionary.
		this.bindFieldToDic("LX", "XZZZJB");
		// CXRQ is read and written with this pattern, e.g. 2020-01-31 08:05:00.
		this.setFieldDateFormat("CXRQ", "yyyy-MM-dd HH:mm:ss");
		// The VO maps to ORG_XZQH, while OrgXzqhManager fills it from TM_DIVISION rows.
		setVOTableName("ORG_XZQH");
	}

	public void setMcSpell(String mcSpell)
	{
		this.setInternal("MCSPELL", mcSpell);
	}

	public String getMcSpell()
	{
		return (String) this.getInternal("MCSPELL");
	}
	public void setMcAspell(String mcAspell)
	{
		this.setInternal("MCASPELL", mcAspell);
	}

	public String getMcAspell()
	{
		return (String) this.getInternal("MCASPELL");
	}
	
	/**
	 * 行政区划代码
	 * @param dm
	 */
	public void setDm(String dm)
	{
		this.setInternal("DM", dm);
	}

	/**
	 * 行政区划名称
	 * @param mc
	 */
	public void setMc(String mc)
	{
		this.setInternal("MC", mc);
	}

	/**
	 * 简称
	 * @param jc
	 */
	public void setJc(String jc)
	{
		this.setInternal("JC", jc);
	}

	/**
	 * 行政级别,对照XZZZJB字典
	 * @param lx
	 */
	public void setLx(String lx)
	{
		this.setInternal("LX", lx);
	}

	/**
	 * 上级行政区划编码
	 * @param sjdm
	 */
	public void setSjdm(String sjdm)
	{
		this.setInternal("SJDM", sjdm);
	}

	/**
	 * 上级行政区划编码
	 * @return 返回上级行政区划编码
	 */
	public String getSjdm()
	{
		return (String) this.getInternal("SJDM");
	}

	/**
	 * 上级行政区划ID
	 * @param sjbh
	 */
	public void setSjbh(String sjbh)
	{
		this.setInternal("SJBH", sjbh);
	}

	/**
	 * 业务类型
	 * @param ywlx
	 */
	public void setYwlx(String ywlx)
	{
		this.setInternal("YWLX", ywlx);
	}

	/**
	 * 日期, yyyy-MM-dd HH:mm:ss
	 * @param cxrq
	 */
	public void setCxrq(Date cxrq)
	{
		this.setInternal("CXRQ", cxrq);
	}

	/**
	 * 撤消标识
	 * @param cxbs
	 */
	public void setCxbs(String cxbs)
	{
		this.setInternal("CXBS", cxbs);
	}

	/**
	 * 行政区划代码
	 * @return 行政区划代码
	 */
	public String getDm()
	{
		return (String) this.getInternal("DM");
	}

	/**
	 * 行政区划名称
	 * @return 行政区划名称
	 */
	public String getMc()
	{
		return (String) this.getInternal("MC");
	}

	/**
	 * 简称
	 * @return 简称
	 */
	public String getJc()
	{
		return (String) this.getInternal("JC");
	}

	/**
	 * 行政级别,对照XZZZJB字典
	 * @return 行政级别,对照XZZZJB字典
	 */
	public String getLx()
	{
		return (String) this.getInternal("LX");
	}

	/**
	 * 上级行政区划ID
	 * @return 上级行政区划ID
	 */
	public String getSjbh()
	{
		return (String) this.getInternal("SJBH");
	}

	/**
	 * 业务类型
	 * @return 业务类型
	 */
	public String getYwlx()
	{
		return (String) this.getInternal("YWLX");
	}

	/**
	 * 日期, yyyy-MM-dd HH:mm:ss
	 * @return 日期, yyyy-MM-dd HH:mm:ss
	 */
	public Date getCxrq()
	{
		// The cast to Date holds because CXRQ is registered as a date field.
		return (Date) this.getInternal("CXRQ");
	}

	/**
	 * 撤消标识
	 * @return 撤消标识
	 */
	public String getCxbs()
	{
		return (String) this.getInternal("CXBS");
	}
}
