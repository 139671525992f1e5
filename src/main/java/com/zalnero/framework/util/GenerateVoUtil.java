/*
 * Generates a value-object Java source file from a database table. It selects from the table,
 * reads each column's name and JDBC type from the result metadata, and writes a class extending
 * BaseVO. The class constructor registers every column as a typed field, and its getters and
 * setters wrap getInternal and setInternal. Class and accessor names come from convert, and the
 * key column gets the TP_PK flag and a sequence binding. The writer and connection are closed in
 * the finally block whether generation succeeds or fails.
 */
package com.zalnero.framework.util;

import com.zalnero.framework.common.BaseResultSet;
import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.PageManager;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

public class GenerateVoUtil
{
    public static void main(String[] args)
        throws Exception
    {
        // Runs generation for one fixed table, with id as its key column.
        generate("tt_base_model","id");
    }

    public static void generate(String tablename, String pk) throws Exception
    {
        Connection conn = null;
        ResultSetMetaData rsmd = null;
        // The class name is built from the table name, so tt_base_model becomes TtBaseModel and
        // the class is TtBaseModelVO.
        String voName = convert(tablename);
        PrintWriter pw = null;
        try
        {
            DBFactory factory = new DBFactory();
            conn = factory.getConnection();
            conn.setAutoCommit(false);
            String sql = "SELECT * FROM " + (tablename.toUpperCase());
            // Only the metadata of this query is used; no rows are read.
            BaseResultSet bs = factory.select(sql,new PageManager());
            rsmd = bs.getResultSet().getMetaData();
            // Keyed by column name; a HashMap has no set iteration order, so the generated fields
            // need not follow the table's column order.
            HashMap<String,Integer> columnTypes = new HashMap<String,Integer>();
            for (int i=0;i<rsmd.getColumnCount();i++){
            	// JDBC column indexes start at 1, hence i+1.
            	String columnName = rsmd.getColumnName(i+1);
                // Columns with these two names are left out of the generated class.
                if ("ROWNUMS".equals(columnName) || "TEMPCOLUMN".equals(columnName))
                {
                    continue;
                }
                int columnType = rsmd.getColumnType(i+1);
                columnTypes.put(columnName,columnType);
            }
            // Any existing file with the same name is replaced.
            File file = new File("D:\\" + voName + "VO.java");
            if(!file.exists()){
            	file.createNewFile();
            }
            else{
            	file.delete();
            	file.createNewFile();
            }

            FileWriter fw = new FileWriter(file);
            pw = new PrintWriter(fw);
            pw.println("package com.zalnero.vo;");
			pw.println("import com.zalnero.framework.base.BaseVO;");
			pw.println("import java.util.Date;");
			pw.println("public class " + voName + "VO extends BaseVO{");
			pw.println("    public " + voName + "VO(){");
			pw.println("    \t//设置字段信息");
            for (Map.Entry<String,Integer> entry : columnTypes.entrySet() )
            {
                String type = "OP_STRING";
                // Any type not listed here keeps the OP_STRING default.
                switch (entry.getValue())
                {
                    case Types.DATE:
                    	type = "OP_DATE";
                        break;
                    case Types.CHAR:
                    	type = "OP_STRING";
                        break;
                    case Types.VARCHAR:
                    	type = "OP_STRING";
                        break;
                    case Types.NUMERIC:
                    	type = "OP_NUMBER";
                        break;
                    case Types.DECIMAL:
                    	type = "OP_NUMBER";
                        break;
                    case Types.TIMESTAMP:
                    	type = "OP_DATE";
                        break;
                }
                // This only matches if the metadata reports the column name in upper case, because
                // pk is upper-cased before comparing.
                if ( entry.getKey().equals(pk.toUpperCase()))
                {
                	pw.println("    \tthis.addField(\"" + entry.getKey() + "\",BaseVO." + type + "|BaseVO.TP_PK);");
                }
                else
                {
                	pw.println("    \tthis.addField(\"" + entry.getKey() + "\",BaseVO." + type + ");");
                }
                // Date fields also get a day-level format pattern.
                if ("OP_DATE".equals(type))
                {
                    pw.println("\t\tthis.setFieldDateFormat(\"" + entry.getKey() + "\", \"yyyy-MM-dd\");");
                }
            }
            pw.println("\t\tthis.bindFieldToSequence(\"" + pk.toUpperCase() + "\",\"COMMON\");");
            pw.println("    \tthis.setVOTableName(\"" + tablename.toUpperCase() + "\");");
            pw.println("}");
            for (Map.Entry<String,Integer> entry : columnTypes.entrySet() )
            {
                String name = entry.getKey().toLowerCase();
                String type = "String";
                // NUMERIC and DECIMAL columns get String accessors even though they are registered
                // as OP_NUMBER above; only DATE and TIMESTAMP columns become Date.
                switch (entry.getValue())
                {
                    case Types.DATE:
                        type = "Date" ; 
                        break; 
                    case Types.CHAR:
                    	type = "String" ; 
                        break;
                    case Types.VARCHAR:
                    	type = "String" ;
                        break; 
                    case Types.NUMERIC:
                    	type = "String" ;
                        break; 
                    case Types.DECIMAL:
                    	type = "String" ; 
                        break; 
                    case Types.TIMESTAMP:
                    	type = "Date" ; 
                        break; 
                }
            	// For example, CREATE_TIME becomes create_time and then CreateTime, giving
            	// setCreateTime and getCreateTime; the parameter name keeps its leading capital.
            	name = convert(name);
            	pw.println("\tpublic void set" + name.substring(0,1).toUpperCase() + name.substring(1) + "(" + type + " " + name + "){");
            	pw.println("\t\tthis.setInternal(\"" + entry.getKey().toUpperCase() + "\" ," + name + " );");
            	pw.println("\t}");
            	pw.println("\r\n");
            	pw.println("\tpublic " + type + " get" + name.substring(0,1).toUpperCase() + name.substring(1) + "(){");
            	pw.println("\t\treturn (" + type + ")this.getInternal(\"" + entry.getKey().toUpperCase() + "\");");
                pw.println("\t}");
            }
            pw.println("}");
            fw.flush();
            pw.flush();
            pw.close();
            fw.close();
        }
        catch (Exception e)
        {
            // Errors are printed and passed on to the caller.
            e.printStackTrace(System.out);
            throw e;
        }
        finally
        {
            if (pw != null)
            {
                pw.close();
            }
            if (conn != null)
            {
                conn.close();
            }
            conn = null;
        }
    }
    /**
     * Lower-cases s, splits it on underscores and joins the parts with each first letter
     * upper-cased, so a_b_c gives ABC.
     */
    private static String convert(String s){
		String t = s.toLowerCase();
		String r = "";
		for(int i = 0;i<t.split("_").length;i++){
			String temp1 = t.split("_")[i];
			r = r + temp1.substring(0,1).toUpperCase() +temp1.substring(1);
		}
		return r;
	}
}
