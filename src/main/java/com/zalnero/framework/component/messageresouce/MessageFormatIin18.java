package com.zalnero.framework.component.messageresouce;

import java.util.Arrays;

/**
 * <p/>
 * <p> 项目名称: B/S部件</p>
 * <p>  模件名称: 国际化处理模件</p>
 * <p> 类描述  : 国际化处理类</p>
 *
 */
public class MessageFormatIin18 {

    /**
     * Prints one message of the default message resources: the key, then the message's arguments.
     * A missing key ends with MessageResource's error.
     */
    public static void main(String args[]) throws Exception {
        MessageResource mr = MessageResourceFactory.getInstance().createMessageResource(null, null);
        System.out.println(mr.getMessage(args[0], (Object[]) Arrays.copyOfRange(args, 1, args.length)));
    }
}
