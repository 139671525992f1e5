/*
 * Session user record implementing User. Its own fields are plain strings. Roles and menus are not
 * stored; they are fetched from OrgRoleManager and MenuAppManager on each call, so they follow
 * those managers' current data.
 */
package com.zalnero.framework.common;

import com.zalnero.framework.component.orgmanage.MenuAppManager;
import com.zalnero.framework.component.orgmanage.OrgRoleManager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * UserVO<br>
 * 用户数据对象，由 UserManager 从用户表创建，登录后存入会话。<br>
 * 角色与菜单不保存在对象中，每次通过 OrgRoleManager 与 MenuAppManager 读取。
 * @see com.zalnero.framework.component.orgmanage.UserManager
 */
public class UserVO implements Serializable, User {

	private static final long serialVersionUID = 5129364408718311923L;

	private String account;		//*帐号
	private String name;		//*姓名
	private String orgId;		//部门ID
	private String companyId;	//单位ID
	private String oemCompanyId;
	private String personKind;	//人员类别
	private String sessionId;	//登录会话ID

	public UserVO() {
	}

	@Override
	public Role[] getRoles() {
		// Looks roles up by account every time, so nothing about roles is held in this object or
		// serialized with it.
		return OrgRoleManager.getInstance().getUserRoles(account);
	}

	@Override
	public MenuApp[] getAllowedMenusApp(String parent) {
		// Fetches every menu allowed to this user, then keeps only those whose parent equals the
		// requested one.
		MenuApp[] menus = MenuAppManager.getInstance().getAllowedMenusApp(this);
		if (menus == null) {
			return null;
		}
		ArrayList<MenuApp> list = new ArrayList<MenuApp>();
		for (MenuApp menu : menus) {
			// Top-level menus have an empty parent, asked for with an empty one.
			String p = menu == null ? null : (menu.getParent() == null ? "" : menu.getParent());
			// Null elements are skipped and a null argument is compared as an empty string; for
			// example, getAllowedMenusApp(null) returns the menus whose parent is null or empty.
			if (p != null && p.equals(parent == null ? "" : parent)) {
				list.add(menu);
			}
		}
		// Returns null both when the manager returns null and when no menu matches the parent.
		return list.isEmpty() ? null : list.toArray(new MenuApp[list.size()]);
	}

	@Override
	public String getAccount() {
		return account;
	}
	public void setAccount(String saccount) {
		this.account = saccount;
	}
	public String getName() {
		return name;
	}
	public void setName(String sname) {
		this.name = sname;
	}
	@Override
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String sorgId) {
		this.orgId = sorgId;
	}
	@Override
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String scompanyId) {
		this.companyId = scompanyId;
	}
	@Override
	public String getOemCompanyId() {
		return oemCompanyId;
	}
	public void setOemCompanyId(String soemCompanyId) {
		this.oemCompanyId = soemCompanyId;
	}
	@Override
	public String getPersonKind() {
		return personKind;
	}
	public void setPersonKind(String spersonKind) {
		this.personKind = spersonKind;
	}
	@Override
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String ssessionId) {
		this.sessionId = ssessionId;
	}
}
