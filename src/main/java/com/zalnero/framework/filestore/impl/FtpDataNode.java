/*
 * Stores, reads and deletes files on an FTP server through Apache commons-net, as one data node of
 * the file store. The constructor reads HostIp, FileRoot, User and Password and tests a logon
 * once. Each operation then calls resolveFile to confine the path under FileRoot, opens a fresh
 * client with connect, and releases it in a finally block through close. Only configuration is
 * kept between calls, so no connection is reused. The can-methods look for letters in the role
 * string.
 */
package com.zalnero.framework.filestore.impl;

import com.zalnero.framework.filestore.DataNode;
import com.zalnero.framework.filestore.FileStoreException;
import com.zalnero.framework.filestore.config.DataNodeInfo;
import com.zalnero.framework.filestore.utils.IdUtil2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * FTP文件传输协议存储服务器 (Apache commons-net). Params as the SMB node: HostIp (host or
 * host:port), FileRoot, User, Password. Each operation opens its own connection.
 */
public class FtpDataNode implements DataNode {
	private static Logger logger = LogManager.getLogger(FtpDataNode.class);

	private DataNodeInfo info = null;
	private String hash = null;
	private String host = null;
	private int port = FTP.DEFAULT_PORT;
	private String fileRoot = null;
	private String user = null;
	private String password = null;

	/**
	 * Normalizes fileRoot + path + "/" + fileName and throws when it climbs out of the root,
	 * as the SMB node does.
	 */
	private String resolveFile(String path,String fileName) throws FileStoreException {
		try {
			// The four-argument URI quotes the text, and normalize drops '.' and '..' segments:
			// root '/data', path '/a' and name '../../etc/x' give '/etc/x', which fails the prefix
			// test.
			String p = new URI(null, null, fileRoot + path + "/" + fileName, null).normalize().getPath();
			// Comparing against root plus '/' keeps a sibling such as '/data2/x' from passing for
			// root '/data'.
			if (!p.startsWith(fileRoot + "/")) {
				throw new FileStoreException("invalid file path: " + path + "/" + fileName);
			}
			return p;
		} catch (FileStoreException e) {
			throw e;
		} catch (Exception e) {
			throw new FileStoreException("invalid file path: " + path + "/" + fileName, e);
		}
	}

