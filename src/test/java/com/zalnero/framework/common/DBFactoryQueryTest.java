/*
 * Runs DBFactory against 25 parameter rows, T10_01 to T10_25, whose PARAVALUE1 values are v1 to
 * v25. The tests cover paged selects through PageManager, the array and QuerySet forms of select
 * and what each returns when no row matches, update2, update, exec and delete, a sequence
 * procedure, the page SQL for other data source types, and errors. Each test opens its own factory
 * and closes it in finally. setUp calls tearDown first, so a rerun starts from the same rows.
 */
package com.zalnero.framework.common;

import static org.junit.Assert.*;

import com.zalnero.framework.TestRows;
import com.zalnero.framework.params.ParaManager;
import com.zalnero.framework.params.SysPara.SysParaConfigureVO;

import java.sql.SQLException;
import java.util.Collection;

import org.dom4j.Document;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 10: DBFactory queries on MariaDB (DATASOURCE 3) over 25 user-parameter rows. */
public class DBFactoryQueryTest {
	/**
	 * ORDER BY SN fixes the row order, so page 3 of ten starts at T10_21.
	 */
	private static final String SQL = "SELECT SN, PARAVALUE1 FROM USER_PARA_CONFIGURE WHERE APPTYPE='T10' ORDER BY SN";

	@BeforeClass
	public static void setUp() throws Exception {
		TestRows.connect();
		tearDown();
		// %02d zero-pads the number, so 5 becomes T10_05 and the text order of SN matches the
		// numeric order.
		for (int i = 1; i <= 25; i++)
			TestRows.sql("INSERT INTO USER_PARA_CONFIGURE (SN,APPTYPE,PARAVALUE1,STATUS) VALUES(?,?,?,0)",
					String.format("T10_%02d", i), "T10", "v" + i);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		TestRows.sql("DELETE FROM USER_PARA_CONFIGURE WHERE APPTYPE IN ('T10','T10X')");
		// T10SEQ is the sequence name that the procedure test creates.
		TestRows.sql("DELETE FROM SYS_SEQUENCE WHERE SEQ_NAME='T10SEQ'");
	}

	@Test
	public void pagedSelectCountsAndCutsThePage() throws Exception {
		DBFactory f = new DBFactory();
		try {
			PageManager page = new PageManager();
			page.setCurrentPage(3);
			page.setPageRows(10);
			// 25 rows at 10 per page give 3 pages, and page 3 holds rows 21 to 25: five rows,
			// starting at T10_21.
			Document doc = f.select(SQL, page).getDocument(null);
			assertEquals(25, page.getCountRows());
			assertEquals(3, page.getCountPage());
			assertEquals("3", doc.valueOf("/response/data/@currentPage"));
			assertEquals(5, doc.selectNodes("/response/data/row").size());
			assertEquals("T10_21", doc.valueOf("/response/data/row[1]/SN"));
			// The ROWNUMS helper column of the page SQL is left out of the document.
			assertEquals(0, doc.selectNodes("//ROWNUMS").size());

			page.setCurrentPage(9);
			f.select(SQL, page);
			// A requested page past the end is clamped, so page 9 of 3 becomes page 3.
			assertEquals("a page past the last is the last", 3, page.getCurrentPage());
		} finally {
			f.close();
		}
	}

	@Test
	public void emptyResults() throws Exception {
		DBFactory f = new DBFactory();
		try {
			PageManager page = new PageManager();
			// When nothing matches, the count is set to 0 and the JSON still closes with an empty
			// data array.
			String json = f.select("SELECT SN FROM USER_PARA_CONFIGURE WHERE APPTYPE='none'", page).getJsons();
			assertEquals(0, page.getCountRows());
			assertTrue(json, json.endsWith("\"data\":[]}"));
			// The String[][] form returns null when no row matches, while the QuerySet form
			// (parameters first) returns an empty set.
			assertNull(f.select("SELECT SN FROM USER_PARA_CONFIGURE WHERE APPTYPE=?", new Object[] { "none" }));
			assertEquals(0, f.select(new Object[] { "none" }, "SELECT SN FROM USER_PARA_CONFIGURE WHERE APPTYPE=?").getRowCount());
		} finally {
			f.close();
		}
	}

