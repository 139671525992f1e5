/*
 * Holds a role's identifying fields and resolves its menus and users through OrgRoleManager, keyed
 * by roleId. Menus are fetched again on every getMenus call. Users are fetched once and then kept
 * until setUsers replaces them. roleId must therefore be set before either getter is used.
 */
package com.zalnero.framework.common;

import com.zalnero.framework.component.orgmanage.OrgRoleManager;

import java.io.Serializable;

public class RoleVO implements Serializable ,Role{
	private static final long serialVersionUID = -8067527317175175285L;
	String roleId;
	String code;
	String rname;
	String levelCode;
	String roleType;
	String orgId;

	private MenuApp[] menus;
	private User[] users;

	@Override
	public MenuApp[] getMenus() {
		// This fetches on every call, so any value passed to setMenus is overwritten here.
		menus = OrgRoleManager.getInstance().getRoleMenus(roleId);
		return menus;
	}
	@Override
	public User[] getUsers() {
		// If the manager returns null, the cache stays empty and the next call fetches again.
		if (users == null) {
			users = OrgRoleManager.getInstance().getRoleUsers(roleId);
		}
		return users;
	}
	@Override
	public void setUsers(User[] users) {
		this.users = users;
	}

	@Override
	public void setMenus(MenuApp[] menus) {
		this.menus = menus;
	}

	@Override
	public String getRoleId() {
		return roleId;
	}

	@Override
	public void setRoleId(String sroleId) {
		this.roleId = sroleId;
	}

	@Override
	public String getCode() {
		return code;
	}
	@Override
	public void setCode(String sCode) {
		this.code = sCode;
	}
	@Override
	public String getRName() {
		return rname;
	}
	@Override
	public void setRName(String srname) {
		this.rname = srname;
	}
	@Override
	public String getLevelCode() {
		return levelCode;
	}
	@Override
	public void setLevelCode(String slevelCode) {
		this.levelCode = slevelCode;
	}
	@Override
	public String getRoleType() {
		return roleType;
	}
	@Override
	public void setRoleType(String sroleType) {
		this.roleType = sroleType;
	}
	@Override
	public String getOrgId() {
		return orgId;
	}
	@Override
	public void setOrgId(String sorgId) {
		this.orgId = sorgId;
	}
}
