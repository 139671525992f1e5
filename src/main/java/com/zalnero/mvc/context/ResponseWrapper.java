package com.zalnero.mvc.context;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

/**
 * HttpServletResponse wrapper
 * 
 */
public class ResponseWrapper {
	private HttpServletResponse response = null;

	public ResponseWrapper(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * 返回被包装的HttpServletResponse，供自行输出的action使用（如文件下载）
	 * @return HttpServletResponse对象的引用
	 */
	public HttpServletResponse getHttpServletResponse() {
		return response;
	}

	/**
	 * 以UTF-8输出文本并flush，响应随之提交
	 * 
	 * @param contentType
	 * @param text
	 */
	public void write(String contentType, String text) throws IOException {
		response.setCharacterEncoding("UTF-8");
		response.setContentType(contentType);
		PrintWriter out = response.getWriter();
		out.write(text == null ? "" : text);
		out.flush();
	}
}
