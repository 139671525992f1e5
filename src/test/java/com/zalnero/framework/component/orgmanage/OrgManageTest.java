/*
 * Seeds departments, users, roles, menus, grants and a division under test prefixes, refreshes the
 * user, department, role and menu caches once, and checks what the managers answer from those
 * caches. The rows are built for edge cases: a department whose parent id has no row, a role with
 * no menus or users, an account that sees every child menu, a menu title with a quote and a
 * backslash, and a division name with surrounding spaces. clean deletes by the same prefixes and
 * refreshes the caches again so that later classes do not see these rows.
 */
package com.zalnero.framework.component.orgmanage;

import static com.zalnero.framework.TestRows.*;
import static org.junit.Assert.*;

import com.zalnero.framework.common.MenuApp;
import com.zalnero.framework.common.OrgDept;
import com.zalnero.framework.common.Role;
import com.zalnero.framework.common.User;
import com.zalnero.framework.component.orgmanage.org_xzqh.OrgXzqhManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 19: departments and their parents, roles with their menus and users, a user's menus, the
 * grant tree and divisions, each read from the organisation tables.
 */
public class OrgManageTest
{
	/**
	 * These are the caches refreshed after both the inserts and the deletes.
	 */
	private static final String[] CACHES = { "base.common.USER", "base.common.DEPT", "base.common.ROLE", "base.common.MENUAPP" };

	@BeforeClass
	public static void rows() throws Exception
	{
		connect();
		sql("INSERT INTO TM_ORG (ORG_ID,ORG_CODE,ONAME,SNAME,PID,ORG_TYPE) VALUES ('T-ORG-A','TA','测试局','局','0','1')");
		sql("INSERT INTO TM_ORG (ORG_ID,ORG_CODE,ONAME,SNAME,PID,ORG_TYPE) VALUES ('T-ORG-B','TB','测试处','处','T-ORG-A','2')");
		// T-ORG-X has no row, so this department's parent cannot be resolved.
		sql("INSERT INTO TM_ORG (ORG_ID,ORG_CODE,ONAME,SNAME,PID,ORG_TYPE) VALUES ('T-ORG-C','TC','孤立处','孤','T-ORG-X','2')");
		sql("INSERT INTO TM_USER (ACCOUNT,NAME,ORG_ID,PERSON_KIND) VALUES ('t-org-u1','张三','T-ORG-B','100401')");
		// PERSON_KIND 100403 marks the account that later sees ungranted child menus too.
		sql("INSERT INTO TM_USER (ACCOUNT,NAME,ORG_ID,PERSON_KIND) VALUES ('t-org-adm','管理员','T-ORG-A','100403')");
		sql("INSERT INTO TM_ROLE (ROLE_ID,CODE,RNAME) VALUES ('T-ROLE-1','TR1','录入')");
		sql("INSERT INTO TM_ROLE (ROLE_ID,CODE,RNAME) VALUES ('T-ROLE-2','TR2','空角色')");
		sql("INSERT INTO TR_USER_ROLE (ACCOUNT,ROLE_ID) VALUES ('t-org-u1','T-ROLE-1')");
		// ORDERNO sets the sibling order, so M2 (1) comes before M1 (2).
		menu("T_ORG_M1", "目录", "T_ORG_ROOT", 2, "#");
		// The Java literal holds one quote and one backslash, to check escaping in the grant tree.
		menu("T_ORG_M2", "Tom's \\ 首页", "T_ORG_ROOT", 1, "/a.do");
		menu("T_ORG_M11", "查询", "T_ORG_M1", 1, "/b.do");
		menu("T_ORG_M12", "设置", "T_ORG_M1", 2, "/c.do");
		// The user is granted M1, M2 and M11, but not M12.
		for (String m : new String[] { "T_ORG_M1", "T_ORG_M2", "T_ORG_M11" })
			sql("INSERT INTO TR_USER_EAP_MENU_APP (ACCOUNT,ORG_ID,MENU_NAME) VALUES ('t-org-u1','T-ORG-B',?)", m);
		sql("INSERT INTO TR_ROLE_EAP_MENU_APP (ROLE_ID,MENU_NAME) VALUES ('T-ROLE-1','T_ORG_M2')");
		sql("INSERT INTO TR_ROLE_EAP_MENU_APP (ROLE_ID,MENU_NAME) VALUES ('T-ROLE-1','T_ORG_M11')");
		// The name is stored with spaces, and the lookup is expected to return it trimmed.
		sql("INSERT INTO TM_DIVISION (DM,MC,JC,CXBS) VALUES ('T99101',' 测试县 ','测县',NULL)");
		// A null key with action 1 reloads each named cache.
		sync(null, 1, CACHES);
	}

	private static void menu(String name, String title, String parent, int order, String location) throws Exception
	{
		// TITLE_EN repeats the name, and every menu gets LAYERSNO 0 and STATUS 100201.
		sql("INSERT INTO EAP_MENU_APP (NAME,TITLE,TITLE_EN,PARENT,ORDERNO,LOCATION,LAYERSNO,STATUS) VALUES (?,?,?,?,?,?,0,100201)",
				name, title, name, parent, order, location);
	}

