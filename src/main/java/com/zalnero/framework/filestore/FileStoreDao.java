/*
 * Stores uploaded attachments and records them in the FS_FILESTORE table. upload writes the file
 * bytes through the FileStore singleton, takes back the stored file ID and its access URL, and
 * inserts a row describing the file. viewFile pages through those rows, and deleteFile removes a
 * row by FJID without touching the stored file. Get instances from getInstance so the
 * ActionContext shares the DAO's database factory.
 */
package com.zalnero.framework.filestore;

import com.zalnero.framework.base.BaseDAO;
import com.zalnero.framework.common.BaseResultSet;
import com.zalnero.framework.common.PageManager;
import com.zalnero.framework.common.SequenceUtil;
import com.zalnero.framework.filestore.impl.FileStoreImpl;
import com.zalnero.framework.log.log;
import com.zalnero.framework.util.Pub;
import com.zalnero.mvc.context.ActionContext;

import java.io.ByteArrayInputStream;

import org.apache.log4j.Logger;

/**
 * DAO层
 */
public class FileStoreDao extends BaseDAO {
	private static Logger logger = log.getLogger("FileStoreDao");

	/**
	 * 获取实例，并将数据库工厂设置到上下文
	 * 
	 * @param atx
	 */
	public static final FileStoreDao getInstance(ActionContext atx) {

		FileStoreDao dao = new FileStoreDao();
		// Binds the DAO's factory to the context, so later work through that context uses the same
		// database factory.
		atx.setDBFactory(dao.factory);
		return dao;
	}
	
	/**
	 * @Description: 附件上传
	 * @param uploadFile 上传文件
	 * @param key 业务主键
	 * @param userid 操作员ID
	 * @param holdName 是否保留名称
	 * @param folder 文件夹的名称
	 * @return
	 * @throws Exception   
	 */
	public String upload(FileObject uploadFile, String key, String userid,String holdName,String folder,String fjlx) throws Exception {
		String fileName = uploadFile.getFileName();
		logger.info("@filestore:[" + key + "]上传附件：[" + fileName + "] 开始上传..." + Pub.getCurrentDate());
		
		// 取文件名 
		fileName = fileName.substring(fileName.lastIndexOf("\\") + 1,fileName.length());
		// 将文件保存到文件存储系统 
		ByteArrayInputStream is = new ByteArrayInputStream(uploadFile.getContent());

		FileStore  store = FileStore.getInstance();
		// The name was already cut after its last backslash, so "C:\docs\a.txt" is stored as
		// "a.txt"; the returned ID feeds both getDomainURL and the FID column.
		String fileid = store.write(fileName, is,holdName,folder);
		
		//取文件访问URL
		String fileUrl = store.getDomainURL(fileid,folder);
		
		FsFilestoreVO vo = new FsFilestoreVO();
		//附件ID
		vo.setFjid(SequenceUtil.getCommonSerivalNumber(factory));
		//文件ID 【文件存储ID】
		vo.setFid(fileid);
		//附件路径
		vo.setFjlj(fileUrl);
		//文件名称
		vo.setFjmc(fileName);
		//业务主键
		vo.setYwzj(key);
		// 附件状态
		vo.setFjzt("1");
		//创建人ID
		vo.setCjr(userid);
		//附件类型 【业务类型】
		vo.setFjlx(fjlx);
		//是否保存文件名  0不保存 1 保存
		if("true".equals(holdName)){
			vo.setBlwjm("1");
		}else {
			vo.setBlwjm("0");
		}
		
		//是否保存文件夹
		if("true".equals(folder)){
			//0不保存 1 保存
			vo.setWjjbs("1");
		}else {
			// folder must be non-null here or contains throws; a value with "@" marks a folder
			// path, which parseFolder turns into the stored WJJLJ.
			if(folder.contains("@")){
				vo.setWjjbs("1");
				vo.setWjjlj(FileStoreImpl.parseFolder(folder));
			}else {
				vo.setWjjbs("0");
			}
		}
		vo.setCjsj(Pub.getCurrentDate());
		factory.insert(vo);
		
		logger.info("@filestore:上传附件成功：[" + fileName + "] 结束上传..." + Pub.getCurrentDate());
		
		return vo.getFjid();
	}
	
	/**
	 * @Description: 根据查询条件查询上传附件
	 * @param conditions
	 * @param page
	 * @return
	 * @throws Exception   
	 */
	public BaseResultSet viewFile(String conditions,PageManager page) throws Exception {
		//查询条件
		String wheres = conditions;
		
		// conditions goes into the filter unchanged, so it must be a valid filter fragment; newest
		// rows come first.
		wheres += " ORDER BY CJSJ DESC ";
		page.setFilter(wheres);
		BaseResultSet bs = null;
		StringBuffer sql = new StringBuffer();
		sql.append
		(
			" SELECT FJID,FJMC,FJLJ,YWZJ,FID,CJSJ,CJR,WJJBS,BLWJM,WJJLJ,FJLX FROM FS_FILESTORE "
		);
		bs = factory.select(sql.toString(), page);
		
		bs.setFieldDateFormat("CJSJ", "yyyy-MM-dd HH:mm:ss");	
		bs.setFieldUserID("CJR");
		
		return bs;
	}
	
	
	/**
	 * @Description: 删除附件
	 * @param fjid
	 * @return
	 * @throws Exception   
	 */
	public boolean deleteFile(String fjid) throws Exception{
		String sql = 
			" DELETE FROM FS_FILESTORE WHERE FJID=?";
		// Returns whatever the factory reports for the delete.
		return factory.delete(sql, new Object[] { fjid });
	}
	
}
