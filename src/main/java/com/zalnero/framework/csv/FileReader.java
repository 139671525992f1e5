/*
 * Turns an uploaded spreadsheet or comma-separated file held in memory into rows of trimmed
 * strings, and passes rows on to import classes found by reflection. Reading starts at a given
 * column and row and stops at the first row whose cells are all blank. The four reflective methods
 * share one pattern: a public static field named by bType on a fixed class holds a static method's
 * name. That method is looked up with fixed parameter types and invoked, and failures are printed
 * and rethrown.
 */
package com.zalnero.framework.csv;

import com.zalnero.framework.common.User;
import com.zalnero.framework.fileimport.ExcelErrors;
import com.zalnero.framework.filestore.FileObject;
import com.zalnero.framework.util.DateTimeUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.Sheet;
import jxl.Workbook;

public class FileReader {
  
	/**
	 * Each returned array holds the cells from column iCol1 to the last column, so with a
	 * five-column sheet and iCol1 = 1 every array has four strings.
	 */
	public static List<String[]> importXlsFile(int sheetid,int iCol1, int iRow1, FileObject file )throws Exception
	{
		List<String[]> list = new ArrayList<String[]>();
		Workbook book = Workbook.getWorkbook(new ByteArrayInputStream(file.getContent()));
		Sheet sheet = book.getSheet(sheetid);
		int rowcnt = sheet.getRows();
        int colcnt = sheet.getColumns();
         
        for (int row = iRow1; row < rowcnt; row++)
        {
            String[] obj = new String[colcnt-iCol1];
            int count = 0;
            for (int col = iCol1; col < colcnt; col++)
            {
            	String val = new String();
            	Cell cell = sheet.getCell(col, row);
            	
            	// Date cells become yyyy-MM-dd text instead of their displayed contents.
            	if (sheet.getCell(col, row).getType() == CellType.DATE)
	             {
	            	DateCell dateCell=(DateCell)sheet.getCell(col, row);
        			Date date=dateCell.getDate();
        			val = DateTimeUtil.getDateTime(date, "yyyy-MM-dd");
	             }
        		else
        		{          
                    val = cell.getContents().trim();              
        		}
            	obj[col-iCol1] = val;
                if(val.equals(""))
                {
                	 count++;                      		 
                }                
            }            
            
            // A fully blank row ends the read, so rows below it are never returned.
            if(count == colcnt - iCol1)
        	{      		
        		break;
        	}
            
            list.add(obj);
        }
		
		return list;
		
	}
	

