/*
 * Contract for a role: string properties for id, code, name, level code, type and owning
 * organisation id, plus arrays of the menus and users linked to it.
 */
package com.zalnero.framework.common;

public interface Role  {

	public String getRoleId();
	public void setRoleId(String roleId);
	public String getCode();
	public void setCode(String code);

	public String getRName() ;
	public void setRName(String rName);

	public String getLevelCode() ;
	public void setLevelCode(String levelCode) ;

	public String getRoleType();
	public void setRoleType(String roleType);

	public String getOrgId();
	public void setOrgId(String orgId);
	public MenuApp[] getMenus() ;
	public User[] getUsers() ;
	public void setUsers(User[] users);
	public void setMenus(MenuApp[] menus);
    
}
