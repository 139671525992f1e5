package com.zalnero.framework.plugin;

/**
 * STAND-IN: this is not the real licence decoder. The real one is outside code that is not
 * shipped, and the registration codes it reads are hidden from a reader on purpose, so no
 * decoder is written here. DeRegCode refuses every code by throwing, which keeps the licence
 * check in SysConfig.init in force: without a decodable license.dat the data-source pool is
 * not started.
 */
public class Coder {

	/**
	 * 解析注册码. Stand-in: refuses every code.
	 * 
	 * @param code 注册码
	 * @return never returns
	 * @throws Exception always
	 */
	public static String DeRegCode(String code) throws Exception {
		throw new Exception("registration code refused: no licence decoder is installed");
	}
}
