package com.zalnero.framework.util;

import com.zalnero.mvc.context.ResponseWrapper;

import java.io.IOException;

import org.dom4j.Document;

/**
 * 向客户端输出XML文档或JSON串（格式见Pub的说明）
 */
public class ResponseUtil {

	public static void writeDocumentXml(ResponseWrapper resp, Document doc) throws IOException {
		resp.write("text/xml;charset=UTF-8", doc.asXML());
	}

	public static void writeDocumentJson(ResponseWrapper resp, String json) throws IOException {
		resp.write("application/json;charset=UTF-8", json);
	}
}
