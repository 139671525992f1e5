/*
 * Checked exception that keeps its own causeException field apart from the standard cause chain.
 * The message-only constructor fills that field with a new Exception carrying the same message.
 */
package com.zalnero.framework.common;

/**
 * BO异常
 */
public class BOException extends Exception{
	private static final long serialVersionUID = 1L;
	public static final String BOException_message="BO\ufffd\ucce3!";
	public Throwable causeException=null;
	
	public BOException(){
		super();
	}
	
	public BOException(String message) {
		super(message);
		this.causeException=new Exception(message);
	}
	
	public BOException(String message, Throwable cause) {
		super(message);
		this.causeException=cause;
	}

	public BOException(Throwable cause) {
		// A null cause throws here.
		super(cause.getMessage());
		this.causeException=cause;
	}
	
	public Exception getCauseException() {
		// Returns null after the no-argument constructor; an Error cause fails the cast.
		return (Exception) this.causeException;
	}

}
