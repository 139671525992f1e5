package com.zalnero.framework.common;

import static com.zalnero.framework.TestRows.*;
import static org.junit.Assert.*;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 9: start-up behind the licence writes the dictionary, ZZJG and XZQH files.
 */
public class AppInitTest
{
	private String oldLoadingDic;
	private boolean insertedPara;

	@Before
	public void rows() throws Exception
	{
		connect();
		String[][] old = select("SELECT PARAVALUE1 FROM SYS_PARA_CONFIGURE WHERE PARAKEY='LOADINGDIC'");
		oldLoadingDic = old == null ? null : old[0][0];
		insertedPara = sql("UPDATE SYS_PARA_CONFIGURE SET PARAVALUE1='1' WHERE PARAKEY='LOADINGDIC'") == 0;
		if (insertedPara)
			sql("INSERT INTO SYS_PARA_CONFIGURE (SN,APPTYPE,PARAKEY,PARAVALUE1) VALUES ('T-ORG-9','SYS','LOADINGDIC','1')");
		sql("INSERT INTO DIC_TREE (ID,PARENT_ID,DIC_CODE,DIC_VALUE) VALUES (990001,0,'TORGJB','测试级别')");
		sql("INSERT INTO DIC_TREE (ID,PARENT_ID,DIC_CODE,DIC_VALUE,IS_LEAF) VALUES (990002,990001,'1','省级','1')");
		sql("INSERT INTO TM_ORG (ORG_ID,ORG_CODE,ONAME,PID,ORG_TYPE) VALUES ('T-ORG-91','T91','测试总部','0','1')");
		sql("INSERT INTO TM_ORG (ORG_ID,ORG_CODE,ONAME,PID,ORG_TYPE) VALUES ('T-ORG-92','T92','测试科','T-ORG-91','2')");
		sql("INSERT INTO TM_ORG (ORG_ID,ORG_CODE,ONAME,PID,ORG_TYPE) VALUES ('T-ORG-93','T93','测试外部','T-ORG-91','9')");
		sql("INSERT INTO TM_DIVISION (DM,MC,CXBS) VALUES ('T99001','测试区','0')");
		sql("INSERT INTO TM_DIVISION (DM,MC,CXBS) VALUES ('T99002','撤消区','1')");
		sync(null, 1, "base.common.PARAM", "base.common.DEPT");
		sync("990001", 1, "base.common.DIC");
		sync("990002", 1, "base.common.DIC");
	}

	@After
	public void clean() throws Exception
	{
		if (insertedPara)
			sql("DELETE FROM SYS_PARA_CONFIGURE WHERE SN='T-ORG-9'");
		else
			sql("UPDATE SYS_PARA_CONFIGURE SET PARAVALUE1=? WHERE PARAKEY='LOADINGDIC'", oldLoadingDic);
		sql("DELETE FROM DIC_TREE WHERE ID IN (990001,990002)");
		sql("DELETE FROM TM_ORG WHERE ORG_ID LIKE 'T-ORG-9%'");
		sql("DELETE FROM TM_DIVISION WHERE DM IN ('T99001','T99002')");
		sync(null, 1, "base.common.PARAM", "base.common.DEPT");
		sync("990001", 3, "base.common.DIC");
	}

	@Test
	public void initWritesDictionaryOrganisationAndDivisionFiles() throws Exception
	{
		File root = tempDir();
		new AppInit().init(null, webRoot(root));

		assertEquals(root.getAbsolutePath(), AppInit.getAppPath());
		Document dic = new SAXReader().read(new File(root, "dic/TORGJB.xml"));
		assertEquals("省级", dic.valueOf("/dic[@code='TORGJB']/item[@code='1']/@value"));
		Document zzjg = new SAXReader().read(new File(root, "ZZJG.xml"));
		assertEquals("测试科", zzjg.valueOf("/ZZJG/dept[@id='T-ORG-91']/dept[@id='T-ORG-92']/@name"));
		assertEquals(0, zzjg.selectNodes("//dept[@id='T-ORG-93']").size());
		Document xzqh = new SAXReader().read(new File(root, "XZQH.xml"));
		assertEquals("测试区", xzqh.valueOf("/XZQH/division[@dm='T99001']/@mc"));
		assertEquals(0, xzqh.selectNodes("//division[@dm='T99002']").size());
	}
}
