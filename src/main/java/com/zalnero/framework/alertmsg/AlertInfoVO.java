/*
 * Represents one row of the ALERT_INFO table on top of BaseVO's column store: each typed setter
 * writes a value under its column name with setInternal, and each getter reads it back with
 * getInternal and casts it to String or Date. The constructor registers every column with
 * addField, then attaches formats for the two date columns, dictionary bindings for six code
 * columns, a user id mapping for ALERT_FINISH, the COMMON sequence for XH, and the table name. The
 * column name strings are the link between the constructor and the accessors, so renaming a column
 * means changing both places.
 */
package com.zalnero.framework.alertmsg;

import com.zalnero.framework.Constant;
import com.zalnero.framework.base.BaseVO;

import java.util.Date;

/**
 * <p>Description: POJO VO实体类</p>
 *<P>TableName:ALERT_INFO;VoName:AlertInfo</P>
 */
public class AlertInfoVO extends BaseVO{

	/**
	 * When instances are serialized, Java compares this value on reading, so changing it makes
	 * data written before the change fail to deserialize.
	 */
	private static final long serialVersionUID = -8202388984401083801L;

	/**
	 * 业务主键关联页面URL
	 */
	public void setLinkurl(String Linkurl) {
		// The key passed here must be spelled exactly as in the constructor's addField("LINKURL",
		// ...) call; every accessor pair in this class uses a name registered there in the same
		// way.
		this.setInternal("LINKURL", Linkurl);
	}

	/**
	 * @return 业务主键关联页面URL
	 */
	public String getLinkurl() {
		// The cast is not checked against what was stored: a non-String value under LINKURL would
		// make this getter throw ClassCastException, while a null from getInternal passes through
		// the cast as null.
		return (String) this.getInternal("LINKURL");
	}

	/**
	 * 业务主键
	 */
	public void setBusPk(String BusPk) {
		this.setInternal("BUS_PK", BusPk);
	}

	/**
	 * @return 业务主键
	 */
	public String getBusPk() {
		return (String) this.getInternal("BUS_PK");
	}

	/**
	 * 消警人
	 */
	public void setAlertFinish(String AlertFinish) {
		// ALERT_FINISH is the only column the constructor binds with bindFieldToUserid.
		this.setInternal("ALERT_FINISH", AlertFinish);
	}

	/**
	 * @return 消警人
	 */
	public String getAlertFinish() {
		return (String) this.getInternal("ALERT_FINISH");
	}

	/**
	 * 提示信息类型
	 */
	public void setAlertType(String AlertType) {
		// ALERT_TYPE is bound to the TXLX dictionary, whose items are 101401, 101402 and 101403.
		this.setInternal("ALERT_TYPE", AlertType);
	}

	/**
	 * @return 提示类型
	 */
	public String getAlertType() {
		return (String) this.getInternal("ALERT_TYPE");
	}

	/**
	 * 消息创建的时间
	 */
	public void setCreateTime(Date CreateTime) {
		// CREATE_TIME is one of only two columns registered as OP_DATE, which is why this setter
		// takes a Date and the getter casts to Date.
		this.setInternal("CREATE_TIME", CreateTime);
	}

	/**
	 * @return 消息创建的时间
	 */
	public Date getCreateTime() {
		return (Date) this.getInternal("CREATE_TIME");
	}

	/**
	 * 描述
	 */
	public void setDesr(String Desr) {
		this.setInternal("DESR", Desr);
	}

	/**
	 * @return 描述
	 */
	public String getDesr() {
		return (String) this.getInternal("DESR");
	}

	/**
	 * 专职小组
	 */
	public void setAlertTeamname(String AlertTeamname) {
		this.setInternal("ALERT_TEAMNAME", AlertTeamname);
	}

	/**
	 * @return 专职小组
	 */
	public String getAlertTeamname() {
		return (String) this.getInternal("ALERT_TEAMNAME");
	}

	/**
	 * 专职责任单位
	 */
	public void setAlertOrg(String AlertOrg) {
		this.setInternal("ALERT_ORG", AlertOrg);
	}

	/**
	 * @return 专职责任单位
	 */
	public String getAlertOrg() {
		return (String) this.getInternal("ALERT_ORG");
	}

