/*
 * Writes a Java interface of string constants from a dictionary table: it reads the rows with
 * DBFactory and writes a file on the D: drive named after the class. A row with PARENT_ID "0"
 * starts a group constant whose name and value are its upper-cased DIC_CODE. Each following row
 * becomes a numbered constant under that group. main runs it for DIC_TREE into DicConstant.
 */
package com.zalnero.framework.util;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.QuerySet;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class GenerateDicUtil {
	public static void main(String[] args) throws Exception {
		generate("DIC_TREE","DicConstant");
	}
	
	/**
	 * @param tablename 表名
	 * @param className 要生成的类名
	 */
	public static void generate(String tablename,String className) throws Exception{
		DBFactory factory = new DBFactory();
		// An empty table or class name falls back to DIC_TREE or DicConstant.
		String tName = Pub.empty(tablename) ? "DIC_TREE" : tablename;
		String cName = Pub.empty(className) ? "DicConstant" : className;
		PrintWriter pw = null;
		try {
			// Child numbering follows this ID, ORDER_NUM order, so a child is placed under
			// whichever parent row came before it in the result.
			String sql = "SELECT DIC_CODE,PARENT_ID, DIC_CODE, DIC_VALUE FROM "
					+ tName.toUpperCase() + " ORDER BY ID,ORDER_NUM";
			QuerySet qs = factory.select(null, sql);
			// Any existing file of that name is deleted and recreated before writing.
			File file = new File("D:\\"+cName+".java");
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
				file.createNewFile();
			}
			FileWriter fw = new FileWriter(file);
			pw = new PrintWriter(fw);
			pw.println("package com.zalnero.dms.common;");
			pw.println("public interface " + cName + " {");
			if (qs.getRowCount() > 0) {
				String pName = "";
				int ii = 0;
				for (int i = 0; i < qs.getRowCount(); i++) {

					if (qs.getString(i + 1, "PARENT_ID").equals("0")) {
						pw.println("	//"
								+ new String(qs.getString(i + 1, "DIC_VALUE")));
						pName = qs.getString(i + 1, "DIC_CODE").toUpperCase();
						pw.println("	public final static String " + pName
								+ "=\"" + pName + "\";");
						ii = 0;
					} else {
						// ii restarts at each parent and is padded to two digits, e.g. children of
						// SEX become SEX_01 through SEX_09, then SEX_10; a child before any parent
						// gets the name "_01".
						ii = ii + 1;
						pw.println("	public final static String "
								+ pName
								+ "_"
								+ (ii < 10 ? "0" + ii : ii + "")
								+ " = \""
								+ qs.getString(i + 1, "DIC_CODE")
								+ "\"; //"
								+ new String(qs.getString(i + 1, "DIC_VALUE")));
					}
				}

			}

			pw.println("}");
			fw.flush();
			pw.flush();
			pw.close();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace(System.out);
			throw e;
		} finally {
			// On success and on failure alike, the writer is closed again and the factory's
			// connection is closed and cleared.
			if (pw != null)
				pw.close();
			if (factory != null) {
				factory.getConnection().close();
				factory.setConnection(null);
			}
			factory.setFactory(null);
			factory = null;
		}
	}
}
