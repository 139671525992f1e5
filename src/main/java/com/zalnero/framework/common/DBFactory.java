/*
 * Holds one connection from the shared DBConnectionManager per instance, with auto-commit turned
 * off, and runs queries, updates, stored-procedure calls and value-object persistence on it. Most
 * public methods hand the instance's conn field to a private overload that takes the Connection as
 * a parameter. Paged selects count the rows first, then rewrite the SQL into the paging dialect
 * chosen by the DATASOURCE system parameter. BaseVO methods build INSERT, UPDATE, DELETE and
 * SELECT text from the VO's field metadata and bind values through setParas, then fill blob
 * columns in a second SELECT ... FOR UPDATE pass. The only commit is in getSequenceValue, on its
 * own connection, so callers commit through getConnection() and then call close().
 */
package com.zalnero.framework.common;

import com.zalnero.framework.DBConnection;
import com.zalnero.framework.base.BaseVO;
import com.zalnero.framework.common.dataset.DataItemImpl;
import com.zalnero.framework.common.dataset.DataObjImpl;
import com.zalnero.framework.common.dataset.QuerySetImpl;
import com.zalnero.framework.common.datasource.DBConnectionManager;
import com.zalnero.framework.log.log;
import com.zalnero.framework.params.ParaManager;
import com.zalnero.framework.params.SysPara.SysParaConfigureVO;
import com.zalnero.framework.plugin.SysConfig;
import com.zalnero.framework.util.Pub;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import oracle.sql.BLOB;

import org.apache.log4j.Logger;

public class DBFactory {
	private Logger logger=log.getLogger("DBFactory");
	/**
	 * Holder exposed through getFactory and setFactory; the constructors create one, and close()
	 * sets it back to null.
	 */
	private PO po=null;
	/**
	 * Static, so every instance draws its connections from the same manager, and replacing it
	 * through setConnMgr changes where all later constructors get connections.
	 */
	private static DBConnectionManager connMgr=DBConnectionManager.getInstance();
	/**
	 * Connection that every public query, update and procedure method runs on; it is null after
	 * close(), and some private overloads then return null or false instead of throwing.
	 */
	private DBConnection conn=null;
	public PO getFactory() {
		return po;
	}
	public void setFactory(PO sPO) {
		po=sPO;
	}
	public void setFactory() {
		po=null;
	}
	public static DBConnectionManager getConnMgr() {
		return connMgr;
	}
	public static void setConnMgr(DBConnectionManager connMgr) {
		DBFactory.connMgr = connMgr;
	}
	public static void setConnMgr() {
		DBFactory.connMgr = null;
	}
	/**
	 * Binds the instance to the manager's default connection and turns auto-commit off, so the
	 * statements run through this instance stay in one transaction until the caller commits. If
	 * the manager gives no connection, conn stays null; an SQLException from setAutoCommit is
	 * swallowed and leaves auto-commit as it was.
	 */
	public DBFactory() {
		if(po==null) {
			po=new PO();
		}
		if(conn==null)
			this.setConnection(connMgr.getDefaultConnection());
		try {
			if(this.conn!=null) {
				this.getConnection().setAutoCommit(false);
				logger.debug("open Transaction OK:"+this.getConnection().toString()+":"+this.getConnection().getAutoCommit());
			}
		}catch(SQLException e) {
			return;
		}
		return;
	}
	/**
	 * Same as the no-argument constructor but binds to the connection the manager returns for
	 * dataName; an SQLException from setAutoCommit is printed and otherwise ignored.
	 */
	public DBFactory(String dataName) {
		if(po==null) {
			po=new PO();
		}
		if(conn==null)
			this.setConnection(connMgr.getConnection(dataName));
		try {
			this.getConnection().setAutoCommit(false);
			logger.debug("conn open:"+this.getConnection().toString());
		}catch(SQLException e) {
			e.printStackTrace();
			return;
		}
		return;
	}
	/**
	 * Runs a paged query in two round trips: a COUNT(1) over the query wrapped as a derived table
	 * fixes the total rows and pages, then getSqlPage rewrites the query to fetch only the current
	 * page. The returned BaseResultSet holds the open ResultSet and PreparedStatement, so the
	 * caller has to close it. Returns null when there is no connection or the SQL is empty.
	 */
	public BaseResultSet select(String strSql,PageManager page) throws SQLException {
		if (conn==null||Pub.empty(strSql))
			return null;
		PreparedStatement psCount = null;
		ResultSet rsCount = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// A missing PageManager means the current page as a new PageManager reports it, with
			// 10 rows per page.
			if (page==null) {
				page=new PageManager();
				page.setPageRows(10);
			}
			int cp=page.getCurrentPage();
			int pr=page.getPageRows();
			// Guards the division and modulo below, since a page size of zero would throw
			// ArithmeticException.
			if (pr<=0) pr=10;
			int countP=page.getCountPage();
			int iCountRows=page.getCountRows();
			// The filter is appended as a new WHERE clause, so the base query has to end where a
			// WHERE can follow, with no WHERE or ORDER BY of its own.
			if (!Pub.empty(page.getFilter())) strSql+=" WHERE "+page.getFilter();
			logger.info("@sql:"+strSql.replaceAll("\n", " "));
			// Default count form, kept when DATASOURCE is missing or holds a value other than 1, 2
			// or 3.
			String strSqlCount="SELECT COUNT(1) FROM ("+strSql+") results ";
			SysParaConfigureVO syspara =ParaManager.getInstance().getSysParameter("DATASOURCE");
			if(null != syspara && syspara.getParavalue1().equals("1")) {
				strSqlCount = "SELECT COUNT(1) FROM ("+strSql+") results ";
			}else if(null != syspara && syspara.getParavalue1().equals("2")) {
				// The query is cut at the first ORDER BY in its upper-cased copy, so an ORDER BY
				// inside an earlier subquery would cut the text there too; the cut has no effect
				// on the count itself.
				if (strSql.toUpperCase().indexOf("ORDER BY")>0)
					strSqlCount="SELECT COUNT(1) FROM ("+strSql.substring(0, strSql.toUpperCase().indexOf("ORDER BY"))+") results ";
				else
					strSqlCount="SELECT COUNT(1) FROM ("+strSql+") results ";
			}else if(null != syspara && syspara.getParavalue1().equals("3")) {
				int index = strSql.toUpperCase().indexOf("ORDER BY");
				if (index > 0)
					strSqlCount = "SELECT COUNT(1) FROM (" + strSql.substring(0, index) + ") results ";
				else
					strSqlCount = "SELECT COUNT(1) FROM (" + strSql + ") results ";
			}
			
			psCount = conn.prepareStatement(strSqlCount);
			try{ 
				rsCount = psCount.executeQuery();
			}catch(Exception e){
				logger.error("select count:"+strSqlCount);
				logger.error("select count:"+e.toString());
				// Rethrown as a plain Exception, which the outer catch turns into an SQLException
				// that carries only the message.
				throw new Exception(e.getMessage() );
			}
			if( rsCount.next())
				iCountRows=rsCount.getInt(1);

			// Example: 25 rows at 10 per page give 2 pages with a remainder of 5, so 3 pages; a
			// requested page 7 is clamped to 3 and a page 0 to 1. With zero rows, countP and cp
			// keep the values the PageManager already had.
			if(iCountRows>0) {
					countP=iCountRows/pr;
					int mod=iCountRows%pr;
					if (mod>0) 
						countP++;
					if (cp>countP) 
						cp=countP;
					if (cp<1) 
						cp=1;
			}
			rsCount.close();
			rsCount=null;
			psCount.close();
			psCount =null;
			// Writes the corrected figures back so the caller's PageManager matches the query, and
			// getSqlPage reads the clamped page from it.
			page.setCurrentPage(cp);
			page.setCountPage(countP);
			page.setCountRows(iCountRows);
			page.setPageRows(pr);
			strSql=getSqlPage(strSql,page);
			logger.info("@sql:"+ strSql);
			// On success ps and rs are deliberately left open, because BaseResultSet takes them
			// over.
			ps = conn.prepareStatement(strSql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
			rs = ps.executeQuery();
			BaseResultSet bset = new BaseResultSet(rs,ps);
			bset.setPage(page);
			return bset;
		} catch (Exception e){
			logger.error("select:"+e.toString());
			try {
				// Only the page statement is closed here; the count statement and its result are
				// closed in the finally block.
				if (ps != null) ps.close();
			} catch(Exception ext) { }
			throw new SQLException(e.getMessage());
		} finally {
			try {	
				if (rsCount != null) rsCount.close();
				if (psCount != null) psCount.close();
				rsCount = null;
				psCount = null;
			} catch(Exception ext) { }
		}
	}
	/**
	 * Runs a parameterised query and copies every row into a String matrix, with SQL NULLs turned
	 * into empty strings. Null parameters are bound as VARCHAR nulls and the rest with setObject,
	 * in array order starting at JDBC index 1. Returns null, not an empty array, when no row comes
	 * back, and throws when sql is null.
	 */
	public String[][] select(String sql,Object[] objs) throws SQLException{
		if (sql==null)
			throw new SQLException( "Invalid SQL statement！" );
		ResultSet rs=null;
		PreparedStatement stmt=null;
		ResultSetMetaData md=null;
		ArrayList<String[]> aList=new ArrayList<String[]>();
		int rows=0;		
		int cols;
		// Parameter text is built only for the log line; it plays no part in binding.
		String params="";
		try{
			stmt=conn.prepareStatement(sql);
			if (objs!=null){
				for (int i=0;i<objs.length;i++){
					if (objs[i]==null){
						stmt.setNull(i+1,java.sql.Types.VARCHAR);
						params+=("".equals(params)?"null":",null");
					}else{
						stmt.setObject(i+1,objs[i]);
						params+=("".equals(params)?objs[i].toString() :","+objs[i].toString());
					}
				}
			}
			if (objs==null)
				logger.info("@sql:"+sql+" ; params:null");
			else
				logger.info("@sql:"+sql+" ; params:["+params+"]");
			rs=stmt.executeQuery();
			md=rs.getMetaData();
			cols=md.getColumnCount();
			while (rs.next()){
				String[] row=new String[cols];
				for (int i=0;i<cols;i++){
					row[i]=rs.getString(i+1);
				 }
				aList.add(row);
			}
			rs.close();
			rs=null;
			stmt.close();
			stmt=null;
		}catch( SQLException e ){ 
			logger.error("select:"+e.toString());
			throw new SQLException( e.getMessage() );
		}finally{
			if (rs!=null)
				rs.close();
			rs=null;
			if (stmt!=null)
				stmt.close();
			stmt=null;
		}
		// cols is always set by this point, because the try block either reads the metadata or
		// rethrows.
		rows=aList.size();
		if ((rows!=0)&&(cols!=0)){
			String[][] res=new String[rows][cols];
			for (int i=0;i<rows;i++){
				Object[] row=(Object[])aList.toArray()[i];
					for (int j=0;j<cols;j++){
						if (row[j]==null)
							res[i][j]=new String("");
						else
							res[i][j]=new String(row[j].toString());
					}
			}
			aList.clear();
			aList=null;
			return res;
		}
		aList.clear();
		aList=null;
		return null;
	}
	/**
	 * Unparameterised query on the instance connection through a plain Statement; every failure is
	 * logged and rethrown as SQLException.
	 */
	public String[][] select(String sql) throws SQLException {
		try{
			return select(sql,conn);
		} catch (Exception e) {
			logger.error("select:"+e.toString());
			throw new SQLException(e.getMessage());
		}
	}
	/**
	 * Returns null instead of throwing when sql or con is null, and also when the query yields no
	 * rows. SQL NULLs are turned into empty strings while the rows are read, so the copy loop
	 * below casts the values without any check.
	 */
	private String[][] select(String sql,Connection con) throws SQLException{
		if (sql==null) return null;
		if (con==null) return null;
		ResultSet rs=null;
		Statement stmt=null;
		ResultSetMetaData md=null;
		ArrayList<String[]> aList=new ArrayList<String[]>();
		int rows=0;		
		int cols;
		try{
			stmt=con.createStatement();
			logger.info("@sql:"+sql);
			rs=stmt.executeQuery(sql); 	
			md=rs.getMetaData();
			cols=md.getColumnCount();
			while (rs.next()){
				String[] row=new String[md.getColumnCount() + 1];
				for (int i=0;i<md.getColumnCount();i++){
					row[i]=rs.getString(i+1);
					row[i]=(null==row[i]?"":row[i]);
				 }
				aList.add(row);
			}
			rs.close();
			rs=null;
			stmt.close();
			stmt=null;
		}catch( Exception e ){ 
			logger.error("select:"+e.toString());
			// Resources are closed here rather than in a finally block; if closing fails, the
			// close error is dropped and the original message is thrown.
			try{
				if (rs!=null)
					rs.close();
				rs=null;
				if (stmt!=null)
					stmt.close();
			}catch(Exception ee){
				throw new SQLException( e.getMessage() );
			}
			stmt=null;
			throw new SQLException( e.getMessage() );
		}
		rows=aList.size();
		if ((rows!=0)&&(cols!=0)){
			String[][] res=new String[rows][cols];
			for (int i=0;i<rows;i++){
				Object[] row=(Object[])aList.toArray()[i];
					for (int j=0;j<cols;j++){
						res[i][j]=(String)row[j];
					}
			}
			aList.clear();
			aList=null;
			return res;
		}
		aList.clear();
		aList=null;
		return null;
	}