	private FTPClient connect() throws Exception {
		FTPClient ftp = new FTPClient();
		ftp.setControlEncoding("UTF-8");
		ftp.connect(host, port);
		// Login is tried only after a positive greeting; either failure captures the reply text
		// for the message and disconnects before throwing.
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(user, password)) {
			String reply = ftp.getReplyString();
			ftp.disconnect();
			throw new FileStoreException("can't logon to :" + host + " " + reply);
		}
		// Passive mode is set after connect because connecting resets the client to active mode;
		// binary type keeps bytes from line-ending translation.
		ftp.enterLocalPassiveMode();
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		return ftp;
	}

	private void close(FTPClient ftp) {
		try {
			// Logout and disconnect failures are only logged, so cleanup in a finally block never
			// replaces the operation's own result or exception.
			if (ftp != null && ftp.isConnected()) {
				ftp.logout();
				ftp.disconnect();
			}
		} catch (Exception e) {
			logger.warn("@filestore:close ftp error! " + host, e);
		}
	}

	@Override
	public String getId(){
		return info.getId();
	}

	/**
	 * HostIp and FileRoot are required. Logs on once here so bad settings fail at startup.
	 */
	public FtpDataNode(DataNodeInfo info) throws FileStoreException {
		this.info = info;
		hash = IdUtil2.encodeDataNode(info.getId());

		String hostIp = this.info.getParam("HostIp");
		fileRoot = this.info.getParam("FileRoot");
		if (fileRoot == null || hostIp == null) {
			throw new FileStoreException("not found 'FileRoot' 'HostIp' param! ");
		}
		// Strips one trailing slash so resolveFile joins root and path with a single separator;
		// '/' becomes an empty root.
		if (fileRoot.endsWith("/"))
			fileRoot = fileRoot.substring(0, fileRoot.length() - 1);
		// Splits at the last colon: 'ftphost:2121' gives host 'ftphost' and port 2121; without a
		// colon the port stays 21.
		int c = hostIp.lastIndexOf(':');
		host = c > 0 ? hostIp.substring(0, c) : hostIp;
		if (c > 0)
			port = Integer.parseInt(hostIp.substring(c + 1));
		user = this.info.getParam("User");
		password = this.info.getParam("Password");

		// A throwaway logon makes a bad host or bad credentials fail at construction instead of on
		// first use.
		try {
			close(connect());
		} catch (Exception e) {
			throw new FileStoreException("can't logon to :" + hostIp, e);
		}
	}

	@Override
	public boolean delete(String path,String fileName) throws FileStoreException {
		String file = resolveFile(path,fileName);
		FTPClient ftp = null;
		try {
			ftp = connect();
			// deleteFile returns false rather than throwing when the server refuses, for example
			// for a missing file.
			boolean ok = ftp.deleteFile(file);
			logger.info("@filestore:delete file " + (ok ? "success" : "failed") + "! file=" + file);
			return ok;
		} catch (Exception e) {
			throw new FileStoreException("delete file error! " + fileName, e);
		} finally {
			close(ftp);
		}
	}

	@Override
	public String getHash() {
		return hash;
	}

	@Override
	public InputStream getInputStream(String path,String fileName) throws FileStoreException {
		// The whole file is downloaded into memory first; a missing file yields null rather than a
		// stream.
		byte[] content = read(path,fileName);
		return content == null ? null : new ByteArrayInputStream(content);
	}

	@Override
	public void read(OutputStream out,String path,String fileName) throws FileStoreException {
		String file = resolveFile(path,fileName);
		FTPClient ftp = null;
		try {
			ftp = connect();
			// Unlike the byte[] variant, any failed retrieval throws, including a missing file,
			// and bytes already written to out stay written.
			if (!ftp.retrieveFile(file, out)) {
				throw new FileStoreException("read file error! " + file + " " + ftp.getReplyString());
			}
			logger.info("@filestore:read file success! file=" + file);
		} catch (FileStoreException e) {
			throw e;
		} catch (Exception e) {
			throw new FileStoreException("read file error! " + fileName, e);
		} finally {
			close(ftp);
		}
	}

	/**
	 * Returns null when the server answers 550 (no such file), like the other nodes.
	 */
	@Override
	public byte[] read(String path,String fileName) throws FileStoreException {
		String file = resolveFile(path,fileName);
		FTPClient ftp = null;
		try {
			ftp = connect();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if (!ftp.retrieveFile(file, baos)) {
				// Reply 550 is taken to mean a missing file; other failure codes throw with the
				// server's reply text.
				if (ftp.getReplyCode() == FTPReply.FILE_UNAVAILABLE) {
					logger.debug("@filestore:read file error:找不到指定"+fileName+"文件");
					return null;
				}
				throw new FileStoreException("read file error! " + file + " " + ftp.getReplyString());
			}
			logger.info("@filestore:read file byte[] success! file=" + file + " size=" + baos.size());
			return baos.toByteArray();
		} catch (FileStoreException e) {
			throw e;
		} catch (Exception e) {
			throw new FileStoreException("read file error! " + fileName, e);
		} finally {
			close(ftp);
		}
	}

	@Override
	public boolean write(String path,String fileName, InputStream in) throws FileStoreException {
		String file = resolveFile(path,fileName);
		FTPClient ftp = null;
		try {
			ftp = connect();
			// 逐级创建目录, an existing one just answers 550
			String dir = file.substring(0, file.lastIndexOf('/'));
			// Creates each prefix that ends at a slash or at the end: '/data/a/b' makes '/data',
			// then '/data/a', then '/data/a/b'. Starting at 1 skips the bare '/'. Results are
			// ignored because existing directories just fail.
			for (int i = 1; i <= dir.length(); i++) {
				if (i == dir.length() || dir.charAt(i) == '/')
					ftp.makeDirectory(dir.substring(0, i));
			}
			// Overwrites a file of the same name; a refused store throws with the reply text, so
			// the method either returns true or throws.
			if (!ftp.storeFile(file, in)) {
				throw new FileStoreException("write file error! " + file + " " + ftp.getReplyString());
			}
			logger.info("@filestore:write file success! file=" + file);
			return true;
		} catch (FileStoreException e) {
			throw e;
		} catch (Exception e) {
			throw new FileStoreException("write file error! " + fileName, e);
		} finally {
			close(ftp);
		}
	}

	@Override
	public boolean canWrite() {
		// The role was uppercased in DataNodeInfo, so 'rwd' grants all three; each check looks for
		// its letter anywhere in the string.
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
