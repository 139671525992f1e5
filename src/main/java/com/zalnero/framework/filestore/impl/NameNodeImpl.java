/*
 * Builds the data nodes of one name node from its NameNodeInfo and indexes them by capability.
 * Readable nodes are keyed by hash, deletable nodes by hash, and writable nodes by id, with a list
 * of their hashes kept for random placement. Lookups return the node that a stored hash or id
 * names, and getRandomDataNode spreads new writes over the writable nodes.
 */
package com.zalnero.framework.filestore.impl;

import com.zalnero.framework.filestore.DataNode;
import com.zalnero.framework.filestore.FileStoreException;
import com.zalnero.framework.filestore.NameNode;
import com.zalnero.framework.filestore.config.DataNodeInfo;
import com.zalnero.framework.filestore.config.NameNodeInfo;
import com.zalnero.framework.filestore.utils.IdUtil2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

public class NameNodeImpl implements NameNode {
	private static Random rand = new Random(System.currentTimeMillis());
	private HashMap<String,DataNode> idMap = new HashMap<String, DataNode>();
	
	private boolean enable;
	private HashMap<String,DataNode> hashMap = new HashMap<String, DataNode>();
	private HashMap<String,DataNode> deleteMap = new HashMap<String, DataNode>();
	private LinkedList<String> validNodes = new LinkedList<String>();
	private String hash = null;
	
	private NameNodeInfo info = null;
	public NameNodeImpl(NameNodeInfo info) throws FileStoreException{
		this.info = info;
		this.enable = info.isEnable();
		
		hash = IdUtil2.encodeNameNode(info.getId());

		DataNode dnode = null;
		// The loop iterates HashMap values, so validNodes follows hash order, not configuration
		// order.
		for(DataNodeInfo obj :  this.info.getDataNodeMap().values()){
			dnode = null;
			// Protocol was lowercased in DataNodeInfo, so 'FTP' in configuration matches; the FTP
			// and SMB constructors log on and can throw here.
			if("local".equals(obj.getProtocol())){
				dnode = new LocalDataNode(obj);
			}else if("ftp".equals(obj.getProtocol())){
				dnode = new FtpDataNode(obj);
			}else if("smb".equals(obj.getProtocol())){
				dnode = new SmbDataNode(obj);
			}else{
				throw new FileStoreException("invalid protocol: "+obj.getProtocol());
			}
			// A hash already present in the read map or the delete map aborts construction.
			if(hashMap.containsKey(dnode.getHash())){
				throw new FileStoreException("duplicated hash : "+dnode.getHash());
			}

			if(deleteMap.containsKey(dnode.getHash())){
				throw new FileStoreException("duplicated hash : "+dnode.getHash());
			}
			if(dnode.canRead())
				hashMap.put(dnode.getHash(),dnode);
			if(dnode.canDelete())
				deleteMap.put(dnode.getHash(),dnode);
			if(dnode.canWrite()){
				idMap.put(obj.getId(), dnode);
				this.validNodes.addLast(dnode.getHash());
			}
		}
		
	}

	@Override
	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	@Override
	public DataNode getDataNodeByHash(String hash) {
		return hashMap.get(hash);
	}

	@Override
	public DataNode getDataNodeByDeleteHash(String hash) {
		return deleteMap.get(hash);
	}
	
	@Override
	public DataNode getDataNodeById(String id) {
		return idMap.get(id);
	}



	@Override
	public String getHash() {
		return hash;
	}

	@Override
	public DataNode getRandomDataNode() {
		// Throws IllegalArgumentException when no node is writable, so callers check canWrite
		// first.
		String key = validNodes.get(rand.nextInt(validNodes.size()));
		// validNodes holds writable nodes, which need not be readable
		for (DataNode node : idMap.values())
			if (node.getHash().equals(key))
				return node;
		// Reached only when idMap no longer holds the picked hash, for example after setIdMap has
		// swapped the map.
		return null;
	}

	@Override
	public boolean canWrite() {
		return validNodes.size()>0;
	}

	@Override
	public HashMap<String, DataNode> getIdMap() {
		// Returns the live map, which holds only writable nodes, keyed by lowercased id.
		return idMap;
	}

	public void setIdMap(HashMap<String, DataNode> idMap) {
		this.idMap = idMap;
	}

	@Override
	public String getDomain() {
		return this.info.getDomain();
	}

	
	

}
