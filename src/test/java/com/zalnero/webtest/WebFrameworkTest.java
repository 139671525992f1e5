/*
 * Tests the MVC framework through HTTP requests to the shared server. It covers reply formats and
 * errors, redirect and forward, multipart upload, transaction commit and rollback, the session
 * guard, session tracking, and menus filtered per user. Most requests carry padflag=1 so they pass
 * the session guard without a logged-in user. Rows are checked through a separate JDBC connection.
 */
package com.zalnero.webtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnero.framework.common.datasource.DBConnectionManager;
import com.zalnero.framework.component.orgmanage.MenuAppManager;
import com.zalnero.framework.component.sessionmsg.SessionManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 2 to 8 as requests to the web app (web.xml, FrameWork.xml) in the shared embedded Jetty.
 */
public class WebFrameworkTest {
	/**
	 * The path prefix of the test action; the method name and suffix follow it.
	 */
	private static final String ACT = "/webtest/WebTestAction/";
	private static WebServer web;

	@BeforeClass
	public static void start() throws Exception {
		// Set before any test touches the framework's database classes in this JVM.
		DBConnectionManager.setConnectionPath("src/main/webapp/WEB-INF/conf/");
		web = WebServer.shared();
	}

	private static Connection db() throws Exception {
		// A direct connection outside the framework's pool, so using it does not change the pool
		// count the transaction test compares.
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/zalnero", "root", "");
	}

	private static int count(Statement st, String sql) throws Exception {
		// Reads the first column of the first row, which suits the COUNT(*) queries it is given.
		ResultSet rs = st.executeQuery(sql);
		rs.next();
		return rs.getInt(1);
	}

	private static String login(String query) throws Exception {
		// The login action sets up the session. The reply's cookie is passed on later requests to
		// act as that user.
		WebServer.Reply r = web.get(ACT + "login.ajax?padflag=1&" + query, null);
		return r.cookie;
	}

	@Test
	public void ajaxRepliesXmlJsonAndErrors() throws Exception {
		WebServer.Reply r = web.get(ACT + "xml.ajax?padflag=1&v=%E4%B8%AD+a", null);
		// The type is compared in lower case so the spelling of the charset does not matter.
		assertEquals("text/xml;charset=utf-8", r.type.toLowerCase());
		// The percent escape and the plus in v come back as the decoded character and a space.
		assertTrue(r.body, r.body.endsWith("<response><type>MESSAGE</type><message>中 a</message><alertmsg>saved</alertmsg></response>"));
		r = web.get(ACT + "json.ajax?padflag=1&v=x%22y", null);
		assertEquals("application/json;charset=utf-8", r.type.toLowerCase());
		// The quote in v is escaped as \" in the JSON message.
		assertEquals("{\"type\":\"MESSAGE\",\"message\":\"x\\\"y\",\"alertmsg\":\"\"}", r.body);
		// an action's BOException goes out as its own message, in the data type the action chose
		r = web.get(ACT + "fail.ajax?padflag=1", null);
		assertEquals("{\"type\":\"ERROR\",\"message\":\"bad input\",\"alertmsg\":\"\"}", r.body);
		r = web.get("/webtest/NoSuchAction/m.ajax?padflag=1", null);
		// An unmapped action still answers 200 and carries the error in the XML body.
		assertEquals(200, r.status);
		assertTrue(r.body, r.body.contains("<type>ERROR</type><message>/app/webtest/NoSuchAction/m.ajax can't mapping to action class!</message>"));
	}

	@Test
	public void redirectAndForward() throws Exception {
		// A plain name is treated as a page: sessionInvalidate becomes
		// /app/pages/sessionInvalidate.html.
		WebServer.Reply r = web.get(ACT + "go.do?padflag=1&redirect=sessionInvalidate", null);
		assertEquals(302, r.status);
		assertTrue(r.location, r.location.endsWith("/app/pages/sessionInvalidate.html"));
		// A full URL is used unchanged as the redirect target.
		r = web.get(ACT + "go.do?padflag=1&redirect=http://example.org/a", null);
		assertEquals("http://example.org/a", r.location);
		r = web.get(ACT + "go.do?padflag=1&forward=sessionInvalidate", null);
		assertTrue(r.body, r.body.startsWith("The session is no longer valid"));
		// Forwarding to an action path keeps the request parameters, so v reaches the xml action.
		r = web.get(ACT + "go.do?padflag=1&v=fw&forward=" + ACT + "xml.ajax", null);
		assertTrue(r.body, r.body.contains("<message>fw</message>"));
	}

	@Test
	public void multipartFieldAndFile() throws Exception {
		String b = "----wtb7";
		String body = "--" + b + "\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n标题\r\n"
				+ "--" + b + "\r\nContent-Disposition: form-data; name=\"f\"; filename=\"a.txt\"\r\nContent-Type: text/plain\r\n\r\nline1\r\nline2\r\n"
				+ "--" + b + "--\r\n";
		WebServer.Reply r = web.post(ACT + "upload.ajax?padflag=1", null, "multipart/form-data; boundary=" + b, body.getBytes("UTF-8"));
		// The action joins the field, the file name and the file text with |. The CRLF before the
		// closing boundary is dropped and the one inside the file is kept.
		assertTrue(r.body, r.body.contains("<message>标题|a.txt|line1\r\nline2</message>"));
	}

