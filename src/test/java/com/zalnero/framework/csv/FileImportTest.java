/*
 * Tests FileReader reading spreadsheet and CSV uploads into rows, and FileRequestParser splitting
 * a multipart request body into fields and files. The XLS and CSV cases build their input in
 * memory, then check which rows and columns come back, how cells are trimmed and where reading
 * stops. The check and insert helpers are called with a class name that does not resolve. The
 * multipart case feeds a hand-written body through a proxied request.
 */
package com.zalnero.framework.csv;

import static org.junit.Assert.*;

import com.zalnero.framework.filestore.FileObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import jxl.Workbook;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;

/**
 * Job 23: XLS and CSV files to rows, and multipart parsing.
 */
public class FileImportTest {

	/**
	 * Wraps raw bytes under a name, so the readers get the same FileObject type that the multipart
	 * parser produces for an upload.
	 */
	private static FileObject file(String name, byte[] content) {
		FileObject fo = new FileObject();
		fo.setFileName(name);
		fo.setContent(content);
		return fo;
	}

	@Test
	public void xlsRowsFromFirstDataRowToFirstBlankRow() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WritableWorkbook wb = Workbook.createWorkbook(out);
		WritableSheet sh = wb.createSheet("s", 0);
		// Row 0 is a header and rows 1 and 2 are data. Row 3 is blank and row 4 lies past it. The
		// spaces around the first name test trimming.
		String[][] cells = { { "No", "名称", "数量" }, { "1", " 甲 ", "3" }, { "2", "乙", "4" }, { "", "", "" }, { "4", "丁", "5" } };
		for (int r = 0; r < cells.length; r++)
			for (int c = 0; c < 3; c++)
				sh.addCell(new Label(c, r, cells[r][c]));
		// Puts a date cell in column 3 of row 1 only. The first result row therefore ends with the
		// date as yyyy-MM-dd, and the second ends with an empty string.
		sh.addCell(new DateTime(3, 1, new SimpleDateFormat("yyyy-MM-dd").parse("2024-02-29")));
		wb.write();
		wb.close();

		// With the arguments 0, 1, 1 the result starts at row 1 and drops column 0. Row 1 gives
		// the trimmed name, "3" and the date. Row 2 gives no date. The blank row 3 ends reading,
		// so row 4 is never returned.
		List<String[]> rows = FileReader.importXlsFile(0, 1, 1, file("a.xls", out.toByteArray()));
		assertEquals(2, rows.size());
		assertArrayEquals(new String[] { "甲", "3", "2024-02-29" }, rows.get(0));
		assertArrayEquals(new String[] { "乙", "4", "" }, rows.get(1));
	}

	@Test
	public void csvRowsWithAndWithoutHeader() throws Exception {
		// Same layout as the sheet: a header, two data rows, an empty line, then a row past it.
		byte[] csv = "No,名称,数量\n1, 甲 ,3\n2,乙,4\n\n4,丁,5\n".getBytes("UTF-8");
		// Skipping one row and one column leaves the two data rows, trimmed and without their
		// leading number. Reading stops at the empty line.
		List<String[]> rows = FileReader.importCsvFile(1, 1, file("a.csv", csv), "UTF-8");
		assertEquals(2, rows.size());
		assertArrayEquals(new String[] { "甲", "3" }, rows.get(0));
		assertArrayEquals(new String[] { "乙", "4" }, rows.get(1));

		// With 0, 0 nothing is skipped. The header plus two data rows make 3, still cut off at the
		// empty line.
		rows = FileReader.importCsvFile(0, 0, file("a.csv", csv), "UTF-8");
		assertEquals(3, rows.size());
		assertArrayEquals(new String[] { "No", "名称", "数量" }, rows.get(0));

		// a row wider than the header fails the import
		try {
			// The header a,b is two fields wide, while the third line has three fields.
			FileReader.importCsvFile(0, 1, file("a.csv", "a,b\n1,2\n1,2,3\n".getBytes("UTF-8")), "UTF-8");
			fail();
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	/** The check and insert classes are the application's; without them each step fails rather than passing. */
	@Test
	public void checksAndInsertsFailWithoutTheirClasses() throws Exception {
		List<String[]> rows = java.util.Collections.emptyList();
		List<Map> tmp = java.util.Collections.emptyList();
		// Counts only ClassNotFoundException. Any other exception escapes and fails the test, and
		// a call that returns normally leaves the count below 4.
		int failed = 0;
		try {
			FileReader.preXlsCheck(rows, "T", "", "", "");
		} catch (ClassNotFoundException e) {
			failed++;
		}
		try {
			FileReader.insertXlsCheck(rows, "T", "", "", "");
		} catch (ClassNotFoundException e) {
			failed++;
		}
		try {
			FileReader.insertTmp(tmp, "T", "", null);
		} catch (ClassNotFoundException e) {
			failed++;
		}
		try {
			FileReader.checkTmpData(tmp, "T", "", null);
		} catch (ClassNotFoundException e) {
			failed++;
		}
		assertEquals(4, failed);
	}

	@Test
	public void multipartFieldsAndFiles() throws Exception {
		// The boundary declared in the content type. Each part starts with "--" plus the boundary,
		// and the body ends with the boundary followed by "--".
		String b = "----zalneroBoundary";
		// Parts: one plain field, a field named tag sent twice, a CSV file part, and a file part
		// with an empty filename and an empty body.
		String body = "--" + b + "\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n标题\r\n"
				+ "--" + b + "\r\nContent-Disposition: form-data; name=\"tag\"\r\n\r\nx\r\n"
				+ "--" + b + "\r\nContent-Disposition: form-data; name=\"tag\"\r\n\r\ny\r\n"
				+ "--" + b + "\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"数据.csv\"\r\n"
				+ "Content-Type: text/csv\r\n\r\na,b\r\n1,2\r\n"
				+ "--" + b + "\r\nContent-Disposition: form-data; name=\"none\"; filename=\"\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n\r\n"
				+ "--" + b + "--\r\n";
		final ByteArrayInputStream in = new ByteArrayInputStream(body.getBytes("UTF-8"));
		// A minimal servlet stream over the in-memory body. isFinished becomes true once every
		// byte has been read, and the read listener is ignored because reads never block.
		final ServletInputStream sis = new ServletInputStream() {
			public int read() {
				return in.read();
			}

			public boolean isFinished() {
				return in.available() == 0;
			}

			public boolean isReady() {
				return true;
			}

			public void setReadListener(ReadListener l) {
			}
		};
		// A dynamic proxy that answers only getInputStream and getContentType, the latter with the
		// multipart type and boundary. Every other request method returns null.
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> {
					if ("getInputStream".equals(m.getName()))
						return sis;
					if ("getContentType".equals(m.getName()))
						return "multipart/form-data; boundary=" + b;
					return null;
				});

		Map<String, Object> params = new FileRequestParser(req).getParams();
		assertEquals("标题", params.get("title"));
		// A repeated field name collects its values into a list, in body order.
		assertEquals(java.util.Arrays.asList("x", "y"), params.get("tag"));
		FileObject fo = (FileObject) params.get("upload");
		assertEquals("数据.csv", fo.getFileName());
		// The CRLF before the next boundary belongs to the delimiter and is dropped, while the
		// CRLF inside the content is kept.
		assertEquals("a,b\r\n1,2", new String(fo.getContent(), "UTF-8"));
		assertTrue(params.containsKey("none"));
		// A file part with an empty filename still registers its field name, but with a null value
		// instead of a FileObject.
		assertNull(params.get("none"));
	}
}
