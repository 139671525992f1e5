/*
 * Singleton pool of JDBC connections with one pool per data source and user. getConnectionFromDs
 * reuses a free connection that passes isValid or opens a new one, and wraps it in a DBConnection
 * tagged with its pool key. freeConnection takes it back, restores auto-commit and queues it under
 * that key. counts tracks connections handed out minus those returned. A new path closes the free
 * connections and rereads the file; connections still out are unaffected until they come back.
 */
package com.zalnero.framework.common.datasource;

import com.zalnero.framework.DBConnection;
import com.zalnero.framework.log.log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 数据源连接池管理<br>
 * 读取 setConnectionPath 给出的目录下的 datasource.properties：
 * <pre>
 * default=数据源名
 * 数据源名.driver / .url / .user / .password / .owner(VO默认的schema)
 * </pre>
 * 未设置路径前没有数据源，取联接得到 null。联接数没有上限，空闲联接放回池中复用。
 */
public class DBConnectionManager {
	public static final String FILE_NAME="datasource.properties";
	private static Logger logger=log.getLogger("DBConnectionManager");
	private static String connectionPath;
	private static DBConnectionManager instance;

	private Properties props=new Properties();
	private String defaultName;
	/**
	 * Pool key to idle connections; the key is the data source name and user joined by "/", for
	 * example ds1/u1, or ds1/ for a null user.
	 */
	private final Map<String,LinkedList<Connection>> freeConns=new HashMap<String,LinkedList<Connection>>();
	private int counts=0;

	private DBConnectionManager() {
		init();
	}

	/**
	 * 设置配置文件所在目录（SysConfig 传入 WEB-INF/conf/），已有的实例重新读取配置。
	 */
	public static synchronized void setConnectionPath(String path) {
		connectionPath=path;
		if (instance!=null) {
			// Releasing before init stops idle connections opened under the old settings from
			// being reused once the file has been reread.
			instance.release();
			instance.init();
		}
	}

	public static synchronized DBConnectionManager getInstance() {
		if (instance==null)
			instance=new DBConnectionManager();
		return instance;
	}

	private synchronized void init() {
		props=new Properties();
		defaultName=null;
		if (connectionPath==null) return;
		try {
			InputStream in=new FileInputStream(connectionPath+"/"+FILE_NAME);
			try {
				props.load(in);
			} finally {
				in.close();
			}
			defaultName=props.getProperty("default");
			logger.info("@DataSource default:"+defaultName);
		} catch(Exception e) {
			logger.error("read "+connectionPath+FILE_NAME+":"+e.toString());
		}
	}

	/**
	 * 数据源的一项设置（driver, url, user, password, owner），没有时为 null
	 */
	private String getProperty(String ds, String key) {
		// A null data source name, such as a missing default entry, returns null instead of
		// looking up a key that starts with "null.".
		return ds==null?null:props.getProperty(ds+"."+key);
	}

	/**
	 * VO 未指定 owner 时使用的默认数据源 schema
	 */
	public String getDefaultOwner() {
		return getProperty(defaultName,"owner");
	}

	public DBConnection getDefaultConnection() {
		return getConnection(defaultName);
	}

	public DBConnection getConnection(String name) {
		return getConnectionFromDs(name,getProperty(name,"user"),getProperty(name,"password"));
	}

	/**
	 * 以指定用户取数据源 ds 的联接，每个数据源和用户一个池。
	 */
	public synchronized DBConnection getConnectionFromDs(String ds, String user, String password) {
		String url=getProperty(ds,"url");
		// No url means the data source is not configured, so null is returned and counts is not
		// changed.
		if (url==null) return null;
		String pool=ds+"/"+(user==null?"":user);
		LinkedList<Connection> free=freeConns.get(pool);
		Connection conn=null;
		try {
			// Free connections are taken oldest first; each one that fails isValid within 2
			// seconds is closed and dropped, until one passes or the list is empty.
			while (conn==null && free!=null && !free.isEmpty()) {
				conn=free.removeFirst();
				if (!conn.isValid(2)) {
					try { conn.close(); } catch(Exception e) { }
					conn=null;
				}
			}
			if (conn==null) {
				String driver=getProperty(ds,"driver");
				// The driver class is loaded only when one is configured; otherwise DriverManager
				// has to find a driver for the url by itself.
				if (driver!=null) Class.forName(driver);
				conn=DriverManager.getConnection(url,user,password==null?"":password);
			}
		} catch(Exception e) {
			logger.error("getConnection "+pool+":"+e.toString());
			// Any failure while reusing or opening a connection is logged and returned as null,
			// and counts stays unchanged.
			return null;
		}
		// counts rises only on success, which pairs with the decrement in freeConnection.
		counts++;
		return new DBConnection(conn,pool);
	}

	/**
	 * DBConnection.close() 调用：把联接放回池中。联接恢复自动提交，按 JDBC 约定这会提交未提交的事务。
	 */
	public synchronized void freeConnection(String pool, Connection conn) {
		// The decrement comes first, so a connection that fails setAutoCommit still counts as
		// returned; it is closed and never pooled.
		counts--;
		try {
			conn.setAutoCommit(true);
		} catch(Exception e) {
			try { conn.close(); } catch(Exception ex) { }
			return;
		}
		LinkedList<Connection> free=freeConns.get(pool);
		if (free==null) {
			// A pool list is created the first time a connection with that key is returned.
			free=new LinkedList<Connection>();
			freeConns.put(pool,free);
		}
		free.add(conn);
	}

	/**
	 * 已取出且未交还的联接数
	 */
	public synchronized int getCounts() {
		return counts;
	}

	/**
	 * 关闭池中所有空闲联接
	 */
	public synchronized void release() {
		for (LinkedList<Connection> free : freeConns.values()) {
			for (Connection conn : free) {
				try { conn.close(); } catch(Exception e) { }
			}
		}
		freeConns.clear();
	}
}
