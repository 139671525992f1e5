/*
 * Keeps an in-memory table of administrative division records keyed by code, filled at
 * construction from TM_DIVISION rows not marked revoked (CXBS '0' or null). Lookups hit the table
 * first. On a miss they query the database for that one code and cache the result. synchronize
 * lets callers refresh or drop one entry after it changes, and getInstance creates the single
 * shared instance and registers it with CacheManager.
 */
package com.zalnero.framework.component.orgmanage.org_xzqh;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.cache.Cache;
import com.zalnero.framework.common.cache.CacheManager;
import com.zalnero.framework.util.Pub;

import java.sql.SQLException;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * 行政区划
 */
public class OrgXzqhManager implements Cache
{
	// <key:行政区划代码,value:行政区划类>
	private Hashtable<String, OrgXzqhVO> xzqhtable = new Hashtable<String, OrgXzqhVO>();

	private static OrgXzqhManager instance;
	
	private static Logger log = Logger.getLogger("OrgXzqhManager");

	private OrgXzqhManager()
	{
		this.init();
	}

	/**
	 * 同步行政区划
	 * 
	 * @throws Exception
	 */
	public void synchronize(String DM, int action) throws Exception
	{
		// Removing first makes the lookup below miss the table and read the current row from the
		// database instead of returning the stale entry; any action other than 1, 2 or 3 just
		// drops the entry.
		this.xzqhtable.remove(DM);

		if (action == 1 || action == 2) //insert | update
		{
			OrgXzqhVO vo = getXzqhByDM(DM);
			if (vo != null)
				this.xzqhtable.put(DM, vo);
		}
		else if (action == 3) //delete
		{
			this.xzqhtable.remove(DM);
		}
	}

	/**
	 * <p>内部函数，由类内部调用，用于创建实例，由于是单例(相关数据需要全局共享)，所以不能再次被调用</p>
	 */
	private void init()
	{
		
		DBFactory factory = new DBFactory();
		// Without a connection the table stays the empty one created with the field, and lookups
		// fall back to per-code queries.
		if(factory.getConnection() == null){
			return;
		}
		try
		{
			String[][] list = factory.select("SELECT DM , MC , JC , LX , CXRQ , CXBS from TM_DIVISION where CXBS='0' or CXBS is null");
			if (list != null)
			{
				// The table is replaced, sized to the row count; only DM, MC, JC and LX are
				// copied, MC with surrounding spaces trimmed.
				xzqhtable = new Hashtable<String, OrgXzqhVO>(list.length);
				for (int i = 0; i < list.length; i++)
				{
					OrgXzqhVO vo = new OrgXzqhVO();
					vo.setDm(list[i][0]);
					vo.setMc(list[i][1].trim());
					vo.setJc(list[i][2]);
					vo.setLx(list[i][3]);
					xzqhtable.put(list[i][0], vo);
				}
			}
		}
		catch(Exception e)
		{
			log.error(e);
			e.printStackTrace(System.out);
		}
		finally{
			if(factory != null){
				try {
					if(factory != null){
						factory.getConnection().close();
						factory.setConnection(null);
					}
				} catch (SQLException e) {}
				factory.setFactory(null);
				factory = null;
			}
		}
	}

	/**
	 * 通过行政区划代码获取行政区划信息
	 * 
	 * @param DM 行政区划代码
	 * @return 行政区划信息
	 */
	public OrgXzqhVO getXzqhByDM(String DM)
	{
		if (Pub.empty(DM))
			return null;

		OrgXzqhVO res = this.xzqhtable.get(DM);
		if (res == null)
		{
			// A fresh factory is opened for this one query and its connection is closed in the
			// finally block.
			DBFactory factory = new DBFactory();
			try {
				res = this.getXzqhByDM(factory,DM);
			} 
			catch (Exception e) 
			{log.error(e);} 
			finally 
			{
				try 
				{
					if(factory != null)
					{
						factory.getConnection().close();
						factory.setConnection(null);
					}
					factory.setFactory(null);
					factory = null;
				} 
				catch (Exception e) 
				{}
			}
		}
		return res;
	}

	/**
	 * 通过行政区划代码获取行政区划信息
	 * 
	 * @param DM 行政区划代码
	 * @return 行政区划信息
	 */
	public OrgXzqhVO getXzqhByDM(DBFactory factory, String DM) throws Exception
	{

		if (Pub.empty(DM))
			return null;

		OrgXzqhVO res = this.xzqhtable.get(DM);
		if (res != null)
			return res;

		// Single quotes in DM are doubled so the code sits inside a SQL string literal.
		String[][] list = factory.select("select DM , MC , JC , LX , CXRQ , CXBS from TM_DIVISION where dm = '" + DM.replace("'", "''") + "' and (CXBS='0' or CXBS is null)");
		if (list != null)
		{
			int i = 0;
			OrgXzqhVO vo = new OrgXzqhVO();
			vo.setDm(list[i][0]);
			vo.setMc(list[i][1].trim());
			vo.setJc(list[i][2]);
			vo.setLx(list[i][3]);
			this.xzqhtable.put(list[i][0], vo);
			return vo;
		}
		return null;
	}

	/**
	 * 获取单例模式实例
	 * 
	 * @return 单例模式实例
	 */
	public static synchronized OrgXzqhManager getInstance()
	{
		if (instance == null)
		{
			instance = new OrgXzqhManager();
			CacheManager.register("base.common.XZQH", instance);
		}

		return instance;
	}
}
