/*
 * Tests ParaManager loading the system parameter DATASOURCE and user parameters from
 * USER_PARA_CONFIGURE. Of the two rows added, only the one with STATUS 100201 is loaded.
 */
package com.zalnero.framework.params;

import static org.junit.Assert.*;

import com.zalnero.framework.TestRows;

import org.junit.After;
import org.junit.Test;

/** Job 15: system and user parameters. */
public class ParaManagerTest {

	@After
	public void tearDown() throws Exception {
		// Deletes the T15 rows and reloads, so the cached parameters lose them too.
		TestRows.sql("DELETE FROM USER_PARA_CONFIGURE WHERE APPTYPE='T15'");
		ParaManager.getInstance().synchronize(null, 0);
	}

	@Test
	public void readsDatasourceAndActiveUserParameters() throws Exception {
		TestRows.connect();
		TestRows.sql("INSERT INTO USER_PARA_CONFIGURE (SN,APPTYPE,PARAKEY,PARAVALUE1,BUS_TYPE,STATUS) VALUES"
				+ "('T15_1','T15','T15ON','on','B',100201),('T15_2','T15','T15OFF','off','B',100202)");
		ParaManager pm = ParaManager.getInstance();
		// Reloads after the inserts so the two new rows are read.
		pm.synchronize(null, 0);
		assertEquals("3", pm.getSysParameter("DATASOURCE").getParavalue1());
		assertEquals("on", pm.getUserParameter("T15ON").getParavalue1());
		assertEquals("B", pm.getUserParameter("T15ON").getBusType());
		assertNull("only STATUS 100201 is loaded", pm.getUserParameter("T15OFF"));
	}
}
