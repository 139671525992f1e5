package com.zalnero.framework.common;

/**
 * 
 * 所有的业务对象都继承该类<br>
 *
 */
public class PO {

}
