/*
 * Sets up the application when the servlet context initializes this component: it records the web
 * root path, checks license.dat against the machine's MAC addresses, and only after a match builds
 * the connection pool and runs AppInit. WEB_ROOT_PATH and s_s are static and readable by other
 * code; s_s keeps the last decoded license entry. A failure while reading the license, or no
 * match, returns without touching the data source.
 */
package com.zalnero.framework.plugin;

import com.zalnero.framework.common.AppInit;
import com.zalnero.framework.common.datasource.DBConnectionManager;
import com.zalnero.framework.log.log;
import com.zalnero.framework.util.Pub;
import com.zalnero.mvc.component.Component;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

public class SysConfig implements Component{

	public static boolean isDebug=true;
	public static String WEB_ROOT_PATH;
	
	public static String s_s="sys config";
	public static String getS_s() {
		return s_s;
	}
	public static void setS_s(String ss_s) {
		SysConfig.s_s = ss_s;
	}
	public static String getWEB_ROOT_PATH() {
		return WEB_ROOT_PATH;
	}
	public static void setWEB_ROOT_PATH(String path) {
		WEB_ROOT_PATH = path;
	}
	
	public void destroy() {
	}
	
	public void init(Map<String,String> paramMap) {
	}
	
	public void init(Map<String,String> paramMap, ServletContext servletContext) {
		Logger lg=log.getLogger("SysConfig");
		lg.info("@StartingConfig...");
		// One trailing slash or backslash is removed, e.g. "/srv/app/" becomes "/srv/app" and the
		// config path "/srv/app/WEB-INF/conf/".
		String path=servletContext.getRealPath("/");
		if(path.charAt(path.length()-1)=='/'||path.charAt(path.length()-1)=='\\')
			path=path.substring(0,path.length()-1);
		WEB_ROOT_PATH=path;
		String connpath=WEB_ROOT_PATH+"/WEB-INF/conf/";
		// The regex "\\\\" matches a single backslash, so Windows separators become forward
		// slashes.
		connpath=connpath.replaceAll("\\\\", "/");
		lg.info("@ConfigPath:"+connpath);
		// check the license entries against the local MAC addresses
		boolean f=false;
		try{
			InputStream fr=new FileInputStream(WEB_ROOT_PATH+"/WEB-INF/license.dat");
			BufferedReader br=new BufferedReader(new InputStreamReader(fr,"UTF-8"));
			String data=br.readLine();
	        boolean ff=false;
			// Each line is tab-separated and its second field is decoded into s_s; reading stops
			// at end of file, at the first empty line, or after the first match.
			while (data != null && !"".equals(data)&&!ff) {
				String[] s = data.split("\t");
				s_s=Coder.DeRegCode(s[1]);
				ArrayList<String> al=Pub.getAllMACAddress();
				for (int i = 0; i < al.size(); i++) {
					// Empty MAC entries are skipped because indexOf("") returns 0 for any string
					// and would count as a match.
					if (!al.get(i).equals("") && data != null && !"".equals(data)) {
						if(s_s.indexOf(al.get(i))>=0){
							f=true;
							ff=true;
							break;
						}
					}
				}
				data = br.readLine();
			}
			lg.debug("@Permissions loaded successfully");
			br.close();
		}catch (Exception e) {
			// Any exception here, such as a missing file or a line with no tab, ends init with no
			// pool and no AppInit.
			return;
		}
		if(!f)
			return;
		try
		{
			//init config data source pool
			lg.info("@DataSourcePool loaded starting...");
			// The config path is passed to DBConnectionManager before getInstance() is called;
			// errors from here on are only logged.
			DBConnectionManager.setConnectionPath(connpath);
			DBConnectionManager.getInstance();
			lg.info("@DataSourcePool loaded success");
			AppInit init=new AppInit();
			init.init(paramMap,servletContext);
		} catch (Exception e)
		{
			lg.error(e);
		}
	}
}
