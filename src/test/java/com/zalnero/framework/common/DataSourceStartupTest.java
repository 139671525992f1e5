package com.zalnero.framework.common;

import static org.junit.Assert.*;

import com.zalnero.framework.TestRows;
import com.zalnero.framework.DBConnection;
import com.zalnero.framework.common.datasource.DBConnectionManager;

import org.junit.After;
import org.junit.Test;

/** Job 9: the pool from WEB-INF/conf (AppInit itself: AppInitTest). */
public class DataSourceStartupTest {

	@After
	public void tearDown() throws Exception {
		TestRows.connect();
		TestRows.sql("DELETE FROM SYS_PARA_CONFIGURE WHERE SN=?", "T9_LOADINGDIC");
		TestRows.connect();
	}

	@Test
	public void noDataSourceUntilThePathIsSet() throws Exception {
		DBConnectionManager.setConnectionPath(null);
		assertNull(new DBFactory().getConnection());
		TestRows.connect();
		DBFactory f = new DBFactory();
		assertNotNull("the pool from WEB-INF/conf", f.getConnection());
		f.close();
	}

	@Test
	public void closeGivesBackOnceAndCommitsPendingWork() throws Exception {
		TestRows.connect();
		DBConnectionManager mgr = DBConnectionManager.getInstance();
		int before = mgr.getCounts();
		DBFactory f = new DBFactory();
		assertEquals(before + 1, mgr.getCounts());
		DBConnection conn = f.getConnection();
		f.update("INSERT INTO SYS_PARA_CONFIGURE (SN,PARAKEY) VALUES(?,?)", new Object[] { "T9_LOADINGDIC", "T9" });
		conn.close();
		conn.close();
		assertEquals(before, mgr.getCounts());
		assertNotNull(TestRows.select("SELECT SN FROM SYS_PARA_CONFIGURE WHERE SN=?", "T9_LOADINGDIC"));
	}
}
