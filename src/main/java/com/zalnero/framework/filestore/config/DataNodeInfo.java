/*
 * Holds one data node's validated settings: an id, an access protocol and role letters, plus
 * free-form string parameters added after construction.
 */
package com.zalnero.framework.filestore.config;

import java.util.HashMap;

public class DataNodeInfo {
	private String id;
	private String protocol;
	private String role;
	private HashMap<String,String> params = new HashMap<String, String>();
	/**
	 * Null or whitespace-only values are rejected before anything is stored.
	 */
	public DataNodeInfo(String id,String protocol,String role) throws Exception{
		if(id==null || id.trim().length()==0)
			throw new Exception("Data node id invalid : '"+id+"'");
		if(protocol==null || protocol.trim().length()==0)
			throw new Exception("Data node protocal invalid : '"+protocol+"'");
		if(role==null || role.trim().length()==0)
			throw new Exception("Data node role invalid : '"+role+"'");
		
		// Id and protocol are trimmed and lowercased and role is uppercased, so ' FTP ' becomes
		// 'ftp' and 'rw' becomes 'RW' for later matching.
		this.id = id.trim().toLowerCase();
		this.protocol = protocol.trim().toLowerCase();
		this.role = role.trim().toUpperCase();
	}
	public String getId() {
		return id;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getRole() {
		return role;
	}

	/**
	 * A later put replaces an earlier value for the same key; keys are case-sensitive, and
	 * getParam returns null for unknown keys.
	 */
	public void addParam(String key,String value){
		this.params.put(key,value);
	}
	
	public String getParam(String key){
		return params.get(key);
	}
}
