/*
 * Writes the active rows of TM_DIVISION, in code order, as flat division elements under one root
 * and saves them to path/name.xml. The query runs first and the connection is closed before the
 * document is built, so no connection is held while the file is written.
 */
package com.zalnero.framework.component.orgmanage.org_xzqh;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.util.Pub;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 行政区划输出为 XML：TM_DIVISION 中未撤消的行政区划，按代码排序。
 */
public class DivisionToXml
{
	/**
	 * 将行政区划输出为 path/name.xml。
	 * 
	 * @param path 目录
	 * @param name 文件名(不含扩展名)，也是根元素名
	 */
	public static void exportDivisionXml(String path, String name) throws Exception
	{
		String[][] list = null;
		DBFactory factory = new DBFactory();
		try
		{
			// Active rows as OrgXzqhManager loads them: CXBS '0' or null.
			list = factory.select("SELECT DM , MC , JC , LX FROM TM_DIVISION WHERE CXBS='0' OR CXBS IS NULL ORDER BY DM");
		}
		finally
		{
			factory.close();
		}
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement(name);
		for (int i = 0; list != null && i < list.length; i++)
		{
			Element e = root.addElement("division");
			e.addAttribute("dm", list[i][0]);
			// Only the name is trimmed; code, short name and type are written as the query returns
			// them.
			e.addAttribute("mc", list[i][1].trim());
			e.addAttribute("jc", list[i][2]);
			e.addAttribute("lx", list[i][3]);
		}
		Pub.writeXmlFile(document, new File(path, name + ".xml"));
	}
}
