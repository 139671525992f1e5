/*
 * Runs a SQL query through DataToXmlDao inside the current thread's action context and checks the
 * dom4j document it returns. The one row inserted for the test comes back under /response/data
 * with its column values as elements, and the row and page counts appear as attributes.
 */
package com.zalnero.framework.dataxml;

import static org.junit.Assert.assertEquals;

import com.zalnero.framework.TestRows;
import com.zalnero.mvc.context.ActionContext;
import com.zalnero.mvc.context.ActionContextExtend;
import com.zalnero.mvc.context.SessionWrapper;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpSession;

import org.dom4j.Document;
import org.junit.Test;

public class DataToXmlDaoTest
{
	@Test
	public void queryToXmlInAnActionContext() throws Exception
	{
		TestRows.connect();
		// The CREATE_USER value marks the row, so both the query and the cleanup find only this
		// row.
		TestRows.sql("INSERT INTO TM_EVENT_LIST (EVENT_ID, EVENT_TITLE, CREATE_USER) VALUES (?, ?, ?)", 990001, "日程", "apps_xml");
		// the session as the dispatcher wraps it for an action; the query reads its GLOBAL.LANGUAGE
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpSession.class },
				(p, m, a) -> "getAttribute".equals(m.getName()) && "GLOBAL.LANGUAGE".equals(a[0]) ? "1" : null);
		((ActionContextExtend) ActionContext.getContext()).setSession(new SessionWrapper(session));
		try
		{
			Document doc = DataToXmlDao.execute("SELECT EVENT_ID, EVENT_TITLE FROM TM_EVENT_LIST WHERE CREATE_USER='apps_xml'");
			assertEquals("1", doc.valueOf("/response/data/@countRows"));
			assertEquals("5000", doc.valueOf("/response/data/@pageRows"));
			assertEquals("990001", doc.valueOf("/response/data/row/EVENT_ID"));
			assertEquals("日程", doc.valueOf("/response/data/row/EVENT_TITLE"));
		}
		finally
		{
			// Clears the thread's action context so the wrapped session does not carry over to
			// later work on this thread. It then deletes the inserted row even when an assertion
			// has failed.
			ActionContext.cleanup();
			TestRows.sql("DELETE FROM TM_EVENT_LIST WHERE CREATE_USER=?", "apps_xml");
		}
	}
}
