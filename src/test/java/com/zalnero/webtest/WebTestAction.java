package com.zalnero.webtest;

import com.zalnero.framework.common.BOException;
import com.zalnero.framework.common.UserVO;
import com.zalnero.framework.filestore.FileObject;
import com.zalnero.mvc.context.ActionContext;

/**
 * Test-only actions, reached as /app/webtest/WebTestAction/method.ajax (or .do).
 */
public class WebTestAction {
	private ActionContext atx = ActionContext.getContext();

	private String p(String name) {
		return atx.getRequest().getParamValue(name);
	}

	public void xml() {
		atx.setOutMsg(p("v"), "saved");
	}

	public void json() {
		atx.setOutMsg(p("v"), "saved", "json");
	}

	public void fail() throws Exception {
		atx.setOutMsg("never", "saved", "json");
		throw new BOException("bad input");
	}

	public void go() {
		atx.setRedirect(p("redirect"));
		atx.setForword(p("forward"));
	}

	public void upload() throws Exception {
		FileObject f = atx.getRequest().getParamObject("f");
		atx.setOutMsg(p("title") + "|" + f.getFileName() + "|" + new String(f.getContent(), "UTF-8"), "saved");
	}

	/** Puts a user into the session (its session id from param sid, else this session's); replies the session id. */
	public void login() {
		UserVO u = new UserVO();
		u.setAccount(p("account"));
		u.setOrgId(p("org"));
		u.setPersonKind(p("kind"));
		u.setSessionId(p("sid") == null ? atx.getSession().getId() : p("sid"));
		atx.getSession().set("SESSION.USERINFO", u);
		atx.setOutMsg(atx.getSession().getId());
	}

	public void logout() {
		atx.getSession().invalidate();
		atx.setOutMsg("bye");
	}

	/** Inserts a row through the context's DBFactory; fails after it when param fail is given. */
	public void tx() throws Exception {
		atx.getDBFactory().update("INSERT INTO TR_USER_EAP_MENU_APP (ACCOUNT, ORG_ID, MENU_NAME) VALUES (?, ?, ?)",
				new Object[] { "webtest-tx", p("org"), "M" });
		if (p("fail") != null)
			throw new BOException("tx failed");
		atx.setOutMsg("inserted");
	}
}
