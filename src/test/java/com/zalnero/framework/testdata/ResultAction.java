/*
 * Runs a fixed query over the T14 parameter rows and replies with it as a BaseResultSet, with
 * formatting attached per column.
 */
package com.zalnero.framework.testdata;

import com.zalnero.framework.common.BaseResultSet;
import com.zalnero.framework.common.PageManager;
import com.zalnero.mvc.context.ActionContext;

/** An .ajax action (/framework/testdata/ResultAction/list.ajax) replying with a BaseResultSet. */
public class ResultAction {
	/**
	 * Aliases the parameter columns so render can address them. CJSJ is a fixed datetime for the
	 * date format to work on.
	 */
	public static final String SQL = "SELECT SN, PARAVALUE1 SF, PARAVALUE2 CJR, PARAVALUE3 ORGID,"
			+ " CAST('2024-05-06 07:08:09' AS DATETIME) CJSJ FROM USER_PARA_CONFIGURE WHERE APPTYPE='T14' ORDER BY SN";

	public static BaseResultSet render(BaseResultSet bs) {
		// Formatting is attached by column name: SF through dictionary T14SF, CJR as a user id,
		// ORGID as an org short name and CJSJ as yyyy/MM/dd. NOSUCH names no column in the query.
		bs.setFieldDic("SF", "T14SF");
		bs.setFieldUserID("CJR");
		bs.setFieldOrgDeptSimpleName("ORGID");
		bs.setFieldDateFormat("CJSJ", "yyyy/MM/dd");
		bs.setFieldDateFormat("NOSUCH", "TXXXZT");
		return bs;
	}

	public void list() throws Exception {
		ActionContext atx = ActionContext.getContext();
		BaseResultSet bs = atx.getDBFactory().select(SQL, new PageManager());
		// The reply format comes from the request's datatype parameter.
		atx.setOutData("bs", render(bs), atx.getRequest().getParamValue("datatype"));
	}
}
