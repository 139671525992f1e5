/*
 * Lets a request down the filter chain only when its session holds a User whose stored session id
 * matches the current session. Requests are let through directly if their path contains any of the
 * listed login, logout, error, index, upload, cache or .apk fragments, or if they carry a
 * non-empty padflag parameter. A missing User gets a timeout message for XMLHttpRequest calls and
 * a redirect to the session-invalid page otherwise. A User with a different session id gets a
 * "logged in elsewhere" message. Any exception redirects to the session-invalid page with padflag
 * passed on.
 */
package com.zalnero.framework.plugin;

import com.zalnero.framework.common.User;
import com.zalnero.framework.log.log;
import com.zalnero.framework.util.Pub;
import com.zalnero.mvc.context.ResponseWrapper;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SessionFilter extends HttpServlet implements Filter
{

	private static final long serialVersionUID = -9066877532589500624L;
	private Logger logger = log.getLogger("SessionFilter");
	private FilterConfig filterConfig;

	public void init(FilterConfig filterConfig)
	{
		this.filterConfig = filterConfig;
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain filterChain)
	{
		HttpServletRequest httprequest = (HttpServletRequest) request;
		String requestType = httprequest.getHeader("X-Requested-With");
		HttpServletResponse httpResponse = (HttpServletResponse) response;
		ResponseWrapper reps = new ResponseWrapper(httpResponse);
		// getSession() with no argument creates a session when none exists, so a first visit
		// reaches the User check with an empty session and is handled as a timeout.
		HttpSession session = httprequest.getSession();
		String contextPath = httprequest.getContextPath();
		String padflag = httprequest.getParameter("padflag");
		if (padflag == null)
			padflag = "";
		// zyw picks the message language: when Pub.val yields an empty string it becomes "1",
		// which selects the Chinese messages; any other value selects the English ones.
		String zyw = Pub.val(request, "zyw");
		if ("".equals(zyw))
			zyw = "1";
		try
		{
			// the path the container serves, without path parameters such as ";login.html"
			String url = httprequest.getServletPath() + (httprequest.getPathInfo() == null ? "" : httprequest.getPathInfo());
			if (url == null)
				url = httprequest.getServletPath();
			if (url == null)
				url = "";
			// A path ending in "/" falls back to the servlet path alone, e.g. servlet path "/app"
			// with path info "/" gives "/app".
			if (url.endsWith("/"))
				url = httprequest.getServletPath();
			// Matching is by substring anywhere in the path, so "/pages/login.html" passes, and so
			// does any request with a padflag parameter of any non-empty value.
			if (url.contains("login.ajax") || url.contains("LoginAction.ajax")
					|| url.contains("logout.do")
					|| url.contains("dialogLogin.html")
					|| url.contains("index.html") || url.contains("error.html")
					|| url.contains("logout.html")
					|| url.contains("login.html")
					|| url.contains("sessionInvalidate.html")
					|| url.contains("LoginServlet")
					|| url.contains("LoginServlet2")
					|| url.contains("validatecode/image.html")
					|| url.contains("FileUpload.do")
					|| url.contains("CacheSynchronizeAction")
					|| url.contains(".apk")
					|| padflag.length() != 0)
			{
				if (filterChain != null)
					filterChain.doFilter(request, response);
			} else
			{
				if (session == null)
				{
					filterChain.doFilter(request, response);
				} else
				{
					User user = (User) session.getAttribute("SESSION.USERINFO");
					if (user == null)
					{
						try
						{
							// AJAX callers get the timeout text written through the wrapper and no
							// redirect; both branches set statusCode 301 and statusMessage timeout
							// on the request first.
							if ("XMLHttpRequest".equals(requestType))
							{
								httprequest.setAttribute("statusCode", "301");
								httprequest.setAttribute("statusMessage",
										"timeout");
								if ("1".equals(zyw))
									Pub.writeMessage(
											reps,
											"当前会话已超时，请重新登录！");
								else
									Pub.writeMessage(
											reps,
											"The current session has timed out , please login again !");
							} else
							{
								httprequest.setAttribute("statusCode", "301");
								httprequest.setAttribute("statusMessage",
										"timeout");
								httpResponse
										.sendRedirect(contextPath
												+ "/pages/sessionInvalidate.html");
							}

						} catch (IOException e)
						{
						}
					} else
					{
						// The chain runs only when the stored id is non-empty and equals
						// session.getId(); otherwise a message is written and the request goes no
						// further.
						if (!"".equals(user.getSessionId())
								&& session.getId().equals(user.getSessionId()))
						{
							if (filterChain != null)
								filterChain.doFilter(request, response);
						} else
						{
							if ("1".equals(zyw))
								Pub.writeMessage(reps, "当前用户有其他人在登录，请重新登录！");
							else
								Pub.writeMessage(reps, "The current user has logined , please login again !");
						}
					}
				}
			}
		} catch (Exception sx)
		{
			// Failures are logged to the servlet context, standard error and the logger, and the
			// request gets statusCode 302 with the exception text.
			filterConfig.getServletContext().log(sx.toString());
			sx.printStackTrace();
			logger.info("SessionFilterException:" + sx.toString());
			httprequest.setAttribute("statusCode", "302");
			httprequest.setAttribute("statusMessage", sx.toString());
			try
			{
				// padflag is URL-encoded as UTF-8 so a value containing "&" or spaces stays a
				// single query parameter.
				httpResponse
						.sendRedirect(contextPath
								+ "/pages/sessionInvalidate.html?padflag=" + URLEncoder.encode(padflag, "UTF-8") + "&statusCode=301&statusMessage=session%20invalidate");

			} catch (IOException e)
			{
			}
		}
	}

	public void destroy()
	{
	}

}
