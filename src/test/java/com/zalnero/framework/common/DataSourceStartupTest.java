package com.zalnero.framework.common;

import static org.junit.Assert.*;

import com.zalnero.framework.DBConnection;
import com.zalnero.framework.common.datasource.DBConnectionManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.servlet.ServletContext;

import org.junit.After;
import org.junit.Test;

/** Job 9: the pool from WEB-INF/conf, and AppInit behind the licence. */
public class DataSourceStartupTest {

	@After
	public void tearDown() throws Exception {
		DataTestSupport.open();
		DataTestSupport.sql("DELETE FROM SYS_PARA_CONFIGURE WHERE SN=?", "T9_LOADINGDIC");
		DataTestSupport.open();
	}

	@Test
	public void poolFromConfThenAppInitWritesXmlFiles() throws Exception {
		DBConnectionManager.setConnectionPath(null);
		assertNull("no data source before the path is set", new DBFactory().getConnection());
		DataTestSupport.open();
		DataTestSupport.sql("INSERT INTO SYS_PARA_CONFIGURE (SN,PARAKEY,PARAVALUE1) VALUES(?,?,?)", "T9_LOADINGDIC", "LOADINGDIC", "1");
		DataTestSupport.open();

		final File root = Files.createTempDirectory("zalnero-app").toFile();
		ServletContext ctx = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ServletContext.class },
				(p, m, a) -> "getRealPath".equals(m.getName()) ? root.getPath() + "/" : null);
		new AppInit().init(null, ctx);

		assertEquals(root.getPath(), AppInit.getAppPath());
		assertTrue(new File(root, "dic").isDirectory());
		assertTrue(new File(root, "ZZJG.xml").isFile());
		assertTrue(new File(root, "XZQH.xml").isFile());
	}

	@Test
	public void closeGivesBackOnceAndCommitsPendingWork() throws Exception {
		DataTestSupport.open();
		DBConnectionManager mgr = DBConnectionManager.getInstance();
		int before = mgr.getCounts();
		DBFactory f = new DBFactory();
		assertEquals(before + 1, mgr.getCounts());
		DBConnection conn = f.getConnection();
		f.update("INSERT INTO SYS_PARA_CONFIGURE (SN,PARAKEY) VALUES(?,?)", new Object[] { "T9_LOADINGDIC", "T9" });
		conn.close();
		conn.close();
		assertEquals(before, mgr.getCounts());
		assertNotNull(DataTestSupport.query("SELECT SN FROM SYS_PARA_CONFIGURE WHERE SN=?", "T9_LOADINGDIC"));
	}
}
