package com.zalnero.framework;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.cache.CacheManager;
import com.zalnero.framework.common.datasource.DBConnectionManager;
import com.zalnero.framework.params.ParaManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Test rows: the data source as behind the licence check (WEB-INF/conf), SQL with parameters,
 * committed; cache resync after the rows change; a web root and a request carrying a session attribute.
 */
public class TestRows
{
	public static void connect()
	{
		DBConnectionManager.setConnectionPath("src/main/webapp/WEB-INF/conf/");
		// DATASOURCE decides the SQL dialect; another test may have loaded the parameters without a pool
		ParaManager.getInstance().synchronize(null, 0);
	}

	/** Runs one statement and commits it; returns the rows changed. */
	public static int sql(String sql, Object... params) throws Exception
	{
		DBFactory factory = new DBFactory();
		try
		{
			int n = factory.update2(sql, params);
			factory.getConnection().commit();
			return n;
		}
		finally
		{
			factory.close();
		}
	}

	public static String[][] select(String sql, Object... params) throws Exception
	{
		DBFactory factory = new DBFactory();
		try
		{
			return factory.select(sql, params);
		}
		finally
		{
			factory.close();
		}
	}

	/** Tells the named caches their rows changed (no-op for a cache not yet loaded). */
	public static void sync(String data, int action, String... caches) throws Exception
	{
		for (String cache : caches)
			CacheManager.broadcastChanges(cache, data, action);
	}

	public static File tempDir() throws Exception
	{
		return Files.createTempDirectory("zalnero-org").toFile();
	}

	/** A ServletContext whose getRealPath("/") is root, with a trailing separator. */
	public static ServletContext webRoot(final File root)
	{
		return (ServletContext) Proxy.newProxyInstance(TestRows.class.getClassLoader(), new Class[] { ServletContext.class },
				(p, m, a) -> "getRealPath".equals(m.getName()) ? root.getAbsolutePath() + File.separator : null);
	}

	/** A request whose session holds the given attributes. */
	public static HttpServletRequest request(final Map<String, Object> session)
	{
		final HttpSession s = (HttpSession) Proxy.newProxyInstance(TestRows.class.getClassLoader(), new Class[] { HttpSession.class },
				(p, m, a) -> "getAttribute".equals(m.getName()) ? session.get(a[0]) : null);
		return (HttpServletRequest) Proxy.newProxyInstance(TestRows.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(p, m, a) -> "getSession".equals(m.getName()) ? s : null);
	}
}
