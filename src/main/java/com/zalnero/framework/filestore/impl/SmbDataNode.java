/*
 * Stores, reads and deletes files on an SMB share through jcifs. The constructor takes HostIp,
 * FileRoot, User and Password, builds one NTLM credential that all later calls share, and logs on
 * once to prove it. Each operation builds an smb URL with getSmbUrl, checks through resolveFile
 * that it stays under the root, and works on the resulting SmbFile. write first ensures the
 * directory through checkDir, which remembers in tdir the last directory it handled.
 */
package com.zalnero.framework.filestore.impl;

import com.zalnero.framework.filestore.DataNode;
import com.zalnero.framework.filestore.FileStoreException;
import com.zalnero.framework.filestore.config.DataNodeInfo;
import com.zalnero.framework.filestore.utils.IdUtil2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;

import jcifs.UniAddress;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;
import jcifs.smb.SmbSession;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class SmbDataNode implements DataNode {
	private static Logger logger = LogManager.getLogger(SmbDataNode.class);

	private DataNodeInfo info = null;
	private String hash = null;
	private String hostIp = null;
	private String fileRoot = null;
	private NtlmPasswordAuthentication auth = null;

	private String getSmbUrl(String path,String fileName) {
		StringBuilder sbd = new StringBuilder();
		sbd.append("smb");
		sbd.append("://");
		sbd.append(hostIp);
		sbd.append(fileRoot);
		sbd.append(path);
		sbd.append("/");
		sbd.append(fileName);
		return sbd.toString();
	}

	private SmbFile resolveFile(String path,String fileName) throws MalformedURLException, FileStoreException {
		SmbFile file = new SmbFile(getSmbUrl(path,fileName),auth);
		// The base ends in '/' so a sibling like '/share2' is not taken as inside '/share';
		// canonical paths have '.' and '..' resolved before the prefix test.
		String base = new SmbFile("smb://" + hostIp + fileRoot + "/",auth).getCanonicalPath();
		if (!file.getCanonicalPath().startsWith(base)) {
			throw new FileStoreException("invalid file path: " + path + "/" + fileName);
		}
		return file;
	}
	// last directory known to exist, to skip repeated checks
	private String tdir = "";
	private void checkDir(String path,String fileName) throws Exception{
		String tmp = getSmbUrl(path, "");
		// Fast path outside the lock: a write to the same directory as last time skips the exists
		// round trip.
		if(tdir.equals(tmp))return;
		// Locking on the class serializes directory creation across every SmbDataNode instance.
		synchronized(SmbDataNode.class){
			// An empty name makes the URL end in '/', which jcifs treats as a directory.
			SmbFile dir = resolveFile(path,"");
			if(!dir.exists()){
				dir.mkdirs();
			}
			// Only the most recent directory is remembered, so alternating between two directories
			// checks each time.
			tdir = tmp;
		}
	}
	
	@Override
	public String getId(){
		return info.getId();
	}
	
	public SmbDataNode(DataNodeInfo info) throws FileStoreException {
		this.info = info;
		hash = IdUtil2.encodeDataNode(info.getId());

		hostIp = this.info.getParam("HostIp");
		fileRoot = this.info.getParam("FileRoot");
		if (fileRoot == null || hostIp == null) {
			throw new FileStoreException("not found 'FileRoot' 'HostIp' param! ");
		}
		// Drops one trailing slash so URLs join with a single separator.
		if (fileRoot.endsWith("/"))
			fileRoot = fileRoot.substring(0, fileRoot.length() - 1);

		try {
			// A missing User or Password makes trim throw inside the try, which is reported as a
			// logon failure; the domain is left null.
			auth = new NtlmPasswordAuthentication(null, this.info.getParam("User").trim(), this.info.getParam("Password").trim());
			UniAddress dc = UniAddress.getByName(hostIp);
			// Logging on at construction makes bad credentials or an unreachable host fail at
			// startup.
			SmbSession.logon(dc, auth);
		} catch (Exception e) {
			throw new FileStoreException("can't logon to :" + hostIp, e);
		}

	}

	@Override
	public boolean delete(String path,String fileName) throws FileStoreException {
		try {
			SmbFile file = resolveFile(path,fileName);
			
			// Success is decided by a follow-up exists check rather than by delete itself.
			file.delete();
			if(file.exists()){
				logger.info("@filestore:delete file failed! file=" + file.getURL());
				return false;
			}else{

				logger.info("@filestore:delete file success! file=" + file.getURL());
				return true;
			}
		} catch (Exception e) {
			throw new FileStoreException("delete file error! " + fileName, e);
		}

	}

	@Override
	public String getHash() {
		return hash;
	}
	
	@Override
	public InputStream getInputStream(String path,String fileName) throws FileStoreException {
		try {
			SmbFile file = resolveFile(path,fileName);
			
			// Returns null for a missing file; otherwise the caller owns the live network stream
			// and must close it.
			if(!file.exists()){
				return null;
			}
			
			logger.info("@filestore:get file inputstream success! file=" + file.getURL());
			return new SmbFileInputStream(file);
		} catch (Exception e) {
			throw new FileStoreException("get file inputstream error! " + fileName, e);
		}
	}

	@Override
	public void read(OutputStream out,String path,String fileName) throws FileStoreException{
		SmbFileInputStream sfis = null;
		try {
			try {
				SmbFile file = resolveFile(path,fileName);
				// A missing file is only logged; opening the stream then fails, and that failure
				// is wrapped.
				if(!file.exists()){
					logger.debug("@filestore:read file error:找不到指定"+fileName+"文件");
				}
				sfis = new SmbFileInputStream(file);
				
				byte[] tmp = new byte[32768];
				int len = 0;
				// Copies 32 KB at a time until read returns -1.
				while ((len = sfis.read(tmp)) >= 0) {
					out.write(tmp,0,len);
				}
				// Nulled after closing so the finally block acts only after a failure.
				sfis.close();
				sfis = null;
				logger.info("@filestore:read file byte[] success! file=" + file.getURL());
			} catch (Exception e) {
				throw new FileStoreException("write file error! " + fileName, e);
			}
		} finally {
			try {
				if (sfis != null)
					sfis.close();
			} catch (Exception e) {
				throw new FileStoreException("close file error! " + fileName, e);
			}
		}
	}	
	
	@Override
	public byte[] read(String path,String fileName) throws FileStoreException {
		SmbFileInputStream sfis = null;
		try {
			try {
				SmbFile file = resolveFile(path,fileName);
				if(!file.exists()){
					logger.debug("@filestore:read file error:找不到指定"+fileName+"文件");
					// Unlike the streaming read, a missing file yields null.
					return null;
				}
				sfis = new SmbFileInputStream(file);
				
				// The whole file is held in memory.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] tmp = new byte[32768];
				int len = 0;
				while ((len = sfis.read(tmp)) >= 0) {
					baos.write(tmp,0,len);
				}
				sfis.close();
				sfis = null;
				logger.info("@filestore:read file byte[] success! file=" + file.getURL()+" size="+baos.size());
				return baos.toByteArray();
			} catch (Exception e) {
				throw new FileStoreException("write file error! " + fileName, e);
			}
		} finally {
			try {
				if (sfis != null)
					sfis.close();
			} catch (Exception e) {
				throw new FileStoreException("close file error! " + fileName, e);
			}
		}
	}

	@Override
	public boolean write(String path,String fileName, InputStream in) throws FileStoreException {
		SmbFileOutputStream sfos = null;
		try {
			try {
				SmbFile file = resolveFile(path,fileName);
				// resolveFile runs first, so a path outside the root throws before any directory
				// is made.
				checkDir(path,fileName);
				
				// SmbFileOutputStream overwrites an existing file; the method returns true or
				// throws.
				sfos = new SmbFileOutputStream(file);
				byte[] tmp = new byte[32768];
				int len = 0;
				while ((len = in.read(tmp)) >= 0) {
					sfos.write(tmp, 0, len);
				}
				sfos.close();
				sfos = null;
				
				logger.info("@filestore:write file success! file=" + file.getURL());
				return true;
			} catch (Exception e) {
				throw new FileStoreException("get file inputstream error! " + fileName, e);
			}
		} finally {
			try {
				if (sfos != null)
					sfos.close();
			} catch (Exception e) {
				throw new FileStoreException("close file error! " + fileName, e);
			}
		}
	}

	@Override
	public boolean canWrite() {
		// Role letters are uppercase from DataNodeInfo, and each check looks for its letter
		// anywhere in the string.
		return info.getRole().indexOf("W")>=0;
	}

	@Override
	public boolean canRead() {
		return info.getRole().indexOf("R")>=0;
	}

	@Override
	public boolean canDelete() {
		return info.getRole().indexOf("D")>=0;
	}

}
