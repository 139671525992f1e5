/*
 * Starts a web server of its own and reads the dispatcher's interceptors and components by
 * reflection through the server's class loader. It then sends one request per configured suffix,
 * stops the server, and checks that the RestfulInterceptor's static prefix set is empty.
 */
package com.zalnero.webtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

/**
 * Job 1: the container starts FilterDispatcher from web.xml (suffixes, FrameWork.xml, components,
 * interceptors) and destroys it on stop.
 */
public class StartStopTest {

	/**
	 * Joins the simple class names of the list's elements, separated by single spaces.
	 */
	private static String names(Object list) {
		StringBuilder sbd = new StringBuilder();
		for (Object o : (List<?>) list)
			sbd.append(o.getClass().getSimpleName()).append(' ');
		return sbd.toString().trim();
	}

	@Test
	public void startLoadsFrameworkAndStopDestroysIt() throws Exception {
		// A dedicated server instead of the shared one, since this test stops it.
		WebServer web = new WebServer(true);
		ClassLoader cl = web.loader();
		// Loaded through the web app's class loader, so the Dispatcher singleton read here is the
		// one the server started.
		Class<?> dc = cl.loadClass("com.zalnero.mvc.impl.Dispatcher");
		Object dispatcher = dc.getMethod("getInstance").invoke(null);
		assertEquals("ActionResultInterceptor ClearTransactionInterceptor OpenTransactionInterceptor RestfulInterceptor",
				names(dc.getMethod("getInterceptors").invoke(dispatcher)));
		assertEquals("SysConfig", names(dc.getMethod("getComponents").invoke(dispatcher)));

		// both configured suffixes reach an action
		WebServer.Reply r = web.get("/webtest/WebTestAction/xml.ajax?padflag=1&v=a", null);
		assertTrue(r.body, r.body.contains("<message>a</message>"));
		r = web.get("/webtest/WebTestAction/go.do?padflag=1&redirect=/x", null);
		assertEquals(302, r.status);

		web.stop();
		// The field is static, so it is read with a null target after stop.
		Field prefixes = cl.loadClass("com.zalnero.mvc.interceptor.RestfulInterceptor").getDeclaredField("clzPrefixSet");
		prefixes.setAccessible(true);
		assertTrue("RestfulInterceptor destroyed", ((Collection<?>) prefixes.get(null)).isEmpty());
	}
}
