/*
 * Keeps an in-memory copy of the menu table and answers menu queries from it as a single cached
 * instance. The constructor reads every active menu row once and builds two lookups: menus by
 * name, and child lists by parent name, with top-level menus under the ROOT_MENU key.
 * getAllowedMenusApp and getAllowedMenusAppByParent combine these lookups with per-user data, and
 * getChildMenusList walks them recursively to build a tree string. reloadInstance, which the Cache
 * callback synchronize also calls, replaces the instance and re-registers it with CacheManager.
 */
package com.zalnero.framework.component.orgmanage;

import com.zalnero.framework.Constant;
import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.MenuApp;
import com.zalnero.framework.common.User;
import com.zalnero.framework.common.cache.Cache;
import com.zalnero.framework.common.cache.CacheManager;
import com.zalnero.framework.util.MenuAppComparator;
import com.zalnero.framework.util.Pub;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

public class MenuAppManager implements Cache {

    /**
     * menuapptable
     */
    private Hashtable < String, ArrayList < MenuApp > > menuapptable;
    /**
     * menuapparr
     */
    private Hashtable < String, MenuApp > menuapparr;	// 存储所有MENU
    /**
     * instance
     */
    private static MenuAppManager instance;
    /**
     * 根目录的标识名称
     */
    private static final String ROOT_MENU = "ROOT_MENU_123456";

    // 私有的构造函数
    /**
     * Menu App Manager
     */
    private MenuAppManager() {
	DBFactory factory = new DBFactory();
	// With no connection the constructor returns early and leaves both tables null. getMenus then
	// returns null, and getMenu throws NullPointerException for any non-empty name.
	if (factory.getConnection() == null) {
	    return;
	}

	try {
	    String sql = "";
	    // Rows arrive sorted by parent and then orderno, so each child list is filled in that
	    // order.
	    sql = "select name,title,parent,orderno,target,location,layersno,image,altimage,fresh,externals,title_en from eap_menu_app where (status is null or status=100201) " + "order by parent,orderno";

	    String[][] list = factory.select(sql);
	    if (null != list) {
		menuapptable = new Hashtable < String, ArrayList < MenuApp > > ();
		menuapparr = new Hashtable < String, MenuApp > (list.length);
		for (int i = 0; i < list.length; i++) {
		    MenuApp menu = new MenuApp();
		    menu.setName(list[i][0]);
		    menu.setTitle(list[i][1]);
		    menu.setParent(list[i][2]);
		    // A blank order number is stored as "0".
		    if (list[i][3] == null || list[i][3].trim().length() == 0) {
			menu.setOrderNo("0");
		    }
		    else {
			menu.setOrderNo(list[i][3]);
		    }
		    menu.setTarget(list[i][4]);
		    menu.setLocation(list[i][5]);
		    menu.setLayersno(list[i][6]);
		    menu.setImage(list[i][7]);
		    menu.setAltImage(list[i][8]);
		    menu.setFresh(list[i][9]);
		    menu.setExternal(list[i][10]);
		    menu.setTitleEn(list[i][11]);
		    menuapparr.put(menu.getName(), menu);
		    // Each menu is indexed by name and appended to its parent's list. A parent that
		    // Pub.empty judges blank files the menu under ROOT_MENU instead. The first two
		    // branches differ only in whether the parent's list already exists.
		    if (menuapptable.get(menu.getParent()) != null) {
			ArrayList < MenuApp > mlist = menuapptable.get(menu.getParent());
			mlist.add(menu);
		    }
		    else if (!Pub.empty(menu.getParent())) {
			ArrayList < MenuApp > mlist = menuapptable.get(menu.getParent());
			if (mlist == null) {
			    mlist = new ArrayList < MenuApp > ();
			}
			mlist.add(menu);
			menuapptable.put(menu.getParent(), mlist);
		    }
		    else {
			ArrayList < MenuApp > mlist = menuapptable.get(getRootMenu());
			if (mlist == null) {
			    mlist = new ArrayList < MenuApp > ();
			}
			mlist.add(menu);
			menuapptable.put(getRootMenu(), mlist);
		    }
		}
	    }
	}
	catch (Exception e) {
	    // Passed on, so that no instance with a partial menu map is kept.
	    e.printStackTrace(System.out);
	    // The finally block below still closes the connection before the exception leaves.
	    throw new RuntimeException(e);
	}
	finally {
	    // 释放数据库对象
	    try {
		if (factory != null) {
		    factory.getConnection().close();
		    factory.setConnection(null);
		}
	    }
	    catch (SQLException e) {
	    }
	    factory.setFactory(null);
	    factory = null;
	}
    }

