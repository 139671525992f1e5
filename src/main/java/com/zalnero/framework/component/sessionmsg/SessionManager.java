/*
 * Maps session IDs to live HttpSession objects in one eagerly built instance. The
 * ConcurrentHashMap lets request threads add, remove and look up sessions without a lock.
 */
package com.zalnero.framework.component.sessionmsg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;

/**
 * 按会话ID保存当前存活的WEB Session（单例）
 */
public class SessionManager {
	private static SessionManager instance = new SessionManager();
	private Map<String, HttpSession> sessions = new ConcurrentHashMap<String, HttpSession>();

	private SessionManager() {
	}

	public static SessionManager getInstance() {
		return instance;
	}

	public void AddSession(HttpSession session) {
		// A session with an ID already present replaces the earlier entry.
		sessions.put(session.getId(), session);
	}

	public void DelSession(HttpSession session) {
		sessions.remove(session.getId());
	}

	public HttpSession getSession(String id) {
		return sessions.get(id);
	}
}
