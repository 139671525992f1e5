/*
 * Tests the file store in three parts. First it uploads, views, downloads and removes files
 * through FileStoreDao and FileStoreManager on the configured local node. Next it writes, reads,
 * copies and deletes on an FTP data node backed by an in-process fake FTP server. Last it checks
 * the FileStoreException raised for bad settings, unknown nodes and foreign ids. Stored files are
 * looked up on disk or in the fake file system, mostly under a folder named after today's date.
 */
package com.zalnero.framework.filestore;

import static org.junit.Assert.*;

import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.PageManager;
import com.zalnero.framework.common.datasource.DBConnectionManager;
import com.zalnero.framework.filestore.config.DataNodeInfo;
import com.zalnero.framework.filestore.config.NameNodeInfo;
import com.zalnero.framework.filestore.config.XmlConfigParser;
import com.zalnero.framework.filestore.impl.FileStoreImpl;
import com.zalnero.framework.filestore.utils.IdUtil2;
import com.zalnero.mvc.context.ActionContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mockftpserver.core.session.DefaultSession;
import org.mockftpserver.core.session.Session;
import org.mockftpserver.core.socket.ServerSocketFactory;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/**
 * Job 24: file store on the shipped local node (through FileStoreDao and FileStoreManager) and on
 * an FTP node served in the test.
 */
public class FileStoreTest {
	/**
	 * The folder the local-node checks look for stored files under. The write-only node uses it
	 * with a -writeonly suffix.
	 */
	private static final String ROOT = "/tmp/zalnero-filestore";
	/**
	 * Today's date as yyyyMMdd, the folder name files go under when no kept folder is given. It is
	 * computed once, when the class loads.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

	@BeforeClass
	public static void db() {
		// Points the connection manager at the web app's configuration before any test opens a
		// database connection.
		DBConnectionManager.setConnectionPath("src/main/webapp/WEB-INF/conf/");
	}

	private static String field(String json, String name) {
		// Finds the first "name":"value" pair whose value is a quoted string, and returns null
		// when there is none.
		Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	private static FileObject file(String name, String text) throws Exception {
		FileObject fo = new FileObject();
		fo.setFileName(name);
		fo.setContent(text.getBytes("UTF-8"));
		return fo;
	}

	@Test
	public void uploadViewDownloadRemoveOnLocalNode() throws Exception {
		ActionContext atx = ActionContext.getContext();
		FileStoreDao dao = FileStoreDao.getInstance(atx);
		DBFactory factory = atx.getDBFactory();
		try {
			// The Windows path in the name is reduced to plain.txt. The false, false flags store
			// the file in the date folder under its file id.
			String plain = dao.upload(file("C:\\docs\\plain.txt", "plain 内容"), "files-test", "tester", "false", "false", "T");
			String kept = dao.upload(file("kept.txt", "kept 内容"), "files-test", "tester", "true", "true@files.test@d", "T");
			// Each entry holds the upload id, stored name, BLWJM, WJJBS, folder path, path below
			// the node root and content.
			String[][] expect = { { plain, "plain.txt", "0", "0", null, "/" + TODAY + "/", "plain 内容" },
					{ kept, "kept.txt", "1", "1", "files/test/" + TODAY, "/files/test/" + TODAY + "/", "kept 内容" } };
			for (String[] e : expect) {
				String json = dao.viewFile("FJID='" + e[0] + "'", new PageManager()).getJsons();
				String fid = field(json, "FID");
				assertEquals(e[1], field(json, "FJMC"));
				assertEquals(e[2], field(json, "BLWJM"));
				assertEquals(e[3], field(json, "WJJBS"));
				assertEquals(e[4] == null ? "" : e[4], field(json, "WJJLJ"));
				assertTrue(field(json, "FJLJ").startsWith("http://127.0.0.1:8080/filestore" + e[5]));
				// A kept-name file lies under its own name, and any other file under its FID.
				File stored = new File(ROOT + e[5] + ("1".equals(e[2]) ? e[1] : fid));
				assertTrue(stored.getPath(), stored.exists());

				ByteArrayOutputStream out = new ByteArrayOutputStream();
				FileStoreManager.download(out, fid, e[3], e[2], e[1], e[4]);
				assertEquals(e[6], out.toString("UTF-8"));
				// Remove deletes the stored file but not its database row, which deleteFile
				// removes next.
				assertTrue(FileStoreManager.remove(fid, e[3], e[2], e[1], e[4]));
				assertFalse(stored.exists());
				assertTrue(dao.deleteFile(e[0]));
			}
		} finally {
			// Rolls back whatever the DAO wrote on the context's connection, then closes the
			// factory.
			factory.getConnection().rollback();
			factory.close();
		}
	}

	@Test
	public void storeReadDeleteOnFtpNode() throws Exception {
		// The instance initialiser swaps in a factory that binds the control port to the loopback
		// address.
		FakeFtpServer server = new FakeFtpServer() {
			{
				serverSocketFactory = new LoopbackSockets();
			}

			@Override
			protected Session createSession(Socket socket) {
				Session s = super.createSession(socket);
				try {
					Field f = DefaultSession.class.getDeclaredField("serverSocketFactory");
					f.setAccessible(true);
					f.set(s, new LoopbackSockets());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				return s;
			}
		};
		// Port 0 takes a free port, and the real one is read back with getServerControlPort.
		server.setServerControlPort(0);
		server.addUserAccount(new UserAccount("ftpuser", "ftppw", "/"));
		UnixFakeFileSystem fs = new UnixFakeFileSystem();
		// The node's FileRoot has to exist in the fake file system before anything can be written.
		fs.add(new DirectoryEntry("/store"));
		server.setFileSystem(fs);
		server.start();
		try {
			FileStore store = new FileStoreImpl(ftpNode(server.getServerControlPort(), "ftppw"));
			// Without a name node argument, the write goes to the map's single name node. The file
			// lands in today's folder under its id.
			String id = store.write("a.txt", "ftp 内容".getBytes("UTF-8"), "false", "false");
			assertTrue(fs.exists("/store/" + TODAY + "/" + id));
			assertEquals("http://ftp.example/files/" + TODAY + "/" + id, store.getDomainURL(id));
			assertEquals("ftp 内容", new String(store.read(id), "UTF-8"));
			// Copies the file from today's folder into a copies folder under the root, keeping the
			// id as its name.
			store.copy(id, TODAY, "copies");
			assertTrue(fs.exists("/store/copies/" + id));
			assertTrue(store.delete(id));
			// After delete, reading gives null and a second delete reports false.
			assertNull(store.read(id));
			assertFalse(store.delete(id));

			String kept = store.write("ftpnn", "b.txt", "b".getBytes(), "true", "true@x.y");
			assertTrue(fs.exists("/store/x/y/b.txt"));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			store.read(out, kept, "1", "1", "b.txt", "x/y");
			assertEquals("b", out.toString());
			assertTrue(store.delete(kept, "1", "1", "b.txt", "x/y"));

			// a name climbing out of FileRoot is refused; a bad password fails when the node is built
			refused(() -> store.write("ftpnn", "../../../etc/passwd", "x".getBytes(), "true", "false"));
			assertFalse(fs.exists("/etc/passwd"));
			int port = server.getServerControlPort();
			refused(() -> new FileStoreImpl(ftpNode(port, "wrong")));
		} finally {
			server.stop();
		}
	}

	/**
	 * Builds a map with one name node keyed by its id, holding a single FTP data node with access
	 * RWD, in contrast to the W of the write-only node below.
	 */
	private static HashMap<String, NameNodeInfo> ftpNode(int port, String password) throws Exception {
		NameNodeInfo nn = new NameNodeInfo("ftpnn", "http://ftp.example/files/", true);
		DataNodeInfo dn = new DataNodeInfo("ftpdn", "ftp", "RWD");
		dn.addParam("HostIp", "127.0.0.1:" + port);
		dn.addParam("FileRoot", "/store/");
		dn.addParam("User", "ftpuser");
		dn.addParam("Password", password);
		nn.addDataNode(dn);
		HashMap<String, NameNodeInfo> map = new HashMap<String, NameNodeInfo>();
		map.put(nn.getId(), nn);
		return map;
	}

