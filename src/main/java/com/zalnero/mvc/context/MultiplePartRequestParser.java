/*
 * Parses a multipart request by reading the whole body into a byte array, then walking it from one
 * boundary to the next. Each part becomes a map entry: a plain field becomes a String, and a part
 * with a filename becomes a FileObject holding its bytes. Repeated field names collect into a
 * list, and empty values are stored as null. All parsing happens in the constructor; getParams
 * then returns the filled map.
 */
package com.zalnero.mvc.context;

import com.zalnero.framework.filestore.FileObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * multipart请求的解析器，把请求体中的普通参数和上传文件解析到Map中
 * 
 * 
 */
public class MultiplePartRequestParser {
	private static Logger log = LogManager.getLogger(MultiplePartRequestParser.class);
	private static byte[] lineEnd = new byte[] { 13, 10 };
	private static String encoding = "UTF-8";
	/** the largest request body read, in bytes */
	public static final int MAX_SIZE = 100 * 1024 * 1024;

	private byte[] content = null;
	private byte[] boundary = null;
	private Map<String,Object> map = new HashMap<String,Object>();

	public MultiplePartRequestParser(HttpServletRequest req) throws Exception {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			InputStream in = req.getInputStream();
			byte[] tmp = new byte[4096];
			int len = 0;
			while (true) {
				len = in.read(tmp);
				if (len < 0)
					break;
				baos.write(tmp, 0, len);
				// The check runs after each appended chunk, so reading stops as soon as the
				// buffered total passes MAX_SIZE.
				if (baos.size() > MAX_SIZE)
					throw new Exception("multipart request larger than " + MAX_SIZE + " bytes");
			}
			this.content = baos.toByteArray();
			this.boundary = getBoundary(req.getContentType());
			doParse();
		} catch (Exception e) {
			log.error("read multiple part request error!", e);
			throw e;
		}
	}

	public Map<String,Object> getParams() {
		return this.map;
	}

	private byte[] getBoundary(String str) {
		String[] strs = str.split(";");
		for (String s : strs) {
			if (s == null)
				continue;
			if (s.trim().toLowerCase().startsWith("boundary")) {
				String[] tt = s.split("=");
				// Takes the text after the equals sign of the boundary parameter in the
				// Content-Type header; returns null when there is no such parameter.
				return tt[1].trim().getBytes();
			}
		}
		return null;
	}

	private static int findTokenIdx(byte[] buffer, byte[] token, int stIdx) {
		int idx = -1;
		// Linear scan for the first full match of token at or after stIdx, over start positions
		// below buffer.length - token.length. For example, main's search for "--ab" in
		// "----abkdikekkdk--ab--" returns 2, and returns 15 when started at 6.
		for (int i = stIdx; i < buffer.length - token.length; i++) {
			for (int j = 0; j < token.length; j++) {
				if (buffer[i + j] != token[j])
					break;
				if (j == (token.length - 1))
					idx = i;
			}
			if (idx != -1)
				break;
		}
		return idx;
	}

	private void doParse() throws Exception {
		int idx1 = 0;
		int idx2 = 0;
		while (true) {
			// Each pass takes the boundary at or after the previous end as this part's start and
			// the next boundary as its end. The closing boundary therefore ends the last part, and
			// the loop stops when no further boundary is found.
			idx1 = findTokenIdx(content, this.boundary, idx2);
			idx2 = findTokenIdx(content, this.boundary, idx2 + this.boundary.length);
			if (idx1 < 0)
				break;
			if (idx2 < 0)
				break;
			// 每段数据在下一个分隔符前还有"\r\n--"四个字节
			this.readParam(idx1 + this.boundary.length + lineEnd.length, idx2 - 4);
		}
	}

	private static String readAttribute(String line, String st, String ed) {
		int stIdx = line.indexOf(st);
		if (stIdx < 0)
			return null;
		int edIdx = line.indexOf(ed, stIdx + st.length());
		return line.substring(stIdx + st.length(), edIdx);
	}

	private void readParam(int stIdx, int edIdx) throws Exception {
		// The part's first line holds the name and the optional filename attributes. Value bytes
		// start four bytes after that line, past its line end and the blank line.
		int lend = findTokenIdx(this.content, lineEnd, stIdx);
		byte[] tmp = new byte[lend - stIdx];
		System.arraycopy(this.content, stIdx, tmp, 0, tmp.length);
		String line = new String(tmp, encoding);
		String pname = readAttribute(line, "name=\"", "\"");
		String fname = readAttribute(line, "filename=\"", "\"");
		Object val = null;
		if (fname == null) {
			tmp = new byte[edIdx - lend - 4];
			System.arraycopy(this.content, lend + 4, tmp, 0, tmp.length);
			val = new String(tmp,"UTF-8");
			this.put(pname,val);
		} else {
			// 文件段在Content-Disposition行后还有一行Content-Type
			lend = findTokenIdx(this.content, lineEnd, lend
					+ lineEnd.length);

			// File content starts after the extra header line, with the same four-byte skip, and
			// ends at edIdx.
			tmp = new byte[edIdx - lend - 4];
			System.arraycopy(this.content, lend + 4, tmp, 0, tmp.length);
			FileObject fo = new FileObject();
			fo.setFileName(fname);
			fo.setContent(tmp);
			this.put(pname,fo);
		}
	}

	private void put(String key, Object obj) {
		// Empty strings and files with an empty name become null. A second value for a key turns
		// the entry into an ArrayList; for example, a=1 then a=2 gives [1, 2], and further values
		// are appended.
		if(obj != null && obj instanceof String)
			obj = (((String)obj).length() == 0 ? null : obj);
		if(obj != null && obj instanceof FileObject)
			obj = (((FileObject)obj).getFileName().length() == 0 ? null : obj);
		
		if (this.map.containsKey(key)) {
			Object val = this.map.get(key);
			if (val instanceof List) {
				((List) val).add(obj);
				return;
			}
			ArrayList<Object> al = new ArrayList<Object>();
			al.add(val);
			al.add(obj);
			this.map.put(key, al);
		} else
			this.map.put(key, obj);
	}

	public static void main(String[] args) throws Exception {
		String line = "----abkdikekkdk--ab--";
		int idx1 = findTokenIdx(line.getBytes(), "--ab".getBytes(), 0);
		int idx2 = findTokenIdx(line.getBytes(), "--ab".getBytes(), idx1 + 4);
	}
}
