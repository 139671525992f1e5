/*
 * Contract for producing parsed name node descriptions keyed by string, failing with
 * FileStoreException.
 */
package com.zalnero.framework.filestore.config;

import com.zalnero.framework.filestore.FileStoreException;

import java.util.HashMap;

public interface ConfigParser {
	public HashMap<String,NameNodeInfo> getParseResult() throws FileStoreException;
}
