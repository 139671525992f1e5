/*
 * Keeps every row of TM_USER in memory keyed by account, so getUserByAccount, getUserName and
 * OrgRoleManager's role-to-user conversion need no query. The single instance loads the table in
 * its constructor and reloads it in full on each synchronize call. Each load builds a new table
 * and swaps it in. When the connection is missing or the query fails, the old table stays in
 * place.
 */
package com.zalnero.framework.component.orgmanage;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.User;
import com.zalnero.framework.common.UserVO;
import com.zalnero.framework.common.cache.Cache;
import com.zalnero.framework.common.cache.CacheManager;
import com.zalnero.framework.util.Pub;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * 用户管理：TM_USER 中的用户按帐号缓存。<br>
 * 注册为即时缓存 "base.common.USER"，同步时重新读取全部用户。
 */
public class UserManager implements Cache
{
	// <key:帐号,value:用户>
	private Hashtable<String, UserVO> usertable = new Hashtable<String, UserVO>();

	private static UserManager instance;

	private static Logger log = Logger.getLogger("UserManager");

	private UserManager()
	{
		this.init();
	}

	/**
	 * 读取全部用户
	 */
	private void init()
	{
		DBFactory factory = new DBFactory();
		if (factory.getConnection() == null)
		{
			return;
		}
		try
		{
			String[][] list = factory.select("SELECT ACCOUNT, NAME, ORG_ID, COMPANY_ID, OEM_COMPANY_ID, PERSON_KIND FROM TM_USER");
			// Two rows with the same account leave only the later one, since put replaces the
			// earlier entry.
			Hashtable<String, UserVO> table = new Hashtable<String, UserVO>();
			for (int i = 0; list != null && i < list.length; i++)
			{
				UserVO vo = new UserVO();
				vo.setAccount(list[i][0]);
				vo.setName(list[i][1]);
				vo.setOrgId(list[i][2]);
				vo.setCompanyId(list[i][3]);
				vo.setOemCompanyId(list[i][4]);
				vo.setPersonKind(list[i][5]);
				table.put(list[i][0], vo);
			}
			usertable = table;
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
	 * 通过帐号获取用户
	 * 
	 * @param account 帐号
	 * @return 用户，不存在时为 null
	 */
	public User getUserByAccount(String account)
	{
		return Pub.empty(account) ? null : usertable.get(account);
	}

	/**
	 * 通过帐号获取用户姓名
	 * 
	 * @param account 帐号
	 * @return 姓名，用户不存在时为 null
	 */
	public String getUserName(String account)
	{
		// Reads the same table as getUserByAccount, so both see a reload at the same moment.
		UserVO vo = Pub.empty(account) ? null : usertable.get(account);
		return vo == null ? null : vo.getName();
	}

	/**
	 * Both arguments are ignored; each call reads all users again.
	 */
	public void synchronize(String data, int action) throws Exception
	{
		this.init();
	}

	/**
	 * 获取单例模式实例
	 * 
	 * @return 单例模式实例
	 */
	public static synchronized UserManager getInstance()
	{
		if (instance == null)
		{
			instance = new UserManager();
			CacheManager.register("base.common.USER", instance);
		}
		return instance;
	}
}
