/*
 * Runs DicTreeBO insert, update and delete with a request whose session holds account t-org-dic of
 * org T-ORG-DIC. After each step it checks that the DIC_TREE rows, the Dics cache and one
 * SYS_UPDATE_LOG entry for that user agree. The created ids are kept in fields so that clean can
 * delete the tree and send action 3 for the root to the dictionary cache.
 */
package com.zalnero.framework.component.dic_tree;

import static com.zalnero.framework.TestRows.*;
import static org.junit.Assert.*;

import com.zalnero.framework.common.UserVO;
import com.zalnero.framework.dic.Dics;
import com.zalnero.mvc.context.RequestWrapper;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 17: dictionary maintenance through DicTreeBO, as the dictionary pages run it.
 */
public class DicTreeBOTest
{
	private RequestWrapper request;
	private String rootId, itemId, subId;

	@Before
	public void user() throws Exception
	{
		connect();
		UserVO user = new UserVO();
		user.setAccount("t-org-dic");
		user.setOrgId("T-ORG-DIC");
		// The BO reads the user from the session attribute SESSION.USERINFO, and that user's
		// account and org are written to the log.
		request = new RequestWrapper(request(Collections.<String, Object> singletonMap("SESSION.USERINFO", user)));
		Dics.getInstance();
	}

	@After
	public void clean() throws Exception
	{
		// The root is matched by its code, and its children and the children of the item by parent
		// id.
		sql("DELETE FROM DIC_TREE WHERE DIC_CODE='TORGWH' OR PARENT_ID IN (?,?)", rootId, itemId);
		sql("DELETE FROM SYS_UPDATE_LOG WHERE ACCOUNT='t-org-dic'");
		// The cache is told that the root is gone only when a root was created.
		if (rootId != null)
			sync(rootId, 3, "base.common.DIC");
	}

	private DicTreeVO item(String parent, String code, String value, String leaf)
	{
		DicTreeVO vo = new DicTreeVO();
		vo.setDicTreeParentId(parent);
		vo.setDicTreeDicCode(code);
		vo.setDicTreeDicValue(value);
		vo.setDicTreeDicIsLeaf(leaf);
		return vo;
	}

	private String insert(DicTreeVO vo) throws Exception
	{
		new DicTreeBO(null).insert(vo, request);
		return vo.getDicTreeId();
	}

	private int logs(String operation) throws Exception
	{
		// The count comes back as a string in the array, so it is parsed.
		String[][] rows = select("SELECT COUNT(*) FROM SYS_UPDATE_LOG WHERE ACCOUNT='t-org-dic' AND ORG_ID='T-ORG-DIC' AND OPERATION=?", operation);
		return Integer.parseInt(rows[0][0]);
	}

	@Test
	public void insertUpdateDeleteKeepTableCacheAndLogInStep() throws Exception
	{
		// A dictionary root is spelt by its code; an item by the pinyin of its text.
		rootId = insert(item("0", "TORGWH", "维护测试", "0"));
		itemId = insert(item(rootId, "01", "行政区划", "1"));
		subId = insert(item(itemId, "0101", "城区", "1"));
		// The root's spelling is its code, unchanged.
		String[][] row = select("SELECT DIC_VALUE_SPELL, DIC_VALUE_ASPELL FROM DIC_TREE WHERE ID=?", rootId);
		assertEquals("TORGWH", row[0][0]);
		row = select("SELECT DIC_VALUE_SPELL, DIC_VALUE_ASPELL FROM DIC_TREE WHERE ID=?", itemId);
		assertEquals("XZQH", row[0][0]);
		assertEquals("XINGZHENGQUHUA", row[0][1]);
		assertEquals("行政区划", Dics.getTextByDicNameCode("TORGWH", "01"));
		assertEquals("城区", Dics.getTextByDicNameCode("TORGWH", "0101"));
		assertEquals(1, logs("字典维护->增加(行政区划)"));

		DicTreeVO vo = item(rootId, "01", "区划", "1");
		vo.setDicTreeId(itemId);
		vo.setDicTreeDicValue2("Division");
		new DicTreeBO(null).update(vo, request);
		// Update recomputes the spelling from the new text.
		assertEquals("QH", select("SELECT DIC_VALUE_SPELL FROM DIC_TREE WHERE ID=?", itemId)[0][0]);
		// Language "2" returns the second text set on the item.
		assertEquals("Division", Dics.getTextByDicNameCode("TORGWH", "01", "2"));
		assertEquals(1, logs("字典维护->修改(区划)"));

		// Deleting an item takes everything under it, in the table and in the cache.
		vo = new DicTreeVO();
		vo.setDicTreeId(itemId);
		// The text goes into the log operation of the delete.
		vo.setDicTreeDicValue("区划");
		new DicTreeBO(null).delete(vo, request);
		assertNull(select("SELECT ID FROM DIC_TREE WHERE ID IN (?,?)", itemId, subId));
		assertNotNull(select("SELECT ID FROM DIC_TREE WHERE ID=?", rootId));
		// A removed code gives "" from Dics, not null.
		assertEquals("", Dics.getTextByDicNameCode("TORGWH", "01"));
		assertEquals("", Dics.getTextByDicNameCode("TORGWH", "0101"));
		assertEquals(1, logs("字典维护->删除(区划)"));
	}
}
