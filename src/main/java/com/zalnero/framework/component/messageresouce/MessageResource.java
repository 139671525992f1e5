package com.zalnero.framework.component.messageresouce;

import com.zalnero.framework.log.log;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <p>项目名称: B/S部件</p>
 * <p>模件名称: 国际化处理模件</p>
 * <p>类描述:  系统消息资源处理类</p>
 *
 */
public class MessageResource {

    private Logger logger = log.getLogger("MessageResource");
    // 缓存各类消息的键值及默认消息内容
    /**
     * localeMapping
     */
    private HashMap < String, String > localeMapping = new HashMap();
    private ResourceBundle rb;

    /**
     * rb
     * @return  the rb
     */
    public ResourceBundle getRb() {
	return rb;
    }

    /**
     *
     * @param resourceBundle   the rb to set
     */
    public void setRb(ResourceBundle resourceBundle) {
	this.rb = resourceBundle;
    }
    ;

    /**
     * Message Resouce
     * @param resourceBundle
     */
    public MessageResource(ResourceBundle resourceBundle) {
	// The bundle is read once here. A null bundle fails at getKeys with a NullPointerException, so
	// lookups only ever use localeMapping.
	this.rb = resourceBundle;
	localeMapping.clear();
	Enumeration < String > enu = resourceBundle.getKeys();
	String key = null;
	while (enu.hasMoreElements()) {
	    key = enu.nextElement();
	    // If a key repeats, the first value is kept and later ones are only logged.
	    if (localeMapping.containsKey(key)) {
		logger.warn("Message key was duplicated : " + key);
		continue;
	    }
	    else {
		localeMapping.put(key, resourceBundle.getString(key));
	    }
	}
    }

    /**
     *  获得消息的文本
     *
     * @param key
     *            消息关键字
     * @param objs
     *            消息文本中参数
     * @return 消息文本
     * @throws Exception
     */
    private String getMessageInfo(String key, Object objs[]) throws Exception {
	try {
	    String msg = null;
	    // msg is always null at this point, so every lookup goes to localeMapping.
	    if (msg == null) { // 从缺省的内容找
		msg = localeMapping.get(key);

	    }
	    // 查找是否找到，如没找到，报异常
	    if (msg == null) {
		throw new Exception("key:" + key + " not find!");
	    }

	    // 判断是否有消息参数，如果有消息参数则进行格式化
	    if (objs == null || objs.length == 0) {
		return msg;
	    }
	    else {
		return MessageFormat.format(msg, objs);
	    }
	}
	catch (Exception e) {
	    throw e;
	}
    }

    /**
     * <p> 功能描述: 获得没有参数的文本消息</p>
     *
     * @param key
     * @return
     * @throws Exception
     */
    public String getMessage(String key) throws Exception {
	return getMessageInfo(key, null);
    }

    /**
     * <p> 功能描述: 获得有参数的消息文本</p>
     *
     * @param key    key
     * @param params 动态参数信息的数组
     * @return 消息文本
     * @throws Exception
     */
    public String getMessage(String key, Object... params) throws Exception {
	return getMessageInfo(key, params);
    }

    /**
     * <p> 功能描述: 释放资源</p>
     *
     */
    public void destroy() {
	// After destroy, any getMessage call throws a NullPointerException because the map is gone.
	localeMapping.clear();
	localeMapping = null;
    }
    ;
}
