/*
 * Process-wide singleton registry that maps request URIs to their ActionInfo. It is backed by a
 * synchronized HashMap, so each single call is synchronized, but a containsKey followed by a get
 * is not atomic.
 */
package com.zalnero.mvc.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ActionRepository {
	private Map<String, ActionInfo> actsMap = Collections.<String, ActionInfo> synchronizedMap(new HashMap<String, ActionInfo>());
	private static ActionRepository instance = new ActionRepository(); 
	public static ActionRepository getInstance() {  
		return instance;  
	}

	public void addActionInfo(ActionInfo actInfo){
		// Keyed by the ActionInfo's own URI, so a second entry with the same URI replaces the
		// first. HashMap also accepts a null URI as a key.
		actsMap.put(actInfo.getURI(), actInfo);
	}
	
	public ActionInfo getActionInfo(String uri){
		return  actsMap.get(uri);
	}
	
	public boolean containsKey(String uri){
		return  actsMap.containsKey(uri);
	}
	
	public void clear(){
		actsMap.clear();
	}
	
	public int size(){
		return actsMap.size();
	}
}
