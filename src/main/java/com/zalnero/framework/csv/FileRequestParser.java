/*
 * Parses a multipart form request body by hand into a map from field names to strings or uploaded
 * FileObject values. The constructor reads the whole body into memory and refuses more than
 * MAX_SIZE bytes. It then takes the boundary from the Content-Type header and parses, so getParams
 * is filled only once construction succeeds. Parsing walks pairs of consecutive boundary matches,
 * and each part between them goes through readParam and then put.
 */
package com.zalnero.framework.csv;

import com.zalnero.framework.filestore.FileObject;
import com.zalnero.framework.log.log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FileRequestParser 
{
  private static Logger logger = log.getLogger("FileRequestParser");
  /**
   * CRLF, the separator between multipart header lines and bodies.
   */
  private static byte[] lineEnd = new byte[] {13, 10};
  private static String encoding = "UTF-8";
  /** the largest request body read, in bytes */
  public static final int MAX_SIZE = 100 * 1024 * 1024;
  private byte[] content = null;
  private byte[] boundary = null;
  private Map<String, Object> map = new HashMap<String, Object>();
  
  public FileRequestParser(HttpServletRequest req) 
     throws Exception
  {
    try
    { 
       ByteArrayOutputStream baos = new ByteArrayOutputStream();
       InputStream in = req.getInputStream();
       int len = 0;
       byte[] tmp = new byte[4096];
       while((len = in.read(tmp)) >= 0 )
       {
           baos.write(tmp, 0, len);
           if (baos.size() > MAX_SIZE)
               throw new Exception("multipart request larger than " + MAX_SIZE + " bytes");
       }
       content = baos.toByteArray();
       boundary = getBoundary(req.getContentType());
       this.doParse();
    }
    catch(Exception e)
    {
        logger.error("read multiple part request error!", e);
        throw e;
    }
  }
  
  public Map<String, Object> getParams()
  {
     return map;
  }
  
  /**
   * Returns the bytes after '=' in the first Content-Type parameter that starts with boundary, or
   * null if there is none.
   */
  private byte[] getBoundary(String contentType)
  {
    String[] parts = contentType.split(";");
    byte[] result = null;
    for(String part: parts)
    {
       if(part == null)
          continue;
       if(part.trim().toLowerCase().startsWith("boundary"))
       {
          String[] pair = part.split("=");
          result = pair[1].trim().getBytes();
          break;
       }
    }
    return result;
  }

  /**
   * Forward scan that returns the first index at or after stIdx where the whole token matches, or
   * -1.
   */
  private static int findTokenIdx(byte[] buffer, byte[] token, int stIdx)
  {
     int idx = -1;
     for(int i = stIdx; i < buffer.length - token.length; i++)
     {
         for(int j = 0; j < token.length; j++)
         {
            if(buffer[i + j] != token[j])
               break;
            if(j == token.length - 1)
               idx = i;
         }
         if(idx != -1)
         {
           break;
         }
     }
     return idx;
  }
  
  private void doParse()
     throws Exception
  {
    int idx1 = 0, idx2 = 0;
    while(true)
    {
       idx1 = findTokenIdx(content, boundary, idx2);
       // idx2 searches from just past the previous match, so each pass pairs one boundary with the
       // next one. The closing boundary has no follower, which ends the loop.
       idx2 = findTokenIdx(content, boundary, idx2 + boundary.length);
       if(idx1 < 0 || idx2 < 0) 
          break;
       // A part's bytes start past the boundary and its CRLF. They end 4 bytes before the next
       // match, dropping the CRLF and the two dashes that precede the boundary text.
       readParam(idx1 + boundary.length + lineEnd.length, idx2 - 4);
    }
  }
  
  private static String readAttribute(String line, String st, String ed)
  {
    String result = null;
    int stIdx = line.indexOf(st);

    if (stIdx < 0)
       return result;
    int edIdx = line.indexOf(ed, stIdx + st.length());
    result = line.substring(stIdx + st.length(), edIdx);
    return result;
  }
  
  
  /**
   * lend is the CRLF ending the first header line, which holds name and filename. Adding 4 skips
   * that CRLF and the blank line's CRLF, so with the header ending at byte 100 a plain value
   * starts at byte 104. File parts carry a second header line, so the search first moves to the
   * next CRLF.
   */
  private void readParam(int stIdx, int edIdx)
     throws Exception
  {
    int lend = findTokenIdx(content, lineEnd, stIdx);
    byte[] tmp = new byte[lend - stIdx];
    System.arraycopy(content, stIdx, tmp, 0, tmp.length);
    String line = new String(tmp, encoding);
   
    
    String pname = readAttribute(line, "name=\"", "\"");
    String fname = readAttribute(line, "filename=\"", "\"");
    
    if (fname == null) 
    {
       tmp = new byte[edIdx - lend - 4];
       System.arraycopy(content, lend + 4, tmp, 0, tmp.length);
       String val = new String(tmp, "UTF-8");
       put(pname, val);
    } 
    else 
    {
       lend = findTokenIdx(content, lineEnd, lend + lineEnd.length);
       tmp = new byte[edIdx - lend - 4];
       System.arraycopy(content, lend + 4, tmp, 0, tmp.length); 
       FileObject fo = new FileObject();
       fo.setFileName(fname);
       fo.setContent(tmp);
       put(pname, fo);
    }
  }
  
  /**
   * Empty strings and files with empty names are stored as null. A repeated key becomes an
   * ArrayList of its values in request order, so tag=a then tag=b gives [a, b].
   */
  @SuppressWarnings("unchecked")
  private void put(String key, Object obj)
  {
    if (obj != null && (obj instanceof String)) 
    {
       obj = ((String) obj).length() != 0 ? obj : null;
    }
    if (obj != null && (obj instanceof FileObject)) 
    {
       obj = ((FileObject) obj).getFileName().length() != 0 ? obj : null;
    }
    if (map.containsKey(key)) 
    {
       Object val = map.get(key);
       if (val instanceof List) 
       {
          ((List<Object>) val).add(obj);
       } 
       else 
       {
          ArrayList<Object> al = new ArrayList<Object>();
          al.add(val);
          al.add(obj);
          map.put(key, al);
       }
    } 
    else 
    {
       map.put(key, obj);
    }
  }
  
  public static void main(String args[])
     throws Exception
  {
     
  }
}
