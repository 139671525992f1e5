package com.zalnero.framework;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.datasource.DBConnectionManager;
import com.zalnero.framework.params.ParaManager;

/**
 * Calendar, alert, query-to-XML and generator tests: the data source as behind the licence check,
 * and committed statements with parameters for the rows they make and remove.
 */
public class AppsTestRows
{
	public static void connect()
	{
		DBConnectionManager.setConnectionPath("src/main/webapp/WEB-INF/conf/");
		// DATASOURCE decides the SQL dialect; another test may have loaded the parameters without a pool
		ParaManager.getInstance().synchronize(null, 0);
	}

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
}