	private static class LoopbackSockets implements ServerSocketFactory {
		public ServerSocket createServerSocket(int port) throws java.io.IOException {
			return new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		}
	}

	/**
	 * Lets the lambdas passed to refused throw checked exceptions.
	 */
	private interface Step {
		void run() throws Exception;
	}

	/**
	 * Passes only when the step throws FileStoreException. A step that returns normally fails the
	 * test, and any other exception propagates.
	 */
	private static void refused(Step step) throws Exception {
		try {
			step.run();
			fail("FileStoreException expected");
		} catch (FileStoreException e) {
		}
	}

	@Test
	public void settingsAndNodeLookupFailures() throws Exception {
		// A missing settings file and a malformed one both fail when parsed.
		refused(() -> new XmlConfigParser("/no-such-filestore.xml").getParseResult());
		refused(() -> new XmlConfigParser("/filestore-bad.xml").getParseResult());
		FileStore store = FileStore.getInstance();
		// First the name node nosuchnode is missing, then the data node nosuchdata under nd01.
		refused(() -> store.write("nosuchnode", "a.txt", "x".getBytes(), "false", "false"));
		refused(() -> store.write("nd01", "nosuchdata", "a.txt", "x".getBytes(), "false", "false"));
		// an id made for a name node this store does not have
		String foreign = IdUtil2.genFileId(IdUtil2.encodeNameNode("other"), IdUtil2.encodeDataNode("dn01"), "a.txt");
		refused(() -> store.read(foreign));

		// a write-only node takes writes
		NameNodeInfo nn = new NameNodeInfo("wonn", "http://w.example/", true);
		DataNodeInfo dn = new DataNodeInfo("wodn", "local", "W");
		dn.addParam("FileRoot", ROOT + "-writeonly");
		nn.addDataNode(dn);
		HashMap<String, NameNodeInfo> map = new HashMap<String, NameNodeInfo>();
		map.put(nn.getId(), nn);
		// The only data node has access W and still accepts the write, which is stored in the date
		// folder under its id.
		String id = new FileStoreImpl(map).write("w.txt", "w".getBytes(), "false", "false");
		assertTrue(new File(ROOT + "-writeonly/" + TODAY + "/" + id).exists());
	}
}
