package com.zalnero.framework.filestore;

import java.io.OutputStream;

/**
 *  文档存储实现管理类.
 */
public class FileStoreManager {

	/**
	 * 下载文档
	 * 
	 * @param out
	 *            输出流
	 * @param fileStoreId
	 *            文件ID
	 * @throws Exception
	 */
	public static void download(OutputStream out, String fileStoreId, String wjjbs,
			String blwjm, String fjmc, String wjjlj) throws Exception {
		FileStore fs = FileStore.getInstance();
		fs.read(out, fileStoreId, wjjbs, blwjm, fjmc, wjjlj);
	}
	
    /**
     * 删除文档
     * 
     * @param fileStoreId
     * @throws Exception
     */
    public static boolean remove(String fileStoreId,String wjjbs,String blwjm,String fjmc,String wjjlj) throws Exception {
        FileStore fs = FileStore.getInstance();
        return fs.delete(fileStoreId,wjjbs,blwjm,fjmc,wjjlj);
    }
}