	@AfterClass
	public static void clean() throws Exception
	{
		sql("DELETE FROM TM_ORG WHERE ORG_ID LIKE 'T-ORG-%'");
		sql("DELETE FROM TM_USER WHERE ACCOUNT LIKE 't-org-%'");
		sql("DELETE FROM TM_ROLE WHERE ROLE_ID LIKE 'T-ROLE-%'");
		sql("DELETE FROM TR_USER_ROLE WHERE ROLE_ID LIKE 'T-ROLE-%'");
		sql("DELETE FROM TR_ROLE_EAP_MENU_APP WHERE ROLE_ID LIKE 'T-ROLE-%'");
		sql("DELETE FROM TR_USER_EAP_MENU_APP WHERE ACCOUNT LIKE 't-org-%'");
		// The underscores are escaped so that LIKE matches them literally rather than as
		// single-character wildcards.
		sql("DELETE FROM EAP_MENU_APP WHERE NAME LIKE 'T\\_ORG\\_%'");
		sql("DELETE FROM TM_DIVISION WHERE DM='T99101'");
		sync(null, 1, CACHES);
	}

	/**
	 * Joins the menu names with commas, in the order given.
	 */
	private static String names(MenuApp[] menus)
	{
		StringBuffer res = new StringBuffer();
		for (MenuApp m : menus)
			res.append(res.length() > 0 ? "," : "").append(m.getName());
		return res.toString();
	}

	@Test
	public void departmentParents()
	{
		OrgDept dept = OrgDeptManager.getInstance().getDeptByID("T-ORG-B");
		assertEquals("处", dept.getSname());
		assertEquals("测试局", dept.getParent().getOName());
		// The parent's PID '0' has no row, so it has no parent.
		assertNull(dept.getParent().getParent());
		// A parent that is not in TM_ORG gives none, as does an unknown id.
		assertNull(OrgDeptManager.getInstance().getDeptByID("T-ORG-C").getParent());
		assertNull(OrgDeptManager.getInstance().getDeptByID("T-ORG-X"));
	}

	@Test
	public void rolesWithTheirMenusAndUsers()
	{
		Role role = OrgRoleManager.getInstance().getRoleByID("T-ROLE-1");
		assertEquals("T_ORG_M11,T_ORG_M2", names(role.getMenus()));
		assertEquals("张三", UserManager.getInstance().getUserName(role.getUsers()[0].getAccount()));
		Role empty = OrgRoleManager.getInstance().getRoleByID("T-ROLE-2");
		// A known role with nothing linked gives empty arrays, while an unknown role gives null
		// from getRoleMenus.
		assertEquals(0, empty.getMenus().length);
		assertEquals(0, empty.getUsers().length);
		assertNull(OrgRoleManager.getInstance().getRoleMenus("T-ROLE-X"));
		User user = UserManager.getInstance().getUserByAccount("t-org-u1");
		assertEquals("T-ROLE-1", user.getRoles()[0].getRoleId());
		assertNull(UserManager.getInstance().getUserName("t-org-none"));
	}

	@Test
	public void allowedMenusUnderAParentAndTheGrantTree()
	{
		User user = UserManager.getInstance().getUserByAccount("t-org-u1");
		User admin = UserManager.getInstance().getUserByAccount("t-org-adm");
		MenuApp[] top = user.getAllowedMenusApp("T_ORG_ROOT");
		// Ordered by ORDERNO, so M2 comes before M1.
		assertEquals("T_ORG_M2,T_ORG_M1", names(top));
		assertEquals("T_ORG_M11", names(user.getAllowedMenusApp("T_ORG_M1")));
		// A menu with no children gives null, not an empty array.
		assertNull(user.getAllowedMenusApp("T_ORG_M2"));
		// The administrator sees every child, granted or not.
		assertEquals("T_ORG_M11,T_ORG_M12", names(MenuAppManager.getInstance().getAllowedMenusAppByParent(admin, "T_ORG_M1")));

		MenuApp[] grant = { MenuAppManager.getInstance().getMenu("T_ORG_M11") };
		// Granted menus are marked selected, and the title is escaped for single quotes: the quote
		// gains a backslash and the backslash is doubled.
		String tree = MenuAppManager.getInstance().getChildMenusList(user, grant, top, "T_ORG_ROOT", "1");
		assertEquals("{'id':'scitree-grantmenu-T_ORG_M2','icon':'fa fa-file icon-state-warning','text':'Tom\\'s \\\\ 首页'},"
				+ "{'id':'scitree-grantmenu-T_ORG_M1','icon':'fa fa-folder icon-state-success','text':'目录','children':["
				+ "{'id':'scitree-grantmenu-T_ORG_M11','icon':'fa fa-file icon-state-warning','text':'查询','state':{'selected':true}}", tree);
	}

	@Test
	public void divisionsByCode()
	{
		// The stored name has its surrounding spaces trimmed.
		assertEquals("测试县", OrgXzqhManager.getInstance().getXzqhByDM("T99101").getMc());
		assertNull(OrgXzqhManager.getInstance().getXzqhByDM("T99999"));
	}
}
