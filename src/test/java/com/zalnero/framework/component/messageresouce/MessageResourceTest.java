/*
 * Checks MessageResourceFactory and MessageResource. With no name and no locale the factory
 * returns the same cached instance as for MessageResource with zh_CN. An unknown key throws with
 * the key in its message, and {0} and {1} are filled from the arguments in order.
 */
package com.zalnero.framework.component.messageresouce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.Locale;
import java.util.PropertyResourceBundle;

import org.junit.Test;

public class MessageResourceTest
{
	@Test
	public void defaultBundle() throws Exception
	{
		// no name and no locale: the shipped MessageResource_zh_cn.properties at the classpath root
		MessageResource mr = MessageResourceFactory.getInstance().createMessageResource(null, null);
		// assertSame shows that the defaults are MessageResource and zh_CN and that the instance
		// is reused.
		assertSame(mr, MessageResourceFactory.getInstance().createMessageResource("MessageResource", new Locale("zh", "CN")));
		try
		{
			mr.getMessage("no.such.key");
			fail("unknown key");
		}
		catch (Exception e)
		{
			assertEquals("key:no.such.key not find!", e.getMessage());
		}
	}

	@Test
	public void messagesWithAndWithoutArguments() throws Exception
	{
		MessageResource mr = new MessageResource(new PropertyResourceBundle(new StringReader("saved=Saved\ncount=Saved {0} of {1}\n")));
		assertEquals("Saved", mr.getMessage("saved"));
		// The arguments 2 and 3 replace {0} and {1}.
		assertEquals("Saved 2 of 3", mr.getMessage("count", 2, 3));
	}
}
