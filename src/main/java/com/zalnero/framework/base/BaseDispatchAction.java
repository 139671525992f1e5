/*
 * Turns an exception into client error text; a BOException gives its message as is, while others
 * fall back to toString() when the message is null.
 */
package com.zalnero.framework.base;

import com.zalnero.framework.common.BOException;

/**
 * Action基类
 */
public class BaseDispatchAction {

	/**
	 * 返回给客户端的错误文字：BOException取其自身的消息，其他异常取异常消息
	 * 
	 * @param e
	 * @return
	 */
	public String handleError(Exception e) {
		if (e instanceof BOException)
			return e.getMessage();
		return e.getMessage() == null ? e.toString() : e.getMessage();
	}
}