	/**
	 * 专职责任人
	 */
	public void setAlertPerson(String AlertPerson) {
		this.setInternal("ALERT_PERSON", AlertPerson);
	}

	/**
	 * @return 专职责任人
	 */
	public String getAlertPerson() {
		return (String) this.getInternal("ALERT_PERSON");
	}

	/**
	 * 流水号
	 */
	public void setXh(String Xh) {
		// A value set here goes under the same XH key that the constructor marks as TP_PK and
		// binds to the COMMON sequence.
		this.setInternal("XH", Xh);
	}

	/**
	 * @return 流水号
	 */
	public String getXh() {
		return (String) this.getInternal("XH");
	}

	/**
	 * 触件类型
	 */
	public void setAlertKind(String AlertKind) {
		// ALERT_KIND is bound to TXCJLX, which has two items, 101501 and 101502.
		this.setInternal("ALERT_KIND", AlertKind);
	}

	/**
	 * @return 触件类型
	 */
	public String getAlertKind() {
		return (String) this.getInternal("ALERT_KIND");
	}

	/**
	 * 是否超预警
	 */
	public void setOverrun(String Overrun) {
		this.setInternal("OVERRUN", Overrun);
	}

	/**
	 * @return 是否超预警
	 */
	public String getOverrun() {
		return (String) this.getInternal("OVERRUN");
	}

	/**
	 * 消警时间
	 */
	public void setAlertFinishtime(Date AlertFinishtime) {
		this.setInternal("ALERT_FINISHTIME", AlertFinishtime);
	}

	/**
	 * @return 消警时间
	 */
	public Date getAlertFinishtime() {
		return (Date) this.getInternal("ALERT_FINISHTIME");
	}

	/**
	 * 提示业务限定角色
	 */
	public void setAlertRole(String AlertRole) {
		this.setInternal("ALERT_ROLE", AlertRole);
	}

	/**
	 * @return 提示业务限定角色
	 */
	public String getAlertRole() {
		return (String) this.getInternal("ALERT_ROLE");
	}

	/**
	 * 创建人
	 */
	public void setCreateUser(String CreateUser) {
		this.setInternal("CREATE_USER", CreateUser);
	}

	/**
	 * @return 创建人
	 */
	public String getCreateUser() {
		return (String) this.getInternal("CREATE_USER");
	}

	/**
	 * 业务类型
	 */
	public void setBusType(String BusType) {
		// BUS_TYPE is bound to YWLX, whose six items run 101101 to 101106.
		this.setInternal("BUS_TYPE", BusType);
	}

	/**
	 * @return 业务类型
	 */
	public String getBusType() {
		return (String) this.getInternal("BUS_TYPE");
	}

	/**
	 * 责任单位领导
	 */
	public void setAlertFsid(String AlertFsid) {
		this.setInternal("ALERT_FSID", AlertFsid);
	}

	/**
	 * @return 责任单位领导
	 */
	public String getAlertFsid() {
		return (String) this.getInternal("ALERT_FSID");
	}

	/**
	 * 提示主题
	 */
	public void setAlertTitle(String AlertTitle) {
		this.setInternal("ALERT_TITLE", AlertTitle);
	}

	/**
	 * @return 提示主题
	 */
	public String getAlertTitle() {
		return (String) this.getInternal("ALERT_TITLE");
	}

	/**
	 * 预警号
	 */
	public void setAlertTeamnum(String AlertTeamnum) {
		this.setInternal("ALERT_TEAMNUM", AlertTeamnum);
	}

	/**
	 * @return 预警号
	 */
	public String getAlertTeamnum() {
		return (String) this.getInternal("ALERT_TEAMNUM");
	}

	/**
	 * 创建组织ID
	 */
	public void setCreateOrgid(String CreateOrgid) {
		this.setInternal("CREATE_ORGID", CreateOrgid);
	}

	/**
	 * @return 创建组织ID
	 */
	public String getCreateOrgid() {
		return (String) this.getInternal("CREATE_ORGID");
	}

	/**
	 * 外部使用标志
	 */
	public void setOrgFlag(String OrgFlag) {
		this.setInternal("ORG_FLAG", OrgFlag);
	}

	/**
	 * @return 外部使用标志
	 */
	public String getOrgFlag() {
		return (String) this.getInternal("ORG_FLAG");
	}

