/*
 * Holds one name node's validated settings: a lowercased id and domain, an enabled flag, and its
 * data nodes keyed by data node id.
 */
package com.zalnero.framework.filestore.config;

import java.util.HashMap;

public class NameNodeInfo {
	private String id;
	private String domain;
	private boolean enable;
	private HashMap<String,DataNodeInfo> nodeMap = new HashMap<String, DataNodeInfo>();
	/**
	 * A null or blank id or domain throws; trimmed, lowercased values are stored.
	 */
	public NameNodeInfo(String id,String domain,boolean enable) throws Exception{
		if(id==null || id.trim().length()==0)
			throw new Exception("Name node id invalid : '"+id+"'");
		if(domain==null || domain.trim().length()==0)
			throw new Exception("Name node domain invalid : '"+domain+"'");
		
		this.id = id.trim().toLowerCase();
		this.domain = domain.trim().toLowerCase();
		this.enable = enable;
	}
	
	/**
	 * Data node ids arrive already trimmed and lowercased, so two ids differing only in case or
	 * surrounding spaces clash here and throw.
	 */
	public void addDataNode(DataNodeInfo dn) throws Exception{
		if(nodeMap.containsKey(dn.getId()))
			throw new Exception("Reduplicate data node hash : "+dn.getId());
		nodeMap.put(dn.getId(),dn);
	}

	public String getId() {
		return id;
	}

	public String getDomain() {
		return domain;
	}

	public boolean isEnable() {
		return enable;
	}

	/**
	 * Returns the live map, so a caller's changes affect this object.
	 */
	public HashMap<String, DataNodeInfo> getDataNodeMap() {
		return nodeMap;
	}
	
	
}
