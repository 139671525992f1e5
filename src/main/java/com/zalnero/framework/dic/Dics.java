/*
 * Holds the whole DIC_TREE table in memory as three linked indexes: items by node ID, child lists
 * by parent ID, and dictionary roots by code. add and remove keep the three in step. Reads walk
 * them: getText finds a root and searches below it, collect gathers a subtree's IDs, and addItems
 * writes a subtree to XML. After the constructor the tree is never read in full again; changes to
 * single nodes arrive through synchronize, which removes a subtree or reloads one row.
 */
package com.zalnero.framework.dic;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.cache.Cache;
import com.zalnero.framework.common.cache.CacheManager;
import com.zalnero.framework.util.Pub;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 字典：DIC_TREE 的字典树。<br>
 * 字典是 PARENT_ID 为 0 的根节点，以其 DIC_CODE 命名；字典项是它下面的各级节点，以 DIC_CODE 取值。<br>
 * 注册为即时缓存 "base.common.DIC"，按节点ID同步：1 增加，2 修改，3 删除(连同下级)。
 * @see com.zalnero.framework.component.dic_tree.DicTreeBO
 */
public class Dics implements Cache
{
	/**
	 * 字典节点
	 */
	private static class DicItem
	{
		String id;
		String parentId;
		String code;
		String value;
		String value2;
		String value3;
		String spell;
		String aspell;

		/**
		 * Column order matches SELECT: ID, PARENT_ID, DIC_CODE, the three values, then the two
		 * spellings.
		 */
		void set(String[] row)
		{
			id = row[0];
			parentId = row[1];
			code = row[2];
			value = row[3];
			value2 = row[4];
			value3 = row[5];
			spell = row[6];
			aspell = row[7];
		}
	}

	/**
	 * Shared by the full load and the one-row reload, so both fill DicItem the same way.
	 */
	private static final String SELECT = "SELECT ID, PARENT_ID, DIC_CODE, DIC_VALUE, DIC_VALUE2, DIC_VALUE3, DIC_VALUE_SPELL, DIC_VALUE_ASPELL FROM DIC_TREE";

	// <key:节点ID,value:节点>
	private Hashtable<String, DicItem> items = new Hashtable<String, DicItem>();
	// <key:父节点ID,value:下级节点>
	private Hashtable<String, ArrayList<DicItem>> children = new Hashtable<String, ArrayList<DicItem>>();
	// <key:字典名称,value:字典根节点>
	private Hashtable<String, DicItem> dics = new Hashtable<String, DicItem>();

	private static Dics instance;

	private static Logger log = Logger.getLogger("Dics");

	private Dics()
	{
		this.init();
	}

	/**
	 * 读取整棵字典树
	 */
	private void init()
	{
		DBFactory factory = new DBFactory();
		if (factory.getConnection() == null)
		{
			return;
		}
		try
		{
			// Because add appends, this ordering makes each child list come out in ORDER_NUM
			// order.
			String[][] list = factory.select(SELECT + " ORDER BY PARENT_ID, ORDER_NUM, ID");
			for (int i = 0; list != null && i < list.length; i++)
			{
				// A child list is keyed by the parent's ID alone, so a row can be added before its
				// parent.
				this.add(list[i]);
			}
		}
		catch (Exception e)
		{
			log.error(e);
			e.printStackTrace(System.out);
		}
		finally
		{
			factory.close();
		}
	}

	private void add(String[] row)
	{
		DicItem item = new DicItem();
		item.set(row);
		items.put(item.id, item);
		ArrayList<DicItem> list = children.get(item.parentId);
		if (list == null)
		{
			list = new ArrayList<DicItem>();
			children.put(item.parentId, list);
		}
		list.add(item);
		// Only PARENT_ID "0" marks a dictionary; a later root with the same code takes the name
		// over.
		if ("0".equals(item.parentId))
			dics.put(item.code, item);
	}

	/**
	 * 删除节点及其全部下级
	 */
	private void remove(String id)
	{
		DicItem item = items.remove(id);
		if (item == null)
			return;
		ArrayList<DicItem> list = children.get(item.parentId);
		if (list != null)
			list.remove(item);
		// The identity check stops a root from unregistering a different root that now holds the
		// same code.
		if ("0".equals(item.parentId) && dics.get(item.code) == item)
			dics.remove(item.code);
		// Children are detached before recursing, so removing node 5 with children 7 and 9 drops
		// 5, then 7 and its subtree, then 9.
		ArrayList<DicItem> subs = children.remove(id);
		for (int i = 0; subs != null && i < subs.size(); i++)
		{
			this.remove(subs.get(i).id);
		}
	}

	/**
	 * 同步字典节点
	 * 
	 * @param id 节点ID
	 * @param action 1 增加，2 修改，3 删除
	 */
	public synchronized void synchronize(String id, int action) throws Exception
	{
		if (action == 3)
		{
			this.remove(id);
			return;
		}
		DBFactory factory = new DBFactory();
		try
		{
			// A null result is taken to mean the row is gone, and the node and its subtree are
			// removed.
			String[][] list = factory.select(SELECT + " WHERE ID=?", new Object[] { id });
			// A new node is appended to its parent's child list, so it sorts after its siblings
			// until the next full load; an existing node is overwritten in place and keeps its
			// children attached.
			DicItem old = items.get(id);
			if (list == null)
				this.remove(id);
			else if (old == null)
				this.add(list[0]);
			else
			{
				// 修改不改变父节点，原节点保留位置与下级
				if ("0".equals(old.parentId) && dics.get(old.code) == old)
					dics.remove(old.code);
				old.set(list[0]);
				if ("0".equals(old.parentId))
					dics.put(old.code, old);
			}
		}
		finally
		{
			factory.close();
		}
	}

