/*
 * Builds the export column headers and a three-row query, then hands both to
 * ExportManager.exportFile together with the raw servlet response.
 */
package com.zalnero.framework.testdata;

import com.zalnero.framework.fileimport.ExportManager;
import com.zalnero.framework.fileimport.HeaderBean;
import com.zalnero.mvc.context.ActionContext;

import java.util.Arrays;

/** An .ajax action (/framework/testdata/ExportAction/xls.ajax) that sends its own reply: three rows as an .xls download. */
public class ExportAction {
	/**
	 * Builds a column description: the query column name, the header title, a summing flag (Y or
	 * N) and an optional dictionary for codes.
	 */
	public static HeaderBean header(String name, String title, String sum, String dic) {
		HeaderBean hb = new HeaderBean();
		hb.setName(name);
		hb.setTitle(title);
		hb.setSum(sum);
		hb.setDic(dic);
		return hb;
	}

	public void xls() throws Exception {
		ActionContext atx = ActionContext.getContext();
		// SEX is translated through FILES_TEST_SEX and only AMOUNT is summed. The third row has a
		// NULL amount.
		ExportManager.exportFile(atx.getResponse().getHttpServletResponse(), "导出",
				Arrays.asList(header("NAME", "姓名", "N", null), header("SEX", "性别", "N", "FILES_TEST_SEX"), header("AMOUNT", "金额", "Y", null)),
				atx.getDBFactory().select(null, "SELECT 'Ann' AS NAME, '1' AS SEX, 1.5 AS AMOUNT UNION ALL SELECT 'Bob', '2', 2.25 UNION ALL SELECT 'Cy', '1', NULL"));
		// Flags the context with noresponse once the file has been written straight to the servlet
		// response.
		atx.setOutObject("noresponse", "true");
	}
}
