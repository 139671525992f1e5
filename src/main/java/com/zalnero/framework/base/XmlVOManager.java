/*
 * Keeps a cache of value-object definitions read from the XML files under WEB-INF/conf/vo, keyed
 * by upper-cased file name and, when a TABLE names a subclass, also by upper-cased class name. The
 * constructor loads every file at once through the two-argument createVODefinition, and
 * createXmlVO(String) loads a missing name from disk on demand. Callers receive a fresh instance
 * copied from a cached definition, never the cached object itself. createXmlVO(Document) fills
 * such an instance with the document's ROW data. One shared instance is made by getInstance and
 * registered with CacheManager.
 */
package com.zalnero.framework.base;

import com.zalnero.framework.common.cache.Cache;
import com.zalnero.framework.common.cache.CacheManager;
import com.zalnero.framework.plugin.SysConfig;
import com.zalnero.framework.util.Pub;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class XmlVOManager implements Cache{
	/**
	 * Definitions keyed by upper-cased name; Hashtable synchronizes each single get or put.
	 */
	private Hashtable<String,BaseVO> votable;
	private static XmlVOManager instance;
	private static String projectPath;

	public XmlVOManager() throws Exception
	{
		// projectPath is static but set here, before init, because init builds the directory path
		// from it.
		this.projectPath =SysConfig.getWEB_ROOT_PATH();
		init();
	}

	/**
	 * 功能说明：初始化XmlVOManager实例
	 * @throws Exception
	 */
	private void init() throws Exception
	{
		try
		{
			votable = new Hashtable<String,BaseVO>();
			File xmlpath = new File(projectPath+"/WEB-INF/conf/vo");
			
			// listFiles returns null when the directory is missing, which leaves the table empty
			// instead of failing.
			File[] xmls = xmlpath.listFiles();
			if(xmls!=null){
			for(int i=0;i<xmls.length;i++)
			{
				// Subdirectories are skipped; a file name without a dot makes lastIndexOf return
				// -1 and substring throw, which aborts the whole load; for example "UserVO.xml"
				// becomes the key "USERVO".
				if(xmls[i].isFile())
				{
					SAXReader saxReader = new SAXReader();
					Document document = saxReader.read(xmls[i]);
					BaseVO vo = this.createVODefinition(document, xmls[i].getName().substring(0, xmls[i].getName().lastIndexOf(".")).toUpperCase());
					votable.put(xmls[i].getName().substring(0, xmls[i].getName().lastIndexOf(".")).toUpperCase(), vo);
				}
			}
			}
			

		}
		catch(Exception e)
		{

			// Errors are printed only in debug mode, but they are always rethrown, so a single
			// unreadable file makes construction fail.
			if(SysConfig.isDebug)
			{
				System.out.println(e.getMessage());
				e.printStackTrace(System.out);
			}
			throw e;
		}
	}
	/**
	 * 功能说明：用于根据xml文档创建BaseVO，从此得到的VO只含定义，不含数据
	 * @param document
	 * @return
	 */
	protected BaseVO createVODefinition(Document document) throws Exception
	{
		BaseVO vo = null;
		// Only the first TABLE element is used; any later ones are ignored.
		List  tables = document.selectNodes("/VO/TABLE");
		if(tables!=null&&tables.size()>0)
		{
			Element emTable = (Element)tables.get(0);
			String classname = emTable.attribute("class")==null?null:emTable.attribute("class").getText().trim();
			if(Pub.empty(classname)||classname.equals(BaseVO.class.getName()) )
			{
				vo = new BaseVO();
			}
			else
			{
				Class<?> cls = Class.forName(classname);
				vo = (BaseVO)cls.newInstance();
				// The new instance is cached under its class name before its fields are added, so
				// both keys end up sharing this same object.
				votable.put(classname.toUpperCase(), vo);
			}
			// The name attribute is required; without it getText is called on null and throws.
			vo.setVOTableName(emTable.attribute("name").getText().toUpperCase().trim());
			
			if(emTable.attribute("catalog")!=null&&emTable.attribute("catalog").getText()!=null)
				vo.setVOOwner(emTable.attribute("catalog").getText().toUpperCase().trim());
			vo.addFields(emTable);
		}
		// ROW is optional; when present its values are loaded into the definition itself.
		Element row = document.getRootElement().element("ROW");
		if(row!=null)
		{
			vo.setValue(row);
		}
		return vo;
	}	
	/**
	 * 功能说明：用于根据xml文档创建BaseVO，从此得到的VO只含定义，不含数据
	 * @param document
	 * @return
	 */
	protected BaseVO createVODefinition(Document document,String filename) throws Exception
	{
		BaseVO vo = null;
		List  tables = document.selectNodes("/VO/TABLE");
		if(tables!=null&&tables.size()>0)
		{
			Element emTable = (Element)tables.get(0);
			String classname = emTable.attribute("class")==null?null:emTable.attribute("class").getText().trim();
			if(Pub.empty(classname)||classname.equals(BaseVO.class.getName()) )
			{
				vo = new BaseVO();
			}
			else
			{
				Class<?> cls = Class.forName(classname);
				vo = (BaseVO)cls.newInstance();
				votable.put(classname.toUpperCase(), vo);
			}

			vo.setVOTableName(emTable

.attribute("name").getText().toUpperCase());
			
			if(emTable.attribute("catalog")!=null&&emTable.attribute("catalog").getText()!=null)
				vo.setVOOwner(emTable.attribute("catalog").getText().toUpperCase().trim());
			vo.addFields(emTable);
		}
		Element row = document.getRootElement().element("ROW");
		if(row!=null)
		{
			vo.setValue(row);
		}
		return vo;
	}
	
	/**
	 * 功能说明：用于根据xml文档创建VO
	 * @param document
	 * @return
	 * @throws Exception
	 */
	public BaseVO createXmlVO(Document document) throws Exception
	{
		BaseVO vo = null;
		List  tables = document.selectNodes("/VO/TABLE");
		if(tables!=null&&tables.size()>0)
		{
			Element emTable = (Element)tables.get(0);
			String classname = emTable.attribute("class")==null?null:emTable.attribute("class").getText().trim();
			if(Pub.empty(classname)||classname.equals(BaseVO.class.getName()) )
			{
				vo = new BaseVO();
			}
			else
			{
				// If the class is already defined, the result is a copy of the cached definition
				// loaded with this document's ROW, and this document's TABLE attributes are not
				// applied.
				if(this.getDefinedVO(classname)!=null)
				{
					vo = this.createXmlVO(classname);
					Element row = document.getRootElement().element("ROW");
					if(row!=null)
					{
						// The copy already carries the definition's values from
						// createXmlVO(String), so it is cleared and only the row's values stay.
						vo.clear();
						vo.setValue(row);
					}
					return vo;
				}
				else
				{
					Class<?> cls = Class.forName(classname);
					vo = (BaseVO)cls.newInstance();
					votable.put(classname.toUpperCase(), vo);
				}
			}
			vo.setVOTableName(emTable.attribute("name").getText().toUpperCase().trim());
			
			if(emTable.attribute("catalog")!=null&&emTable.attribute("catalog").getText()!=null)
				vo.setVOOwner(emTable.attribute("catalog").getText().toUpperCase().trim());
			vo.addFields(emTable);
			// A definition just cached under its class name stays empty; the data goes into a copy.
			if(!Pub.empty(classname) && vo==this.getDefinedVO(classname))
				vo = this.createXmlVO(classname);
		}
		Element row = document.getRootElement().element("ROW");
		if(row!=null)
		{
			vo.setValue(row);
		}
		return vo;
	}
	/**
	 * 功能说明：根据vo类得到数据VO
	 * @param cls vo类
	 * @return
	 * @throws Exception
	 */
	public BaseVO createXmlVO(Class<?> cls) throws Exception
	{
		// Passes the fully qualified name, which matches the class-name key stored by
		// createVODefinition.
		return this.createXmlVO(cls.getName());
	}


	/**
	 * 功能说明：用于根据类名字得到VO
	 * @param name  vo类名或类的全名
	 * @return
	 * @throws Exception
	 */
	public BaseVO createXmlVO(String name) throws Exception
	{
		BaseVO vo = this.getDefinedVO(name);
		if(vo==null)
		{
			// Reads name.xml only on a cache miss; SAXReader throws if the file cannot be read.
			vo = this.createVODefinition(projectPath+"/WEB-INF/conf/vo/"+name+".xml",name);
			if(vo==null)
			{
				if(SysConfig.isDebug)
				{
					System.out.println("找不到数据格式定义！["+SysConfig.WEB_ROOT_PATH+"/WEB-INF/conf/vo/"+name+".xml]");
				}
				throw new Exception("找不到数据格式定义！["+SysConfig.WEB_ROOT_PATH+"/WEB-INF/conf/vo/"+name+".xml]");
			}
			// Cached under the upper-cased name, so later calls skip the disk.
			votable.put(name.toUpperCase(), vo);
		}
		// Needs a public no-argument constructor on the VO class; callers get a new object, so
		// changing it leaves the cached definition unchanged.
		BaseVO tvo = vo.getClass().newInstance();
		tvo.copyDefinition(vo);
		tvo.setValueByChanged(vo);
		
		return tvo;
	}
	public BaseVO getDefinedVO(String name)
	{
		// Lookup ignores case because every key is stored upper-cased; a null name throws.
		return votable.get(name.toUpperCase());
	}
	/**
	 * 功能说明：用于根据xml文档创建BaseVO，从此得到的VO只含定义，不含数据
	 * @param xmlFileName
	 * @return
	 * @throws Exception
	 */
	protected BaseVO createVODefinition(String xmlFileName) throws Exception
	{
		SAXReader saxReader = new SAXReader();
		Document document = saxReader.read(xmlFileName);
		return this.createVODefinition(document);
	}
	/**
	 * 功能说明：用于根据xml文档创建BaseVO，从此得到的VO只含定义，不含数据
	 * @param xmlFileName
	 * @return
	 * @throws Exception
	 */
	protected BaseVO createVODefinition(String xmlFileName,String filename) throws Exception
	{
		SAXReader saxReader = new SAXReader();
		Document document = saxReader.read(xmlFileName);
		return this.createVODefinition(document,filename);
	}
	/**
	 * 功能说明：取得单例，首次创建时注册到缓存管理器
	 * @return
	 * @throws Exception
	 */
	public synchronized static XmlVOManager getInstance() throws Exception
	{
		// Synchronized, so concurrent first calls still build and register only one instance.
		if(instance==null)
		{
			instance = new XmlVOManager();
			CacheManager.register("base.common.XMLVO", instance);
		}
		return instance;
	}
	
	@Override
	public void synchronize(String data, int action) throws Exception {
		
	}
}
