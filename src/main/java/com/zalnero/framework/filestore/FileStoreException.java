package com.zalnero.framework.filestore;

/**
 * 文件存储异常类.
 *
 */
public class FileStoreException extends Exception {

    /**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;
	 
	/**
     * Constructor with custom reason.
     * 
     * @param reason reason
     */
    public FileStoreException(String reason) {
        super(reason);
    }
    
    public FileStoreException(String message, Throwable cause) {
    	super(message, cause);
    }
    
}
