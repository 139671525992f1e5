/*
 * Caches rows of SYS_PARA_CONFIGURE and USER_PARA_CONFIGURE in memory, keyed by PARAKEY, behind a
 * lazily created singleton. init reads both tables through a DBFactory, fills fresh Hashtables and
 * swaps them in, then closes the connection. The constructor and synchronize both call init, so a
 * sync event through CacheManager reloads everything. Getters return null until a table has
 * loaded; setters write to the in-memory tables.
 */
package com.zalnero.framework.params;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.cache.Cache;
import com.zalnero.framework.common.cache.CacheManager;
import com.zalnero.framework.params.SysPara.SysParaConfigureVO;
import com.zalnero.framework.params.UserPara.UserParaConfigureVO;

import java.sql.SQLException;
import java.util.Hashtable;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ParaManager implements Cache {

	private Hashtable<String, SysParaConfigureVO> systable;
	private Hashtable<String, UserParaConfigureVO> usertable;

	private static ParaManager instance;
	private static Logger logger = LogManager.getLogger("ParaManager");

	
	private ParaManager() {		
		init();
	}

	private void init() {
		DBFactory factory = new DBFactory();
		// With no connection, init returns without touching the tables, so a reload keeps the old
		// contents and a first load leaves them null.
		if (factory.getConnection() == null)
			return;
		try {
			String[][] list;
			list = factory.select("SELECT T.SN,T.APPTYPE,T.APPLICATION,T.PARAKEY,T.PARANAME,T.PARAVALUE1,T.PARAVALUE2,T.PARAVALUE3,T.PARAVALUE4  FROM SYS_PARA_CONFIGURE T");
			if (list != null) {
				// The new table is filled first and then published, so readers see the old table
				// or the whole new one.
				Hashtable<String, SysParaConfigureVO> table = new Hashtable<String, SysParaConfigureVO>(
						list.length);
				for (int i = 0; i < list.length; i++) {
					SysParaConfigureVO para = new SysParaConfigureVO();
					para.setSn(list[i][0]);
					para.setApptype(list[i][1]);
					para.setApplication(list[i][2]);
					para.setParakey(list[i][3]);
					para.setParaname(list[i][4]);
					para.setParavalue1(list[i][5]);
					para.setParavalue2(list[i][6]);
					para.setParavalue3(list[i][7]);
					para.setParavalue4(list[i][8]);
					// Rows are keyed by PARAKEY (column 3); a duplicate key keeps the last row
					// read.
					table.put(list[i][3], para);
					
				}
				systable = table;
			}
			
			logger.info("@Initialize the user parameters...");
			// Only rows with STATUS 100201 are loaded; this query has no APPLICATION column, so
			// PARAKEY is index 2 here.
			list = factory.select("SELECT T.SN,T.APPTYPE,T.PARAKEY,T.PARANAME,T.PARAVALUE1,T.PARAVALUE2,T.PARAVALUE3,T.PARAVALUE4,T.BUS_TYPE from USER_PARA_CONFIGURE T WHERE STATUS = 100201");
			if(list!=null){
				Hashtable<String, UserParaConfigureVO> table = new Hashtable<String, UserParaConfigureVO>(list.length);
				for(int i=0; i<list.length; i++){
					UserParaConfigureVO para = new UserParaConfigureVO();
					para.setSn(list[i][0]);
					para.setApptype(list[i][1]);
					para.setParakey(list[i][2]);
					para.setParaname(list[i][3]);
					para.setParavalue1(list[i][4]);
					para.setParavalue2(list[i][5]);
					para.setParavalue3(list[i][6]);
					para.setParavalue4(list[i][7]);
					para.setBusType(list[i][8]);
					
					table.put(list[i][2], para);
				}
				usertable = table;
			}
		} catch (Exception e) {
			// An exception in the second query leaves the already-swapped system table in place
			// and the user table as it was before.
			logger.error(e);
			e.printStackTrace(System.out);
		} finally {
			if (factory != null) {
				try {
					if (factory != null) {
						// Being in finally, the connection is closed whether or not loading
						// succeeded.
						factory.getConnection().close();
						factory.setConnection(null);
					}
					factory.setFactory(null);
					factory = null;
				} catch (SQLException e) {
				}

			}
		}
	}

	public SysParaConfigureVO getSysParameter(String key) {
		return systable == null ? null : systable.get(key);
	}

	public void setSysParameter(SysParaConfigureVO vo) {
		if (vo == null)
			return;
		systable.put(vo.getParakey(), vo);
	}

	public UserParaConfigureVO getUserParameter(String key){
		return usertable==null? null: usertable.get(key);
	}
	
	public void setUserParameter(UserParaConfigureVO vo){
		if(vo==null) return;
		usertable.put(vo.getParakey(), vo);
	}
	
	/**
	 * Synchronized so that concurrent first calls build and register only one instance under
	 * "base.common.PARAM".
	 */
	public static synchronized ParaManager getInstance() {
		if (instance == null) {
			instance = new ParaManager();
			CacheManager.register("base.common.PARAM", instance);
		}

		return instance;
	}

	@Override
	public void synchronize(String data, int action) {
		// The data and action arguments are ignored; any sync call reloads both tables.
		init();
	}
}