	/**
	 * 是否反馈
	 */
	public void setFeedback(String Feedback) {
		// FEEDBACK and ORG_FLAG share the SF dictionary, items 100101 and 100102.
		this.setInternal("FEEDBACK", Feedback);
	}

	/**
	 * @return 是否反馈
	 */
	public String getFeedback() {
		return (String) this.getInternal("FEEDBACK");
	}

	/**
	 * 预警状态
	 */
	public void setAlertStatus(String AlertStatus) {
		// ALERT_STATUS is bound to TXXXZT, items 101301 to 101303.
		this.setInternal("ALERT_STATUS", AlertStatus);
	}

	/**
	 * @return 预警状态
	 */
	public String getAlertStatus() {
		return (String) this.getInternal("ALERT_STATUS");
	}

	//构造函数
	public AlertInfoVO(){
		//字段属性定义
		
		this.addField("LINKURL",BaseVO.OP_STRING);		
		this.addField("BUS_PK",BaseVO.OP_STRING);		
		this.addField("ALERT_FINISH",BaseVO.OP_STRING);		
		this.addField("ALERT_TYPE",BaseVO.OP_STRING);		
		// Only this column and ALERT_FINISHTIME use OP_DATE; the other 21 columns are OP_STRING,
		// matching the casts in the getters.
		this.addField("CREATE_TIME",BaseVO.OP_DATE);		
		this.setFieldDateFormat("CREATE_TIME","yyyy-MM-dd");		
		this.addField("DESR",BaseVO.OP_STRING);		
		this.addField("ALERT_TEAMNAME",BaseVO.OP_STRING);		
		this.addField("ALERT_ORG",BaseVO.OP_STRING);		
		this.addField("ALERT_PERSON",BaseVO.OP_STRING);		
		// XH is the only field registered as a key (TP_PK), and the only one bound to a sequence
		// below.
		this.addField("XH",BaseVO.OP_STRING|BaseVO.TP_PK);		
		this.addField("ALERT_KIND",BaseVO.OP_STRING);		
		this.addField("OVERRUN",BaseVO.OP_STRING);		
		this.addField("ALERT_FINISHTIME",BaseVO.OP_DATE);		
		this.setFieldDateFormat("ALERT_FINISHTIME","yyyy-MM-dd");	
		this.addField("ALERT_ROLE",BaseVO.OP_STRING);		
		this.addField("CREATE_USER",BaseVO.OP_STRING);		
		this.addField("BUS_TYPE",BaseVO.OP_STRING);		
		this.addField("ALERT_FSID",BaseVO.OP_STRING);		
		this.addField("ALERT_TITLE",BaseVO.OP_STRING);		
		this.addField("ALERT_TEAMNUM",BaseVO.OP_STRING);		
		this.addField("CREATE_ORGID",BaseVO.OP_STRING);		
		this.addField("ORG_FLAG",BaseVO.OP_STRING);		
		this.addField("FEEDBACK",BaseVO.OP_STRING);		
		this.addField("ALERT_STATUS",BaseVO.OP_STRING);

		//绑定数据字典
		 this.bindFieldToDic("ALERT_TYPE", Constant.TXLX);
		 // bindFieldToDic receives the dictionary type name from Constant, such as "TXCJLX", never
		 // an item code; the items themselves are the Constant fields named by that type plus a
		 // suffix.
		 this.bindFieldToDic("ALERT_KIND", Constant.TXCJLX);
		 this.bindFieldToDic("BUS_TYPE", Constant.YWLX);
		 this.bindFieldToDic("ORG_FLAG", Constant.SF);
		 this.bindFieldToDic("FEEDBACK", Constant.SF);
		 this.bindFieldToDic("ALERT_STATUS", Constant.TXXXZT);

        //绑定时间转换
        this.setFieldDateFormat("CREATE_TIME","yyyy-MM-dd HH:mm:ss");
        this.setFieldDateFormat("ALERT_FINISHTIME","yyyy-MM-dd HH:mm:ss");

		//绑定用户id映射到中文名称
		this.bindFieldToUserid("ALERT_FINISH");

		//绑定主键流水号
		this.bindFieldToSequence("XH","COMMON");


		//设置VO的表名称
		this.setVOTableName("ALERT_INFO");
	}
}
