/*
 * Renders an action's outcome as the HTTP response for requests whose URI ends in a configurable
 * suffix. intercept first lets the rest of the invocation run. It then reads the context's output
 * map and writes at most one kind of reply, chosen by key priority: noresponse, then a result set,
 * then an exception, then a message, then a no-message reply. The datatype key selects XML or
 * JSON.
 */
package com.zalnero.mvc.interceptor;

import com.zalnero.framework.base.BaseDispatchAction;
import com.zalnero.framework.common.BaseResultSet;
import com.zalnero.framework.util.Pub;
import com.zalnero.framework.util.ResponseUtil;
import com.zalnero.mvc.context.ActionContext;
import com.zalnero.mvc.context.ActionContextExtend;
import com.zalnero.mvc.impl.ActionInvocation;

import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ActionResultInterceptor extends BaseDispatchAction implements
		Interceptor {
	private static Logger log = LogManager
			.getLogger(ActionResultInterceptor.class);
	private static String PARAM_SUFFIX = "suffix";
	private String suffix = ".ajax";

	@SuppressWarnings("rawtypes")
	@Override
	public String intercept(ActionInvocation invocation) {
		ActionContextExtend atx = (ActionContextExtend) ActionContext
				.getContext();
		try {
			log.debug("Entry ActionInterceptor: "
					+ super.getClass().getSimpleName());
			invocation.invoke();

			// An exception recorded on the context is copied into the map so it follows the same
			// priority, which means a present bs still wins over it.
			Map ret = atx.getOutputMap();
			if (atx.getException() != null) {
				ret.put("Exception", atx.getException());
			}

			// Only the string "true" suppresses all output here.
			if (ret.get("noresponse") != null
					&& ret.get("noresponse").equals("true")) {
				return "OK";
			}

			if (ret.get("bs") != null) {
				BaseResultSet bs = (BaseResultSet) ret.get("bs");
				// With a datatype other than xml or json, a result set produces no output at all;
				// the XML form is built for the language stored in the session under
				// GLOBAL.LANGUAGE.
				if ("xml".equals(ret.get("datatype"))) {
					ResponseUtil.writeDocumentXml(atx.getResponse(),
							bs.getDocument((String) atx.getSession().get(
									"GLOBAL.LANGUAGE")));
				} else if ("json".equals(ret.get("datatype"))) {
					ResponseUtil.writeDocumentJson(atx.getResponse(), bs.getJsons());
				}
			} else if (ret.get("Exception") != null) {// 处理异常
				// Errors pass through the inherited handleError and fall back to XML when datatype
				// is missing or unknown.
				if ("xml".equals(ret.get("datatype"))) {
					Pub.writeXmlErrorMessage(atx.getResponse(),
							handleError((Exception) ret.get("Exception")));
				} else if ("json".equals(ret.get("datatype"))) {
					Pub.writeJsonErrorMessage(atx.getResponse(),
							handleError((Exception) ret.get("Exception")));
				} else {
					Pub.writeXmlErrorMessage(atx.getResponse(),
							handleError((Exception) ret.get("Exception")));
				}
			} else if (ret.get("message") != null) {
				String alertMsg = (String) ret.get("alertmsg");

				if ("xml".equals(ret.get("datatype"))) {
					Pub.writeXmlMessage(atx.getResponse(),
							(String) ret.get("message"), alertMsg, "MESSAGE");
				} else if ("json".equals(ret.get("datatype"))) {
					Pub.writeJsonMessage(atx.getResponse(),
							(String) ret.get("message"), "MESSAGE");
				} else {
					// 默认xml返回
					Pub.writeXmlMessage(atx.getResponse(),
							(String) ret.get("message"), alertMsg, "MESSAGE");
				}
			} else {
				if ("xml".equals(ret.get("datatype"))) {
					Pub.writeXmlMessage(atx.getResponse(),
							(String) ret.get("nomessage"), "", "NOALERTE");
				} else if ("json".equals(ret.get("datatype"))) {
					Pub.writeJsonMessage(atx.getResponse(),
							(String) ret.get("nomessage"), "NOALERTE");
				} else {
					// 默认xml返回
					Pub.writeXmlMessage(atx.getResponse(),
							(String) ret.get("nomessage"), "", "NOALERTE");
				}
			}
		} catch (Exception e) {
			// Any failure while writing is logged and swallowed, so the interceptor returns OK
			// either way.
			log.error(super.getClass().getSimpleName() + " Process Result Error!", e);
			log.debug("Exit Interceptor: " + super.getClass().getSimpleName());
			return "OK";
		} finally {
			log.debug("Exit Interceptor: " + super.getClass().getSimpleName());
		}

		return "OK";
	}

	@Override
	public boolean accept() {
		ActionContextExtend atx = (ActionContextExtend) ActionContext
				.getContext();
		// Only the URI is lower-cased, so with the default suffix a request for /x.AJAX matches
		// too.
		return atx.getRequestURI().toLowerCase().endsWith(suffix);
	}

	@Override
	public void destroy() {

	}

	@Override
	public void init(Map<String, String> params) {
		// A missing params map or suffix entry keeps the default .ajax.
		if (params != null && params.get(PARAM_SUFFIX) != null) {
			suffix = params.get(PARAM_SUFFIX);
		}
	}

}
