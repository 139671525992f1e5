/*
 * Tests ExportManager in three ways. It runs an .xls export of a query requested through the web
 * app, checks the totals row written by ExcelBean after 60000 data rows, and saves then reads back
 * the export field choices for a user and button. Class setup adds the FILES_TEST_SEX dictionary
 * the export uses to translate codes, and teardown removes it along with the saved export rows.
 */
package com.zalnero.framework.fileimport;

import static com.zalnero.framework.TestRows.connect;
import static com.zalnero.framework.TestRows.sql;
import static org.junit.Assert.*;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.QuerySet;
import com.zalnero.framework.common.UserVO;
import com.zalnero.framework.dic.Dics;
import com.zalnero.framework.testdata.ExportAction;
import com.zalnero.webtest.WebServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
	/**
	 * The ids of the dictionary root and its two codes. Setup inserts by these ids and teardown
	 * deletes by them.
	 */
	private static final String[] DIC_IDS = { "9902201", "9902202", "9902203" };

	@BeforeClass
	public static void setUp() throws Exception {
		connect();
		// Runs teardown first to remove rows left by an earlier run that stopped before
		// AfterClass, so the inserts do not collide with existing ids.
		tearDown();
		sql("INSERT INTO DIC_TREE (ID, PARENT_ID, DIC_CODE, DIC_VALUE, IS_LEAF, ORDER_NUM) VALUES (?, 0, 'FILES_TEST_SEX', '性别', '0', 1)", DIC_IDS[0]);
		sql("INSERT INTO DIC_TREE (ID, PARENT_ID, DIC_CODE, DIC_VALUE, IS_LEAF, ORDER_NUM) VALUES (?, ?, '1', '男', '1', 1)", DIC_IDS[1], DIC_IDS[0]);
		sql("INSERT INTO DIC_TREE (ID, PARENT_ID, DIC_CODE, DIC_VALUE, IS_LEAF, ORDER_NUM) VALUES (?, ?, '2', '女', '1', 2)", DIC_IDS[2], DIC_IDS[0]);
		// Loads each new row into the cached dictionaries so the export can show text for the
		// codes.
		for (String id : DIC_IDS)
			Dics.getInstance().synchronize(id, 1);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// The cast passes the array as the varargs themselves, one bind value per placeholder,
		// instead of as a single argument.
		sql("DELETE FROM DIC_TREE WHERE ID IN (?, ?, ?)", (Object[]) DIC_IDS);
		sql("DELETE FROM TM_EXPORT WHERE BUTTON_ID = ?", "files-test-btn");
	}

	/** As its user runs it: an action, requested through the web app, sends the .xls on its own response. */
	@Test
	public void exportQueryToXls() throws Exception {
		// Goes through the running web app, so ExportAction writes the workbook on its own servlet
		// response.
		WebServer.Reply r = WebServer.shared().get("/framework/testdata/ExportAction/xls.ajax?padflag=1", null);

		assertEquals("application/msexcel", r.type);
		assertEquals("attachment; filename=%E5%AF%BC%E5%87%BA.xls", r.disposition);
		Workbook wb = Workbook.getWorkbook(new ByteArrayInputStream(r.bytes));
		Sheet sheet = wb.getSheet(0);
		// Row 0 holds the header titles. The sex column shows the dictionary text, not the codes
		// '1' and '2'.
		assertEquals("性别", sheet.getCell(1, 0).getContents());
		assertEquals("Ann", sheet.getCell(0, 1).getContents());
		assertEquals("男", sheet.getCell(1, 1).getContents());
		assertEquals("女", sheet.getCell(1, 2).getContents());
		// Amounts are written as number cells, so the value is compared as a double.
		assertEquals(2.25, ((NumberCell) sheet.getCell(2, 2)).getValue(), 0);
		// an empty amount stays blank and adds nothing; the totals row follows the data
		assertEquals(" ", sheet.getCell(2, 3).getContents());
		// The totals row, at index 4 after the header and three data rows, holds 1.5 + 2.25 =
		// 3.75.
		assertEquals(3.75, ((NumberCell) sheet.getCell(2, 4)).getValue(), 0);
		// Five rows: the header, three data rows and the totals row.
		assertEquals(5, sheet.getRows());
		wb.close();
	}

	@Test
	public void totalsRowFollowsAFullSheet() throws Exception {
		DBFactory f = new DBFactory();
		QuerySet qs;
		try {
			// The select yields 60000 rows of 1.5. The factory is closed in finally, before the
			// export reads the QuerySet.
			qs = f.select(null, "SELECT 1.5 AS AMOUNT FROM seq_1_to_60000");
		} finally {
			f.close();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Exports one summed column with no dictionary into a workbook over the same byte stream,
		// which is then read back.
		new ExcelBean().expordExcel(bytes, Workbook.createWorkbook(bytes), Arrays.asList(ExportAction.header("AMOUNT", "金额", "Y", null)), qs);
		Workbook wb = Workbook.getWorkbook(new ByteArrayInputStream(bytes.toByteArray()));
		Sheet sheet = wb.getSheet(0);
		assertEquals(1.5, ((NumberCell) sheet.getCell(0, 1)).getValue(), 0);
		// Data fills rows 1 to 60000, so the totals row is row 60001 and holds 60000 × 1.5 =
		// 90000.
		assertEquals(90000, ((NumberCell) sheet.getCell(0, 60001)).getValue(), 0);
		// 60000 data rows plus the header and the totals row.
		assertEquals(60002, sheet.getRows());
		wb.close();
	}

	@Test
	public void saveThenSearchExportFields() throws Exception {
		UserVO user = new UserVO();
		user.setAccount("files-tester");
		user.setOemCompanyId("1");
		user.setCompanyId("1");
		user.setOrgId("1");

		// An empty export id makes this save create a new row for this user and button.
		ExportManager.saveExportFields("NAME,SEX", "姓名,性别", user, "files-test-btn", "");
		String json = ExportManager.searchExportFields(user, "files-test-btn").getJsons();
		// Captures the generated EXPORT_ID from the JSON so the next save can target that row.
		Matcher m = Pattern.compile("\"EXPORT_ID\":\"(\\d+)\",\"EXPORT_KEYS\":\"NAME,SEX\"").matcher(json);
		assertTrue(json, m.find());

		// a known export id updates that row
		ExportManager.saveExportFields("AMOUNT", "金额", user, "files-test-btn", m.group(1));
		json = ExportManager.searchExportFields(user, "files-test-btn").getJsons();
		assertTrue(json, json.contains("\"EXPORT_ID\":\"" + m.group(1) + "\",\"EXPORT_KEYS\":\"AMOUNT\""));
		// A count of 1 shows that the second save changed the row instead of adding another.
		assertTrue(json, json.contains("\"countRows\":1"));
	}
}