    /**
     * 当前用户可访问菜单
     *
     * @param user
     *            用户
     * @return menuapp
     */
    public MenuApp[] getAllowedMenusApp(User user) {
	DBFactory factory = new DBFactory();
	if (factory.getConnection() == null) {
	    return null;
	}

	try {
	    String sql = "";
	    // Selects the names of the menus assigned to this account and organisation, keeping the
	    // same status filter the constructor uses.
	    sql = "SELECT E.NAME FROM TR_USER_EAP_MENU_APP A,EAP_MENU_APP E WHERE A.MENU_NAME=E.NAME " + "AND A.ACCOUNT=? AND A.ORG_ID=?  AND (E.status is null or E.status=100201) order by E.parent,E.orderno";
	    ArrayList < String > names = new ArrayList < String > ();
	    PreparedStatement ps = factory.getConnection().prepareStatement(sql);
	    try {
		ps.setString(1, String.valueOf(user.getAccount()));
		ps.setObject(2, user.getOrgId());
		ResultSet rs = ps.executeQuery();
		try {
		    while (rs.next()) {
			names.add(rs.getString(1));
		    }
		}
		finally {
		    rs.close();
		}
	    }
	    finally {
		ps.close();
	    }
	    // No assigned menus gives null rather than an empty array, so callers must check for null.
	    if (names.isEmpty()) {
		return null;
	    }
	    MenuApp[] menus = new MenuApp[names.size()];
	    for (int i = 0; i < names.size(); i++) {
		// Each name is resolved against the cached map; a name that is not in the cache gives a
		// null entry.
		menus[i] = menuapparr.get(names.get(i));
	    }
	    ArrayList ml = null;
	    if (menus != null) {
		if (ml == null) {
		    ml = new ArrayList();
		}
		for (int j = 0; j < menus.length; j++) {
		    // A name returned twice maps to the same cached object, so contains drops the repeat.
		    if (!ml.contains(menus[j])) {
			ml.add(menus[j]);
		    }
		}
	    }
	    if (ml != null) {
		Comparator comp = new MenuAppComparator();
		// The result follows MenuAppComparator, not the query's order.
		Collections.sort(ml, comp);
		return (MenuApp[]) ml.toArray(new MenuApp[ml.size()]);
	    }
	    return null;
	}
	catch (Exception e) {
	    e.printStackTrace(System.out);
	    return null;
	}
	finally {
	    // 释放数据库对象
	    try {
		if (factory != null) {
		    factory.getConnection().close();
		    factory.setConnection(null);
		}
	    }
	    catch (SQLException e) {
	    }

	    factory.setFactory(null);
	    factory = null;
	}
    }

    /**
     * 当前用户根据父菜单查询可访问菜单
     * 超级管理员(Administrator)可以查看全部
     *
     * @param user
     * @param parent
     * @return MenuApp
     */
    public MenuApp[] getAllowedMenusAppByParent(User user, String parent) {
	// Users of this person kind see every cached child of the parent; other users are asked for
	// their own allowed children.
	if (Constant.YHLX_03.equals(user.getPersonKind())) { // ADMIN_PERSON
	    return MenuAppManager.getInstance().getMenus(parent);
	}
	else {
	    return user.getAllowedMenusApp(parent);
	}
    }

    /**
     * 根据父对象获得下级所有对象
     * @param parent 父对象名称
     * @return MenuApp[]
     */
    public MenuApp[] getMenus(String parent) {
	try {
	    // A blank parent returns the top-level menus. Any exception, such as an unbuilt table or
	    // no top-level list, gives null.
	    if (Pub.empty(parent)) {
		return menuapptable.get(getRootMenu()).toArray(new MenuApp[menuapptable.get(getRootMenu()).size()]);
	    }
	    else {
		if (menuapptable.get(parent) != null) {
		    return menuapptable.get(parent).toArray(new MenuApp[menuapptable.get(parent).size()]);
		}
		return null;
	    }
	}
	catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
    }

