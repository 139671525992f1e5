package com.zalnero.framework.filestore;

import com.zalnero.framework.filestore.config.ConfigParser;
import com.zalnero.framework.filestore.config.NameNodeInfo;
import com.zalnero.framework.filestore.config.XmlConfigParser;
import com.zalnero.framework.filestore.impl.FileStoreImpl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public abstract class FileStore {
	private static volatile FileStore fs = null;
	private static HashMap<String, NameNodeInfo> nameNodeMap = null;

	/**
	 * 获取文件存储实现类实例，调用此方法后才能使用文件读写相关功能.
	 * 
	 * @return 文件存储实现类实例
	 * @throws FileStoreException 
	 */
	public static FileStore getInstance() throws FileStoreException {
		if (fs == null) {
			synchronized (FileStore.class) {
				if (fs == null) {
					ConfigParser xmlconf = new XmlConfigParser();
					nameNodeMap = xmlconf.getParseResult();
					fs = new FileStoreImpl(nameNodeMap);
				}
			}
		}
		return fs;
	}

	/**
	 * 
	 * 写入文件.
	 * 
	 * @param fileName
	 *            文件名
	 * @param content
	 *            文件内容
	 * @param holdName
	 *            是否保留文件名称
	 * @param folder
	 *            文件夹路径
	 * @return 实际的文件名
	 * @throws FileStoreException
	 * 
	 */
	public String write(String fileName, byte[] content, String holdName,
			String folder) throws FileStoreException {
		return this.write(null, null, fileName,
				new ByteArrayInputStream(content), holdName, folder);
	}
    
    /**
	 * 
	 * 写入文件.
	 * 
	 * @param nameNodeId
	 *            命名服务器标识
	 * @param fileName
	 *            文件名
	 * @param content
	 *            文件内容
	 * @param holdName
	 *            是否保留文件名称
	 * @param folder
	 *            文件夹路径
	 * @return 实际的文件名
	 * @throws FileStoreException
	 * 
	 */
	public String write(String nameNodeId, String fileName, byte[] content, String holdName,
			String folder) throws FileStoreException {
		return this.write(nameNodeId, null, fileName,
				new ByteArrayInputStream(content), holdName, folder);
	}
	
	/**
	 * 
	 * 写入文件.
	 * 
	 * @param nameNodeId
	 *            命名服务器标识
	 * @param dataNodeId
	 *            存储服务器标识
	 * @param fileName
	 *            文件名
	 * @param content
	 *            文件内容
	 * @param holdName
	 *            是否保留文件名称
	 * @param folder
	 *            文件夹路径
	 * @return 实际的文件名
	 * @throws FileStoreException
	 * 
	 */
	public String write(String nameNodeId, String dataNodeId, String fileName, byte[] content, String holdName,
			String folder) throws FileStoreException {
		return this.write(nameNodeId, dataNodeId, fileName,
				new ByteArrayInputStream(content), holdName, folder);
	}

	/**
	 * 写入文件.
	 * 
	 * @param fileName
	 *            文件名
	 * @param in
	 *            文件流
	 * @param holdName
	 *            是否保留文件名称
	 * @param folder
	 *            文件夹路径
	 * @return 实际的文件名
	 * @throws FileStoreException
	 * 
	 */
	public String write(String fileName, InputStream in, String holdName,
			String folder) throws FileStoreException {
		return this.write(null, null, fileName, in, holdName, folder);
	}

	/**
	 * 写入文件.
	 * 
	 * @param nameNodeId
	 *            命名服务器标识
	 * @param fileName
	 *            文件名
	 * @param in
	 *            文件流
	 * @param holdName
	 *            是否保留文件名称
	 * @param folder
	 *            文件夹路径
	 * @return 实际的文件名
	 * @throws FileStoreException
	 * 
	 */
	public String write(String nameNodeId, String fileName, InputStream in, String holdName,
			String folder) throws FileStoreException {
		return this.write(nameNodeId, null, fileName, in, holdName, folder);
	}
	
	/**
	 * 写入文件.
	 * 
	 * @param nameNodeId
	 *            命名服务器标识
	 * @param dataNodeId
	 *            存储服务器标识
	 * @param fileName
	 *            文件名
	 * @param in
	 *            文件流
	 * @param holdName
	 *            是否保留文件名称
	 * @param folder
	 *            文件夹路径
	 * @return 实际的文件名
	 * @throws FileStoreException
	 * 
	 */
	public abstract String write(String nameNodeId, String dataNodeId, String fileName, InputStream in, String holdName,
			String folder) throws FileStoreException;

	/**
	 * 读取文件.
	 * 
	 * @param fileId
	 *            文件ID
	 * @param out
	 *            文件输出流
	 * @param wjjbs
	 *            文件夹标识
	 * @param blwjm
	 *            是否保留文件名称
	 * @param fjmc
	 *            文件名称
	 * @param wjjlj
	 *            文件夹路径
	 * @throws FileStoreException
	 * 
	 */
	public abstract void read(OutputStream out, String fileId, String wjjbs,
			String blwjm, String fjmc, String wjjlj) throws FileStoreException;
	
	/**
	 * 读取文件.
	 * 
	 * @param fileId
	 *            文件ID
	 * @param wjjbs
	 *            文件夹标识
	 * @param blwjm
	 *            是否保留文件名称
	 * @param fjmc
	 *            文件名称
	 * @param wjjlj
	 *            文件夹路径
	 * @return byte数组
	 * @throws FileStoreException
	 * 
	 */
	public abstract byte[] read(String fileId, String wjjbs, String blwjm,
			String fjmc, String wjjlj) throws FileStoreException;
	
	/**
	 * 读取文件.
	 * 
	 * @param fileId
	 *            文件ID
	 * 
	 * @return byte数组
	 * @throws FileStoreException
	 * 
	 */
	public abstract byte[] read(String fileId) throws FileStoreException;

	/**
	 * 取文件流
	 * 
	 * @param fileId
	 *            文件ID
	 * @return 文件流
	 */
	public abstract InputStream getInputStream(String fileId) throws FileStoreException;
	
    /**
     * 删除文件.
     * 
     *
     * @return true 成功. false 失败
     * @throws FileStoreException 
     */
	public boolean delete(String fileId) throws FileStoreException {
		// implements by sub class
		return false;
	} 
	
    /**
     * 删除文件.
     * 
     *
     * @return true 成功. false 失败
     * @throws FileStoreException 
     */
	public boolean delete(String fileId,String wjjbs,String blwjm,String fjmc,String wjjlj) throws FileStoreException {
		// implements by sub class
		return false;
	}

	/**
	 * 取文件外部访问路径
	 * 
	 * @param fileName
	 *            文件名
	 * @return HTTP访问路径
	 */
	public abstract String getDomainURL(String fileName) throws FileStoreException;

	/**
	 * 取文件外部访问路径
	 * 
	 * @param fileName
	 *            文件名
	 * @param folder
	 *            文件夹
	 * @return HTTP访问路径
	 */
	public abstract String getDomainURL(String fileName, String folder) throws FileStoreException;
	
	
	/**
	 * 复制文件
	 * 
	 * @param filename 文件名
	 * @param oldPath 原文件路径
	 * @param targetPath 目标路径
	 * @return
	 * @throws FileStoreException
	 */
	public abstract String copy(String filename, String oldPath, String targetPath) throws FileStoreException;

}
