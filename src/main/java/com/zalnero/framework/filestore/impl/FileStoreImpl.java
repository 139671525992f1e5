/*
 * Sends file operations to storage nodes using routing data carried in the file ID. write picks a
 * name node and a data node, asks IdUtil2 for an ID that embeds both node hashes, and stores the
 * file. read, delete and getDomainURL split the ID again to find the same nodes and the date
 * folder. The caller's flags decide whether a kept folder or the original name replaces the
 * defaults, so they must match what was used on write.
 */
package com.zalnero.framework.filestore.impl;

import com.zalnero.framework.filestore.DataNode;
import com.zalnero.framework.filestore.FileStore;
import com.zalnero.framework.filestore.FileStoreException;
import com.zalnero.framework.filestore.NameNode;
import com.zalnero.framework.filestore.config.NameNodeInfo;
import com.zalnero.framework.filestore.utils.IdUtil2;
import com.zalnero.framework.util.Pub;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 文件存储实现. A file is stored on a data node under "/" + folder + "/" + name, where the folder
 * is the one FileStoreDao records (WJJLJ) or else the date in the file id, and the name is the
 * original file name when it is kept (BLWJM) or else the file id.
 */
public class FileStoreImpl extends FileStore {
	private static Logger logger = LogManager.getLogger(FileStoreImpl.class);
	/**
	 * One seeded Random is shared by all instances and picks a writable name node when the caller
	 * names none.
	 */
	private static Random rand = new Random(System.currentTimeMillis());

	/** 命名服务器，按标识 */
	private HashMap<String, NameNode> idMap = new HashMap<String, NameNode>();
	/** 命名服务器，按Hash标识 */
	private HashMap<String, NameNode> hashMap = new HashMap<String, NameNode>();

	/**
	 * Existing IDs are routed through hashMap, so two name nodes with the same hash are refused
	 * here; idMap keeps the configured IDs as given.
	 */
	public FileStoreImpl(HashMap<String, NameNodeInfo> nameNodeMap) throws FileStoreException {
		for (NameNodeInfo info : nameNodeMap.values()) {
			NameNode nn = new NameNodeImpl(info);
			if (hashMap.containsKey(nn.getHash()))
				throw new FileStoreException("duplicated hash : " + nn.getHash());
			idMap.put(info.getId(), nn);
			hashMap.put(nn.getHash(), nn);
		}
	}

	/**
	 * 文件夹路径: "true@a.b" gives "a/b", "true@a.b@x" gives "a/b/yyyyMMdd"; anything else gives
	 * null. FileStoreDao records it as WJJLJ.
	 */
	public static String parseFolder(String folder) {
		if (folder == null || !folder.contains("@"))
			return null;
		// split drops trailing empty parts, so "true@" yields one part and null. "TRUE@a" gives
		// "a", and four parts such as "true@a@b@c" give null. The third part's text is ignored;
		// its presence alone adds the date of the day the call runs.
		String[] s = folder.split("@");
		if (!"true".equalsIgnoreCase(s[0]))
			return null;
		if (s.length == 2)
			return s[1].replaceAll("\\.", "/");
		if (s.length == 3)
			return s[1].replaceAll("\\.", "/") + "/" + Pub.getDate("yyyyMMdd");
		return null;
	}

	/** 存储目录: the kept folder, or else the date in the file id */
	private static String getPath(String fileId, String wjjlj) {
		if (wjjlj != null && wjjlj.length() > 0)
			return "/" + wjjlj;
		// Index 2 of the split ID is the date folder the ID was made with, so default reads find
		// the file on any later day.
		return "/" + IdUtil2.retrieve(fileId)[2];
	}

	private NameNode getNameNode(String fileId) throws FileStoreException {
		if (fileId == null || fileId.length() < IdUtil2.ID_LEN)
			throw new FileStoreException("invalid file id: " + fileId);
		NameNode nn = hashMap.get(IdUtil2.retrieve(fileId)[0]);
		if (nn == null)
			throw new FileStoreException("name node not found for file: " + fileId);
		return nn;
	}

	private DataNode getDataNode(String fileId, boolean forDelete) throws FileStoreException {
		NameNode nn = getNameNode(fileId);
		// Index 0 of the split ID picks the name node and index 1 the data node; deletes look the
		// data node up through a separate delete hash.
		String dhash = IdUtil2.retrieve(fileId)[1];
		DataNode dn = forDelete ? nn.getDataNodeByDeleteHash(dhash) : nn.getDataNodeByHash(dhash);
		if (dn == null)
			throw new FileStoreException("data node not found for file: " + fileId);
		return dn;
	}

