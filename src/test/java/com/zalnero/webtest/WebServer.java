package com.zalnero.webtest;

import com.zalnero.mvc.impl.Dispatcher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test helper: the web app (src/main/webapp, its web.xml, FrameWork.xml from the classpath) in an
 * embedded Jetty under context path /app on a free port, and a small HTTP client for it.
 * shared(): one server per JVM sharing the test's classes (statics such as DBConnectionManager are
 * the web app's), never stopped. new WebServer(true): a server whose web app loads the project's
 * classes in its own class loader, as a deployed war does, so it may be started and stopped.
 */
public class WebServer {
	public static final String CONTEXT = "/app";
	private static WebServer shared;
	private final Server server = new Server(0);
	private final WebAppContext ctx = new WebAppContext("src/main/webapp", CONTEXT);

	public WebServer(boolean isolated) throws Exception {
		if (isolated)
			ctx.setExtraClasspath(dir(Dispatcher.class) + ";" + dir(WebServer.class));
		else
			ctx.setParentLoaderPriority(true);
		server.setHandler(ctx);
		server.start();
	}

	public static synchronized WebServer shared() throws Exception {
		if (shared == null)
			shared = new WebServer(false);
		return shared;
	}

	private static String dir(Class<?> c) {
		return c.getProtectionDomain().getCodeSource().getLocation().getPath();
	}

	public ClassLoader loader() {
		return ctx.getClassLoader();
	}

	public void stop() throws Exception {
		server.stop();
	}

	/** One reply: status, body (and its bytes), content type, Location and Content-disposition headers and the JSESSIONID cookie value. */
	public static class Reply {
		public int status;
		public byte[] bytes;
		public String body, type, location, disposition, cookie;
	}

	/** GET CONTEXT+path with the session cookie (may be null) and "name: value" headers. */
	public Reply get(String path, String cookie, String... headers) throws Exception {
		return send(path, cookie, null, null, headers);
	}

	public Reply post(String path, String cookie, String contentType, byte[] body) throws Exception {
		return send(path, cookie, contentType, body);
	}

	private Reply send(String path, String cookie, String contentType, byte[] body, String... headers) throws Exception {
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + CONTEXT + path).openConnection();
		c.setInstanceFollowRedirects(false);
		if (cookie != null)
			c.setRequestProperty("Cookie", "JSESSIONID=" + cookie);
		for (String h : headers)
			c.setRequestProperty(h.substring(0, h.indexOf(':')), h.substring(h.indexOf(':') + 1).trim());
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", contentType);
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
		}
		Reply r = new Reply();
		r.status = c.getResponseCode();
		r.type = c.getContentType();
		r.location = c.getHeaderField("Location");
		r.disposition = c.getHeaderField("Content-disposition");
		String sc = c.getHeaderField("Set-Cookie");
		r.cookie = sc != null && sc.startsWith("JSESSIONID=") ? sc.substring(11, sc.indexOf(';')) : cookie;
		InputStream in = r.status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; in != null && (n = in.read(buf)) > 0;)
			bytes.write(buf, 0, n);
		r.bytes = bytes.toByteArray();
		r.body = bytes.toString("UTF-8");
		return r;
	}
}
