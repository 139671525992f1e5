package com.zalnero.framework.component.calendar;

import com.zalnero.framework.base.BaseVO;

import java.util.Date;

/**
 * Maps a row of TM_EVENT, the table read by getCalendarEvent. The start and end times are Dates
 * here, while TmEventListVO holds them as Strings.
 */
public class TmEventVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	public TmEventVO() {
		addField("ORG_ID", BaseVO.OP_NUMBER);
		addField("CREATE_USER", BaseVO.OP_STRING);
		addField("UPDATE_USER", BaseVO.OP_STRING);
		addField("EVENT_ALLDAY", BaseVO.OP_NUMBER);
		addField("UPDATE_TIME", BaseVO.OP_DATE);
		setFieldDateFormat("UPDATE_TIME", "yyyy-MM-dd");
		addField("STATUS", BaseVO.OP_NUMBER);
		addField("EVENT_TITLE", BaseVO.OP_STRING);
		// The start and end times are added with OP_DATE, like CREATE_TIME, so they get Date accessors
		// and a yyyy-MM-dd format. The formatted value drops the time of day.
		addField("EVENT_STARTTIME", BaseVO.OP_DATE);
		setFieldDateFormat("EVENT_STARTTIME", "yyyy-MM-dd");
		addField("EVENT_ENDTIME", BaseVO.OP_DATE);
		setFieldDateFormat("EVENT_ENDTIME", "yyyy-MM-dd");
		addField("OEM_COMPANY_ID", BaseVO.OP_NUMBER);
		addField("EVENT_ID", BaseVO.OP_NUMBER|BaseVO.TP_PK);
		addField("CREATE_TIME", BaseVO.OP_DATE);
		setFieldDateFormat("CREATE_TIME", "yyyy-MM-dd");
		addField("SECRET_LEVEL", BaseVO.OP_NUMBER);
		addField("EVENT_CONTENT", BaseVO.OP_STRING);
		addField("COMPANY_ID", BaseVO.OP_NUMBER);