	@Override
	public String write(String nameNodeId, String dataNodeId, String fileName, InputStream in, String holdName,
			String folder) throws FileStoreException {
		NameNode nn = null;
		if (nameNodeId != null) {
			// An explicit ID is trimmed and lower-cased before lookup, so it matches only
			// configured IDs that are already lower case; an explicitly named node skips the
			// enabled check.
			nn = idMap.get(nameNodeId.trim().toLowerCase());
			if (nn == null)
				throw new FileStoreException("name node not found: " + nameNodeId);
		} else {
			List<NameNode> list = new ArrayList<NameNode>();
			for (NameNode n : idMap.values()) {
				if (n.isEnable() && n.canWrite())
					list.add(n);
			}
			if (list.isEmpty())
				throw new FileStoreException("no enabled writable name node");
			nn = list.get(rand.nextInt(list.size()));
		}
		if (!nn.canWrite())
			throw new FileStoreException("name node can't write: " + nameNodeId);
		DataNode dn = dataNodeId == null ? nn.getRandomDataNode() : nn.getDataNodeById(dataNodeId.trim().toLowerCase());
		if (dn == null)
			throw new FileStoreException("data node not found: " + dataNodeId);

		// 取文件名, as FileStoreDao records it
		fileName = fileName.substring(fileName.lastIndexOf("\\") + 1);
		String fileId = IdUtil2.genFileId(nn.getHash(), dn.getHash(), fileName);
		// Only the exact string "true" keeps the original name, unlike the case-insensitive check
		// in parseFolder.
		String name = "true".equals(holdName) ? fileName : fileId;
		// Later reads reach this folder only when the caller passes the parsed folder as wjjlj
		// with wjjbs "1"; otherwise they look in the date folder.
		dn.write(getPath(fileId, parseFolder(folder)), name, in);
		return fileId;
	}

	@Override
	public void read(OutputStream out, String fileId, String wjjbs, String blwjm, String fjmc, String wjjlj)
			throws FileStoreException {
		// With wjjbs and blwjm not "1", the file is looked for under the date folder by its ID,
		// which is where write puts it when holdName isn't "true" and the folder parses to null.
		getDataNode(fileId, false).read(out, getPath(fileId, "1".equals(wjjbs) ? wjjlj : null),
				"1".equals(blwjm) ? fjmc : fileId);
	}

	@Override
	public byte[] read(String fileId, String wjjbs, String blwjm, String fjmc, String wjjlj)
			throws FileStoreException {
		return getDataNode(fileId, false).read(getPath(fileId, "1".equals(wjjbs) ? wjjlj : null),
				"1".equals(blwjm) ? fjmc : fileId);
	}

	@Override
	public byte[] read(String fileId) throws FileStoreException {
		return read(fileId, null, null, null, null);
	}

	@Override
	public InputStream getInputStream(String fileId) throws FileStoreException {
		// Always reads from the date folder under the file ID, ignoring any kept folder or name.
		return getDataNode(fileId, false).getInputStream(getPath(fileId, null), fileId);
	}

	@Override
	public boolean delete(String fileId) throws FileStoreException {
		return delete(fileId, null, null, null, null);
	}

	@Override
	public boolean delete(String fileId, String wjjbs, String blwjm, String fjmc, String wjjlj)
			throws FileStoreException {
		// Same path rules as read, but the data node comes from the delete hash.
		return getDataNode(fileId, true).delete(getPath(fileId, "1".equals(wjjbs) ? wjjlj : null),
				"1".equals(blwjm) ? fjmc : fileId);
	}

	@Override
	public String getDomainURL(String fileName) throws FileStoreException {
		return getDomainURL(fileName, null);
	}

	@Override
	public String getDomainURL(String fileName, String folder) throws FileStoreException {
		String domain = getNameNode(fileName).getDomain();
		if (domain.endsWith("/"))
			domain = domain.substring(0, domain.length() - 1);
		return domain + getPath(fileName, parseFolder(folder)) + "/" + fileName;
	}

	/**
	 * 复制文件: reads the stored file from folder oldPath and writes it to folder targetPath on
	 * the same data node.
	 * 
	 * @return the file name
	 */
	@Override
	public String copy(String filename, String oldPath, String targetPath) throws FileStoreException {
		DataNode dn = getDataNode(filename, false);
		// filename serves both as the file ID that picks the data node and as the stored name, so
		// this copies only files stored under their ID.
		byte[] content = dn.read(toPath(oldPath), filename);
		if (content == null)
			throw new FileStoreException("file not found: " + oldPath + "/" + filename);
		dn.write(toPath(targetPath), filename, new ByteArrayInputStream(content));
		logger.info("@filestore:copy file success! " + filename + " to " + targetPath);
		return filename;
	}

	private static String toPath(String folder) {
		// "a/b" becomes "/a/b"; a path that already starts with "/" is kept as is.
		return folder.startsWith("/") ? folder : "/" + folder;
	}
}
