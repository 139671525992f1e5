/*
 * Loads every role, the menu names granted to each role and the accounts linked to each role into
 * memory, and answers lookups from those tables. Menu names and accounts become objects only when
 * asked for, through MenuAppManager and UserManager, so anything those managers return null for is
 * dropped from the result. One instance is built on first use and reloads all four tables on each
 * synchronize call, whatever its arguments.
 */
package com.zalnero.framework.component.orgmanage;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.MenuApp;
import com.zalnero.framework.common.Role;
import com.zalnero.framework.common.RoleVO;
import com.zalnero.framework.common.User;
import com.zalnero.framework.common.cache.Cache;
import com.zalnero.framework.common.cache.CacheManager;
import com.zalnero.framework.util.Pub;

import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * 角色管理：TM_ROLE 中的角色，角色的菜单(TR_ROLE_EAP_MENU_APP)与用户(TR_USER_ROLE)。<br>
 * 菜单与用户只保存名称和帐号，取用时通过 MenuAppManager 与 UserManager 转换。<br>
 * 注册为即时缓存 "base.common.ROLE"，同步时重新读取全部角色。
 */
public class OrgRoleManager implements Cache
{
	// <key:角色ID,value:角色>
	private Hashtable<String, RoleVO> roletable = new Hashtable<String, RoleVO>();
	// <key:角色ID,value:菜单名称>
	private Hashtable<String, ArrayList<String>> rolemenus = new Hashtable<String, ArrayList<String>>();
	// <key:角色ID,value:帐号>
	private Hashtable<String, ArrayList<String>> roleusers = new Hashtable<String, ArrayList<String>>();
	// <key:帐号,value:角色ID>
	private Hashtable<String, ArrayList<String>> userroles = new Hashtable<String, ArrayList<String>>();

	/**
	 * Set only by getInstance, which also registers it with CacheManager.
	 */
	private static OrgRoleManager instance;

	private static Logger log = Logger.getLogger("OrgRoleManager");

	private OrgRoleManager()
	{
		this.init();
	}

