/*
 * Runs a SQL query through DBFactory with a page size of 5000 rows and returns the result as a
 * dom4j Document, passing the session's GLOBAL.LANGUAGE value to getDocument.
 */
package com.zalnero.framework.dataxml;

import com.zalnero.framework.common.BaseResultSet;
import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.PageManager;
import com.zalnero.mvc.context.ActionContext;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.dom4j.Document;

public class DataToXmlDao {
	
	protected static Logger logger = LogManager.getLogger(DataToXmlDao.class);

	public static Document execute(String sql) throws Exception 
	{
		PageManager page = new PageManager(); 
		page.setPageRows(5000);
		// 获得数据库操作对象
		DBFactory factory = new DBFactory();
		try 
		{
			// 获取DocumentJava对象
			BaseResultSet resultSet = factory.select(sql, page);

			ActionContext actionContext = ActionContext.getContext();
			return resultSet.getDocument((String) actionContext.getSession().get("GLOBAL.LANGUAGE"));
		} 
		catch (Exception e) 
		{
			logger.error("DBFactory.executeQuery方法：" + e.toString());

			// Failures are logged and rethrown wrapped in a new Exception.
			throw new Exception(e);
		} 
		finally 
		{
			// 释放数据库操作对象
			if (factory != null) {
				// The connection is closed and cleared whether the query succeeded or failed.
				factory.getConnection().close();
				factory.setConnection(null);
			}

			factory.setFactory(null);
			factory = null;
		}
	}
}