    /**
     * 当流程中进行角色授权时，显示当前登陆用户所拥有的菜单权限
     * @param user 用户对象
     * @param grantMenus 已授权的菜单
     * @param menus 用户所拥有的菜单
     * @param rootName 树根节点名称
     * @param sysLanguage 系统语言，"1" 时使用中文标题
     * @return String
     */
    public String getChildMenusList(User user, MenuApp[] grantMenus, MenuApp[] menus, String rootName, String sysLanguage) {
	try {
	    StringBuffer buffer = new StringBuffer(256);
	    MenuApp[] children = null;
	    String parentName = "";
	    String layerName = "";
	    String menuname = "";
	    int layerNo = 0;
	    // Appends one node per menu as single-quoted object literals with ids
	    // scitree-grantmenu-name. Folders open a children array and leaves are closed objects. The
	    // three variables above carry open-level state from one sibling to the next within this
	    // call only, and each recursive call starts with its own.
	    for (int i = 0; i < menus.length; i++) {
		children = this.getAllowedMenusAppByParent(user, menus[i].getName());
		if (sysLanguage.equals("1")) {
		    menuname = menus[i].getTitle();
		}
		else {
		    menuname = menus[i].getTitleEn();
		}
		// backslashes and apostrophes are escaped inside the single-quoted strings
		if (menuname != null) {
		    // Backslashes are doubled before apostrophes are escaped, so the backslash added for
		    // each apostrophe is not doubled again.
		    menuname = menuname.replace("\\", "\\\\").replace("'", "\\'");
		}
		String menuid = menus[i].getName().replace("\\", "\\\\").replace("'", "\\'");
		// 如果有下级菜单继续显示
		if (children != null && children.length > 0) {
		    // For a top-level folder, each of its layersno levels appends "]}," to close earlier
		    // output, but only when the buffer is not empty. Example: the second top-level folder
		    // with layersno 1 writes "]}," before its own "{". layerNo ends at 0 here, so a
		    // top-level folder's own closers come from the next top-level folder in the same list.
		    if (menus[i].getParent() != null && rootName.equals(menus[i].getParent())) {
			layerNo = Integer.parseInt(menus[i].getLayersno());
			while (layerNo > 0) {
			    if (buffer.length() > 0) {
				buffer.append("]");
				buffer.append("},");
			    }
			    layerNo--;
			}
			buffer.append("{");
			boolean b = false;
			if (grantMenus != null) {
			    for (MenuApp menu : grantMenus) {
				if (menu.getName().equals(menus[i].getName())) {
				    b = true;
				    break;
				}
			    }
			}
			// For folders, the only difference a grant makes is the order of the text and icon
			// keys.
			if (b) {
			    buffer.append("'id':'scitree-grantmenu-" + menuid + "','text':'" + menuname + "','icon':'fa fa-folder icon-state-success',");
			}
			else {
			    buffer.append("'id':'scitree-grantmenu-" + menuid + "','icon':'fa fa-folder icon-state-success','text':'" + menuname + "',");
			}
			buffer.append("'children':[");
		    }
		    else if ((menus[i].getLocation() != null) && ("#".equals(menus[i].getLocation()))) {
			buffer.append("{");
			boolean b = false;
			if (grantMenus != null) {
			    for (MenuApp menu : grantMenus) {
				if (menu.getName().equals(menus[i].getName())) {
				    b = true;
				    break;
				}
			    }
			}
			if (b) {
			    buffer.append("'id':'scitree-grantmenu-" + menuid + "','text':'" + menuname + "','icon':'fa fa-folder icon-state-success',");
			}
			else {
			    buffer.append("'id':'scitree-grantmenu-" + menuid + "','icon':'fa fa-folder icon-state-success','text':'" + menuname + "',");
			}
			buffer.append("'children':[");
			parentName = menus[i].getParent();
			layerName = menus[i].getName();
			layerNo = Integer.parseInt(menus[i].getLayersno());
		    }
		    // A menu with children that is neither top-level nor "#" gets no node of its own; its
		    // children are written in its place.
		    buffer.append(this.getChildMenusList(user, grantMenus, children, rootName, sysLanguage));
		}
		else {
		    // A leaf whose parent does not match the recorded folder first closes any pending
		    // levels, is written with a trailing comma, and clears the recorded state.
		    if (!"".equals(parentName) && (!parentName.equals(menus[i].getParent()) || !menus[i].getParent().equals(layerName))) {
			while (layerNo > 0) {
			    buffer.append("]");
			    buffer.append("},");
			    layerNo--;
			}

			boolean b = false;
			if (grantMenus != null) {
			    for (MenuApp menu : grantMenus) {
				if (menu.getName().equals(menus[i].getName())) {
				    b = true;
				    break;
				}
			    }
			}
			if (b) {
			    // Granted leaves are marked selected; ungranted ones have no state.
			    buffer.append("{'id':'scitree-grantmenu-" + menuid + "','icon':'fa fa-file icon-state-warning','text':'" + menuname + "','state':{'selected':true}},");
			}
			else {
			    buffer.append("{'id':'scitree-grantmenu-" + menuid + "','icon':'fa fa-file icon-state-warning','text':'" + menuname + "'},");
			}

			parentName = "";
			layerName = "";
			layerNo = 0;
		    }
		    else {
			boolean b = false;
			if (grantMenus != null) {
			    for (MenuApp menu : grantMenus) {
				if (menu.getName().equals(menus[i].getName())) {
				    b = true;
				    break;
				}
			    }
			}
			if (b) {
			    buffer.append("{'id':'scitree-grantmenu-" + menuid + "','icon':'fa fa-file icon-state-warning','text':'" + menuname + "','state':{'selected':true}}");
			}
			else {
			    buffer.append("{'id':'scitree-grantmenu-" + menuid + "','icon':'fa fa-file icon-state-warning','text':'" + menuname + "'}");
			}

			// Here the separator is added only when another sibling follows.
			if (i < menus.length - 1) {
			    buffer.append(",");
			}
		    }
		}
		// Closes the levels still counted. Example: layersno 2 on a sibling that is not last
		// writes "]},]},".
		while (layerNo > 0) {
		    buffer.append("]");
		    buffer.append("}");
		    if (i < menus.length - 1) {
			buffer.append(",");
		    }
		    layerNo--;
		}
	    }
	    return buffer.toString();
	}
	catch (Exception e) {
	    // Any exception, such as a non-numeric layersno or a null sysLanguage, makes the whole
	    // result null.
	    e.printStackTrace(System.out);
	    return null;
	}
    }

