/*
 * Writes the departments whose type is in a quoted, comma-separated list to one XML file, with
 * each department's element nested under its parent's element. It makes two passes over the same
 * department array from OrgDeptManager. The first pass builds an element for each matching
 * department and indexes it by ID. The second attaches each element to its parent's element or to
 * the root, so a child can be placed even when its parent comes later in the array.
 */
package com.zalnero.framework.component.orgmanage;

import com.zalnero.framework.common.OrgDept;
import com.zalnero.framework.util.Pub;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 组织机构输出为 XML：部门按父部门嵌套，取自 OrgDeptManager。
 */
public class OrgDeptToXml
{
	/**
	 * 将部门类型在 orgTypes 中的部门输出为 path/name.xml。<br>
	 * 父部门不在输出范围内的部门放在根下。
	 * 
	 * @param path 目录
	 * @param name 文件名(不含扩展名)，也是根元素名
	 * @param orgTypes 部门类型列表，如 '1','2','3','4'
	 */
	public static void exportAllXml(String path, String name, String orgTypes) throws Exception
	{
		// Quotes and spaces are stripped before splitting, so "'1', '2'" becomes [1, 2]; a
		// department's type must equal one of these exactly.
		List<String> types = Arrays.asList(orgTypes.replace("'", "").replace(" ", "").split(","));
		OrgDept[] depts = OrgDeptManager.getInstance().getAllDepts();
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement(name);
		HashMap<String, Element> nodes = new HashMap<String, Element>();
		for (int i = 0; i < depts.length; i++)
		{
			if (types.contains(depts[i].getOrgType()))
			{
				Element e = DocumentHelper.createElement("dept");
				attr(e, "id", depts[i].getOrgId());
				attr(e, "code", depts[i].getOrgCode());
				attr(e, "name", depts[i].getOName());
				attr(e, "sname", depts[i].getSname());
				attr(e, "pid", depts[i].getPId());
				attr(e, "type", depts[i].getOrgType());
				nodes.put(depts[i].getOrgId(), e);
			}
		}
		for (int i = 0; i < depts.length; i++)
		{
			Element e = nodes.get(depts[i].getOrgId());
			if (e != null)
			{
				// A department whose parent ID is its own ID is placed under the root instead of
				// being added to its own element.
				Element parent = nodes.get(depts[i].getPId());
				(parent == null || parent == e ? root : parent).add(e);
			}
		}
		Pub.writeXmlFile(document, new File(path, name + ".xml"));
	}

	static void attr(Element e, String name, String value)
	{
		// Null and empty values leave the attribute off instead of writing an empty one.
		if (value != null && value.length() > 0)
			e.addAttribute(name, value);
	}
}