	@Test
	public void transactionCommitsOrRollsBackAndCloses() throws Exception {
		Connection c = db();
		Statement st = c.createStatement();
		try {
			// The pool count before the two requests, compared after both.
			int open = DBConnectionManager.getInstance().getCounts();
			assertTrue(web.get(ACT + "tx.ajax?padflag=1&org=ok", null).body.contains("inserted"));
			// fail=1 makes this request fail, and its org bad row must not survive it.
			assertTrue(web.get(ACT + "tx.ajax?padflag=1&org=bad&fail=1", null).body.contains("tx failed"));
			assertEquals(1, count(st, "SELECT COUNT(*) FROM TR_USER_EAP_MENU_APP WHERE ACCOUNT='webtest-tx' AND ORG_ID='ok'"));
			assertEquals(0, count(st, "SELECT COUNT(*) FROM TR_USER_EAP_MENU_APP WHERE ACCOUNT='webtest-tx' AND ORG_ID='bad'"));
			assertEquals("connections given back", open, DBConnectionManager.getInstance().getCounts());
		} finally {
			// Removes the committed row whether or not the assertions held.
			st.executeUpdate("DELETE FROM TR_USER_EAP_MENU_APP WHERE ACCOUNT='webtest-tx'");
			c.close();
		}
	}

	@Test
	public void sessionGuardBranches() throws Exception {
		String page = "/pages/sessionInvalidate.html";
		// Leaves padflag off so the session guard applies unless it is appended.
		String act = ACT + "xml.ajax?v=in";
		// exempt page and padflag pass without a user
		assertEquals(200, web.get(page, null).status);
		assertTrue(web.get(act + "&padflag=1", null).body.contains("<message>in</message>"));
		// no user: redirect, or the timeout message to an XMLHttpRequest
		WebServer.Reply r = web.get(act, null);
		assertEquals(302, r.status);
		assertTrue(r.location, r.location.endsWith("/app" + page));
		// The same request marked as XMLHttpRequest gets the timeout message in XML instead of a
		// redirect.
		r = web.get(act, null, "X-Requested-With: XMLHttpRequest");
		assertTrue(r.body, r.body.contains("<type>MESSAGE</type><message>当前会话已超时，请重新登录！</message>"));
		// user of another session
		r = web.get(act, login("account=u1&sid=other"));
		assertTrue(r.body, r.body.contains("<message>当前用户有其他人在登录，请重新登录！</message>"));
		// own session
		r = web.get(act, login("account=u1"));
		assertTrue(r.body, r.body.contains("<message>in</message>"));
	}

	@Test
	public void sessionsTrackedWhileAlive() throws Exception {
		String cookie = login("account=u2");
		// The part of the cookie value before the first dot is the session id under which
		// SessionManager tracks the session.
		String id = cookie.substring(0, cookie.indexOf('.'));
		assertNotNull(SessionManager.getInstance().getSession(id));
		// Logging out removes the session from SessionManager.
		web.get(ACT + "logout.ajax?padflag=1", cookie);
		assertNull(SessionManager.getInstance().getSession(id));
	}

	@Test
	public void menusByParentAreTheUsersAllowedOnes() throws Exception {
		Connection c = db();
		Statement st = c.createStatement();
		try {
			st.executeUpdate("INSERT INTO EAP_MENU_APP (NAME, TITLE, PARENT, ORDERNO, LOCATION) VALUES "
					+ "('WT_P', 'P', NULL, 1, '#'), ('WT_A', 'A', 'WT_P', 1, '/a.html'), ('WT_B', 'B', 'WT_P', 2, '/b.html'), ('WT_C', 'C', 'WT_P', 3, '/c.html')");
			// The user is granted only A and C.
			st.executeUpdate("INSERT INTO TR_USER_EAP_MENU_APP (ACCOUNT, ORG_ID, MENU_NAME) VALUES ('wt-user', 'WT_ORG', 'WT_A'), ('wt-user', 'WT_ORG', 'WT_C')");
			// Reloads so the manager sees the new menus and grants.
			MenuAppManager.reloadInstance();
			String cookie = login("account=wt-user&org=WT_ORG&kind=100401");
			String body = web.get("/framework/component/orgmanage/MenuManagerAction/getMenusByParent.ajax?parent=WT_P", cookie).body;
			// The reply is a NOALERTE message whose text is a JSON array of the allowed children,
			// starting with WT_A.
			assertTrue(body, body.startsWith("{\"type\":\"NOALERTE\",\"message\":\"[{\\\"name\\\":\\\"WT_A\\\",\\\"title\\\":\\\"A\\\""));
			assertTrue(body, body.contains("{\\\"name\\\":\\\"WT_C\\\""));
			assertFalse(body, body.contains("WT_B"));
		} finally {
			st.executeUpdate("DELETE FROM TR_USER_EAP_MENU_APP WHERE ACCOUNT='wt-user'");
			// In the SQL LIKE the backslash escapes the underscore, so only names that begin with
			// the literal WT_ are deleted.
			st.executeUpdate("DELETE FROM EAP_MENU_APP WHERE NAME LIKE 'WT\\_%'");
			c.close();
			// Reloads again so the deleted test menus leave the manager's cache.
			MenuAppManager.reloadInstance();
		}
	}
}
