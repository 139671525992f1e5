/*
 * Tests dictionary look-up and XML export in Dics against rows added to DIC_TREE for this class.
 * Two dictionaries hang off parent 0 under their DIC_CODE, and their items are children by
 * PARENT_ID, with one item nested a level deeper. The cache is synchronised for the ids after the
 * inserts and again after the delete.
 */
package com.zalnero.framework.dic;

import static com.zalnero.framework.TestRows.*;
import static org.junit.Assert.*;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 18: dictionary look-up (by dictionary name and code, per language) and export.
 */
public class DicsTest
{
	@BeforeClass
	public static void rows() throws Exception
	{
		connect();
		// A root row: PARENT_ID is 0, and its DIC_CODE is the dictionary name that look-ups and
		// the export file name use.
		sql("INSERT INTO DIC_TREE (ID,PARENT_ID,DIC_CODE,DIC_VALUE) VALUES (990201,0,'TORGLOOK','测试层级')");
		// The only item with a DIC_VALUE2, which the language checks rely on.
		sql("INSERT INTO DIC_TREE (ID,PARENT_ID,DIC_CODE,DIC_VALUE,DIC_VALUE2,ORDER_NUM) VALUES (990202,990201,'1','省级','Province',1)");
		sql("INSERT INTO DIC_TREE (ID,PARENT_ID,DIC_CODE,DIC_VALUE,ORDER_NUM) VALUES (990203,990201,'2','市级',2)");
		// A grandchild under code 2. It shows that look-up by code and the in-SQL list reach below
		// the first level.
		sql("INSERT INTO DIC_TREE (ID,PARENT_ID,DIC_CODE,DIC_VALUE) VALUES (990204,990203,'21','地级市')");
		sql("INSERT INTO DIC_TREE (ID,PARENT_ID,DIC_CODE,DIC_VALUE) VALUES (990205,0,'TORGOTHER','另一字典')");
		sql("INSERT INTO DIC_TREE (ID,PARENT_ID,DIC_CODE,DIC_VALUE) VALUES (990206,990205,'1','其他')");
		// Pushes each new id into the cached dictionaries with 1, so look-ups see the rows.
		for (int id = 990201; id <= 990206; id++)
			sync(String.valueOf(id), 1, "base.common.DIC");
	}

	@AfterClass
	public static void clean() throws Exception
	{
		sql("DELETE FROM DIC_TREE WHERE ID BETWEEN 990201 AND 990206");
		// Only the two root ids are synchronised here, and with 3 instead of the 1 used after
		// inserting.
		sync("990201", 3, "base.common.DIC");
		sync("990205", 3, "base.common.DIC");
	}

	@Test
	public void textByDictionaryAndCode()
	{
		assertEquals("省级", Dics.getTextByDicNameCode("TORGLOOK", "1"));
		assertEquals("其他", Dics.getTextByDicNameCode("TORGOTHER", "1"));
		// Code 21 sits under item 2, not directly under the root, and is still found.
		assertEquals("地级市", Dics.getTextByDicNameCode("TORGLOOK", "21"));
		// Language "1" or none takes DIC_VALUE; another takes DIC_VALUE2 where there is one.
		assertEquals("省级", Dics.getTextByDicNameCode("TORGLOOK", "1", null));
		assertEquals("省级", Dics.getTextByDicNameCode("TORGLOOK", "1", "1"));
		assertEquals("Province", Dics.getTextByDicNameCode("TORGLOOK", "1", "2"));
		// Item 2 has no DIC_VALUE2, so language "2" falls back to DIC_VALUE.
		assertEquals("市级", Dics.getTextByDicNameCode("TORGLOOK", "2", "2"));
		// An unknown code or dictionary, and an empty code, give no text.
		assertEquals("", Dics.getTextByDicNameCode("TORGLOOK", "9"));
		assertEquals("", Dics.getTextByDicNameCode("TORGNONE", "1"));
		assertEquals("", Dics.getTextByDicNameCode("TORGLOOK", ""));
	}

	@Test
	public void inSqlTakesTheItemAndEverythingUnderIt()
	{
		// Returns the id and its descendants, each single-quoted and comma-separated: 990203 and
		// its child 990204.
		assertEquals("'990203','990204'", Dics.getDicInSql("2", "990203"));
		assertEquals("'990204'", Dics.getDicInSql("3", "990204"));
		// A value made of quotes and an OR clause matches no item and yields an empty string.
		assertEquals("", Dics.getDicInSql("2", "1' OR '1'='1"));
	}

	@Test
	public void eachDictionaryExportedAsOneFile() throws Exception
	{
		File dir = new File(tempDir(), "dic");
		Dics.printDicToXml(dir.getPath());
		Document doc = new SAXReader().read(new File(dir, "TORGLOOK.xml"));
		assertEquals("测试层级", doc.valueOf("/dic/@value"));
		// Items are written in ORDER_NUM order with code, value and value2 attributes, and a child
		// item nests inside its parent's element.
		assertEquals("Province", doc.valueOf("/dic/item[1][@code='1']/@value2"));
		assertEquals("地级市", doc.valueOf("/dic/item[2][@code='2']/item[@code='21']/@value"));
		assertTrue(new File(dir, "TORGOTHER.xml").isFile());
	}
}
