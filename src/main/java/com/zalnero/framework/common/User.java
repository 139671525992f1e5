package com.zalnero.framework.common;

/**
 * Contract for the logged-in user kept in the session under "SESSION.USERINFO".
 * @see com.zalnero.framework.common.UserVO
 */
public interface User {

	public String getAccount();

	public String getOrgId();

	public String getCompanyId();

	public String getOemCompanyId();

	/**
	 * 人员类别，"100403" 为超级管理员
	 */
	public String getPersonKind();

	/**
	 * The id of the session the user logged in from; SessionFilter compares it with the current one.
	 */
	public String getSessionId();

	/**
	 * 用户所属角色
	 */
	public Role[] getRoles();

	/**
	 * 用户在父菜单下可访问的菜单，没有时返回 null
	 * @param parent 父菜单名称
	 */
	public MenuApp[] getAllowedMenusApp(String parent);
}
