/*
 * Static name-to-Cache registry; broadcastChanges forwards a change to the single cache under that
 * name, and only logs a warning when none is registered.
 */
package com.zalnero.framework.common.cache;

import com.zalnero.framework.log.log;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * 缓存管理：按名称登记缓存，把数据变化通知给登记在该名称下的缓存。
 */
public class CacheManager {
	private static Logger logger=log.getLogger("CacheManager");
	private static Hashtable<String,Cache> caches=new Hashtable<String,Cache>();

	public static void register(String name, Cache cache) {
		// Registering a second cache under the same name replaces the first one.
		caches.put(name, cache);
	}

	public static void remove(String name) {
		caches.remove(name);
	}

	/**
	 * 调用登记在 name 下的缓存的 synchronize；没有登记时不做任何事。
	 */
	public static void broadcastChanges(String name, String data, int action) throws Exception {
		Cache cache=caches.get(name);
		if (cache==null) {
			logger.warn("no cache registered:"+name);
			return;
		}
		cache.synchronize(data, action);
	}
}
