package com.zalnero.framework.filestore.impl;

import com.zalnero.framework.filestore.DataNode;
import com.zalnero.framework.filestore.FileStoreException;
import com.zalnero.framework.filestore.config.DataNodeInfo;

import java.io.InputStream;
import java.io.OutputStream;

// FTP storage is not implemented; all operations are no-ops.
public class FtpDataNode implements DataNode {
	public FtpDataNode(DataNodeInfo info){
	}
	
	@Override
	public String getId(){
		return null;
	}

	@Override
	public boolean delete(String path,String fileName) throws FileStoreException {
		return false;
	}

	@Override
	public String getHash() {
		return null;
	}

	@Override
	public InputStream getInputStream(String path,String fileName) throws FileStoreException {
		return null;
	}

	@Override
	public void read(OutputStream out,String path,String fileName) throws FileStoreException {
		
	}

	@Override
	public byte[] read(String path,String fileName) throws FileStoreException {
		return null;
	}

	@Override
	public boolean write(String path,String fileName, InputStream in) throws FileStoreException {
		return false;
	}

	@Override
	public boolean canWrite() {
		return true;
	}

	@Override
	public boolean canRead() {
		return true;
	}

	@Override
	public boolean canDelete() {
		return true;
	}

}