	@Test
	public void selectsUpdatesExecAndProcedure() throws Exception {
		DBFactory f = new DBFactory();
		try {
			String[][] rows = f.select("SELECT SN, PARAVALUE2 FROM USER_PARA_CONFIGURE WHERE SN=?", new Object[] { "T10_02" });
			assertEquals("T10_02", rows[0][0]);
			// SQL NULL becomes "" in the array form, whereas QuerySet gives null for the same
			// column.
			assertEquals("null comes back empty", "", rows[0][1]);
			QuerySet qs = f.select(new Object[] { "T10" }, SQL.replace("'T10'", "?"));
			assertEquals(25, qs.getRowCount());
			// Rows are counted from 1, and the lower-case column name still finds PARAVALUE1.
			assertEquals("v1", qs.getString(1, "paravalue1"));
			assertNull(qs.getString(1, "PARAVALUE2"));

			// update2 returns the number of affected rows, here all 25 T10 rows.
			assertEquals(25, f.update2("UPDATE USER_PARA_CONFIGURE SET PARAVALUE2=? WHERE APPTYPE=?", new Object[] { "x", "T10" }));
			assertTrue(f.update("INSERT INTO USER_PARA_CONFIGURE (SN,APPTYPE) VALUES(?,?)", new Object[] { "T10_X", "T10X" }));
			assertTrue(f.exec("UPDATE USER_PARA_CONFIGURE SET PARAVALUE1='e' WHERE SN='T10_X'"));
			assertEquals("e", f.select("SELECT PARAVALUE1 FROM USER_PARA_CONFIGURE WHERE APPTYPE='T10X'")[0][0]);
			assertTrue(f.delete("DELETE FROM USER_PARA_CONFIGURE WHERE SN=?", new Object[] { "T10_X" }));
			assertNull(f.select("SELECT SN FROM USER_PARA_CONFIGURE WHERE APPTYPE='T10X'"));
			// The changes are committed before the procedure call.
			f.getConnection().commit();

			// For a sequence name not yet in SYS_SEQUENCE, the returned output values hold 1.
			Collection<String> out = f.procedure("SEQUENCE", new int[] { 2 }, new Object[] { "T10SEQ" });
			assertEquals("[1]", out.toString());
		} finally {
			f.close();
		}
	}

	@Test
	public void oracleAndSqlServerPagesSortBeforeTheyCut() throws Exception {
		SysParaConfigureVO ds = ParaManager.getInstance().getSysParameter("DATASOURCE");
		PageManager page = new PageManager();
		page.setCurrentPage(2);
		page.setPageRows(10);
		page.setOrder("SN");
		DBFactory f = new DBFactory();
		try {
			// The DATASOURCE parameter is changed in the shared cache to get the other dialects,
			// and finally sets it back to 3 so later tests run on MariaDB again.
			ds.setParavalue1("1");
			// For page 2 of 10 the bound is 2*10=20, and the ORDER BY sits inside the subquery so
			// rows are sorted before ROWNUM cuts them.
			assertTrue(f.getSqlPage("SELECT SN FROM T", page).contains("(SELECT SN FROM T ORDER  BY SN) S WHERE  ROWNUM <=20 "));
			ds.setParavalue1("2");
			// The SQL Server form sorts inside the TOP 20 subquery for the same reason.
			assertTrue(f.getSqlPage("SELECT SN FROM T", page).contains("(SELECT TOP 20 0 AS TEMPCOLUMN,  SN FROM T ORDER  BY SN ) S )"));
		} finally {
			ds.setParavalue1("3");
			f.close();
		}
	}

	@Test
	public void errors() throws Exception {
		DBFactory f = new DBFactory();
		try {
			try {
				// An unknown column surfaces as an SQLException from the paged select.
				f.select("SELECT NOPE FROM USER_PARA_CONFIGURE", new PageManager());
				fail();
			} catch (SQLException e) {
			}
			try {
				f.getServerTime(null);
				fail("the server time SQL is Oracle's");
			} catch (Exception e) {
			}
			// Neither failure closes the factory's connection.
			assertFalse("the factory keeps its connection", f.getConnection().isClosed());
		} finally {
			f.close();
		}
	}
}