	/**
	 * Fields are split on plain commas with no quote handling, and a null charSet decodes the
	 * bytes with the platform default encoding.
	 */
	public static List<String[]> importCsvFile(int iCol1, int iRow1, FileObject file,String charSet) throws Exception {
		List<String[]> list = new ArrayList<String[]>();

		BufferedReader csvReader = null;
		try {
			if (charSet != null) {
				csvReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(file.getContent()), charSet));
			} else {
				csvReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(file.getContent())));
			}
			if (csvReader != null) {
				String line = null;
				String[] csvRow = null;

				//处理标题：
				line = csvReader.readLine();
				csvRow = line.split(",");
				String[] headerCols = new String[csvRow.length - iCol1];
				int colLen = headerCols.length;

				for (int i = iCol1; i < csvRow.length; i++) {
					String val = csvRow[i].trim();
					headerCols[i - iCol1] = val;
					if (val.equals(""))
					{

					}

				}
				if(iRow1 == 0)
				{
					list.add(headerCols);
				}

				for(int i = 0; i < iRow1-1; i++)
				{
					line = csvReader.readLine();
				}

				//读取数据
				while ((line = csvReader.readLine()) != null) {
					csvRow = line.split(",");
					String[] obj = new String[colLen];

					int count = 0;
					// String.split drops trailing empty fields, so a line shorter than the first
					// one leaves its last entries null rather than empty.
					for (int i = iCol1; i < csvRow.length; i++) {
						String val = csvRow[i].trim();
						obj[i - iCol1] = val;
						if(val.equals(""))
						{
							count++;                      		 
						}                
					}

					// The blank test uses this line's own field count. A line of only commas
					// splits into no fields, so it also ends the read when iCol1 is 0.
					if(count == csvRow.length - iCol1)
					{                  			
						break;
					}

					list.add(obj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		return list;
	}

	public static List<String[]> importCsvFile(int iCol1, int iRow1, FileObject file) throws Exception {
			return importCsvFile(iCol1, iRow1, file, null);
		}

	
	/**
	 * Runs the ImportXlsPreCheck method named by field bType with bParams and the rows, and
	 * returns the error messages it gives back.
	 */
	public static List<String> preXlsCheck(List<String[]> list, String bType, String bParams, String bRow, String bCol)throws Exception {
	 
		Class[] parameterTypes = new Class[]{String.class,List.class};
		List<String> myErrorList=new ArrayList<String>();
		Method method=null;
		Field field=null;
		
		try
		{
			String classpath= "com.tsp.common.ImportXlsPreCheck";
			Class<?> methodClass = Class.forName(classpath);
			field=methodClass.getField(bType);
			String fieldName = field.getName();
			// For a static field the argument to get is ignored, and the field's value names the
			// method to call.
			method = methodClass.getMethod(field.get(fieldName).toString(), parameterTypes);
			if (method != null)
			{
				myErrorList=(List)method.invoke(null,bParams, list);
			}
		}
		catch(NoSuchMethodException e)
		{
			method = null;
			throw e;
		}
		catch(Exception e)
		{		
			e.printStackTrace();
			throw e;
		}
		
		return myErrorList;
		
	}
	
	/**
	 * Does the same lookup on ImportXlsInsert to store the rows, and the invoked method's result
	 * is not returned.
	 */
	public static void insertXlsCheck(List<String[]> list, String bType, String bParams, String bRow, String bCol) throws Exception {
		 
		Class[] parameterTypes = new Class[]{String.class,List.class};
		
		Method method=null;
		Field field=null;
		String methodName="";
		List mylist=new ArrayList();
		
		try
		{
			String classpath= "com.tsp.common.ImportXlsInsert";
			Class<?> methodClass = Class.forName(classpath);
			field=methodClass.getField(bType);
			String fieldName = field.getName();

			method = methodClass.getMethod(field.get(fieldName).toString(), parameterTypes);
			if (method != null)
			{
				methodName=method.getName();
				mylist=(List)method.invoke(null,bParams, list);
			}
		}
		catch(NoSuchMethodException e)
		{
			method = null;
			throw e;
		}
		catch(Exception e)
		{		
			e.printStackTrace();
			throw e;
		}
		
	}
	
	/**
	 * Passes mapped rows to the ImportFileInsertTmp method named by bType, with parameters in the
	 * order list, user, bParams.
	 */
	public static void insertTmp(List<Map> list, String bType, String bParams,User user) throws Exception
	{
			Class[] parameterTypes = new Class[]{List.class,User.class,String.class};
			Method method=null;
			Field field=null;
			String methodName="";
			
			try
			{
				String classpath= "com.tsp.common.ImportFileInsertTmp";
				Class<?> methodClass = Class.forName(classpath);
				field=methodClass.getField(bType);
				String fieldName = field.getName();

				method = methodClass.getMethod(field.get(fieldName).toString(), parameterTypes);
				if (method != null)
				{
					methodName=method.getName();
					method.invoke(null,list,user,bParams);
				}
			}
			catch(NoSuchMethodException e)
			{
				method = null;
				throw e;
			}
			catch(Exception e)
			{		
				e.printStackTrace();
				throw e;
			}
			
	}
	
	/**
	 * Does the same lookup on ImportFileCheckTmp and returns the error records that method
	 * produces.
	 */
	public static List<ExcelErrors> checkTmpData(List<Map> list, String bType, String bParams,User user) throws Exception
	{
		Class[] parameterTypes = new Class[]{List.class,User.class,String.class};
		List<ExcelErrors> myErrorList=new ArrayList<ExcelErrors>();
		Method method=null;
		Field field=null;
		
		try
		{
			String classpath= "com.tsp.common.ImportFileCheckTmp";
			Class<?> methodClass = Class.forName(classpath);
			field=methodClass.getField(bType);
			String fieldName = field.getName();
			method = methodClass.getMethod(field.get(fieldName).toString(), parameterTypes);
			if (method != null)
			{
				myErrorList=(List)method.invoke(null,list,user,bParams);
			}
		}
		catch(NoSuchMethodException e)
		{
			method = null;
			throw e;
		}
		catch(Exception e)
		{		
			e.printStackTrace();
			throw e;
		}
		return myErrorList;
	}
}
