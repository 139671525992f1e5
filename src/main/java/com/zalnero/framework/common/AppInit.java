/*
 * Runs at web-application startup: it records the deployment directory, then builds the shared
 * caches one after another (dictionary, system parameters, spelling, users, companies,
 * departments, roles, menus, divisions). It then writes department and division XML files under
 * that directory. The order matters only in that each step runs after the ones before it. The
 * first exception stops the sequence, so later caches stay unbuilt.
 */
package com.zalnero.framework.common;

import com.zalnero.framework.component.orgmanage.MenuAppManager;
import com.zalnero.framework.component.orgmanage.OrgCompanyManager;
import com.zalnero.framework.component.orgmanage.OrgDeptManager;
import com.zalnero.framework.component.orgmanage.OrgDeptToXml;
import com.zalnero.framework.component.orgmanage.OrgRoleManager;
import com.zalnero.framework.component.orgmanage.SpellCache;
import com.zalnero.framework.component.orgmanage.UserManager;
import com.zalnero.framework.component.orgmanage.org_xzqh.DivisionToXml;
import com.zalnero.framework.component.orgmanage.org_xzqh.OrgXzqhManager;
import com.zalnero.framework.dic.Dics;
import com.zalnero.framework.log.log;
import com.zalnero.framework.params.ParaManager;
import com.zalnero.framework.params.SysPara.SysParaConfigureVO;
import com.zalnero.mvc.component.Component;

import java.util.Map;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

/**
 * 项目启动后台<br>
 * zalnero 自动初始化一系列系统信息，如部署路径，字段字典内容等。
 * @see com.zalnero.framework.dic.Dics
 * @see com.zalnero.framework.component.orgmanage.SpellCache
 * @see com.zalnero.framework.component.orgmanage.UserManager
 * @see com.zalnero.framework.component.orgmanage.OrgCompanyManager
 * @see com.zalnero.framework.component.orgmanage.OrgDeptManager
 * @see com.zalnero.framework.component.orgmanage.OrgRoleManager
 * @see com.zalnero.framework.component.orgmanage.MenuAppManager 
 *
 */
public class AppInit implements Component {
	
	/**
	 * 项目根路径
	 * 
	 */
	private static String appPath = "";
	
	@Override
	public void init(Map<String, String> param,
			ServletContext servletContext) {
		// Logger is taken before the try block so the catch can log with it.
		Logger lg=log.getLogger(AppInit.class);
		try {
			// getRealPath returns null when the application is not deployed to a directory. The
			// charAt call then throws, and the whole init fails.
			String path = servletContext.getRealPath("/");
			// Drops one trailing separator, for example "/srv/app/" becomes "/srv/app", so later
			// appends such as "/dic" produce a single slash; an empty path makes charAt(-1) throw.
			if (path.charAt(path.length() - 1) == '/'
					|| path.charAt(path.length() - 1) == '\\') {
				path = path.substring(0, path.length() - 1);
			}
			AppInit.setAppPath(path);
			lg.info("@DeployPath=" + path);
			lg.info("@Initialize the dictionary information...");
			Dics.getInstance();
			
			//whether output dic to xml file?
			lg.info("@Initialize the system parameters...");
			// The LOADINGDIC parameter may be absent, which yields null and skips the dictionary
			// export below.
			SysParaConfigureVO syspara=ParaManager.getInstance().getSysParameter("LOADINGDIC");
			lg.info("@Initialize the spelling dic...");
			SpellCache.getInstance();
			// Only the value "1" in the first parameter value turns on writing the dictionary to
			// XML under path/dic.
			if(syspara!=null&&syspara.getParavalue1().equals("1")){
				lg.info("@Initialize printing dic to xml ...");
				Dics.printDicToXml(path + "/dic");
			}
			
			lg.info("@Initialize the user...");
			UserManager.getInstance();
			lg.info("@Initialize the company...");
			OrgCompanyManager.getInstance();
			lg.info("@Initialize the department...");
			OrgDeptManager.getInstance();
			lg.info("@Initialize the system role...");
			OrgRoleManager.getInstance();
			lg.info("@Initialize the menu...");
			MenuAppManager.getInstance();
			lg.info("@Initialize the division...");
			
			//初始化行政区划管理。
			OrgXzqhManager.getInstance();
			
			//导出 xml文件
			OrgDeptToXml.exportAllXml(path, "ZZJG", "'1','2','3','4'");
			// Division data is written under the deployment path with the name XZQH, after the
			// department export with its fixed list of type codes.
			DivisionToXml.exportDivisionXml(path, "XZQH");
			
			lg.info("@System information initialized...");
			lg.info("@Copy Right：copyright@mail.example...");
			lg.info("@Author：author@mail.example...");
		} catch (Exception E) {
			// Any failure is logged and passed on to the caller; the remaining steps are skipped.
			lg.error(E);
			// Wrapped unchecked because the interface method declares no checked exceptions.
			throw new RuntimeException(E);
		}
	}
	
	@Override
	public void init(Map<String, String> paramMap) {

	}
	
	@Override
	public void destroy() {

	}

	/**
	 * Returns "" until init has stored the deployment path.
	 */
	public static String getAppPath() {
		return appPath;
	}

	public static void setAppPath(String appPath) {
		AppInit.appPath = appPath;
	}
}
