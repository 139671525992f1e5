/*
 * Singleton cache of TM_ORG departments, held both as a map keyed by id and as a list ordered by
 * ORG_CODE then ORG_ID. It is registered under base.common.DEPT on the first getInstance call, and
 * each synchronize reloads everything regardless of its arguments. init builds a new map and list
 * and assigns them only after the loop, so a failed query leaves both old collections in place.
 * The parent is kept as the PID string, not linked to a parent object.
 */
package com.zalnero.framework.component.orgmanage;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.OrgDept;
import com.zalnero.framework.common.OrgDeptVO;
import com.zalnero.framework.common.cache.Cache;
import com.zalnero.framework.common.cache.CacheManager;
import com.zalnero.framework.util.Pub;

import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * 部门管理：TM_ORG 中的部门按部门ID缓存，父部门通过 PID 关联。<br>
 * 注册为即时缓存 "base.common.DEPT"，同步时重新读取全部部门。
 * @see com.zalnero.framework.common.OrgDeptVO
 */
public class OrgDeptManager implements Cache
{
	// <key:部门ID,value:部门>
	private Hashtable<String, OrgDeptVO> depttable = new Hashtable<String, OrgDeptVO>();

	// 全部部门，按部门编码排序
	private ArrayList<OrgDeptVO> deptlist = new ArrayList<OrgDeptVO>();

	private static OrgDeptManager instance;

	private static Logger log = Logger.getLogger("OrgDeptManager");

	private OrgDeptManager()
	{
		this.init();
	}

	/**
	 * 读取全部部门
	 */
	private void init()
	{
		DBFactory factory = new DBFactory();
		// Without a connection the current map and list are kept, and both are empty on the very
		// first load.
		if (factory.getConnection() == null)
		{
			return;
		}
		try
		{
			// The column order here fixes the list[i][n] indexes used below, so adding or moving a
			// column means renumbering them.
			String[][] list = factory.select("SELECT ORG_ID, ORG_CODE, ONAME, PID, LEVEL_CODE, SNAME, STATUS, DIVISION_CODE, COMPANY_ID, "
					+ "ORG_TYPE, BUS_TYPE, OEM_COMPANY_ID, NAME_EN, BUS_STATUS FROM TM_ORG ORDER BY ORG_CODE, ORG_ID");
			Hashtable<String, OrgDeptVO> table = new Hashtable<String, OrgDeptVO>();
			ArrayList<OrgDeptVO> all = new ArrayList<OrgDeptVO>();
			for (int i = 0; list != null && i < list.length; i++)
			{
				OrgDeptVO vo = new OrgDeptVO();
				vo.setOrgId(list[i][0]);
				vo.setOrgCode(list[i][1]);
				vo.setOName(list[i][2]);
				vo.setPId(list[i][3]);
				vo.setLevelCode(list[i][4]);
				vo.setSname(list[i][5]);
				vo.setStatus(list[i][6]);
				vo.setDivisionCode(list[i][7]);
				vo.setCompanyId(list[i][8]);
				vo.setOrgType(list[i][9]);
				vo.setBusType(list[i][10]);
				vo.setOemCompanyId(list[i][11]);
				vo.setNameEn(list[i][12]);
				vo.setBusStatus(list[i][13]);
				// When two rows share an id, the map keeps the last one, but the list still holds
				// both.
				table.put(list[i][0], vo);
				all.add(vo);
			}
			depttable = table;
			deptlist = all;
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
	 * 通过部门ID获取部门
	 * 
	 * @param orgId 部门ID
	 * @return 部门，不存在时为 null
	 */
	public OrgDept getDeptByID(String orgId)
	{
		// Ids that Pub.empty rejects return null without a lookup.
		return Pub.empty(orgId) ? null : depttable.get(orgId);
	}

	/**
	 * 全部部门，按部门编码排序
	 * 
	 * @return 部门数组
	 */
	public OrgDept[] getAllDepts()
	{
		// The field is read once, so the array comes from a single list even if a reload swaps it
		// in the meantime; each call returns a new array.
		ArrayList<OrgDeptVO> all = deptlist;
		return all.toArray(new OrgDept[all.size()]);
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
	public static synchronized OrgDeptManager getInstance()
	{
		if (instance == null)
		{
			instance = new OrgDeptManager();
			// Registration happens once, right after the first load, inside this synchronized
			// method.
			CacheManager.register("base.common.DEPT", instance);
		}
		return instance;
	}
}