    /**
     * 获取指定name的开始菜单.
     *
     * App对象
     *
     * @param name
     * @return MenuApp
     */
    public MenuApp getMenu(java.lang.String name) {
	// A blank name gives null without a lookup.
	return (Pub.empty(name)) ? null : menuapparr.get(name);
    }

    /**
     * 重新加载实例
     * @return MenuAppManager
     */
    public static synchronized MenuAppManager reloadInstance() {
	// The instance is cleared first, so if the constructor throws, the next getInstance call
	// builds it again.
	instance = null;
	instance = new MenuAppManager();
	// 重构即时缓存
	CacheManager.remove("base.common.MENUAPP");
	// The old registration is removed before the new instance is registered under the same key.
	CacheManager.register("base.common.MENUAPP", instance);
	return instance;
    }

    /**
     * 获取全局实例
     * @return MenuAppManager
     */
    public static synchronized MenuAppManager getInstance() {
	// Built on first use and registered once, under the lock, so concurrent callers share one
	// instance.
	if (instance == null) {
	    instance = new MenuAppManager();
	    // 注册即时缓存
	    CacheManager.register("base.common.MENUAPP", instance);
	}
	return instance;
    }

    /**
     * 根对象标识属性
     * @return String
     */
    public static String getRootMenu() {
	return ROOT_MENU;
    }

    /**
     * 刷新缓存
     * @param data 参数
     * @param action 参数
     * @throws Exception 系统异常
     */
    @Override
    public void synchronize(String data, int action) throws Exception {
	// Rebuilds the whole menu map whatever data and action hold; the new global instance replaces
	// this one.
	this.reloadInstance();
	return;
    }

}
