/*
 * Checked exception for failed operations, with an optional message.
 */
package com.zalnero.framework.common;

/**
 * 操作异常
 */
public class OPException extends Exception{
	private static final long serialVersionUID = 1L;

	public OPException(){
		super();
	}

	public OPException(String message) {
		super(message);
	}
}