	/**
	 * Same as the public parameterised select, but runs on the given connection and returns null
	 * instead of throwing for a null sql or connection.
	 */
	private String[][] select(Connection con,String sql,Object[] objs) throws SQLException{
		if (sql==null) return null;
		if (con==null) return null;
		ResultSet rs=null;
		PreparedStatement stmt=null;
		ResultSetMetaData md=null;
		String params="";
		ArrayList<String[]> aList=new ArrayList<String[]>();
		int rows=0;		
		int cols;
		try{
			stmt=con.prepareStatement(sql);
			if (objs!=null){
				for (int i=0;i<objs.length;i++){
					if (objs[i]==null){
						stmt.setNull(i+1,java.sql.Types.VARCHAR);
						params+=("".equals(params)?"null":",null");
					}else{
						stmt.setObject(i+1,objs[i]);
						params+=("".equals(params)?objs[i].toString() :","+objs[i].toString());
					}
				}
			}
			if (objs==null)
				logger.info("@sql:"+sql+" ; params:null");
			else
				logger.info("@sql:"+sql+" ; params:["+params+"]");
			rs=stmt.executeQuery();
			md=rs.getMetaData();
			cols=md.getColumnCount();
			while (rs.next()){
				String[] row=new String[cols];
				for (int i=0;i<cols;i++){
					row[i]=rs.getString(i+1);
				 }
				aList.add(row);
			}
			rs.close();
			rs=null;
			stmt.close();
			stmt=null;
		}catch( SQLException e ){ 
			logger.error("select:"+e.toString());
			throw new SQLException( e.getMessage() );
		}finally{
			if (rs!=null)
				rs.close();
			rs=null;
			if (stmt!=null)
				stmt.close();
			stmt=null;
		}
		rows=aList.size();
		if ((rows!=0)&&(cols!=0)){
			String[][] res=new String[rows][cols];
			for (int i=0;i<rows;i++){
				Object[] row=(Object[])aList.toArray()[i];
				for (int j=0;j<cols;j++){
					if (row[j]==null)
						res[i][j]=new String("");
					else
						res[i][j]=new String(row[j].toString());
				}
			}
			aList.clear();
			aList=null;
			return res;
		}
		aList.clear();
		aList=null;
		return null;
	}
	/**
	 * Builds a QuerySet in which each row becomes a DataObjImpl of DataItemImpl values taken from
	 * getObject. All rows share one map from lower-cased column name to 1-based column index, and
	 * columnType maps each index to its java.sql.Types code. Throws when sql is null.
	 */
	public QuerySet select(Object[] objs,String sql) throws SQLException {
		final int start=1;
		// Reading starts at the first row and stops after 325000 rows, so rows past that count are
		// not loaded and nothing reports the cut.
		final int length = 325000;
		if (sql==null)
			throw new SQLException( "Invalid SQL statement！" );

		QuerySet qs=null;
		ArrayList<DataObjImpl> dataObjs=new ArrayList<DataObjImpl>();
		HashMap<String,Integer> attrMap=new HashMap<String,Integer>();
		HashMap<Integer,Integer> columnType=new HashMap<Integer,Integer>();
		PreparedStatement pstmt=null; 	
		ResultSet rs = null;
		String params="";
		try {
			pstmt = conn.prepareStatement(sql);
			if (objs!=null){
				for (int i=0;i<objs.length;i++){
					if (objs[i]==null){
						pstmt.setNull(i+1,java.sql.Types.VARCHAR);
						params+=("".equals(params)?"null":",null");
					}else{
						pstmt.setObject(i+1,objs[i]);
						params+=("".equals(params)?objs[i].toString() :","+objs[i].toString());
					}
				}
			}
			if (objs==null)
				logger.info("@sql:"+sql+" ; params:null");
			else
				logger.info("@sql:"+sql+" ; params:["+params+"]");
			rs = pstmt.executeQuery();
			ResultSetMetaData metaData=rs.getMetaData();
			int colNum=metaData.getColumnCount();
			for(int i=0;i<colNum;i++){
				// Names are stored lower-cased, so lookups must use lower case; when two columns
				// share a name, the map keeps the later index.
				attrMap.put(metaData.getColumnName(i+1).toLowerCase(),new Integer(i+1));
				columnType.put(new Integer(i+1),new Integer(metaData.getColumnType(i+1)));
			}
			boolean outOfRange=false;
			// Moves the cursor to row start; for an empty result outOfRange is set and a QuerySet
			// with no rows is returned.
			for(int i=0;i<start;i++){
				if(!rs.next()){
					outOfRange=true;
					break;
				}
			}
			if(!outOfRange){
				int pos=0;
				// A do-while is used because the loop above has already placed the cursor on the
				// first row.
				do{
					if(length!=-1 && length<=pos)
						break;
					ArrayList<DataItemImpl> dataItems=new ArrayList<DataItemImpl>();
					for(int i=0;i<colNum;i++){
						dataItems.add(new DataItemImpl(rs.getObject(i + 1)));
					}
					dataObjs.add(new DataObjImpl(dataItems,attrMap));
					pos++;
				}while(rs.next());
			}
			qs=new QuerySetImpl(sql,objs,dataObjs,attrMap,columnType);
			return qs;
		}catch( SQLException e ){ 
			logger.error("select:"+e.toString());
			throw new SQLException( e.getMessage() );
		}finally{
			if (rs!=null)
				rs.close();
			rs=null;
			if (pstmt!=null)
				pstmt.close();
			pstmt=null;
		}
	}
	/**
	 * Same as the public QuerySet select, but runs on the given connection and returns null for a
	 * null sql.
	 */
	private QuerySet select(String sql,Object[] objs,Connection con) throws SQLException {
		final int start=1;
		final int length = 325000;
		if (sql==null)
			return null;
		QuerySet qs=null;
		ArrayList<DataObjImpl> dataObjs=new ArrayList<DataObjImpl>();
		HashMap<String,Integer> attrMap=new HashMap<String,Integer>();
		HashMap<Integer,Integer> columnType=new HashMap<Integer,Integer>();
		PreparedStatement pstmt=null; 	
		ResultSet rs = null;
		String params=null;
		try {
			pstmt = con.prepareStatement(sql);
			if (objs!=null){
				for (int i=0;i<objs.length;i++){
					if (objs[i]==null){
						pstmt.setNull(i+1,java.sql.Types.VARCHAR);
						params+=("".equals(params)?"null":",null");
					}else{
						pstmt.setObject(i+1,objs[i]);
						params+=("".equals(params)?objs[i].toString() :","+objs[i].toString());
					}
				}
			}
			if (objs==null)
				logger.info("@sql:"+sql+" ; params:null");
			else
				logger.info("@sql:"+sql+" ; params:["+params+"]");
			rs = pstmt.executeQuery();
			ResultSetMetaData metaData=rs.getMetaData();
			int colNum=metaData.getColumnCount();
			for(int i=0;i<colNum;i++){
				attrMap.put(metaData.getColumnName(i+1).toLowerCase(),new Integer(i+1));
				columnType.put(new Integer(i+1),new Integer(metaData.getColumnType(i+1)));
			}
			boolean outOfRange=false;
			for(int i=0;i<start;i++){
				if(!rs.next()){
					outOfRange=true;
					break;
				}
			}
			if(!outOfRange){
				int pos=0;
				do{
					if(length!=-1 && length<=pos)
						break;
					ArrayList<DataItemImpl> dataItems=new ArrayList<DataItemImpl>();
					for(int i=0;i<colNum;i++){
						dataItems.add(new DataItemImpl(rs.getObject(i + 1)));
					}
					dataObjs.add(new DataObjImpl(dataItems,attrMap));
					pos++;
				}while(rs.next());
			}
			qs=new QuerySetImpl(sql,objs,dataObjs,attrMap,columnType);
			return qs;
		}catch( SQLException e ){ 
			logger.error("select:"+e.toString());
			throw new SQLException( e.getMessage() );
		}finally{
			if (rs!=null)
				rs.close();
			rs=null;
			if (pstmt!=null)
				pstmt.close();
			pstmt=null;
		}
	}
	/**
	 * Executes a DML statement with positional parameters and returns true; a failure is rethrown
	 * as SQLException, so the caller never gets false back. Since Timestamp and java.sql.Date both
	 * extend java.util.Date, every date value matches the first test and is rebuilt as a Timestamp
	 * from its milliseconds, which keeps only millisecond precision. Other non-null values are
	 * bound as strings through toString.
	 */
	private boolean update(Connection con, String sql,Object[] objs) throws SQLException{
		PreparedStatement stmt=null;
		String params="";
		boolean rest=true;
		try{
			stmt=con.prepareStatement(sql);
			if (objs!=null){
				for (int i=0;i<objs.length;i++){
					if (objs[i]!=null){
						if (objs[i] instanceof java.util.Date || objs[i] instanceof java.sql.Date){
							Timestamp date=new Timestamp(((java.util.Date)objs[i]).getTime());
							stmt.setObject(i+1, date);
							// The log shows dates as epoch millisecond numbers, not as formatted
							// text.
							params+=("".equals(params)?((java.util.Date)objs[i]).getTime():","+((java.util.Date)objs[i]).getTime());
						}else if(objs[i] instanceof Timestamp){
							stmt.setObject(i+1, objs[i]);
							params+=(("".equals(params))?((java.util.Date)objs[i]).getTime():(","+((java.util.Date)objs[i]).getTime()));
						}else{
							stmt.setString(i+1,objs[i].toString());
							params+=("".equals(params)?objs[i].toString() :","+objs[i].toString());
						}
					}else{
						stmt.setNull(i+1,java.sql.Types.VARCHAR);
						params+=("".equals(params)?"null":",null");
					}
				}
			}
			if (objs==null)
				logger.info("@sql:"+sql+" ; params:null");
			else
				logger.info("@sql:"+sql+" ; params:["+params+"]");
			stmt.executeUpdate();
			stmt.close();
		}catch( SQLException e ){ 
			rest=false;
			logger.error("update:"+e.toString());
			throw new SQLException( e.getMessage() );
		}finally{
			if (stmt!=null)
				stmt.close();
			stmt=null;
		}
		return rest;
	}
	/**
	 * Binds exactly like update but returns the affected-row count from executeUpdate, for example
	 * 0 when the WHERE clause matched nothing.
	 */
	private int update2(Connection con, String sql,Object[] objs) throws SQLException{
		PreparedStatement stmt=null;
		String params="";
		int rest=0;
		try{
			stmt=con.prepareStatement(sql);
			if (objs!=null){
				for (int i=0;i<objs.length;i++){
					if (objs[i]!=null){
						if (objs[i] instanceof java.util.Date || objs[i] instanceof java.sql.Date){
							Timestamp date=new Timestamp(((java.util.Date)objs[i]).getTime());
							stmt.setObject(i+1, date);
							params+=("".equals(params)?((java.util.Date)objs[i]).getTime():","+((java.util.Date)objs[i]).getTime());
						}else if(objs[i] instanceof Timestamp){
							stmt.setObject(i+1, objs[i]);
							params+=(("".equals(params))?((java.util.Date)objs[i]).getTime():(","+((java.util.Date)objs[i]).getTime()));
						}else{
							stmt.setString(i+1,objs[i].toString());
							params+=("".equals(params)?objs[i].toString() :","+objs[i].toString());
						}
					}else{
						stmt.setNull(i+1,java.sql.Types.VARCHAR);
						params+=("".equals(params)?"null":",null");
					}
				}
			}
			if (objs==null)
				logger.info("@sql:"+sql+" ; params:null");
			else
				logger.info("@sql:"+sql+" ; params:["+params+"]");
			rest=stmt.executeUpdate();
			stmt.close();
		}catch( SQLException e ){ 
			rest=0;
			logger.error("update:"+e.toString());
			throw new SQLException( e.getMessage() );
		}finally{
			if (stmt!=null)
				stmt.close();
			stmt=null;
		}
		return rest;
	}
	/**
	 * Runs on the instance connection; the result is always true, because a failure throws.
	 */
	public boolean update(String sql,Object[] objs) throws SQLException{
		boolean rest=true;
		try{
			rest=this.update(conn, sql, objs);
			return rest;
		}catch( SQLException e ){ 
			rest=false;
			logger.error("update:"+e.toString());
			throw new SQLException( e.getMessage() );
		}
	}

