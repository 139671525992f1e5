package com.zalnero.framework.common;

import com.zalnero.framework.common.datasource.DBConnectionManager;
import com.zalnero.framework.params.ParaManager;

/**
 * Opens the data source as the licence check would (WEB-INF/conf) and reloads the parameters,
 * which another test may have loaded before there was a pool.
 */
public class DataTestSupport {
	public static final String CONF = "src/main/webapp/WEB-INF/conf/";

	public static void open() {
		DBConnectionManager.setConnectionPath(CONF);
		ParaManager.getInstance().synchronize(null, 0);
	}

	/** Runs one statement and commits it. */
	public static int sql(String sql, Object... params) throws Exception {
		DBFactory f = new DBFactory();
		try {
			int n = f.update2(sql, params);
			f.getConnection().commit();
			return n;
		} finally {
			f.close();
		}
	}

	public static String[][] query(String sql, Object... params) throws Exception {
		DBFactory f = new DBFactory();
		try {
			return f.select(sql, params);
		} finally {
			f.close();
		}
	}
}