	/**
	 * 在 parentId 的各级下级中查找编码为 code 的节点
	 */
	private DicItem find(String parentId, String code)
	{
		ArrayList<DicItem> list = children.get(parentId);
		for (int i = 0; list != null && i < list.size(); i++)
		{
			DicItem item = list.get(i);
			// Each child is matched, then its subtree, before the next child. If child B and a
			// grandchild under an earlier child A share a code, the grandchild is returned.
			if (code.equals(item.code))
				return item;
			DicItem sub = this.find(item.id, code);
			if (sub != null)
				return sub;
		}
		return null;
	}

	private synchronized String getText(String dic, String code, String language)
	{
		DicItem root = (dic == null || code == null) ? null : dics.get(dic);
		DicItem item = root == null ? null : this.find(root.id, code);
		if (item == null)
			return "";
		if (language == null || "1".equals(language) || Pub.empty(item.value2))
			return item.value;
		return item.value2;
	}

	private synchronized void collect(String id, StringBuffer buffer)
	{
		// Each ID is quoted with single quotes doubled and joined in preorder: node 5 with
		// children 7 (child 12) and 9 gives '5','7','12','9'.
		buffer.append(buffer.length() > 0 ? ",'" : "'").append(id.replace("'", "''")).append("'");
		ArrayList<DicItem> list = children.get(id);
		for (int i = 0; list != null && i < list.size(); i++)
		{
			this.collect(list.get(i).id, buffer);
		}
	}

	private synchronized DicItem[] getDics()
	{
		// Returns a copy of the roots, so the export can loop without holding the lock across file
		// writes.
		return dics.values().toArray(new DicItem[dics.size()]);
	}

	private synchronized void addItems(Element parent, String parentId)
	{
		ArrayList<DicItem> list = children.get(parentId);
		for (int i = 0; list != null && i < list.size(); i++)
		{
			DicItem item = list.get(i);
			Element e = parent.addElement("item");
			attr(e, "id", item.id);
			attr(e, "code", item.code);
			attr(e, "value", item.value);
			attr(e, "value2", item.value2);
			attr(e, "value3", item.value3);
			attr(e, "spell", item.spell);
			attr(e, "aspell", item.aspell);
			// The recursion nests each node's children inside its own element, in child-list
			// order.
			this.addItems(e, item.id);
		}
	}

	private static void attr(Element e, String name, String value)
	{
		if (!Pub.empty(value))
			e.addAttribute(name, value);
	}

	/**
	 * 字典项的文本(DIC_VALUE)
	 * 
	 * @param dic 字典名称
	 * @param code 字典项编码
	 * @return 文本，字典或编码不存在时为 ""
	 */
	public static String getTextByDicNameCode(String dic, String code)
	{
		return getInstance().getText(dic, code, null);
	}

	/**
	 * 字典项按语言的文本
	 * 
	 * @param dic 字典名称
	 * @param code 字典项编码
	 * @param language null 或 "1" 取 DIC_VALUE，其他取 DIC_VALUE2，没有时取 DIC_VALUE
	 * @return 文本，字典或编码不存在时为 ""
	 */
	public static String getTextByDicNameCode(String dic, String code, String language)
	{
		return getInstance().getText(dic, code, language);
	}

	/**
	 * 节点及其全部下级的ID，用于 IN (...)。节点按 PARENT_ID 逐级查找，不需要 layer。
	 * 
	 * @param layer 节点层次
	 * @param id 节点ID
	 * @return 如 '1','2'，节点不存在时为 ""
	 */
	public static String getDicInSql(String layer, String id)
	{
		Dics dics = getInstance();
		StringBuffer buffer = new StringBuffer();
		// A null or unknown ID gives "".
		if (id != null && dics.items.containsKey(id))
			dics.collect(id, buffer);
		return buffer.toString();
	}

	/**
	 * 每个字典输出为 dir 下的 字典名称.xml
	 * 
	 * @param dir 目录
	 */
	public static void printDicToXml(String dir) throws Exception
	{
		Dics instance = getInstance();
		// Codes are unique among roots because dics is keyed by code, so no two dictionaries write
		// the same file.
		new File(dir).mkdirs();
		DicItem[] roots = instance.getDics();
		for (int i = 0; i < roots.length; i++)
		{
			Document document = DocumentHelper.createDocument();
			Element root = document.addElement("dic");
			attr(root, "code", roots[i].code);
			attr(root, "value", roots[i].value);
			instance.addItems(root, roots[i].id);
			Pub.writeXmlFile(document, new File(dir, roots[i].code + ".xml"));
		}
	}

	/**
	 * 获取单例模式实例
	 * 
	 * @return 单例模式实例
	 */
	public static synchronized Dics getInstance()
	{
		if (instance == null)
		{
			instance = new Dics();
			CacheManager.register("base.common.DIC", instance);
		}
		return instance;
	}
}
