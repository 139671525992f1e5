package com.zalnero.framework.fileimport;

import static org.junit.Assert.*;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.QuerySet;
import com.zalnero.framework.common.UserVO;
import com.zalnero.framework.common.datasource.DBConnectionManager;
import com.zalnero.framework.dic.Dics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 22: Excel export of a query, and saved export fields.
 */
public class ExportManagerTest {
	private static final String[] DIC_IDS = { "9902201", "9902202", "9902203" };

	private static void sql(String sql, Object... params) throws Exception {
		DBFactory f = new DBFactory();
		try {
			f.update(sql, params);
			f.getConnection().commit();
		} finally {
			f.close();
		}
	}

	@BeforeClass
	public static void setUp() throws Exception {
		DBConnectionManager.setConnectionPath("src/main/webapp/WEB-INF/conf/");
		tearDown();
		sql("INSERT INTO DIC_TREE (ID, PARENT_ID, DIC_CODE, DIC_VALUE, IS_LEAF, ORDER_NUM) VALUES (?, 0, 'FILES_TEST_SEX', '性别', '0', 1)", DIC_IDS[0]);
		sql("INSERT INTO DIC_TREE (ID, PARENT_ID, DIC_CODE, DIC_VALUE, IS_LEAF, ORDER_NUM) VALUES (?, ?, '1', '男', '1', 1)", DIC_IDS[1], DIC_IDS[0]);
		sql("INSERT INTO DIC_TREE (ID, PARENT_ID, DIC_CODE, DIC_VALUE, IS_LEAF, ORDER_NUM) VALUES (?, ?, '2', '女', '1', 2)", DIC_IDS[2], DIC_IDS[0]);
		for (String id : DIC_IDS)
			Dics.getInstance().synchronize(id, 1);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		sql("DELETE FROM DIC_TREE WHERE ID IN (?, ?, ?)", (Object[]) DIC_IDS);
		sql("DELETE FROM TM_EXPORT WHERE BUTTON_ID = ?", "files-test-btn");
	}

	private static HeaderBean header(String name, String title, String sum, String dic) {
		HeaderBean hb = new HeaderBean();
		hb.setName(name);
		hb.setTitle(title);
		hb.setSum(sum);
		hb.setDic(dic);
		return hb;
	}

	@Test
	public void exportQueryToXls() throws Exception {
		DBFactory f = new DBFactory();
		QuerySet qs;
		try {
			qs = f.select(null, "SELECT 'Ann' AS NAME, '1' AS SEX, 1.5 AS AMOUNT UNION ALL SELECT 'Bob', '2', 2.25");
		} finally {
			f.close();
		}
		List<HeaderBean> header = new ArrayList<HeaderBean>();
		header.add(header("NAME", "姓名", "N", null));
		header.add(header("SEX", "性别", "N", "FILES_TEST_SEX"));
		header.add(header("AMOUNT", "金额", "Y", null));

		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final Map<String, String> headers = new HashMap<String, String>();
		final ServletOutputStream sos = new ServletOutputStream() {
			public void write(int b) {
				bytes.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener l) {
			}
		};
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (p, m, a) -> {
					if ("getOutputStream".equals(m.getName()))
						return sos;
					if ("setHeader".equals(m.getName()) || "setContentType".equals(m.getName()))
						headers.put(m.getName().equals("setHeader") ? (String) a[0] : "Content-Type", a[a.length - 1].toString());
					return null;
				});

		ExportManager.exportFile(response, "导出", header, qs);

		assertEquals("application/msexcel", headers.get("Content-Type"));
		assertEquals("attachment; filename=%E5%AF%BC%E5%87%BA.xls", headers.get("Content-disposition"));
		Workbook wb = Workbook.getWorkbook(new ByteArrayInputStream(bytes.toByteArray()));
		Sheet sheet = wb.getSheet(0);
		assertEquals("性别", sheet.getCell(1, 0).getContents());
		assertEquals("Ann", sheet.getCell(0, 1).getContents());
		assertEquals("男", sheet.getCell(1, 1).getContents());
		assertEquals("女", sheet.getCell(1, 2).getContents());
		assertEquals(2.25, ((NumberCell) sheet.getCell(2, 2)).getValue(), 0);
		// the totals row follows the data
		assertEquals(3.75, ((NumberCell) sheet.getCell(2, 3)).getValue(), 0);
		assertEquals(4, sheet.getRows());
		wb.close();
	}

	@Test
	public void saveThenSearchExportFields() throws Exception {
		UserVO user = new UserVO();
		user.setAccount("files-tester");
		user.setOemCompanyId("1");
		user.setCompanyId("1");
		user.setOrgId("1");

		ExportManager.saveExportFields("NAME,SEX", "姓名,性别", user, "files-test-btn", "");
		String json = ExportManager.searchExportFields(user, "files-test-btn").getJsons();
		Matcher m = Pattern.compile("\"EXPORT_ID\":\"(\\d+)\",\"EXPORT_KEYS\":\"NAME,SEX\"").matcher(json);
		assertTrue(json, m.find());

		// a known export id updates that row
		ExportManager.saveExportFields("AMOUNT", "金额", user, "files-test-btn", m.group(1));
		json = ExportManager.searchExportFields(user, "files-test-btn").getJsons();
		assertTrue(json, json.contains("\"EXPORT_ID\":\"" + m.group(1) + "\",\"EXPORT_KEYS\":\"AMOUNT\""));
		assertTrue(json, json.contains("\"countRows\":1"));
	}
}