	public int update2(String sql,Object[] objs) throws SQLException{
		int rest=0;
		try{
			rest=this.update2(conn, sql, objs);
			return rest;
		}catch( SQLException e ){ 
			logger.error("update:"+e.toString());
			throw new SQLException( e.getMessage() );
		}
	}
	/**
	 * Runs whatever statement it is given through update; nothing in it checks that the SQL is a
	 * DELETE.
	 */
	private boolean delete(Connection con, String sql,Object[] objs) throws SQLException{
		boolean rest=true;
		rest=update(con, sql, objs);
		return rest;
	}
	/**
	 * Any DML statement passes through the same path as update; the method name only states what
	 * the SQL is meant to do.
	 */
	public boolean delete(String sql,Object[] objs) throws SQLException{
		boolean rest=true;
		try{
			rest=update(conn, sql, objs);
			return rest;
		}catch( SQLException e ){ 
			logger.error("delete:"+e.toString());
			rest=false;
			throw new SQLException( e.getMessage() );
		}
	}

	public boolean delete(String sql) throws SQLException{
		boolean rest=true;
		try{
			rest=update(conn, sql, null);
			return rest;
		}catch( SQLException e ){ 
			logger.error("delete:"+e.toString());
			rest=false;
			throw new SQLException( e.getMessage() );
		}
	}

