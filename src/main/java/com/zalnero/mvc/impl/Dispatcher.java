/*
 * Singleton front controller. init splits the suffix parameter and reads /FrameWork.xml, loading
 * named results, then components, then interceptors. serviceAction handles each request: it fills
 * the thread's ActionContext, runs a fresh DefaultActionInvocation, and then acts on the redirect
 * or forward the action left in the context. A forward whose target carries a configured suffix
 * re-enters execAction with the same context reset; any other target goes to the servlet
 * RequestDispatcher. destroy tears down interceptors before components.
 */
package com.zalnero.mvc.impl;

import com.zalnero.mvc.component.Component;
import com.zalnero.mvc.config.ActionResultInfo;
import com.zalnero.mvc.config.ComponentInfo;
import com.zalnero.mvc.config.ConfigParser;
import com.zalnero.mvc.config.InterceptorInfo;
import com.zalnero.mvc.context.ActionContext;
import com.zalnero.mvc.context.ActionContextExtend;
import com.zalnero.mvc.context.ApplicationWrapper;
import com.zalnero.mvc.context.MultiplePartRequestWrapper;
import com.zalnero.mvc.context.RequestWrapper;
import com.zalnero.mvc.context.ResponseWrapper;
import com.zalnero.mvc.context.SessionWrapper;
import com.zalnero.mvc.interceptor.Interceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class Dispatcher {
	private static Logger log = LogManager.getLogger(Dispatcher.class);
	private static Dispatcher instance = new Dispatcher(); 
	/**
	 * Applied to both the request and the response before the context wrappers are built.
	 */
	private String defaultEncoding = "UTF-8";
	private ArrayList<Interceptor> interceptors = new ArrayList<Interceptor>();
	private ArrayList<Component> components = new ArrayList<Component>();
	/**
	 * Result names mapped to targets, used to resolve the redirect and forward names an action
	 * sets.
	 */
	private Map<String, ActionResultInfo> resultMap = new HashMap<String, ActionResultInfo>(); 
	private ServletContext servletContext;
	private Map<String, String> initParams;
	private static String PARAM_SUFFIX = "suffix";   //节点名称,后缀名称
	/**
	 * Lower-cased suffixes, each including its dot, matched by accept.
	 */
	private Set<String> suffixs = new HashSet<String>();  

	public static Dispatcher getInstance() {  
		return instance;  
	}  
	
	public void init(ServletContext servletContext, Map<String, String> initParams){
		this.servletContext = servletContext;
		this.initParams = initParams;
		servletContext.hashCode();

		try{
			// A missing suffix parameter fails here and is rethrown as a RuntimeException. Entries
			// are split on ";", trimmed and lower-cased, and entries of one character or less are
			// dropped. Example: " .action;.Do;." gives {".action", ".do"}.
			String[] sufs = this.initParams.get(PARAM_SUFFIX).split(";");
			for(String str:sufs){
				if(str!=null && str.trim().length()>1)
					suffixs.add(str.trim().toLowerCase());
			}
		}catch(Exception e){
			throw new RuntimeException("set request uri suffix error!",e);
		}
		
		try {
			ConfigParser parse = new ConfigParser("/FrameWork.xml");
			resultMap.putAll(parse.getResultMap());
			// Components are created before interceptors, so interceptor init can rely on them.
			initComponents(parse.getComponentList(),servletContext);
			initInterceptors(parse.getInterceptorList());
		} catch (Exception e) {
			log.error("framework initial error", e);
			throw new RuntimeException("framework initial error", e);
		} 
	}

	private void initInterceptors(List<InterceptorInfo> li) {
		InterceptorInfo info = null;
		Interceptor interceptor = null;
		try {
			// List order becomes chain order in DefaultActionInvocation. The first failure stops
			// loading and names the failing entry, while the entries before it stay registered.
			for (int i = 0; i < li.size(); i++) {
				info = li.get(i);
				interceptor = (Interceptor) info.getClz().newInstance();
				interceptor.init(info.getParams());
				interceptors.add(interceptor);
				log.info("Load Interceptor : " + info.getName() + " success!");
			}
		} catch (Exception e) {
			throw new RuntimeException("Load Interceptor : " + info.getName() + " failed!", e);
		}
	}
	
	private void initComponents(List<ComponentInfo> li, ServletContext servletContext) {
		ComponentInfo info = null;
		Component component = null;
		try {
			for (int i = 0; i < li.size(); i++) {
				info = li.get(i);
				component = (Component) info.getClz().newInstance();
				// Unlike interceptors, components also receive the ServletContext.
				component.init(info.getParams(), servletContext);
				components.add(component);
				log.info("Load Component : " + info.getName() + " success!");
			}
		} catch (Exception e) {
			throw new RuntimeException("Load Component : " + info.getName() + " failed!", e);
		}
	}
	public void destroy() {
		// Each destroy is wrapped on its own, so one failure does not skip the rest.
		for (Interceptor tmp : interceptors) {
			try {
				tmp.destroy();
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
		for (Component tmp : components) {
			try {
				tmp.destroy();
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
	}
	
	
	public void serviceAction(HttpServletRequest request,  HttpServletResponse response, ServletContext context) throws ServletException {
		log.info("Entry serviceAction !");
		
		// Any exception becomes a 500 unless the response is already committed. cleanup runs in
		// finally so the context does not carry over to the next request on this thread.
		try {
			execAction(request, response, context, null);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			sendError(request, response, 500, e);
		} finally {
			ActionContext.cleanup();
		}
		log.info("Exit serviceAction !");
	}

	private void execAction(HttpServletRequest request, HttpServletResponse response, ServletContext context, String uri) throws Exception{
		try {
			ActionContextExtend ace = null;
			// A null uri marks the first pass from serviceAction. A forward pass keeps the
			// request, response and session wrappers but clears all per-action state.
			if (uri == null) {
				ace = (ActionContextExtend) buildActionContext(request, response, context);
				ace.setRequestURI(ace.getRequest().getRequestURI());
			}else{
				ace = (ActionContextExtend) ActionContext.getContext();
				ace.setRequestURI(uri);
				ace.setRedirect(null);
				ace.setForword(null);
				ace.setTemplate(null);

				ace.setActionExecuted(false);
				ace.setActionReturn(null);
				ace.setActionInvocation(null);
				ace.setActionInfo(null);
				ace.setException(null);
				ace.setOutputMap(null);
			}
			
			// A new invocation is needed on each pass because the interceptor iterator is used up.
			ace.setActionInvocation(new DefaultActionInvocation());
			ace.getActionInvocation().invoke();

			// A redirect is checked first and ends the pass, so a forward set by the same action
			// is ignored.
			if (!response.isCommitted() && ace.getRedirect() != null) {
				String aim = ace.getRedirect();
				if (resultMap.containsKey(ace.getRedirect())) {
					if (aim.toLowerCase().startsWith("http:")) {
						aim = (aim.toLowerCase().startsWith("http:") ? "" : ace.getRequest().getContextPath())
								+ resultMap.get(ace.getRedirect()).getValue();
					}else{
						aim = (aim.toLowerCase().startsWith("https:") ? "" : ace.getRequest().getContextPath())
								+ resultMap.get(ace.getRedirect()).getValue();
					}
				} else {
					if (aim.toLowerCase().startsWith("http:")) {
						aim = (aim.toLowerCase().startsWith("http:") ? "" : ace.getRequest().getContextPath()) + ace.getRedirect();
					}else{
						aim = (aim.toLowerCase().startsWith("https:") ? "" : ace.getRequest().getContextPath()) + ace.getRedirect();
					}

				}
				log.info("redirect to : " + aim);
				response.sendRedirect(aim);
				return;
			}
			
			if (!response.isCommitted() && ace.getForword() != null) {
				String aim = null;
				if (resultMap.containsKey(ace.getForword())) {
					aim = resultMap.get(ace.getForword()).getValue();
				} else {
					aim =  ace.getForword();
				}
				
				// Example: aim "/user/list.action" under context "/app" re-enters with URI
				// "/app/user/list.action" when ".action" is configured. Otherwise aim is forwarded
				// as a path relative to the context.
				if(accept(aim)){//如果正确的后缀，则按当作action处理
					log.info("forward to : " + aim);
					execAction(request, response, context, ace.getRequest().getContextPath() + aim);
				}else{//当作 jsp 处理
					log.info("forward to : " + aim);
					RequestDispatcher req = context.getRequestDispatcher(aim);
					req.forward(request, response);
				}
				return;
			}
		} catch (Exception e) {
			throw e;
		}

	}
	
	/**
	 *  从ActionContextExtend获取ActionContext
	 * @param request
	 * @param response
	 * @param context
	 * @return
	 */
	private ActionContext buildActionContext(HttpServletRequest request,
			HttpServletResponse response, ServletContext context) {
		// Reuses the context already bound to this thread and fills it, which requires it to be an
		// ActionContextExtend. getSession() creates a session when none exists.
		ActionContextExtend actxt = (ActionContextExtend) ActionContext.getContext();
		try {
			request.setCharacterEncoding(defaultEncoding);
			response.setCharacterEncoding(defaultEncoding);
			actxt.setApplication(new ApplicationWrapper(context));
			// A multipart content type gets its own request wrapper; any other type, or none, gets
			// the plain one.
			if (request.getContentType() != null && request.getContentType().indexOf("multipart/form-data") != -1) {
				actxt.setRequest(new MultiplePartRequestWrapper(request));
			} else {
				actxt.setRequest(new RequestWrapper(request));
			}
			actxt.setResponse(new ResponseWrapper(response));
			actxt.setSession(new SessionWrapper(request.getSession()));
		} catch (Exception e) {
			throw new RuntimeException("build ActionContext error", e);
		}
		return actxt;
	}

	private void sendError(HttpServletRequest request, HttpServletResponse response, int code, Exception e) {
		// Once the response is committed, sendError can no longer be applied.
		if (response.isCommitted())
			return;
		// Standard servlet error attributes, so error pages can read the exception.
		request.setAttribute("javax.servlet.error.exception", e);
		request.setAttribute("javax.servlet.jsp.jspException", e);
		try {
			response.sendError(code, e.getMessage());
		} catch (Exception e1) {
			log.error(e1.getMessage(), e1);
		}
	}
	
	/**
	 * 验证后缀名（如 .action .jsp ）
	 * @param uri
	 * @return
	 */
	public boolean accept(String uri){
		// The suffix is taken from the last dot to the end, dot included, and compared
		// lower-cased. Example: "/a/b.Action" gives ".action", while "/a.b/c" gives ".b/c" and
		// fails.
		if(uri.lastIndexOf(".")<0) return false;
		String str = uri.substring(uri.lastIndexOf("."));
		if(str!=null ){
			return suffixs.contains(str.toLowerCase());
		}else
			return  false;
	}
	
	public List<Interceptor> getInterceptors() {
		// Each call returns a new synchronized view over the live list, not a copy.
		return Collections.synchronizedList(interceptors);
	}
	public List<Component> getComponents() {
		return Collections.synchronizedList(components);
	}
}