	/**
	 * 读取全部角色及其菜单、用户
	 */
	private void init()
	{
		DBFactory factory = new DBFactory();
		// Without a connection the load is skipped, and any tables from an earlier load stay in
		// place.
		if (factory.getConnection() == null)
		{
			return;
		}
		try
		{
			String[][] list = factory.select("SELECT ROLE_ID, CODE, RNAME, LEVEL_CODE, ROLE_TYPE, ORG_ID FROM TM_ROLE");
			// Each table is built locally and assigned only after every query has run, so a
			// failing query leaves all four previous tables unchanged and readers never see a
			// half-filled map.
			Hashtable<String, RoleVO> table = new Hashtable<String, RoleVO>();
			for (int i = 0; list != null && i < list.length; i++)
			{
				RoleVO vo = new RoleVO();
				vo.setRoleId(list[i][0]);
				vo.setCode(list[i][1]);
				vo.setRName(list[i][2]);
				vo.setLevelCode(list[i][3]);
				vo.setRoleType(list[i][4]);
				vo.setOrgId(list[i][5]);
				table.put(list[i][0], vo);
			}
			// The join keeps only links whose menu name exists in EAP_MENU_APP, and the ordering
			// makes each role's menu list follow menu parent, then order number.
			Hashtable<String, ArrayList<String>> menus = group(factory.select("SELECT R.ROLE_ID, R.MENU_NAME FROM TR_ROLE_EAP_MENU_APP R, EAP_MENU_APP E "
					+ "WHERE R.MENU_NAME=E.NAME ORDER BY E.PARENT, E.ORDERNO"), 0, 1);
			// One link query feeds both directions: rows (R1,a), (R1,b), (R2,a) give roleusers
			// {R1:[a,b], R2:[a]} and userroles {a:[R1,R2], b:[R1]}, each list in query order.
			String[][] links = factory.select("SELECT ROLE_ID, ACCOUNT FROM TR_USER_ROLE ORDER BY ROLE_ID, ACCOUNT");
			roleusers = group(links, 0, 1);
			userroles = group(links, 1, 0);
			rolemenus = menus;
			roletable = table;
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
	 * 按 key 列分组 value 列
	 */
	private static Hashtable<String, ArrayList<String>> group(String[][] list, int key, int value)
	{
		// Rows keep their query order inside each group; a null result yields an empty table.
		Hashtable<String, ArrayList<String>> res = new Hashtable<String, ArrayList<String>>();
		for (int i = 0; list != null && i < list.length; i++)
		{
			ArrayList<String> values = res.get(list[i][key]);
			if (values == null)
			{
				values = new ArrayList<String>();
				res.put(list[i][key], values);
			}
			values.add(list[i][value]);
		}
		return res;
	}

	/**
	 * 通过角色ID获取角色
	 * 
	 * @param roleId 角色ID
	 * @return 角色，不存在时为 null
	 */
	public Role getRoleByID(String roleId)
	{
		// IDs that Pub.empty rejects return null without a lookup; the stored RoleVO is returned
		// as a Role.
		return Pub.empty(roleId) ? null : roletable.get(roleId);
	}

	/**
	 * 角色拥有的菜单
	 * 
	 * @param roleId 角色ID
	 * @return 菜单，角色不存在时为 null，没有菜单时为空数组
	 */
	public MenuApp[] getRoleMenus(String roleId)
	{
		// Checking the role first is what separates null for an unknown role from an empty array
		// for a known role with no menus.
		if (getRoleByID(roleId) == null)
			return null;
		ArrayList<MenuApp> res = new ArrayList<MenuApp>();
		ArrayList<String> names = rolemenus.get(roleId);
		for (int i = 0; names != null && i < names.size(); i++)
		{
			// Names that MenuAppManager returns null for are skipped, so the array can be shorter
			// than the stored list.
			MenuApp menu = MenuAppManager.getInstance().getMenu(names.get(i));
			if (menu != null)
				res.add(menu);
		}
		return res.toArray(new MenuApp[res.size()]);
	}

	/**
	 * 角色下的用户
	 * 
	 * @param roleId 角色ID
	 * @return 用户，角色不存在时为 null，没有用户时为空数组
	 */
	public User[] getRoleUsers(String roleId)
	{
		if (getRoleByID(roleId) == null)
			return null;
		ArrayList<User> res = new ArrayList<User>();
		ArrayList<String> accounts = roleusers.get(roleId);
		for (int i = 0; accounts != null && i < accounts.size(); i++)
		{
			// Accounts that UserManager returns null for are skipped in the same way.
			User user = UserManager.getInstance().getUserByAccount(accounts.get(i));
			if (user != null)
				res.add(user);
		}
		return res.toArray(new User[res.size()]);
	}

	/**
	 * 用户所属的角色
	 * 
	 * @param account 帐号
	 * @return 角色，没有时为空数组
	 */
	public Role[] getUserRoles(String account)
	{
		ArrayList<Role> res = new ArrayList<Role>();
		ArrayList<String> roleIds = Pub.empty(account) ? null : userroles.get(account);
		for (int i = 0; roleIds != null && i < roleIds.size(); i++)
		{
			// Role IDs come from TR_USER_ROLE and may name roles that TM_ROLE lacks; those are
			// skipped.
			Role role = roletable.get(roleIds.get(i));
			if (role != null)
				res.add(role);
		}
		return res.toArray(new Role[res.size()]);
	}

	/**
	 * data and action are ignored: every call reloads all tables from the database.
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
	public static synchronized OrgRoleManager getInstance()
	{
		// The method lock makes sure the instance is built and registered once, and registration
		// happens only after the constructor's first load has finished.
		if (instance == null)
		{
			instance = new OrgRoleManager();
			CacheManager.register("base.common.ROLE", instance);
		}
		return instance;
	}
}