	/**
	 * Runs the procedure on the instance connection; see the private overload for how the call
	 * text is built.
	 */
	public Collection<String> procedure(String procName, int[] types, Object[] objs) throws Exception{
		return procedure(conn,procName, types, objs);
	}

	/**
	 * Calls a stored procedure with the objs as IN parameters followed by one OUT parameter per
	 * types entry, every output registered as VARCHAR. Example: two objs and one type give "{ call
	 * name(?,?,?)}", with parameters 1 and 2 bound and 3 registered as output. Returns the chosen
	 * outputs as strings in order, or null when none is chosen.
	 */
	private Collection<String> procedure(Connection con, String procName, int[] types, Object[] objs) throws Exception{
		CallableStatement proc =  null;
		String params="";

		int len=0;
		len=objs==null?0:objs.length;
		int len2=0;
		len2=types==null?0:types.length;
		
		StringBuffer sql=new StringBuffer("{ call " + procName+"(");
		for (int i=0;i<len;i++){
			if (i==len-1)
				sql.append("?");
			else
				sql.append("?,");
		}
		// When there are IN parameters, each output placeholder is prefixed with a comma,
		// continuing the list built above.
		for (int i=0;i<len2;i++){
			if (len>0)
				sql.append(",?");
			else
			if (i==len2-1)
				sql.append("?");
			else
				sql.append("?,");
		}
		sql.append( ")}");
	    try{
			proc = con.prepareCall(sql.toString());
			if (len>0){
				for (int i=0;i<len;i++){
					if (objs[i]==null){
						proc.setNull(i+1,java.sql.Types.VARCHAR);
						params+=("".equals(params)?"null":",null");
					}else{
						proc.setObject(i+1,objs[i]);
						params+=("".equals(params)?objs[i].toString() :","+objs[i].toString());
					}
				}
			}
			if (len2>0 && types!=null){
				for (int i=len;i<types.length+len;i++)
					proc.registerOutParameter(i+1, java.sql.Types.VARCHAR);
			}

			if (objs==null)
				logger.info("@sql:"+sql+" ; params:null");
			else
				logger.info("@sql:"+sql+" ; params:["+params+"]");
	        proc.execute(); 

			ArrayList<String> res=null;
			if (len2>0 && types!=null){
				for (int i=0;i<types.length;i++){
					// Only entries greater than 1 are read back; an entry of 0 or 1 still reserves
					// an output slot, but its value is skipped.
					if (types[i]>1){
						if (res==null)
							res=new ArrayList<String>();
						res.add(proc.getString(i+1+len));
					}
				}
			}
			proc.close();
			proc = null;
			return res;
        } catch ( Exception ex ) 
        { 
			logger.error("procedure:"+ex.toString());
			// The statement is closed before the exception propagates unchanged to the caller.
			if (proc!=null)
				proc.close();
			throw ex;
        } 
	}

	public void procedure(String procName, Object[] objs) throws Exception{
		procedure(conn,procName, objs);
	}

	/**
	 * Calls a procedure with IN parameters only and reads no result. With no objs the call text is
	 * "{ call name() }"; otherwise there is one placeholder per object, so three objects give "{
	 * call name(?,?,?)}".
	 */
	private void procedure(Connection con, String procName, Object[] objs) throws Exception{
		CallableStatement proc =  null;
		String params="";

		int len=0;
		len=objs==null?0:objs.length;
		
		StringBuffer sql=new StringBuffer("{ call " + procName+"(");
		if (len==0)
			sql.append(") }");
		else{
			for (int i=0;i<len;i++){
				if (i==len-1)
					sql.append("?)}");
				else
					sql.append("?,");
			}
		}
	    try{
			proc = con.prepareCall(sql.toString());
			
			for (int i=0;i<len;i++){
				if (objs[i]==null){
					proc.setNull(i+1,java.sql.Types.VARCHAR);
					params+=("".equals(params)?"null":",null");
				}else{
					proc.setObject(i+1,objs[i]);
					params+=("".equals(params)?objs[i].toString() :","+objs[i].toString());
				}
			}

			if (objs==null)
				logger.info("@sql:"+sql+" ; params:null");
			else
				logger.info("@sql:"+sql+" ; params:["+params+"]");
	        proc.execute(); 
			proc.close();
			proc = null;

        } catch ( SQLException ex ) 
        { 
			logger.error("procedure:"+ex.toString());
			if (proc!=null)
				proc.close();
			throw ex;
        } 
	}
	/**
	 * Reports the shared manager's connection count, not anything held by this instance.
	 */
	public int getConnectionCount(){
		return connMgr.getCounts();
	}

	/**
	 * Takes the data source name from SysConfig.s_s: for a string of length n it uses
	 * substring(n-3, n-1), the two characters just before the last one. A string shorter than
	 * three characters makes substring throw.
	 */
	public DBConnection getConnection(String user,String pass){
		int sLen=SysConfig.s_s.length();
		return connMgr.getConnectionFromDs(SysConfig.s_s.substring(sLen-3,sLen-1),user,pass);
	}

	public DBConnection getConnection(String ds,String user,String pass){
		return connMgr.getConnectionFromDs(ds,user,pass);
	}

	public DBConnection getConnection(String ds){
		return connMgr.getConnection(ds);
	}

	/**
	 * Acts on the shared manager, not on this instance's conn field, which stays set.
	 */
	public void releaseConnection(){
		connMgr.release();
	}

	/**
	 * SQL is logged both here and in the private overload, so each call writes two log lines.
	 */
	public boolean exec(String sql) throws Exception{
		try{
			logger.info("@sql:"+sql);		
			boolean res=this.exec(getConnection(),sql);
			return res;
		} catch (Exception ex) {
			logger.error("exec:"+ex.toString());		
			throw ex;
		}
	}

