/*
 * Keeps data node files on the local file system under the FileRoot parameter. Every operation
 * gets its File from resolveFile, which joins root, path and name through getFilePath and rejects
 * results outside the root. write also creates missing directories through checkDir. Reads either
 * copy into the caller's OutputStream, return a byte array, or hand out an open stream that the
 * caller must close.
 */
package com.zalnero.framework.filestore.impl;

import com.zalnero.framework.filestore.DataNode;
import com.zalnero.framework.filestore.FileStoreException;
import com.zalnero.framework.filestore.config.DataNodeInfo;
import com.zalnero.framework.filestore.utils.IdUtil2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class LocalDataNode implements DataNode {
	private static Logger logger = LogManager.getLogger(LocalDataNode.class);

	private DataNodeInfo info = null;
	private String hash = null;
	private String fileRoot = null;
	/**
	 * Plain concatenation: root '/data', path '/a' and name 'x' give '/data/a/x', so path is
	 * expected to begin with '/'.
	 */
	private String getFilePath(String path,String fileName) {
		StringBuilder sbd = new StringBuilder();
		sbd.append(fileRoot);
		sbd.append(path);
		sbd.append("/");
		sbd.append(fileName);
		logger.info("downloadFile:"+sbd.toString());
		return sbd.toString();
	}
	
	private File resolveFile(String path,String fileName) throws FileStoreException {
		File fi = new File(getFilePath(path,fileName));
		// The containment check runs only for a non-empty root; an empty root, as from FileRoot
		// '/', skips it.
		if (fileRoot.length() > 0) {
			Path base = new File(fileRoot).getAbsoluteFile().toPath().normalize();
			Path target = fi.getAbsoluteFile().toPath().normalize();
			// Path.startsWith compares whole name elements after '..' is normalized away, so
			// '/data2/x' does not count as inside '/data'.
			if (!target.startsWith(base)) {
				throw new FileStoreException("invalid file path: " + path + "/" + fileName);
			}
		}
		return fi;
	}
	
	private void checkDir(String path,String fileName){
		// An empty name yields the directory of path; mkdirs creates every missing parent, and its
		// result is not checked.
		File dir = new File(getFilePath(path,""));
		if(!dir.exists()){
			dir.mkdirs();
		}
	}
	
	@Override
	public String getId(){
		return info.getId();
	}

	public LocalDataNode(DataNodeInfo info) throws FileStoreException {
		this.info = info;
		hash = IdUtil2.encodeDataNode(info.getId());

		fileRoot = this.info.getParam("FileRoot");
		
		if (fileRoot == null) {
			throw new FileStoreException("not found 'FileRoot' param!");
		}
		// Removes one trailing slash so joins produce a single separator.
		if (fileRoot.endsWith("/")){
			fileRoot = fileRoot.substring(0, fileRoot.length() - 1);
		}
	}

	@Override
	public boolean delete(String path,String fileName) throws FileStoreException {
		File fi = resolveFile(path,fileName);
		// File.delete returns false rather than throwing for a missing or undeletable file.
		if (fi.delete()) {
			logger.info("@filestore:delete file success! file=" + fi.getAbsolutePath());
			return true;
		} else {
			logger.info("@filestore:delete file failed! file=" + fi.getAbsolutePath());
			return false;
		}
	}

	@Override
	public String getHash() {
		return hash;
	}

	@Override
	public InputStream getInputStream(String path,String fileName) throws FileStoreException {
		try {
			File fi = resolveFile(path,fileName);

			if (!fi.exists()) {
				return null;
			}
			
			logger.info("@filestore:get file inputstream success! file=" + fi.getAbsolutePath());
			// The caller owns the returned stream and must close it; null means the file does not
			// exist.
			return new BufferedInputStream(new FileInputStream(fi));
		} catch (Exception e) {
			throw new FileStoreException(" get file inputstream error !", e);
		}
	}

	@Override
	public void read(OutputStream out,String path,String fileName) throws FileStoreException{
		BufferedInputStream bis = null;
		try {
			try {
				File fi = resolveFile(path,fileName);
				// A missing file is only logged here; the FileInputStream constructor then throws,
				// which surfaces as 'read file error!'.
				if (!fi.exists()) {
					logger.debug("@filestore:read file error:找不到指定"+fileName+"文件");
				}
				
				bis = new BufferedInputStream(new FileInputStream(fi));
				byte[] tmp = new byte[32768];
				int len = 0;
				// Copies in 32 KB chunks until read returns -1.
				while ((len = bis.read(tmp)) >= 0) {
					out.write(tmp, 0, len);
				}
				// Closing and nulling on success leaves the finally block to close only after a
				// failure.
				bis.close();
				bis = null;
				logger.info("@filestore:read file byte[] success! file=" + fi.getAbsolutePath());
			} catch (Exception e) {
				throw new FileStoreException("read file error! ", e);
			}
		} finally {
			try {
				if (bis != null)
					bis.close();
			} catch (Exception e) {
				throw new FileStoreException("close file error!", e);
			}
		}
	}	
	
	@Override
	public byte[] read(String path,String fileName) throws FileStoreException {
		BufferedInputStream bis = null;
		try {
			try {
				File fi = resolveFile(path,fileName);
				// Unlike the streaming read, a missing file returns null.
				if (!fi.exists()) {
					logger.debug("@filestore:read file error:找不到指定"+fileName+"文件");
					return null;
				}
				
				bis = new BufferedInputStream(new FileInputStream(fi));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] tmp = new byte[32768];
				int len = 0;
				while ((len = bis.read(tmp)) >= 0) {
					baos.write(tmp, 0, len);
				}
				bis.close();
				bis = null;
				logger.info("@filestore:read file byte[] success! file=" + fi.getAbsolutePath()+" size="+baos.size());
				return baos.toByteArray();
			} catch (Exception e) {
				throw new FileStoreException("read file error! ", e);
			}
		} finally {
			try {
				if (bis != null)
					bis.close();
			} catch (Exception e) {
				throw new FileStoreException("close file error!", e);
			}
		}
	}

	@Override
	public boolean write(String path,String fileName, InputStream in) throws FileStoreException {
		BufferedOutputStream bos = null;
		try {
			try {
				File fi = resolveFile(path,fileName);
				// The path is checked before directories are made, so a rejected path creates
				// nothing on disk.
				checkDir(path,fileName);
				
				// FileOutputStream truncates an existing file. The method returns true or throws,
				// and the caller keeps ownership of in.
				bos = new BufferedOutputStream(new FileOutputStream(fi));
				byte[] tmp = new byte[32768];
				int len = 0;
				while ((len = in.read(tmp)) >= 0) {
					bos.write(tmp, 0, len);
				}
				bos.close();
				bos = null;
				logger.info("@filestore:write file success! file=" + fi.getAbsolutePath());
				return true;
			} catch (Exception e) {
				throw new FileStoreException("write file error!", e);
			}
		} finally {
			try {
				if (bos != null)
					bos.close();
			} catch (Exception e) {
				throw new FileStoreException("close file error! ", e);
			}
		}
	}

	@Override
	public boolean canWrite() {
		// Role letters were uppercased in DataNodeInfo, and a letter at any position grants the
		// permission.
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
