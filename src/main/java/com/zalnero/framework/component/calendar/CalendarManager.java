/*
 * Reads and writes calendar events through DBFactory, creating one factory per call and closing it
 * in finally. The two reads filter TM_EVENT or TM_EVENT_LIST by creator account and a status
 * constant, quoting the account through escapeLiteral. The list read also applies the PageManager
 * and sets field formatting on the result. Writes insert or update a VO, or rewrite one list row's
 * status by id, then commit on the same factory's connection. A failure rolls back, is logged, and
 * is rethrown as a bare Exception without the original cause.
 */
package com.zalnero.framework.component.calendar;

import com.zalnero.framework.Constant;
import com.zalnero.framework.common.BaseResultSet;
import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.PageManager;
import com.zalnero.framework.common.QuerySet;

import org.apache.log4j.Logger;

public class CalendarManager {

	private static Logger log = Logger.getLogger("CalendarManager");

	/**
	 * Returns the TM_EVENT rows created by account; for account O'Brien the SQL literal becomes
	 * 'O''Brien'.
	 */
	public static QuerySet getCalendarEvent(String account) throws Exception {
		QuerySet qs = null;
		DBFactory factory = new DBFactory();
		try {
			String sql = "SELECT EVENT_ID, EVENT_TITLE, EVENT_CONTENT, EVENT_ALLDAY, EVENT_STARTTIME, EVENT_ENDTIME FROM TM_EVENT WHERE CREATE_USER = '"
					+ escapeLiteral(account) + "' AND STATUS=" + Constant.YXBS_01;
			qs = factory.select(null, sql);
		} catch (Exception e) {
			log.error(e);
			throw new Exception();
		} finally {
			if (factory != null) {
				factory.close();
				factory = null;
			}
		}
		return qs;
	}

	public static BaseResultSet getCalendarEventList(String account, PageManager page) throws Exception {
		BaseResultSet bs = null;
		DBFactory factory = new DBFactory();
		try {
			String sql = "SELECT EVENT_ID, EVENT_TITLE, EVENT_CONTENT, EVENT_ALLDAY, EVENT_STARTTIME, EVENT_ENDTIME, EVENT_STARTDATE,EVENT_ENDDATE FROM TM_EVENT_LIST WHERE CREATE_USER = '"
					+ escapeLiteral(account) + "' AND STATUS = " +
					Constant.YXBS_01;

			// Paging comes from the PageManager passed in, so the caller controls which slice of
			// the account's rows is returned.
			bs = factory.select(sql, page);
			bs.setFieldDic("EVENT_ALLDAY", "SF");
			bs.setFieldDateFormat("EVENT_STATUS", "TXXXZT");
		} catch (Exception e) {
			log.error(e);
			throw new Exception();
		} finally {
			if (factory != null) {
				factory.close();
				factory = null;
			}
		}
		return bs;
	}

	/**
	 * Commit runs only after insert returns, so a failing insert is rolled back and never
	 * committed.
	 */
	public static boolean addCalendarEvent(TmEventVO vo) throws Exception {
		DBFactory factory = new DBFactory();
		boolean b = true;
		try {
			b = factory.insert(vo);
			factory.getConnection().commit();
		} catch (Exception e) {
			factory.getConnection().rollback();
			log.error(e);
			throw new Exception();
		} finally {
			if (factory != null) {
				factory.close();
			}
			factory = null;
		}
		return b;
	}
	
	public static boolean insertCalendarEventList(TmEventListVO vo) throws Exception{
		DBFactory factory = new DBFactory();
		boolean b = true;
		try {
			b = factory.insert(vo);
			factory.getConnection().commit();
		} catch (Exception e) {
			factory.getConnection().rollback();
			log.error(e);
			throw new Exception();
		} finally {
			if (factory != null) {
				factory.close();
			}
			factory = null;
		}
		return b;
	}
	
	/**
	 * Uses the same commit and rollback pattern as the insert methods, with update in place of
	 * insert.
	 */
	public static boolean updateCalendarEventList(TmEventListVO vo) throws Exception{
		DBFactory factory = new DBFactory();
		boolean b = true;
		try {
			b = factory.update(vo);
			factory.getConnection().commit();
		} catch (Exception e) {
			factory.getConnection().rollback();
			log.error(e);
			throw new Exception();
		} finally {
			if (factory != null) {
				factory.close();
			}
			factory = null;
		}
		return b;
	}
	
	/**
	 * Marks a TM_EVENT_LIST row by rewriting its STATUS instead of deleting it; "42" passes the
	 * check while "4 OR 1=1" is rejected before any SQL is built.
	 */
	public static boolean removeCalendarEventList(String eventId) throws Exception{
		DBFactory factory = new DBFactory();
		boolean b = true;
		try {
			// the id is placed unquoted into the statement, so only numbers are accepted
			if (eventId != null && !eventId.matches("-?\\d+")) {
				throw new IllegalArgumentException("invalid event id");
			}
			String sql = " UPDATE TM_EVENT_LIST SET STATUS=100202 WHERE EVENT_ID = " + eventId;
			b = factory.update(sql,null);
			factory.getConnection().commit();
		} catch (Exception e) {
			factory.getConnection().rollback();
			log.error(e);
			throw new Exception();
		} finally {
			if (factory != null) {
				factory.close();
			}
			factory = null;
		}
		return b;
	}

	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeLiteral(String value) {
		// A null value is returned unchanged, and string concatenation turns it into the text
		// null, so a null account produces CREATE_USER = 'null'.
		return value == null ? null : value.replace("'", "''");
	}

}
