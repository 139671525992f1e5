/*
 * Hands out MessageResource objects from one shared factory, loading each properties bundle from
 * the classpath once and caching it under its full name. createMessageResource fills in a default
 * base name and locale, builds that name and either returns the cached object or calls
 * loadResource and stores the new one. It is synchronized, so two threads do not fill the map at
 * once. A separate static slot holds one MessageResource that callers set and read themselves.
 */
package com.zalnero.framework.component.messageresouce;

import com.zalnero.framework.log.log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <p> 项目名称: B/S部件</p>
 * <p> 模件名称: 国际化处理</p>
 * <p> 类描述  : Message回应处理工厂类</p>
 *
 */
public class MessageResourceFactory {

    private Logger logger = log.getLogger("MessageResourceFactory");
    /**
     * factory
     */
    private static MessageResourceFactory factory = new MessageResourceFactory();
    /**
     * 已加载的语言资源
     */
    private Map < String, MessageResource > msgResourceMap = null;
    /**
     * mr
     */
    private static MessageResource mr = null;

    /**
     * 私有化构造函数
     */
    private MessageResourceFactory() {

	msgResourceMap = new HashMap < String, MessageResource > ();
    }

    /**
     * 工厂获取方法
     *
     * @return MessageResourceFactory
     */
    public static MessageResourceFactory getInstance() {

	return factory;
    }

    /**
     * 加载消息资源
     *
     * @param resName
     * @return
     */
    private ResourceBundle loadResource(String resName) {
	String file = null;
	ResourceBundle rb = null;
	try {
	    file = resName + ".properties";

	    // The leading slash looks the file up from the classpath root; the stream only tests that
	    // the file exists and is closed before getBundle reads the bundle by base name.
	    InputStream in = this.getClass().getResourceAsStream("/" + file);
	    if (null != in) {
		in.close();
		rb = PropertyResourceBundle.getBundle(resName);
		logger.info("find  " + file);
		return rb;
	    }
	    else {
		logger.warn("Can't find  " + file);
		return null;
	    }

	}
	catch (Exception e) {
	    e.printStackTrace();
	}

	return rb;
    }

    /**
     * <p> 功能描述: 创建消息资源类</p>
     *
     * @param fileResName  消息文件资源名称
     * @param locale       区域配置信息：
     * @return  MessageResource
     */
    public synchronized MessageResource createMessageResource(String fileResName, Locale locale) {
	MessageResource msgRes = null;
	if ("".equals(fileResName) || null == fileResName) {
	    fileResName = "MessageResource";
	}
	if (null == locale) {
	    locale = new Locale("zh", "cn");
	}
	// Example: with null name and null locale this gives MessageResource_zh_cn, since the country
	// CN is lower-cased. The same string is both the cache key and the bundle base name.
	fileResName = fileResName + "_" + locale.getLanguage().toLowerCase() + "_" + locale.getCountry().toLowerCase();

	MessageResource msgResObj = msgResourceMap.get(fileResName);
	if (null == msgResObj) {
	    ResourceBundle rb = loadResource(fileResName);
	    msgRes = new MessageResource(rb);
	    msgResourceMap.put(fileResName, msgRes);
	}
	else {
	    msgRes = msgResObj;
	}
	return msgRes;
    }

    /**
     * mr
     * @param sMr  the mr to set
     */
    public void setMessageResource(MessageResource sMr) {
	// Static, so every caller sees the last value set.
	mr = sMr;
    }

    /**
     * mr
     * @return  the mr
     */
    public MessageResource getMessageResource() {
	return mr;
    }

}
