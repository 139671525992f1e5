package com.zalnero.framework.component.calendar;

import com.zalnero.framework.base.BaseVO;

import java.util.Date;

/**
 * Maps a row of TM_EVENT_LIST. Unlike TmEventVO, it keeps the start and end times as Strings. It
 * adds EVENT_USER, EVENT_STARTDATE and EVENT_ENDDATE, which are the extra columns that
 * getCalendarEventList selects.
 */
public class TmEventListVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/**
	 * The names registered here are the keys that every accessor below passes to setInternal and
	 * getInternal. A name must be spelled the same in both places, or the accessor and the column
	 * stop matching.
	 */
	public TmEventListVO() {
		addField("ORG_ID", BaseVO.OP_NUMBER);
		addField("CREATE_USER", BaseVO.OP_STRING);
		addField("UPDATE_USER", BaseVO.OP_STRING);
		addField("EVENT_USER", BaseVO.OP_STRING);
		addField("EVENT_ENDDATE", BaseVO.OP_STRING);
		addField("EVENT_ALLDAY", BaseVO.OP_NUMBER);
		// UPDATE_TIME and CREATE_TIME are the only fields here added with OP_DATE. They have Date
		// accessors and a yyyy-MM-dd format, so the formatted value keeps only year, month and
		// day.
		addField("UPDATE_TIME", BaseVO.OP_DATE);
		setFieldDateFormat("UPDATE_TIME", "yyyy-MM-dd");
		addField("STATUS", BaseVO.OP_NUMBER);
		addField("EVENT_TITLE", BaseVO.OP_STRING);
		addField("EVENT_STARTTIME", BaseVO.OP_STRING);
		addField("EVENT_ENDTIME", BaseVO.OP_STRING);
		addField("OEM_COMPANY_ID", BaseVO.OP_NUMBER);
		addField("EVENT_ID", BaseVO.OP_NUMBER|BaseVO.TP_PK);
		addField("CREATE_TIME", BaseVO.OP_DATE);
		setFieldDateFormat("CREATE_TIME", "yyyy-MM-dd");
		addField("SECRET_LEVEL", BaseVO.OP_NUMBER);
		addField("EVENT_STARTDATE", BaseVO.OP_STRING);
		addField("EVENT_CONTENT", BaseVO.OP_STRING);
		addField("COMPANY_ID", BaseVO.OP_NUMBER);
		
		// EVENT_ID is the only field bound to a sequence. TmEventVO binds it to the same COMMON
		// sequence.
		bindFieldToSequence("EVENT_ID", "COMMON");
		// This must stay the table that CalendarManager names in its hand-written list and remove
		// statements.
		setVOTableName("TM_EVENT_LIST");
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
		// Each getter casts whatever is stored under its key, so a value of another type stored
		// there fails here with a ClassCastException.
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
	 * EVENT_USER
	 *
	 * @param EventUser
	 */
	public void setEventUser(String EventUser) {
		this.setInternal("EVENT_USER", EventUser);
	}
	/**
	 * EVENT_USER
	 * 
	 * @return
	 */
	public String getEventUser() {
		return (String) this.getInternal("EVENT_USER");
	}

	/**
	 * EVENT_ENDDATE
	 *
	 * @param EventEnddate
	 */
	public void setEventEnddate(String EventEnddate) {
		// The start and end dates are kept as plain Strings, with no date format applied.
		this.setInternal("EVENT_ENDDATE", EventEnddate);
	}
	/**
	 * EVENT_ENDDATE
	 * 
	 * @return
	 */
	public String getEventEnddate() {
		return (String) this.getInternal("EVENT_ENDDATE");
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
	public void setEventStarttime(String EventStarttime) {
		// The time is a String here, while TmEventVO stores the same column name as a Date.
		// Copying values between the two needs a conversion.
		this.setInternal("EVENT_STARTTIME", EventStarttime);
	}
	/**
	 * EVENT_STARTTIME
	 * 
	 * @return
	 */
	public String getEventStarttime() {
		return (String) this.getInternal("EVENT_STARTTIME");
	}

	/**
	 * EVENT_ENDTIME
	 *
	 * @param EventEndtime
	 */
	public void setEventEndtime(String EventEndtime) {
		this.setInternal("EVENT_ENDTIME", EventEndtime);
	}
	/**
	 * EVENT_ENDTIME
	 * 
	 * @return
	 */
	public String getEventEndtime() {
		return (String) this.getInternal("EVENT_ENDTIME");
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
		// removeCalendarEventList accepts only an optional minus sign followed by digits for this
		// id.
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
	 * EVENT_STARTDATE
	 *
	 * @param EventStartdate
	 */
	public void setEventStartdate(String EventStartdate) {
		this.setInternal("EVENT_STARTDATE", EventStartdate);
	}
	/**
	 * EVENT_STARTDATE
	 * 
	 * @return
	 */
	public String getEventStartdate() {
		return (String) this.getInternal("EVENT_STARTDATE");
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
