/*
 * Reads the file store layout from a classpath XML resource into name-node records keyed by ID,
 * each holding its data nodes and their parameters. getParseResult does the whole job on every
 * call. It opens the resource, walks the namenode, datanode and param elements in document order,
 * and closes the stream whatever happens. Any problem while reading or checking the document is
 * rethrown as a single FileStoreException that names the file.
 */
package com.zalnero.framework.filestore.config;

import com.zalnero.framework.filestore.FileStoreException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 从classpath读取文件存储配置. The file looks like:
 * <pre>
 * &lt;filestore&gt;
 *   &lt;namenode id="nd01" domain="http://host/files" enable="true"&gt;
 *     &lt;datanode id="dn01" protocol="local|ftp|smb" role="RWD"&gt;
 *       &lt;param name="FileRoot" value="/data/filestore"/&gt;
 *       &lt;param name="HostIp" value="..."/&gt; &lt;param name="User" value="..."/&gt; &lt;param name="Password" value="..."/&gt;
 *     &lt;/datanode&gt;
 *   &lt;/namenode&gt;
 * &lt;/filestore&gt;
 * </pre>
 */
public class XmlConfigParser implements ConfigParser {
	private static Logger logger = LogManager.getLogger(XmlConfigParser.class);

	/** 默认配置文件 */
	public static final String CONFIG_FILE = "/filestore.xml";

	private String configFile;

	public XmlConfigParser() {
		this(CONFIG_FILE);
	}

	public XmlConfigParser(String configFile) {
		this.configFile = configFile;
	}

	@Override
	public HashMap<String, NameNodeInfo> getParseResult() throws FileStoreException {
		HashMap<String, NameNodeInfo> result = new HashMap<String, NameNodeInfo>();
		// Class.getResourceAsStream resolves a path starting with "/" from the classpath root, and
		// any other path relative to this class's package.
		InputStream in = XmlConfigParser.class.getResourceAsStream(configFile);
		if (in == null)
			throw new FileStoreException("file store config not found: " + configFile);
		try {
			Document doc = new SAXReader().read(in);
			for (Object o : doc.selectNodes("/filestore/namenode")) {
				Element ne = (Element) o;
				// Only an enable value equal to "true", in any case, turns the node on; a missing
				// attribute leaves it off.
				NameNodeInfo nn = new NameNodeInfo(ne.attributeValue("id"), ne.attributeValue("domain"),
						"true".equalsIgnoreCase(ne.attributeValue("enable")));
				// A repeated ID stops the parse instead of replacing the earlier node; the catch
				// below turns this into a FileStoreException.
				if (result.containsKey(nn.getId()))
					throw new Exception("Reduplicate name node id : " + nn.getId());
				for (Object d : ne.elements("datanode")) {
					Element de = (Element) d;
					DataNodeInfo dn = new DataNodeInfo(de.attributeValue("id"), de.attributeValue("protocol"),
							de.attributeValue("role"));
					for (Object p : de.elements("param")) {
						Element pe = (Element) p;
						dn.addParam(pe.attributeValue("name"), pe.attributeValue("value"));
					}
					nn.addDataNode(dn);
				}
				result.put(nn.getId(), nn);
			}
		} catch (Exception e) {
			throw new FileStoreException("invalid file store config: " + configFile, e);
		} finally {
			try {
				// A close failure is only logged, so it never replaces the result or the parse
				// error.
				in.close();
			} catch (Exception e) {
				logger.warn("close " + configFile + " error", e);
			}
		}
		logger.info("@filestore:loaded " + result.size() + " name node(s) from " + configFile);
		return result;
	}
}
