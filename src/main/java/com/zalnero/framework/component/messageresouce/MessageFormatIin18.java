package com.zalnero.framework.component.messageresouce;

/**
 * <p/>
 * <p> 项目名称: B/S部件</p>
 * <p>  模件名称: 国际化处理模件</p>
 * <p> 类描述  : 国际化处理类</p>
 *
 */
public class MessageFormatIin18 {

    /**
     * Empty entry point; running this class has no effect.
     */
    public static void main(String args[]) {
    }
}
