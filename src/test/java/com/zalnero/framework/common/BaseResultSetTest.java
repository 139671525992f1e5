/*
 * Seeds one dictionary item, a user, a department and two parameter rows, then renders them
 * through ResultAction as a BaseResultSet in two ways: through the list.ajax web action as XML and
 * as JSON, and directly from a DBFactory query. Row T14_1 holds codes that the dictionary, user
 * and department caches know, so its cells come back as their texts. Row T14_2 holds codes that no
 * cache knows, so its cells come back as stored. The caches learn of the inserted rows only
 * through the broadcasts at the end of setUp, so the order of steps there matters.
 */
package com.zalnero.framework.common;

import static org.junit.Assert.*;

import com.zalnero.framework.TestRows;
import com.zalnero.framework.common.cache.CacheManager;
import com.zalnero.framework.component.orgmanage.OrgDeptManager;
import com.zalnero.framework.component.orgmanage.UserManager;
import com.zalnero.framework.dic.Dics;
import com.zalnero.framework.testdata.ResultAction;
import com.zalnero.webtest.WebServer;


import org.dom4j.Document;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 14: a BaseResultSet rendered as XML and JSON, with dictionary text, dates, user and department names. */
public class BaseResultSetTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestRows.connect();
		// Clearing first removes rows left by an earlier failed run, so the inserts with fixed
		// keys do not collide.
		tearDown();
		TestRows.sql("INSERT INTO DIC_TREE (ID,PARENT_ID,DIC_CODE,DIC_VALUE) VALUES(914001,0,'T14SF','T14')");
		TestRows.sql("INSERT INTO DIC_TREE (ID,PARENT_ID,DIC_CODE,DIC_VALUE,DIC_VALUE2) VALUES(914002,914001,'1','是','Yes')");
		TestRows.sql("INSERT INTO TM_USER (ACCOUNT,NAME) VALUES('t14user','张三')");
		TestRows.sql("INSERT INTO TM_ORG (ORG_ID,SNAME) VALUES('T14ORG','研发部')");
		TestRows.sql("INSERT INTO USER_PARA_CONFIGURE (SN,APPTYPE,PARAVALUE1,PARAVALUE2,PARAVALUE3,STATUS) VALUES"
				+ "('T14_1','T14','1','t14user','T14ORG',0),('T14_2','T14','9','nobody','NODEPT',0)");
		// The managers are created before the broadcasts because a broadcast to a name with
		// nothing registered reaches no cache.
		Dics.getInstance();
		UserManager.getInstance();
		OrgDeptManager.getInstance();
		// Action 1 with each inserted key makes the caches load rows that were written straight
		// into the tables.
		CacheManager.broadcastChanges("base.common.DIC", "914001", 1);
		CacheManager.broadcastChanges("base.common.DIC", "914002", 1);
		CacheManager.broadcastChanges("base.common.USER", "t14user", 1);
		CacheManager.broadcastChanges("base.common.DEPT", "T14ORG", 1);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		TestRows.sql("DELETE FROM DIC_TREE WHERE ID IN (914001,914002)");
		TestRows.sql("DELETE FROM TM_USER WHERE ACCOUNT='t14user'");
		TestRows.sql("DELETE FROM TM_ORG WHERE ORG_ID='T14ORG'");
		TestRows.sql("DELETE FROM USER_PARA_CONFIGURE WHERE APPTYPE='T14'");
	}

	@Test
	public void ajaxActionRepliesXmlAndJson() throws Exception {
		String base = "/framework/testdata/ResultAction/list.ajax?padflag=1&datatype=";
		String xml = WebServer.shared().get(base + "xml", null).body;
		assertTrue(xml, xml.contains("<type>DATA</type>"));
		assertTrue(xml, xml.contains("countRows=\"2\""));
		// In the first row the dictionary code, the account and the department id are replaced by
		// cached texts, and the date is written with slashes.
		assertTrue(xml, xml.contains("<row><SN>T14_1</SN><SF>是</SF><CJR>张三</CJR><ORGID>研发部</ORGID><CJSJ>2024/05/06</CJSJ></row>"));
		String json = WebServer.shared().get(base + "json", null).body;
		// The JSON repeats the paging values: 2 rows fit in one page of 10.
		assertTrue(json, json.startsWith("{\"type\":\"DATA\",\"currentPage\":1,\"pageRows\":10,\"countRows\":2,\"countPage\":1,\"data\":["));
		// Codes that no cache knows pass through unchanged.
		assertTrue(json, json.contains("{\"SN\":\"T14_2\",\"SF\":\"9\",\"CJR\":\"nobody\",\"ORGID\":\"NODEPT\",\"CJSJ\":\"2024/05/06\"}"));
	}

	@Test
	public void secondLanguageAndRowsReadBeforeClose() throws Exception {
		DBFactory f = new DBFactory();
		BaseResultSet bs = ResultAction.render(f.select(ResultAction.SQL, (PageManager) null));
		// The factory is closed before rendering, so the BaseResultSet must already hold the rows
		// it later turns into documents.
		f.close();
		Document doc = bs.getDocument("2");
		// Language "2" selects the DIC_VALUE2 text of the item.
		assertEquals("Yes", doc.valueOf("/response/data/row[1]/SF"));
		assertEquals("language 1 is the first text", "是", bs.getDocument("1").valueOf("/response/data/row[1]/SF"));
		assertEquals("the page SQL's columns, ROWNUMS first", "ROWNUMS", bs.getResultSet().getMetaData().getColumnLabel(1));
		// An XPath that matches nothing gives an empty list, not null.
		assertEquals(0, doc.selectNodes("//NOSUCH").size());
	}
}