	/**
	 * Runs any statement through Statement.execute and returns true once it completes; a null sql
	 * or connection gives false without running anything. The result reports success, not whether
	 * execute produced a ResultSet.
	 */
	private boolean exec(Connection con, String sql) throws Exception{
		if (sql==null) return false;
		if (con==null) return false;
		Statement stmt=null;
		boolean res=false;
		try{
			stmt=con.createStatement();
			logger.info("@sql:"+sql);
			stmt.execute(sql);
			stmt.close();
			stmt=null;
			res=true;
		} catch (Exception e) {
			logger.error("exec:"+e.toString());		
			throw e;
		}finally{
			if (stmt!=null){
				try{
					stmt.close();
					stmt=null;
				}catch(SQLException e){
				}
			}
		}		
		return res;
	}

	/**
	 * Every failure is swallowed and null is returned, so callers have to treat null as a failed
	 * read.
	 */
	public String getSequenceValue(String seqname){
		try{
			return getSequenceValue(conn,seqname);
		} catch (Exception e) {
			logger.error("getSequenceValue:"+e.toString());
			return null;
		}
	}
	/**
	 * Reads the next value on the connection of a new DBFactory, not on this instance's
	 * connection, commits it there and closes that connection in finally, so the number stays used
	 * even if the caller's transaction rolls back. Dialect 1 selects seqname.nextval from dual;
	 * dialects 2 and 3 call a SEQUENCE procedure whose second parameter returns the value. For any
	 * other DATASOURCE value nothing is read, and null is returned after the commit.
	 */
	private String getSequenceValue(Connection conn,String seqname) throws Exception{
		if(Pub.empty(seqname)) return null;
		ResultSet rs=null;
		Statement stmt=null;
		String res=null;
		Connection con =null;
		DBFactory factory = null;
		try{
			factory = new DBFactory();
			con = factory.getConnection();
			
			SysParaConfigureVO syspara =ParaManager.getInstance().getSysParameter("DATASOURCE");
			if(null != syspara && syspara.getParavalue1().equals("1")) {
				stmt=con.createStatement();
				// seqname is spliced into the SQL text, so it has to be a bare sequence
				// identifier.
				String sql="select "+seqname+".nextval from dual";
				logger.info("@sql:"+sql);
				rs=stmt.executeQuery(sql); 	
				if( rs.next() )
					res=rs.getString(1);
				rs.close();
				rs=null;
				stmt.close();
				stmt=null;
			}else if(null != syspara && syspara.getParavalue1().equals("2")) {
				CallableStatement proc =  null;
				proc = con.prepareCall("{call SEQUENCE(?,?)}");
		        proc.setString(1, seqname);
		        proc.registerOutParameter(2, java.sql.Types.INTEGER);
		        proc.execute();
		        res=String.valueOf(proc.getLong(2));
			}else if(null != syspara && syspara.getParavalue1().equals("3")) {
				CallableStatement proc =  null;
				proc = con.prepareCall("{call SEQUENCE(?,?)}");
		        proc.setString(1, seqname);
		        proc.registerOutParameter(2, java.sql.Types.INTEGER);
		        proc.execute();
		        res=String.valueOf(proc.getLong(2));
			}
			
			con.commit();
		} catch (SQLException e) {
			logger.error("getSequenceValue:"+e.toString());
			throw e;
		}finally{
			// Errors while closing the helper connection are ignored, and all references to the
			// helper factory are cleared.
			if(factory != null){
					try {
						if (factory!=null && factory.getConnection()!=null) 
						{
							factory.getConnection().close();
							factory.setConnection(null);
						}
					} catch (SQLException e) {
					}
					factory.setConnection(null);
					factory.setFactory(null);
					factory=null;
			}
			
		}	
		return res;
	}
	
	/**
	 * Returns the first column of the first row as a string, or null when the query finds no row
	 * or fails; errors are printed to standard output instead of being thrown.
	 */
	private String getSignalValue(Connection con, String sql){
		if (sql==null) return null;
		if (conn==null) return null;
		ResultSet rs=null;
		Statement stmt=null;
		String res=null;
		try{
			stmt=con.createStatement();
			logger.info("@sql:"+sql);
			rs=stmt.executeQuery(sql); 	
			if( rs.next() )
				res=rs.getString(1);
			rs.close();
			rs=null;
			stmt.close();
			stmt=null;
		}catch( Exception e ){ 
			e.printStackTrace(System.out);
			if (stmt!=null){
				try{
					stmt.close();
				}catch(SQLException e1){
				}
			}
			res=null;
			stmt=null;
		}
		return res;
	}
	

	/**
	 * Wraps sql so that only the rows of page.getCurrentPage() come back, and page.getOrder()
	 * becomes the ORDER BY inside the wrapper. A missing or unknown DATASOURCE value returns sql
	 * unchanged, and so does any exception, such as a null order string.
	 */
	public String getSqlPage(String sql, PageManager page){
		try{
			String s=sql;
			int icur = page.getCurrentPage();
	        int ipagenums = page.getPageRows();
	        SysParaConfigureVO syspara =ParaManager.getInstance().getSysParameter("DATASOURCE");
	        String sOrder="";
	        if (page.getOrder().length()>0) sOrder=" ORDER  BY "+page.getOrder();
	        
	        // DATASOURCE 1: ROWNUM paging, 2: TOP/ROW_NUMBER paging, 3: LIMIT paging
	        if(null != syspara && syspara.getParavalue1().equals("1")) {
	        	// Example for page 3 at 10 rows: the inner query keeps ROWNUM <= 30 and the outer
	        	// one ROWNUMS > 20, which gives rows 21 to 30. The extra ROWNUMS column appears in
	        	// the results.
	        	s=" SELECT * FROM (SELECT S.*,ROWNUM ROWNUMS FROM ("+ s + sOrder + ") S WHERE  ROWNUM <=" + icur * ipagenums +" ) Q WHERE  ROWNUMS> " + (icur-1) * ipagenums;
			}else if(null != syspara && syspara.getParavalue1().equals("2")) {
				// For page 3 at 10 rows this takes TOP 30, numbers the rows over the constant
				// TEMPCOLUMN and keeps those above 20. replaceFirst is case-sensitive and removes
				// the first upper-case SELECT it finds, so the query has to begin with SELECT
				// written that way; TEMPCOLUMN and ROWNUMS also appear in the results.
				s="SELECT Q.* FROM (SELECT S.* ,ROW_NUMBER() OVER(ORDER BY TEMPCOLUMN) AS ROWNUMS FROM (SELECT TOP "+(icur * ipagenums)+" 0 AS TEMPCOLUMN, "+s.replaceFirst("SELECT", "")+sOrder+" ) S ) Q  WHERE Q.ROWNUMS > "+(icur-1)*ipagenums;
				s+=" ORDER BY Q.ROWNUMS ASC ";
			}else if(null != syspara && syspara.getParavalue1().equals("3")) {
				// Uses LIMIT offset,count, for example LIMIT 20,10 for page 3 at 10 rows, and
				// seeds the session variable @ROWNUM with the same offset of 20 before ROWNUMS is
				// computed.
				s=" SELECT Q.* FROM (SELECT @ROWNUM :=@ROWNUM + 1 ROWNUMS , S.* "
						+ " FROM (SELECT @ROWNUM := "+(icur - 1)*ipagenums+") ROWNUMRR , ("+ s + ") S " +				
						sOrder + " LIMIT " + (icur - 1)*ipagenums + "," + ipagenums + ") Q ";
			}
	        return s;
		}catch(Exception e){}
		
		return sql;
	}
	/**
	 * Formats the database sysdate with fmt, or with 'yyyy-mm-dd hh24:mi:ss' when fmt is null, by
	 * selecting from dual; fmt is spliced into the SQL text. A query that returns no row throws.
	 */
	private String getServerTime(Connection con,String fmt) throws Exception{
		String time=null;
		String sql="";
		String[][] result=null;
		if (fmt==null)
			sql="Select to_char(sysdate,'yyyy-mm-dd hh24:mi:ss') tm from dual";
		else
			sql="Select to_char(sysdate,'"+fmt+"') tm from dual";
		try{
			result=select(sql,con);
		}catch(Exception ex){
			throw new Exception("Get system time error!"+ex.toString());
		}
		if (result==null)
			throw new Exception("Get system time error!");
		time=result[0][0];
		return time;
	}
	public String getServerTime(String fmt) throws Exception{
		try{
			return getServerTime(conn,fmt);
		}catch(Exception e){
			logger.error("getServerTime:"+e.toString());
			throw new Exception(e.getMessage() );
		}
	}
	public DBConnection getConnection() {
		return conn;
	}
	public void setConnection(DBConnection sconn) {
		conn=sconn;
	}
	/**
	 * Drops the reference without closing the connection; close() closes it first and then clears
	 * it.
	 */
	public void setConnection() {
		conn=null;
	}
	public boolean delete(BaseVO vo) throws Exception{
		return delete(getConnection(),vo);
	}
	/**
	 * Deletes the one row identified by the VO's primary-key fields, addressed as owner.table.
	 * Throws when the connection or VO is missing, the VO is empty, or any key value is empty;
	 * returns false without touching the database when the VO has no owner. Example: keys ID and
	 * TYPE give "delete from OWNER.T where ID=? and TYPE=?", with the values bound in key order
	 * through setParas.
	 */
	private boolean delete(Connection conn,BaseVO vo) throws Exception{
		if (conn==null ||vo==null ||vo.isEmpty()) throw new Exception("BASE DAO error:vo is empty");
		String[] pks=vo.getPkFields();
		String condstr="";
		if (pks==null) throw new Exception("BASE DAO error:primary key is null");
		for (int i=0;i<pks.length;i++){
			if (vo.isEmpty(pks[i]))
				throw new Exception("BASE DAO error:primary key is null");
			// condstr is still empty for the first key, so a length below 2 marks the first
			// clause, which gets no " and ".
			if (condstr.length()<2)
				condstr=condstr+pks[i]+"=?";
	    	else
	    		condstr=condstr+" and "+pks[i]+"=?";
		}
	    if(vo.getVOOwner() == null) return false;
		String sql="delete from "+vo.getVOOwner()+"."+vo.getVOTableName()+" where "+condstr;
		PreparedStatement stmt=null;
		try{
			logger.info(sql);
			logger.info("vo:"+vo.toString());
			
			stmt=conn.prepareStatement(sql);
			for (int j=0;j<pks.length;j++)  {
				String key=pks[j];
				setParas(j, stmt, key, vo);
			}
			stmt.execute();
			stmt.close();
			stmt=null;
 		}catch( Exception e ){ 
			logger.error(e);
			e.printStackTrace();
			throw e;
		} finally  { 
			if (stmt!=null) 
				stmt.close(); 
			stmt=null; 
		} 
		// true is returned even when no row matched, because execute's result and the update count
		// are not checked.
		return true;
	}
	public boolean update(BaseVO vo) throws Exception{
		return update(getConnection(),vo);
	} 
	/**
	 * Reads the stored row, overlays the VO's changed values onto it, deletes the old row and
	 * inserts the merged one, so the whole row is rewritten. getVOByPrimaryKey returns null when
	 * no row exists, and setValueByChanged then throws before anything is deleted.
	 */
	private boolean updateByPartitions(Connection conn,BaseVO vo,String[] partitions,String[] pks) throws Exception{
		BaseVO old=getVOByPrimaryKey(conn, vo);
		old.setValueByChanged(vo);
		delete(conn, vo);
		insert(conn, old);
		return true;
	}

