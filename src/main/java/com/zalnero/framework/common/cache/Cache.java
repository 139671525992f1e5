package com.zalnero.framework.common.cache;

/**
 * 可由 CacheManager 同步的缓存
 */
public interface Cache {
	/**
	 * 按变化的数据同步缓存
	 * @param data 变化的数据（如主键）
	 * @param action 变化类型（1 增加，2 修改，3 删除）
	 */
	public void synchronize(String data, int action) throws Exception;
}
