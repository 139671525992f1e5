/*
 * Reads DBFactory sequence values, either by name or from the COMMON sequence, and builds
 * date-prefixed serial numbers from them. Every method is static synchronized, so calls are
 * serialized on the class.
 */
package com.zalnero.framework.common;

import com.zalnero.framework.util.Pub;

import java.sql.SQLException;
import java.util.Date;

public class SequenceUtil{

	public synchronized static String getSerivalByName(DBFactory factory, String sName) throws Exception{
		return factory.getSequenceValue(sName);
	}

	public synchronized static String getCommonNumber(DBFactory factory) throws Exception{
		return factory.getSequenceValue("COMMON");
	}

	/**
	 * Builds a serial of the current date (yyyyMMdd) followed by the COMMON
	 * sequence value padded to eight digits; a failure is thrown to the caller.
	 */
	public synchronized static String getCommonSerivalNumber(DBFactory factory) throws Exception{
		if (factory == null){
			throw new Exception("factory is null！");
		}
		String res = "";
		DBFactory f = null;
		try{
			// The sequence is read through a new DBFactory rather than the given one. Its
			// connection is committed, then closed in the finally block.
			f = new DBFactory();
			// Adding 100000000 and then dropping the leading digit pads the value to eight digits:
			// 42 becomes 100000042, then "00000042".
			int iTemp = 100000000 + Integer.parseInt(getCommonNumber(f),10);
			f.getConnection().commit();
			res =  Pub.getDate("yyyyMMdd", new Date())
				+ (iTemp + "").substring(1);
		}
		catch (Exception e){
			if (f != null){
				// Errors from closing are swallowed, so the original exception is the one
				// rethrown.
				try {if (f != null && f.getConnection() != null) { f.getConnection().close();f.setConnection(null);}} catch (SQLException ex) {}
				f.setConnection(null);
				f.setFactory(null);
				f = null;
			}
			throw e;
		}finally {
			if (f != null){
				try {if (f != null && f.getConnection() != null) { f.getConnection().close();f.setConnection(null);}} catch (SQLException ex) {}
				f.setConnection(null);
				f.setFactory(null);
				f = null;
			}
		}
		return res;
	}

}
