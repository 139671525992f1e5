/*
 * Holds an uploaded file's name and bytes; setContent keeps the caller's array itself, so later
 * changes to that array show through.
 */
package com.zalnero.framework.filestore;

/**
 * 上传的文件：文件名与内容
 */
public class FileObject {
	private String fileName;
	private byte[] content;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}
