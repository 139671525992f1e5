/*
 * Singleton cache of TM_COMPANY companies keyed by company id, registered with CacheManager under
 * base.common.COMPANY on the first getInstance call. Each synchronize reloads the whole table and
 * ignores both data and action. init fills a new Hashtable and swaps it in with one assignment, so
 * a reader sees either the old map or the new one. When there is no connection or the query fails,
 * the previous map stays in use.
 */
package com.zalnero.framework.component.orgmanage;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.OrgCompany;
import com.zalnero.framework.common.OrgCompanyVO;
import com.zalnero.framework.common.cache.Cache;
import com.zalnero.framework.common.cache.CacheManager;
import com.zalnero.framework.util.Pub;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * 单位管理：TM_COMPANY 中的单位按单位ID缓存。<br>
 * 注册为即时缓存 "base.common.COMPANY"，同步时重新读取全部单位。
 */
public class OrgCompanyManager implements Cache
{
	// <key:单位ID,value:单位>
	private Hashtable<String, OrgCompanyVO> companytable = new Hashtable<String, OrgCompanyVO>();

	private static OrgCompanyManager instance;

	private static Logger log = Logger.getLogger("OrgCompanyManager");

	private OrgCompanyManager()
	{
		this.init();
	}

	/**
	 * 读取全部单位
	 */
	private void init()
	{
		DBFactory factory = new DBFactory();
		// Without a connection the current map is kept, which on the very first load is the empty
		// initial table.
		if (factory.getConnection() == null)
		{
			return;
		}
		try
		{
			String[][] list = factory.select("SELECT COMPANY_ID, CODE, CNAME, SNAME, COMPANY_TYPE FROM TM_COMPANY");
			Hashtable<String, OrgCompanyVO> table = new Hashtable<String, OrgCompanyVO>();
			for (int i = 0; list != null && i < list.length; i++)
			{
				OrgCompanyVO vo = new OrgCompanyVO();
				vo.setCompanyId(list[i][0]);
				vo.setCode(list[i][1]);
				vo.setCName(list[i][2]);
				vo.setSName(list[i][3]);
				vo.setCompanyType(list[i][4]);
				// When two rows share a company id, the row read last stays in the map.
				table.put(list[i][0], vo);
			}
			companytable = table;
		}
		catch (Exception e)
		{
			log.error(e);
			e.printStackTrace(System.out);
		}
		finally
		{
			factory.close();
		}
	}

	/**
	 * 通过单位ID获取单位
	 * 
	 * @param companyId 单位ID
	 * @return 单位，不存在时为 null
	 */
	public OrgCompany getCompanyByID(String companyId)
	{
		// Ids that Pub.empty rejects return null without a lookup.
		return Pub.empty(companyId) ? null : companytable.get(companyId);
	}

	public void synchronize(String data, int action) throws Exception
	{
		this.init();
	}

	/**
	 * 获取单例模式实例
	 * 
	 * @return 单例模式实例
	 */
	public static synchronized OrgCompanyManager getInstance()
	{
		if (instance == null)
		{
			instance = new OrgCompanyManager();
			// Registration happens once, right after the first load, inside this synchronized
			// method.
			CacheManager.register("base.common.COMPANY", instance);
		}
		return instance;
	}
}
