/*
 * Forwards servlet session lifecycle events to the shared SessionManager: each created session is
 * added and each destroyed one removed. userMap is a public static map from string keys to
 * sessions.
 */
package com.zalnero.framework.component.sessionmsg;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener{
	
	/**
	 * 管理登录用户的WEB Session 
	 */
	public static Map<String,HttpSession> userMap = new HashMap<String,HttpSession>();
	
	private SessionManager sessionManager = SessionManager.getInstance();
	
	public void sessionCreated(HttpSessionEvent se) {
		sessionManager.AddSession(se.getSession());
	}

	public void sessionDestroyed(HttpSessionEvent se) {
		sessionManager.DelSession(se.getSession());
	}

}
