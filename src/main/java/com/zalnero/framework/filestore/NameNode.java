package com.zalnero.framework.filestore;

import java.util.HashMap;

/**
 * 命名服务器接口
 *
 */
public interface NameNode {
    
    /**
     * 取Hash标识
     * @return
     */
    String getHash();
    
    /**
     * 取命名服务器域名
     * @return
     */
    String getDomain();
    
    /**
     * 取存储服务器列表
     * @return
     */
    HashMap<String,DataNode> getIdMap();
    
    /**
     * 是否可用
     * @return
     */
    boolean isEnable();
    
    /**
     * 随机获取一个存储服务器
     * @return
     */
    DataNode getRandomDataNode(); 
    
    /**
     * 根据唯一标识获取存储服务器
     * @param id 存储服务器唯一标识
     * @return
     */
    DataNode getDataNodeById(String id);
    
    /**
     * 根据Hash标识获取存储服务器
     * @param hash 存储服务器Hash标识
     * @return
     */
    DataNode getDataNodeByHash(String hash);
    
    /**
     * 根据删除Hash标识获取存储服务器
     * @param hash 存储服务器Hash标识
     * @return
     */
    DataNode getDataNodeByDeleteHash(String hash);
    
    /**
     * 是否可写
     * @return
     */
    boolean canWrite();  
}
