/*
 * Checks when DBFactory gets a pooled connection. It gets none while the connection path is unset,
 * and none after SysConfig initialises under a web root whose licence file is empty. It gets one
 * after TestRows.connect. A last test checks that closing a connection returns it to the pool only
 * once and keeps its pending insert.
 */
package com.zalnero.framework.common;

import static org.junit.Assert.*;

import com.zalnero.framework.TestRows;
import com.zalnero.framework.DBConnection;
import com.zalnero.framework.common.datasource.DBConnectionManager;
import com.zalnero.framework.plugin.SysConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/** Job 9: the pool from WEB-INF/conf, behind the licence check (AppInit itself: AppInitTest). */
public class DataSourceStartupTest {

	@After
	public void tearDown() throws Exception {
		// Connecting first is needed because tests clear the connection path.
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
	public void emptyLicenceOpensNoPool() throws Exception {
		File root = TestRows.tempDir();
		new File(root, "WEB-INF/conf").mkdirs();
		Files.copy(new File("src/main/webapp/WEB-INF/conf/datasource.properties").toPath(), new File(root, "WEB-INF/conf/datasource.properties").toPath());
		new File(root, "WEB-INF/license.dat").createNewFile();
		// The web root is saved and put back because SysConfig.init switches it to the temporary
		// directory.
		String oldRoot = SysConfig.getWEB_ROOT_PATH();
		DBConnectionManager.setConnectionPath(null);
		new SysConfig().init(null, TestRows.webRoot(root));
		SysConfig.setWEB_ROOT_PATH(oldRoot);
		assertNull(new DBFactory().getConnection());
	}

	@Test
	public void closeGivesBackOnceAndCommitsPendingWork() throws Exception {
		TestRows.connect();
		DBConnectionManager mgr = DBConnectionManager.getInstance();
		int before = mgr.getCounts();
		DBFactory f = new DBFactory();
		// The manager counts connections handed out, and a new factory adds one.
		assertEquals(before + 1, mgr.getCounts());
		DBConnection conn = f.getConnection();
		f.update("INSERT INTO SYS_PARA_CONFIGURE (SN,PARAKEY) VALUES(?,?)", new Object[] { "T9_LOADINGDIC", "T9" });
		conn.close();
		// The second close does not return the connection again, so the count goes back to its
		// starting value and not one below it.
		conn.close();
		assertEquals(before, mgr.getCounts());
		// The insert, made without an explicit commit, is visible after close.
		assertNotNull(TestRows.select("SELECT SN FROM SYS_PARA_CONFIGURE WHERE SN=?", "T9_LOADINGDIC"));
	}
}
