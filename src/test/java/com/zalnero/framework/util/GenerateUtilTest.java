package com.zalnero.framework.util;

import static org.junit.Assert.assertTrue;

import com.zalnero.framework.TestRows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The generators write to "D:\" + name, which on this system is a file of that name in the working
 * directory; the written source is compiled under its own name.
 */
public class GenerateUtilTest
{
	@BeforeClass
	public static void connect()
	{
		TestRows.connect();
	}

	/** Moves the written source into a package folder, compiles it and returns its text. */
	private static String compile(String name, String pkg) throws Exception
	{
		File written = new File("D:\\" + name + ".java");
		String src = new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8);
		written.delete();
		File dir = Files.createTempDirectory("zalnero-gen").toFile();
		File java = new File(dir, pkg.replace('.', '/') + "/" + name + ".java");
		java.getParentFile().mkdirs();
		Files.write(java.toPath(), src.getBytes(StandardCharsets.UTF_8));
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-encoding", "UTF-8", "-d", dir.getPath(),
				"-cp", System.getProperty("java.class.path"), java.getPath());
		assertTrue(src, rc == 0);
		return src;
	}

	@Test
	public void voOfATable() throws Exception
	{
		GenerateVoUtil.generate("alert_info", "xh");
		String src = compile("AlertInfoVO", "com.zalnero.vo");
		assertTrue(src, src.contains("this.addField(\"XH\",BaseVO.OP_STRING|BaseVO.TP_PK);")
				&& src.contains("public Date getCreateTime()") && src.contains("this.setVOTableName(\"ALERT_INFO\");"));
	}

	@Test
	public void dictionaryConstants() throws Exception
	{
		TestRows.sql("INSERT INTO DIC_TREE (ID, PARENT_ID, DIC_CODE, DIC_VALUE, ORDER_NUM) VALUES (990001, 0, 'APPSDIC', 'apps', 1), "
				+ "(990002, 990001, '990002', 'one', 1), (990003, 990001, '990003', 'two', 2)");
		try
		{
			GenerateDicUtil.generate("DIC_TREE", "AppsDicConstant");
			String src = compile("AppsDicConstant", "com.zalnero.dms.common");
			assertTrue(src, src.contains("public final static String APPSDIC_02 = \"990003\"; //two"));
		}
		finally
		{
			TestRows.sql("DELETE FROM DIC_TREE WHERE ID BETWEEN 990001 AND 990003");
		}
	}
}
