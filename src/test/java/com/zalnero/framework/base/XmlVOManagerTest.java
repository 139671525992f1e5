package com.zalnero.framework.base;

import static org.junit.Assert.*;

import com.zalnero.framework.alertmsg.AlertInfoVO;
import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.TestRows;
import com.zalnero.framework.plugin.SysConfig;

import java.io.File;
import java.nio.file.Files;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.After;
import org.junit.Test;

/** Job 13: a VO defined in WEB-INF/conf/vo, written and read through DBFactory. */
public class XmlVOManagerTest {
	private String oldRoot = SysConfig.getWEB_ROOT_PATH();

	@After
	public void tearDown() throws Exception {
		SysConfig.setWEB_ROOT_PATH(oldRoot);
		TestRows.sql("DELETE FROM USER_PARA_CONFIGURE WHERE APPTYPE='T13'");
	}

	@Test
	public void voFromDefinitionFile() throws Exception {
		TestRows.connect();
		File root = Files.createTempDirectory("zalnero-vo").toFile();
		File dir = new File(root, "WEB-INF/conf/vo");
		dir.mkdirs();
		Files.write(new File(dir, "T13Para.xml").toPath(), ("<VO><TABLE name=\"user_para_configure\">"
				+ "<FIELD name=\"SN\" type=\"65537\" sequence=\"COMMON\"/><FIELD name=\"APPTYPE\"/>"
				+ "<FIELD name=\"PARAKEY\"/><FIELD name=\"STATUS\" type=\"128\"/></TABLE>"
				+ "<ROW><APPTYPE>T13</APPTYPE><STATUS>0</STATUS></ROW></VO>").getBytes("UTF-8"));
		SysConfig.setWEB_ROOT_PATH(root.getPath());
		XmlVOManager mgr = new XmlVOManager();

		BaseVO vo = mgr.createXmlVO("t13para");
		assertEquals("USER_PARA_CONFIGURE", vo.getVOTableName());
		assertEquals("T13", vo.get("APPTYPE"));
		vo.put("PARAKEY", "K13");
		assertNull("callers get copies", mgr.createXmlVO("T13PARA").get("PARAKEY"));

		DBFactory f = new DBFactory();
		try {
			assertTrue(f.insert(vo));
			BaseVO got = f.getVOByPrimaryKey(vo);
			assertEquals("K13", got.get("PARAKEY"));
			assertTrue(got.isPk("SN"));
			f.getConnection().commit();
		} finally {
			f.close();
		}
		try {
			mgr.createXmlVO("NoSuchVO");
			fail();
		} catch (Exception e) {
		}

		// a document naming a class not yet defined: its row fills a copy, the cached definition stays empty
		Document doc = DocumentHelper.parseText("<VO><TABLE name=\"alert_info\" class=\"" + AlertInfoVO.class.getName()
				+ "\"/><ROW><XH>7</XH></ROW></VO>");
		assertEquals("7", mgr.createXmlVO(doc).get("XH"));
		assertNull(mgr.createXmlVO(AlertInfoVO.class).get("XH"));
	}
}
