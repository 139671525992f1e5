package com.zalnero.mvc.config;

/**
 * 配置文件中一个拦截器的信息：名称、类与参数；名称相同即相等
 */
public class InterceptorInfo extends ComponentInfo {
}
