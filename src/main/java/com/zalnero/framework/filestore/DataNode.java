package com.zalnero.framework.filestore;

import java.io.InputStream;
import java.io.OutputStream;

public interface DataNode {

	/**
	 * SMB文件共享协议文件系统
	 */
	String PROTOCOL_SMB = "smb";
	
	/**
	 * FTP文件传输协议文件系统
	 */
	String PROTOCOL_FTP = "ftp";
	
	/**
	 * 本地文件系统
	 */
	String PROTOCOL_LOCAL = "local";

	/**
	 * 获取唯一标识
	 * @return
	 */
	String getId(); 
	
	/**
	 * 获取Hash标识
	 * @return
	 */
	String getHash();
	
	/**
	 * 是否可写
	 * @return
	 */
	boolean canWrite();
	
	/**
	 * 是否可读
	 * @return
	 */
	boolean canRead(); 
	
	/**
	 * 是否可删除
	 * @return
	 */
	boolean canDelete();  
	
	/**
	 * 
     *  写入文件.
     *  
     * @param  fileName 文件名
     * @param  path 文件路径
     * @param  input  文件流
     * @return 是否写入成功
	 * @throws FileStoreException 
	 * 
	 */
	boolean write(String path,String fileName, InputStream input) throws FileStoreException;
	
	/**
	 * 读取文件.
	 * 
	 * @param fileName 文件名
	 * @param out 文件输出流
	 * @throws FileStoreException 
	 * 
	 */
	public void read(OutputStream out, String path,String fileName) throws FileStoreException;
	
	/**
	 * 读取文件.
	 * 
	 * @param fileName 文件名
	 * @return byte数组
	 * @throws FileStoreException 
	 * 
	 */
	public byte[] read(String path,String fileName) throws FileStoreException;
	
	/**
	 * 取文件流
	 * 
	 * @param fileName 文件名
	 * @return 文件流
	 */
	public InputStream getInputStream(String path,String fileName) throws FileStoreException;
	
	/**
	 * 删除文件.
	 * 
	 * @param fileName
	 * @param path
	 * @return boolean
	 * @throws FileStoreException
	 */
	boolean delete(String path,String fileName) throws FileStoreException;
}
