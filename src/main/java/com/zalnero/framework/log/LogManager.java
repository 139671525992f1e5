package com.zalnero.framework.log;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.User;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 系统日志：数据维护操作写入 SYS_UPDATE_LOG
 */
public class LogManager {
	private static Logger logger=log.getLogger("LogManager");

	/**
	 * 写一条数据维护日志。写日志失败只记入log4j，不影响业务操作。
	 * @param operation 操作说明
	 * @param newValue 新值/操作对象
	 * @param oldValue 原值
	 * @param logType 日志类型
	 * @param user 操作用户，可为 null
	 */
	public static void writeSysUpdateLog(String operation, String newValue, String oldValue, String logType, User user) {
		DBFactory factory=null;
		try {
			factory=new DBFactory();
			factory.update("INSERT INTO SYS_UPDATE_LOG (OPERATION,NEW_VALUE,OLD_VALUE,LOG_TYPE,ACCOUNT,ORG_ID,LOG_TIME) VALUES(?,?,?,?,?,?,?)",
					new Object[]{operation,newValue,oldValue,logType,user==null?null:user.getAccount(),user==null?null:user.getOrgId(),new Date()});
			factory.getConnection().commit();
		} catch(Exception e) {
			logger.error("writeSysUpdateLog:"+e.toString());
		} finally {
			if (factory!=null)
				factory.close();
		}
	}
}
