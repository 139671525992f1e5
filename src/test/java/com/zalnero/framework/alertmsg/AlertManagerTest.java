package com.zalnero.framework.alertmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalnero.framework.TestRows;
import com.zalnero.framework.common.BaseResultSet;
import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.PageManager;
import com.zalnero.framework.common.QuerySet;
import com.zalnero.framework.common.UserVO;
import com.zalnero.framework.component.orgmanage.OrgRoleManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Alerts with DATASOURCE 3, for a user who gets one alert by account and one through a role. The
 * alerts stay uncommitted in the test's factory and are rolled back.
 */
public class AlertManagerTest
{
	private static final String ORG = "apps-alert-org", ROLE = "apps-alert-role", ACCOUNT = "apps_alert";

	@BeforeClass
	public static void rows() throws Exception
	{
		TestRows.connect();
		removeRows();
		TestRows.sql("INSERT INTO TM_ORG (ORG_ID, SNAME, OEM_COMPANY_ID) VALUES (?, ?, ?)", ORG, "AppsDept", "990001");
		TestRows.sql("INSERT INTO TM_ROLE (ROLE_ID, RNAME) VALUES (?, ?)", ROLE, "alert role");
		TestRows.sql("INSERT INTO TR_USER_ROLE (ACCOUNT, ROLE_ID) VALUES (?, ?)", ACCOUNT, ROLE);
		OrgRoleManager.getInstance().synchronize(null, 0);
	}

	@AfterClass
	public static void removeRows() throws Exception
	{
		TestRows.sql("DELETE FROM TR_USER_ROLE WHERE ACCOUNT=?", ACCOUNT);
		TestRows.sql("DELETE FROM TM_ROLE WHERE ROLE_ID=?", ROLE);
		TestRows.sql("DELETE FROM TM_ORG WHERE ORG_ID=?", ORG);
		OrgRoleManager.getInstance().synchronize(null, 0);
	}

	private static AlertInfoVO alert(String person, String role, String type)
	{
		AlertInfoVO vo = new AlertInfoVO();
		vo.setAlertPerson(person);
		vo.setAlertRole(role);
		vo.setAlertType(type);
		vo.setAlertTitle(type);
		vo.setOverrun("0");
		vo.setCreateOrgid(ORG);
		return vo;
	}

	private static int rows(BaseResultSet bs)
	{
		return bs.getDocument(null).selectNodes("//row").size();
	}

	@Test
	public void alertsOfAUserWithRoles() throws Exception
	{
		UserVO user = new UserVO();
		user.setAccount(ACCOUNT);
		user.setOrgId("apps-alert-dept");
		user.setOemCompanyId("990001");
		assertEquals(1, user.getRoles().length);

		DBFactory factory = new DBFactory();
		try
		{
			AlertInfoVO mine = alert(ACCOUNT, null, "101401"), toRole = alert(null, ROLE, "101402");
			assertTrue(AlertManager.alertInsert(factory, mine));
			assertTrue(AlertManager.alertInsert(factory, toRole));
			assertTrue(AlertManager.alertInsert(factory, alert("apps_other", null, "101401")));
			assertTrue(mine.getXh().matches("\\d{16}"));

			assertEquals(2, rows(AlertManager.alertSearch(factory, user, "1", new PageManager())));
			QuerySet nums = AlertManager.searchAlertInfoNums(factory, user, "1");
			assertEquals(2, nums.getRowCount());
			assertEquals("1", nums.getString(1, "AMOUNT"));
			assertEquals("AppsDept", nums.getString(1, "SNAME"));
			assertEquals(2, rows(AlertManager.searchAlertInfo(factory, new PageManager(), user, "1", "")));
			String xml = AlertManager.searchAlertInfo(factory, new PageManager(), user, "1", "101402").getDocument(null).asXML();
			assertTrue(xml, xml.contains("<XH>" + toRole.getXh() + "</XH>") && !xml.contains(mine.getXh()));
			assertEquals(2, rows(AlertManager.alertSearchTaskAndMsg(factory, user, "1", new PageManager())));
			xml = AlertManager.alertSearchInfo(factory, new PageManager(), mine.getXh()).getDocument(null).asXML();
			assertTrue(xml, xml.contains("<ALERT_STATUS>101301</ALERT_STATUS>"));

			// known: no longer new (mode 1), still open (other modes); finished: closed
			assertTrue(AlertManager.alertKnow(factory, mine.getXh()));
			assertEquals(1, rows(AlertManager.alertSearch(factory, user, "1", new PageManager())));
			assertEquals(2, rows(AlertManager.alertSearch(factory, user, "2", new PageManager())));
			assertTrue(AlertManager.alertFinish(factory, user, toRole.getXh()));
			assertEquals(1, rows(AlertManager.alertSearch(factory, user, "2", new PageManager())));
			assertEquals(1, AlertManager.searchAlertInfoNums(factory, user, "2").getRowCount());
			xml = AlertManager.alertSearchInfo(factory, new PageManager(), toRole.getXh()).getDocument(null).asXML();
			assertTrue(xml, xml.contains("<ALERT_STATUS>101303</ALERT_STATUS>"));

			try
			{
				AlertManager.searchAlertInfo(factory, new PageManager(), user, "1", "101401 OR 1=1");
				fail("alert type");
			}
			catch (IllegalArgumentException e)
			{
			}
			try
			{
				AlertManager.alertSearchInfo(factory, new PageManager(), mine.getXh() + " OR 1=1");
				fail("alert number");
			}
			catch (IllegalArgumentException e)
			{
			}
		}
		finally
		{
			factory.getConnection().rollback();
			factory.close();
		}
	}
}
