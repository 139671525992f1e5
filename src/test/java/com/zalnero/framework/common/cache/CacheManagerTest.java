/*
 * Checks that CacheManager dispatches by name. A broadcast on base.common.PARAM makes ParaManager
 * see a row inserted after it loaded. A registered listener receives only broadcasts for its own
 * name, and only while it is registered. tearDown removes the listener and the row, then
 * resynchronises the parameter cache.
 */
package com.zalnero.framework.common.cache;

import static org.junit.Assert.*;

import com.zalnero.framework.TestRows;
import com.zalnero.framework.params.ParaManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** Job 16: changes reach the cache registered under a name. */
public class CacheManagerTest {

	@After
	public void tearDown() throws Exception {
		CacheManager.remove("test.T16");
		TestRows.sql("DELETE FROM SYS_PARA_CONFIGURE WHERE SN='T16'");
		// A full resynchronisation drops T16KEY from the cache again.
		ParaManager.getInstance().synchronize(null, 0);
	}

	@Test
	public void broadcastResynchronisesTheParameterCache() throws Exception {
		TestRows.connect();
		ParaManager pm = ParaManager.getInstance();
		TestRows.sql("INSERT INTO SYS_PARA_CONFIGURE (SN,PARAKEY,PARAVALUE1) VALUES('T16','T16KEY','v')");
		// The row was inserted after the cache loaded, so it stays unseen until the broadcast.
		assertNull(pm.getSysParameter("T16KEY"));
		CacheManager.broadcastChanges("base.common.PARAM", "T16KEY", 1);
		assertEquals("v", pm.getSysParameter("T16KEY").getParavalue1());
	}

	@Test
	public void onlyTheNamedRegisteredCacheIsCalled() throws Exception {
		final List<String> calls = new ArrayList<String>();
		CacheManager.register("test.T16", (data, action) -> {
			// Action 9 makes the listener throw, to show that its exception reaches the
			// broadcaster.
			if (action == 9) throw new Exception("failed");
			calls.add(data + ":" + action);
		});
		CacheManager.broadcastChanges("test.T16", "a", 2);
		CacheManager.broadcastChanges("test.none", "b", 2);
		try {
			CacheManager.broadcastChanges("test.T16", "c", 9);
			fail("the cache's failure reaches the caller");
		} catch (Exception e) {
		}
		CacheManager.remove("test.T16");
		CacheManager.broadcastChanges("test.T16", "d", 2);
		// Only "a" is recorded: "b" went to another name, "c" threw before being added, and "d"
		// came after removal.
		assertEquals("[a:2]", calls.toString());
	}
}
