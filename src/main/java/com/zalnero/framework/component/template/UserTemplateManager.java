/*
 * Builds a table of page templates once, when the single shared instance is created, by parsing
 * every regular file in the web root's WEB-INF/conf/template directory as XML. Each file yields a
 * UserTemplate whose URLs, line settings, CSS path, window colours and image path come from the
 * text of matching elements under template/path. getTemplateID then looks a template up by its
 * key, and getInstance creates the instance lazily under a class lock.
 */
package com.zalnero.framework.component.template;

import com.zalnero.framework.common.UserTemplate;
import com.zalnero.framework.common.cache.Cache;
import com.zalnero.framework.plugin.SysConfig;
import com.zalnero.framework.util.Pub;

import java.io.File;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * 读取配置文件信息.
 */
public class UserTemplateManager implements Cache
{
	 /** 模板信息 */
	private Hashtable<String, UserTemplate> templatetable;
	
	private static UserTemplateManager instance;
	
	private static Logger log = Logger.getLogger("UserTemplateManager");

	private UserTemplateManager()
	{
		
		// The table is created before init so it exists, possibly empty, even when reading fails.
		templatetable = new Hashtable<String, UserTemplate>();
		this.init();
	}

	/**
	 * 读取所有模板信息.
	 */
	private void init()
	{
		try
		{
			File templatePath = new File(SysConfig.getWEB_ROOT_PATH() + "/WEB-INF/conf/template");
			// listFiles returns null when the path is missing or not a directory, which leads to
			// the message below instead of an exception.
			File[] userTemplates = templatePath.listFiles();
			if (userTemplates != null)
			{
				for (int i = 0; i < userTemplates.length; i++)
				{
					// Subdirectories are skipped; every other entry is parsed as XML whatever its
					// extension.
					if (userTemplates[i].isFile())
					{
						SAXReader saxReader = new SAXReader();
						// 不解析外部实体
						saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
						saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						// With this off, a DOCTYPE that names an external DTD does not make the
						// reader fetch it.
						saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
						
						Document document = saxReader.read(userTemplates[i]);						
						UserTemplate userTemplate = new UserTemplate(); 
						// The '//' steps match these elements at any depth, and the first match is
						// used; if an element is absent, selectSingleNode returns null and getText
						// throws, which ends the whole loop in the catch below.
						Node topnode = document.selectSingleNode("//template//path//top");
						userTemplate.setTopURL(topnode.getText());
						
						Node submenunode = document.selectSingleNode("//template//path//submenu");
						userTemplate.setSubmenuURL(submenunode.getText());
						
						Node childmenunode = document.selectSingleNode("//template//path//childmenu");
						userTemplate.setChildmenuURL(childmenunode.getText());
						
						Node skipnode = document.selectSingleNode("//template//path//skip");
						userTemplate.setSkipURL(skipnode.getText());
						
						Node pageareanode = document.selectSingleNode("//template//path//pagearea");
						userTemplate.setPageareaURL(pageareanode.getText());
						
						Node rowsLinenode = document.selectSingleNode("//template//path//rowsLine");
						userTemplate.setRowsLine(rowsLinenode.getText());
						
						Node colsLinenode = document.selectSingleNode("//template//path//colsLine");
						userTemplate.setColsLine(colsLinenode.getText());
						
						Node cssFilePathnode = document.selectSingleNode("//template//path//cssFilePath");
						userTemplate.setCssFilePath(cssFilePathnode.getText());
						
						Node winColornode = document.selectSingleNode("//template//path//winColor");
						userTemplate.setWinColor(winColornode.getText());
						
						Node winTitleColornode = document.selectSingleNode("//template//path//winTitleColor");
						userTemplate.setWinTitleColor(winTitleColornode.getText());
						
						Node winCaretColornode = document.selectSingleNode("//template//path//winCaretColor");
						userTemplate.setWinCaretColor(winCaretColornode.getText());
						
						Node iColornode = document.selectSingleNode("//template//path//iColor");
						userTemplate.setIColor(iColornode.getText());
						
						Node ImagePathnode = document.selectSingleNode("//template//path//ImagePath");
						userTemplate.setImagePath(ImagePathnode.getText());
						
						
						// The key is the file name up to its first dot, e.g. "blue.xml" and
						// "blue.v2.xml" both give "blue", and the later file replaces the earlier
						// one. A name without a dot is the key itself.
						templatetable.put(userTemplates[i].getName().split("\\.")[0], userTemplate);
					}
				}

			}
			else
			{	
				System.out.println("no userTemplate XML!");
			}
		}
		catch (Exception e)
		{
			// Templates stored before the failing file stay in the table; files after it are not
			// read.
			log.error(e);
			e.printStackTrace(System.out);
		}
	}

	/**
	 * 返回某模板ID对应的模板信息.
	 * 
	 * @param templateid 用户模板名称
	 * @return 用户模板信息
	 */
	public UserTemplate getTemplateID(String templateid)
	{
		// Empty ids return null without a lookup; otherwise the result is null when no file gave
		// that key.
		if (Pub.empty(templateid))
			return null;

		UserTemplate res = null;

		if (templatetable != null)
			res = templatetable.get(templateid);

		return res;
	}

	/**
	 * 获取单例模式实例
	 * 
	 * @return 单例模式实例
	 */
	public static synchronized UserTemplateManager getInstance()
	{
		if (instance == null)
		{
			instance = new UserTemplateManager();
		}

		return instance;
	}

	public void synchronize(String data, int type)
	{

	}
}