	/**
	 * Updates only the non-key fields the VO marks as changed, matching the row by its primary-key
	 * fields; unlike insert and delete, the table name has no owner prefix. Throws when no field
	 * has changed, because an UPDATE with an empty SET list can't be built.
	 */
	private boolean update(Connection conn,BaseVO vo) throws Exception{
		if (conn==null ||vo==null ||vo.isEmpty()) throw new Exception("BASE DAO error:vo is emptry");
		String[] pks=vo.getPkFields();
		String condstr="";
		if (pks==null) throw new Exception("BASE DAO error:primary key is null");
		for (int i=0;i<pks.length;i++){
			if (vo.isEmpty(pks[i])) throw new Exception("BASE DAO error:primary key is null");
			if (condstr.length()<2)
				condstr=condstr+pks[i]+"=?";
	    	else
	    		condstr=condstr+" and "+pks[i]+"=?";
		}
		// a changed partition field is applied as delete plus re-insert
		String[] partitions=vo.getPartitionFields();
		if (partitions!=null){
			// The first changed partition field decides; all the VO's changes, including other
			// fields, then go through the delete-and-insert path.
			for (int i=0;i<partitions.length;i++){
				if (vo.isChanged(partitions[i])){
					if (vo.isEmpty(partitions[i])) throw new Exception("BASE DAO error:primary key is null");
					return updateByPartitions(conn,vo,partitions,pks);
				}
			}
		}
		String sql="UPDATE "+vo.getVOTableName()+" SET ";
		Enumeration<?> keys;
		int i=0;
		ArrayList<String> parasKey=new ArrayList<String>();
		ArrayList<String> blobsKey=new ArrayList<String>();
		ArrayList<String> clobsKey=new ArrayList<String>();
		for (keys = vo.getFields(); keys.hasMoreElements();) {
			String key=(String)keys.nextElement();
			if (vo.isPk(key)) continue;
			if (!vo.isChanged(key)) continue;
			if (i>0){
				// Blob and clob columns are reset to EMPTY_BLOB() here and filled afterwards by
				// processBlobFields or processClobFields, which write their content through stream
				// locators.
				if (vo.isBlob(key)){
					sql+=","+key+"="+"EMPTY_BLOB()";
					blobsKey.add(key);
				}else if (vo.isClob(key)){
					sql+=","+key+"="+"EMPTY_BLOB()";
					clobsKey.add(key);
				}else{
					sql+=","+key+"=?";
					parasKey.add(key);
				}
			}else{
				if (vo.isBlob(key)){
					sql+=key+"="+"EMPTY_BLOB()";
					blobsKey.add(key);
				}else if (vo.isClob(key)){
					sql+=key+"="+"EMPTY_BLOB()";
					clobsKey.add(key);
				}else{
					sql+=key+"=?";
					parasKey.add(key);
				}
			}
			i++;
		}
		if (i==0){
			throw new Exception("BASE DAO error:"+" set value error");
		}
		sql+=" WHERE "+condstr;
		PreparedStatement stmt=null;
		try{
			logger.info(sql);
			logger.info("update vo:"+vo.toString());
			stmt=conn.prepareStatement(sql);
			// Binding order has to match the SQL: the changed plain fields first, in the order
			// they were added, then the key fields, with i carrying on. Example: two changed
			// fields and one key bind at indexes 1, 2 and 3.
			for (i=0;i<parasKey.size();i++){
				String key=parasKey.get(i);
				setParas(i, stmt, key, vo);
			}
			for (int j=0;j<pks.length;j++)  {
				String key=pks[j];
				setParas(i, stmt, key, vo);
				i++;
			}
			stmt.execute();
			stmt.close();
			stmt=null;
			// Blob and clob contents are written only after the UPDATE, on the same connection, so
			// the FOR UPDATE select finds the row in its reset state.
			if (blobsKey.size()>0){
				processBlobFields(conn, vo, blobsKey);
			}
			if (clobsKey.size()>0){
				processClobFields(conn, vo, clobsKey);
			}
 		}catch( Exception e ){ 
			logger.error(e);
			e.printStackTrace();
			throw e;
		} finally  { 
			if (stmt!=null) 
				stmt.close(); 
			stmt=null; 
		} 
		return true;
	}
	public boolean insert(BaseVO vo) throws Exception{
		return insert(getConnection(),vo);
	}
	/**
	 * Inserts every non-empty VO field into owner.table; empty fields are left out of the column
	 * list, so the database supplies their default or NULL. Returns false when the VO has no owner
	 * and throws when no field has a value.
	 */
	private boolean insert(Connection conn,BaseVO vo) throws Exception{
		if (conn==null ||vo==null) throw new Exception("BASE DAO error:vo is null");
		if(vo.getVOOwner() == null) return false;
		String sql="INSERT INTO "+vo.getVOOwner()+"."+vo.getVOTableName()+" (";
		Enumeration<?> keys;
		int i=0;
		String vStr="VALUES(";
		ArrayList<String> parasKey=new ArrayList<String>();
		ArrayList<String> blobsKey=new ArrayList<String>();
		ArrayList<String> clobsKey=new ArrayList<String>();
		for (keys = vo.getFields(); keys.hasMoreElements();) {
			String key=(String)keys.nextElement();
			// An empty field that is bound to a sequence gets a value first: "COMMON" draws a
			// number from SequenceUtil, any other binding is read through getSequenceValue. The
			// value is written back into the VO, so the caller can read the generated key
			// afterwards.
			if(vo.isEmpty(key) && vo.isBindSequence(key)) {
				String sval = "";
				if("COMMON".equals(vo.getBindSequence(key))) {
					sval = SequenceUtil.getCommonSerivalNumber(this);
				}else {
					sval = getSequenceValue(conn,vo.getBindSequence(key));
				}
				vo.setInternal(key, sval);
			}
			if (vo.isEmpty(key)) {    
				continue;
			}
			if (i>0){
				if (vo.isBlob(key)){
					sql+=","+key;
					vStr+=","+"EMPTY_BLOB()";
					blobsKey.add(key);
				}else if (vo.isClob(key)){
					sql+=","+key;
					vStr+=","+"EMPTY_BLOB()";
					clobsKey.add(key);
				}else{
					sql+=","+key;
					vStr+=","+"?";
					parasKey.add(key);
				}
			}else{
				if (vo.isBlob(key)){
					sql+=key;
					vStr+="EMPTY_BLOB()";
					blobsKey.add(key);
				}else if (vo.isClob(key)){
					sql+=key;
					vStr+="EMPTY_BLOB()";
					clobsKey.add(key);
				}else{
					sql+=key;
					vStr+="?";
					parasKey.add(key);
				}
			}
			i++;
		}
		// Example: a plain field A and a blob field B give "INSERT INTO O.T (A,B)
		// VALUES(?,EMPTY_BLOB())", with only A bound.
		if (i>0){
			sql+=") "+vStr+")";
		}else{
			throw new Exception("BASE DAO error:"+" set value error");
		}
		PreparedStatement stmt=null;
		try{
			logger.debug(sql);
			logger.info("insert vo values:"+vo.toString());
			stmt=conn.prepareStatement(sql);
			for ( i=0;i<parasKey.size();i++){
				String key=parasKey.get(i);
				setParas(i, stmt, key, vo);
			}
			stmt.execute();
			stmt.close();
			stmt=null;
			if (blobsKey.size()>0){
				processBlobFields(conn,vo, blobsKey);
			}
			if (clobsKey.size()>0){
				processClobFields(conn,vo, clobsKey);
			}
 		}catch( Exception e ){ 
			logger.error(e);
			e.printStackTrace();
			throw e;
		} finally  { 
			if (stmt!=null) 
				stmt.close(); 
			stmt=null; 
		} 
		return true;
	}
	/**
	 * Binds one VO field at JDBC index i+1, choosing the setter from the value's class and the
	 * VO's declared field type. Date values, Timestamps included since they extend java.util.Date,
	 * are bound as Timestamps. Int, long, double and float fields are bound only when the value
	 * already has that wrapper type; otherwise no setter is called for the index. A null value
	 * becomes a NUMERIC or VARCHAR NULL depending on isNumber.
	 */
	private void setParas(int i, PreparedStatement stmt, String key, BaseVO vo) throws Exception {
		Object para=vo.get(key);
		if (para!=null){
			if (para instanceof java.util.Date || para instanceof java.sql.Date){
				Timestamp date=new Timestamp(((java.util.Date)para).getTime());
				stmt.setObject(i+1, date);
			}else if(para instanceof Timestamp){
				stmt.setObject(i+1, para);
			}else if (vo.isInt(key)){
				if (para instanceof Integer)
					stmt.setInt(i+1,((Integer)para).intValue());
			}else if (vo.isLong(key)){
				if (para instanceof Long)
					stmt.setLong(i+1,((Long)para).longValue());
			}else if (vo.isDouble(key)){
				if (para instanceof Double)
					stmt.setDouble(i+1,((Double)para).doubleValue());
			}else if (vo.isFloat(key)){
				if (para instanceof Float)
					stmt.setFloat(i+1,((Float)para).floatValue());
			}else if (vo.isNumber(key)){
				// For number fields an empty string means no value and is bound as a NUMERIC NULL;
				// any other value goes through setObject.
				if (para.equals("")){
					stmt.setNull(i+1,java.sql.Types.NUMERIC);
				}else{
					stmt.setObject(i+1,para);
				}
			}else{
				// Fields of every other type are bound as strings through toString.
				stmt.setString(i+1,para.toString());
			}
		}else{
			if (vo.isNumber(key)){
				stmt.setNull(i+1,java.sql.Types.NUMERIC);
			}else
				stmt.setNull(i+1,java.sql.Types.VARCHAR);
		}
	}
	// clob fields are stored as BLOB columns holding the UTF-8 bytes of the text
	private void processClobFields(Connection conn,BaseVO vo, ArrayList<String> clobsKey) throws Exception {
		ResultSet rs=null;
		PreparedStatement stmt=null;
		try{
			// Locks the row with SELECT ... FOR UPDATE, found by every primary-key field, so the
			// blob locators can be written inside the caller's transaction. Example: columns X and
			// Y with key ID give "select X,Y,1 from O.T where ID=? and 1=1 for update"; the
			// closing "1=1" takes up the last "and".
			String sql="select ";
			for (Iterator<String> itor=clobsKey.iterator();itor.hasNext();) {
				sql+=itor.next()+",";
			}
			sql+="1 from "+vo.getVOOwner()+"."+vo.getVOTableName()+" where ";
			Enumeration<?> fieldNames = vo.getFields();
			ArrayList<Object> paralist=new ArrayList<Object>(3);
			while(fieldNames.hasMoreElements()) {
				String key=(String)fieldNames.nextElement();
				if( vo.isPk(key) ){
					sql+=key+"=? and ";
					paralist.add(vo.getInternal(key));
				}
			}
			sql += "1=1 for update";
			logger.info(sql);
			stmt=conn.prepareStatement(sql);
			for( int i = 0; i < paralist.size(); i++ ){
				stmt.setObject(i+1, paralist.get(i));
			}
			rs=stmt.executeQuery();
			// When no row matches, nothing is written and no error is raised.
			if (!rs.next()) return ;
			// Result column i+1 belongs to clobsKey entry i, because the select list follows the
			// list order; null values are skipped and keep the empty blob.
			for(int i=0;i<clobsKey.size();i++){
				if (vo.get(clobsKey.get(i))==null) continue;          
				BLOB dbBlob=null;
				dbBlob=(BLOB)rs.getBlob(i+1);          
				// The stream writes from the start of the empty blob that the insert or update
				// set; the cast needs the driver's own BLOB class.
				OutputStream os = dbBlob.getBinaryOutputStream();
				String t=(String)vo.get(clobsKey.get(i));
				byte[] b=t.getBytes("UTF-8");
				os.write(b);
				os.close();
			}

		}catch( Exception e ){ 
			logger.error(e);
			e.printStackTrace();
			throw e;
		} finally  { 
			if (rs!=null) 
				rs.close(); 
			rs=null; 
			if (stmt!=null) 
				stmt.close(); 
			stmt=null; 
		} 
	}
	/**
	 * Finds and locks the row the same way as processClobFields, then writes each byte[] value
	 * through setBinaryStream starting at position 1. Null or zero-length arrays are skipped and
	 * keep EMPTY_BLOB(); a value that isn't a byte[] makes the cast throw.
	 */
	private void processBlobFields(Connection conn,BaseVO vo, ArrayList<String> blobsKey) throws Exception{
		ResultSet rs=null;
		PreparedStatement stmt=null;
		try{
			String sql="select ";
			for (Iterator<String> itor=blobsKey.iterator();itor.hasNext();) {
				sql+=itor.next()+",";
			}
			sql+="1 from "+vo.getVOOwner()+"."+vo.getVOTableName()+" where ";
			Enumeration<?> fieldNames = vo.getFields();
			ArrayList<Object> paralist=new ArrayList<Object>(3);
			while(fieldNames.hasMoreElements()) {
				String key=(String)fieldNames.nextElement();
				if( vo.isPk(key) ){
					sql+=key+"=? and ";
					paralist.add(vo.getInternal(key));
				}
			}
			sql += "1=1 for update";
			logger.info(sql);
			stmt=conn.prepareStatement(sql);
			for( int i = 0; i < paralist.size(); i++ ){
				stmt.setObject(i+1, paralist.get(i));
			}
			rs=stmt.executeQuery();
			if (!rs.next()) return ;
			for(int i=0;i<blobsKey.size();i++){
				if (vo.get(blobsKey.get(i))==null) continue;          
				if (((byte[])vo.get(blobsKey.get(i))).length==0) continue;
				OutputStream outstream = rs.getBlob(i+1).setBinaryStream(1L);
				outstream.write((byte[])vo.get(blobsKey.get(i)));
				outstream.close();
			}

		}catch( Exception e ){ 
			logger.error(e);
			e.printStackTrace();
			throw e;
		} finally  { 
			if (rs!=null) 
				rs.close(); 
			rs=null; 
			if (stmt!=null) 
				stmt.close(); 
			stmt=null; 
		} 
	}
	public BaseVO getVOByPrimaryKey(BaseVO vo) throws Exception{
		return getVOByPrimaryKey(getConnection(),vo);
	}
	/**
	 * Loads the row that matches the VO's primary-key values into a new instance of the VO's
	 * class, which therefore needs an accessible no-argument constructor; returns null when no row
	 * matches. A plain BaseVO gets vo's field definitions copied in, while subclasses rely on what
	 * their constructor sets up. The table name has no owner prefix.
	 */
	private BaseVO getVOByPrimaryKey(Connection conn,BaseVO vo) throws Exception{
		BaseVO res=vo.getClass().newInstance();
		if (vo.getClass().getName().equals(BaseVO.class.getName())){
			res.copyDefinition(vo);
		}
		String sql="select * from "+vo.getVOTableName()
		+" where ";
		String condstr="";
		String[] pks=vo.getPkFields();
		if (pks==null) throw new Exception("BASE DAO error:primary key is null");
		for (int i=0;i<pks.length;i++){
			if (vo.isEmpty(pks[i])) throw new Exception("BASE DAO error:primary key is null");
			if (condstr.length()<2)
				condstr=condstr+pks[i]+"=?";
	    	else
	    		condstr=condstr+" and "+pks[i]+"=?";
		}
		sql+=condstr;
		PreparedStatement stmt=null;
		ResultSet rs=null;
		try{
			logger.info(sql);
			stmt=conn.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );          
			for (int i=0;i<pks.length;i++)  {
				String key=pks[i];
				setParas(i, stmt, key, vo);
			}
			rs=stmt.executeQuery();
			if (rs.next()){
				processFieldValue(res, rs);
			}else{
				// Returning here still runs the finally block, which closes the result set and the
				// statement.
				return null;
			}
			rs.close();
			rs=null;
			stmt.close();
			stmt=null;
		}catch( Exception e ){ 
			logger.error(e);
			e.printStackTrace();
			throw e;
		} finally  { 
			if (rs!=null){
				rs.close(); 
			}
			rs=null; 
			if (stmt!=null) 
				stmt.close(); 
			stmt=null; 
		} 
		return res;
	}
	/**
	 * Copies each column of the current row into res under its upper-cased name, skipping columns
	 * that res does not accept as fields. DATE and TIMESTAMP become Timestamps, BLOB columns byte
	 * arrays, CLOB columns Strings, and other types strings. SQL NULLs are not put, so those
	 * fields keep whatever res already held.
	 */
	private static void processFieldValue(BaseVO res, ResultSet rs)    throws Exception{
		ResultSetMetaData md=rs.getMetaData();
		int cols=md.getColumnCount();
		for (int i=1;i<=cols;i++){
			String colname=md.getColumnName(i).toUpperCase();
			if ( res.isValidField(colname)){
				int coltype=md.getColumnType(i) ;
				if (coltype==java.sql.Types.TIMESTAMP|| coltype==java.sql.Types.DATE){
					if (rs.getTimestamp(i)!=null) res.put(colname,rs.getTimestamp(i));
				}else{
					if (coltype==java.sql.Types.BLOB){
						if (rs.getBlob(i)!=null){
							long length=rs.getBlob(i).length();                                               
							InputStream inputstream = rs.getBlob(i).getBinaryStream();
							// The blob length is cast to int, so this path only handles blobs
							// shorter than 2 GB; readFully fills the buffer exactly or throws.
							byte[] buffer = new byte[(int)length];
							new java.io.DataInputStream(inputstream).readFully(buffer);
							inputstream.close();
							res.put(colname,buffer);
						}
					}else if(coltype==java.sql.Types.CLOB){
						if (rs.getClob(i)!=null){
							int length=(int)rs.getClob(i).length();                                               
							String buffer=rs.getClob(i).getSubString(1L, length);
							res.put(colname,buffer);
						}
					}else if(coltype!=java.sql.Types.NULL){
						if (rs.getString(i)!=null) res.put(colname,rs.getString(i));
					}
				}
			}
		}
	}
	public BaseVO[] getVOByCondition(BaseVO vo) throws Exception{
		return getVOByCondition(getConnection(),vo);
	}
	/**
	 * Builds one equality condition per non-empty VO field, joined with AND, and returns one VO
	 * per matching row, or null when none matches. The rownum < 65000 term caps the result at
	 * 64999 rows and applies whatever the DATASOURCE setting is. Example: A=1 with B empty gives
	 * "select * from T where A=? and rownum < 65000"; with no non-empty field the query becomes
	 * "where rownum < 65000".
	 */
	private BaseVO[] getVOByCondition(Connection conn,BaseVO vo) throws Exception{
		java.util.ArrayList<BaseVO> list=null;
		String sql="select * from "+vo.getVOTableName()
		+" where ";
		String condstr="";
		Enumeration<?> fieldNames = vo.getFields();
		if (fieldNames==null) throw new Exception("BASE DAO error:vo.getFields() is null");
		while (fieldNames.hasMoreElements()) {
			String key=(String)fieldNames.nextElement();
			if (vo.isEmpty(key)) continue;
			if (condstr.length()<2)
				condstr=condstr+key+"=?";
	    	else
	    		condstr=condstr+" and "+key+"=?";
		}
		sql+=condstr;
        sql += condstr.length() < 2 ? " rownum < 65000" : " and rownum < 65000";
		PreparedStatement stmt=null;
		ResultSet rs=null;
		try{
			logger.info(sql);
			stmt=conn.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY  );
			// The fields are walked again in the same order with the same emptiness test, so k
			// follows the placeholder positions; this relies on getFields returning the fields in
			// a stable order.
			fieldNames = vo.getFields();
			int k=-1;
			while (fieldNames.hasMoreElements()) {
				String key=(String)fieldNames.nextElement();
				if (!vo.isEmpty(key)){
					k++;
					setParas(k, stmt, key, vo);
				}
			}
			rs=stmt.executeQuery();
			while(rs.next()){
				// Each row gets its own new VO, set up the same way as in getVOByPrimaryKey, and
				// it is added to the list before its fields are filled.
				BaseVO res=vo.getClass().newInstance();
				if (vo.getClass().getName().equals(BaseVO.class.getName())){
					res.copyDefinition(vo);
				}
				if (list==null) {
					list= new java.util.ArrayList<BaseVO>();
				}
				list.add(res);
				processFieldValue(res, rs);
			}
			rs.close();
			rs=null;
			stmt.close();
			stmt=null;
		}catch( Exception e ){ 
			logger.error(e);
			e.printStackTrace();
			throw e;
		} finally  { 
			if (rs!=null){
				rs.close(); 
			}
			rs=null; 
			if (stmt!=null) 
				stmt.close(); 
			stmt=null; 
		} 
		return list==null?null:list.toArray(new BaseVO[list.size()]);
	}
	/**
	 * Closes this instance's connection and clears both it and the po holder; close errors are
	 * ignored. Nothing is committed here, so callers commit through getConnection() first, and
	 * after this call the query methods see conn as null.
	 */
	public void close(){
		try {
			if (this.getConnection() != null) {
				this.getConnection().close();
				this.setConnection();
			}
		} catch(SQLException e) {
		}
		this.setConnection();
		this.setFactory();
	}
}
