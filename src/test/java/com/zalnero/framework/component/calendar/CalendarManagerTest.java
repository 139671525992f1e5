/*
 * Drives CalendarManager against TM_EVENT and TM_EVENT_LIST for one account whose name contains a
 * quote. The tests add an event and read it back by user, then insert, page, update and remove
 * list entries. After each test the rows of that account are deleted with bound parameters, so the
 * quote needs no escaping there.
 */
package com.zalnero.framework.component.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalnero.framework.TestRows;
import com.zalnero.framework.common.PageManager;
import com.zalnero.framework.common.QuerySet;

import java.util.Date;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class CalendarManagerTest
{
	// a quote in the account: both hand-written queries keep it inside their literal
	private static final String USER = "apps'cal";

	@BeforeClass
	public static void connect()
	{
		TestRows.connect();
	}

	@After
	public void removeRows() throws Exception
	{
		TestRows.sql("DELETE FROM TM_EVENT WHERE CREATE_USER=?", USER);
		TestRows.sql("DELETE FROM TM_EVENT_LIST WHERE CREATE_USER=?", USER);
	}

	@Test
	public void eventsOfAUser() throws Exception
	{
		TmEventVO vo = new TmEventVO();
		vo.setCreateUser(USER);
		vo.setStatus("100201");
		vo.setEventTitle("meeting");
		vo.setEventStarttime(new Date());
		assertTrue(CalendarManager.addCalendarEvent(vo));
		// addCalendarEvent sets the VO's id to a 16-digit number.
		assertTrue(vo.getEventId().matches("\\d{16}"));

		QuerySet qs = CalendarManager.getCalendarEvent(USER);
		assertEquals(1, qs.getRowCount());
		assertEquals(vo.getEventId(), qs.getString(1, "EVENT_ID"));
		assertEquals("meeting", qs.getString(1, "EVENT_TITLE"));
	}

	@Test
	public void listEvents() throws Exception
	{
		TmEventListVO vo = new TmEventListVO();
		vo.setCreateUser(USER);
		vo.setStatus("100201");
		vo.setEventTitle("draft");
		vo.setEventStartdate("2024-05-01");
		assertTrue(CalendarManager.insertCalendarEventList(vo));
		TmEventListVO other = new TmEventListVO();
		other.setCreateUser(USER);
		other.setStatus("100201");
		// An entry with no title or start date is still accepted.
		assertTrue(CalendarManager.insertCalendarEventList(other));

		PageManager page = new PageManager();
		// One row per page, so two entries give two pages.
		page.setPageRows(1);
		String xml = CalendarManager.getCalendarEventList(USER, page).getDocument(null).asXML();
		assertEquals(2, page.getCountRows());
		assertEquals(2, page.getCountPage());

		// Only the id and title are set, and the start date kept in the list afterwards shows that
		// unset fields are left as they were.
		TmEventListVO change = new TmEventListVO();
		change.setEventId(vo.getEventId());
		change.setEventTitle("final");
		assertTrue(CalendarManager.updateCalendarEventList(change));
		assertTrue(CalendarManager.removeCalendarEventList(other.getEventId()));
		xml = CalendarManager.getCalendarEventList(USER, new PageManager()).getDocument(null).asXML();
		assertTrue(xml, xml.contains("<EVENT_TITLE>final</EVENT_TITLE>") && xml.contains("<EVENT_STARTDATE>2024-05-01</EVENT_STARTDATE>"));
		assertTrue(xml, !xml.contains("<EVENT_ID>" + other.getEventId()));

		try
		{
			// The id followed by extra SQL text is refused with an exception, and the check below
			// shows the entry is still present.
			CalendarManager.removeCalendarEventList(vo.getEventId() + " OR 1=1");
			fail("a non-numeric id is refused");
		}
		catch (Exception e)
		{
		}
		assertTrue(CalendarManager.getCalendarEventList(USER, new PageManager()).getDocument(null).asXML().contains("final"));
	}
}
