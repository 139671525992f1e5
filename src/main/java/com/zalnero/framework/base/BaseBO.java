package com.zalnero.framework.base;

import com.zalnero.framework.common.PO;

/**
 * 业务对象基类
 */
public class BaseBO extends PO {

}