		// EVENT_ID is bound to the COMMON sequence, the same one TmEventListVO uses for its
		// EVENT_ID.
		bindFieldToSequence("EVENT_ID", "COMMON");
		// This must stay the table that getCalendarEvent queries by hand.
		setVOTableName("TM_EVENT");
	}

	/**
	 * ORG_ID
	 *
	 * @param OrgId
	 */
	public void setOrgId(String OrgId) {
		this.setInternal("ORG_ID", OrgId);
	}

	/**
	 * ORG_ID
	 * 
	 * @return
	 */
	public String getOrgId() {
		// Each getter casts the stored value to its declared type, so a value of another type
		// under the key throws a ClassCastException.
		return (String) this.getInternal("ORG_ID");
	}

	/**
	 * CREATE_USER
	 *
	 * @param CreateUser
	 */
	public void setCreateUser(String CreateUser) {
		this.setInternal("CREATE_USER", CreateUser);
	}

	/**
	 * CREATE_USER
	 * 
	 * @return
	 */
	public String getCreateUser() {
		return (String) this.getInternal("CREATE_USER");
	}

	/**
	 * UPDATE_USER
	 *
	 * @param UpdateUser
	 */
	public void setUpdateUser(String UpdateUser) {
		this.setInternal("UPDATE_USER", UpdateUser);
	}

	/**
	 * UPDATE_USER
	 * 
	 * @return
	 */
	public String getUpdateUser() {
		return (String) this.getInternal("UPDATE_USER");
	}

	/**
	 * EVENT_ALLDAY
	 *
	 * @param EventAllday
	 */
	public void setEventAllday(String EventAllday) {
		this.setInternal("EVENT_ALLDAY", EventAllday);
	}

	/**
	 * EVENT_ALLDAY
	 * 
	 * @return
	 */
	public String getEventAllday() {
		return (String) this.getInternal("EVENT_ALLDAY");
	}

	/**
	 * UPDATE_TIME
	 *
	 * @param UpdateTime
	 */
	public void setUpdateTime(Date UpdateTime) {
		this.setInternal("UPDATE_TIME", UpdateTime);
	}

	/**
	 * UPDATE_TIME
	 * 
	 * @return
	 */
	public Date getUpdateTime() {
		return (Date) this.getInternal("UPDATE_TIME");
	}

	/**
	 * STATUS
	 *
	 * @param Status
	 */
	public void setStatus(String Status) {
		this.setInternal("STATUS", Status);
	}

	/**
	 * STATUS
	 * 
	 * @return
	 */
	public String getStatus() {
		return (String) this.getInternal("STATUS");
	}

	/**
	 * EVENT_TITLE
	 *
	 * @param EventTitle
	 */
	public void setEventTitle(String EventTitle) {
		this.setInternal("EVENT_TITLE", EventTitle);
	}

	/**
	 * EVENT_TITLE
	 * 
	 * @return
	 */
	public String getEventTitle() {
		return (String) this.getInternal("EVENT_TITLE");
	}

	/**
	 * EVENT_STARTTIME
	 *
	 * @param EventStarttime
	 */
	public void setEventStarttime(Date EventStarttime) {
		// This takes a Date, while TmEventListVO's setter for the same column name takes a String.
		this.setInternal("EVENT_STARTTIME", EventStarttime);
	}

	/**
	 * EVENT_STARTTIME
	 * 
	 * @return
	 */
	public Date getEventStarttime() {
		return (Date) this.getInternal("EVENT_STARTTIME");
	}

	/**
	 * EVENT_ENDTIME
	 *
	 * @param EventEndtime
	 */
	public void setEventEndtime(Date EventEndtime) {
		this.setInternal("EVENT_ENDTIME", EventEndtime);
	}

	/**
	 * EVENT_ENDTIME
	 * 
	 * @return
	 */
	public Date getEventEndtime() {
		return (Date) this.getInternal("EVENT_ENDTIME");
	}

	/**
	 * OEM_COMPANY_ID
	 *
	 * @param OemCompanyId
	 */
	public void setOemCompanyId(String OemCompanyId) {
		this.setInternal("OEM_COMPANY_ID", OemCompanyId);
	}

	/**
	 * OEM_COMPANY_ID
	 * 
	 * @return
	 */
	public String getOemCompanyId() {
		return (String) this.getInternal("OEM_COMPANY_ID");
	}

	/**
	 * EVENT_ID
	 *
	 * @param EventId
	 */
	public void setEventId(String EventId) {
		// The id is kept as a String, the same as in TmEventListVO.
		this.setInternal("EVENT_ID", EventId);
	}

	/**
	 * EVENT_ID
	 * 
	 * @return
	 */
	public String getEventId() {
		return (String) this.getInternal("EVENT_ID");
	}

	/**
	 * CREATE_TIME
	 *
	 * @param CreateTime
	 */
	public void setCreateTime(Date CreateTime) {
		this.setInternal("CREATE_TIME", CreateTime);
	}

	/**
	 * CREATE_TIME
	 * 
	 * @return
	 */
	public Date getCreateTime() {
		return (Date) this.getInternal("CREATE_TIME");
	}

	/**
	 * SECRET_LEVEL
	 *
	 * @param SecretLevel
	 */
	public void setSecretLevel(String SecretLevel) {
		this.setInternal("SECRET_LEVEL", SecretLevel);
	}

	/**
	 * SECRET_LEVEL
	 * 
	 * @return
	 */
	public String getSecretLevel() {
		return (String) this.getInternal("SECRET_LEVEL");
	}

	/**
	 * EVENT_CONTENT
	 *
	 * @param EventContent
	 */
	public void setEventContent(String EventContent) {
		this.setInternal("EVENT_CONTENT", EventContent);
	}

	/**
	 * EVENT_CONTENT
	 * 
	 * @return
	 */
	public String getEventContent() {
		return (String) this.getInternal("EVENT_CONTENT");
	}

	/**
	 * COMPANY_ID
	 *
	 * @param CompanyId
	 */
	public void setCompanyId(String CompanyId) {
		this.setInternal("COMPANY_ID", CompanyId);
	}

	/**
	 * COMPANY_ID
	 * 
	 * @return
	 */
	public String getCompanyId() {
		return (String) this.getInternal("COMPANY_ID");
	}

}
