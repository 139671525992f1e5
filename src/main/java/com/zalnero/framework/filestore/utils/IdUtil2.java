/*
 * Builds file IDs of 32 hex characters plus the file extension, and parses them back.
 * encodeNameNode and encodeDataNode first fold node names to four hex characters. genFileId
 * XOR-masks those codes and the current date with eight random bytes from the shared static
 * generator, then joins the four parts. retrieve cuts the parts out at the same offsets and XORs
 * again to restore them.
 */
package com.zalnero.framework.filestore.utils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 分布式文件存储系统的FileId生成工具类，将NameNode编号、DataNode编号、文件存储日期
 * 以及一个16位的随机数合成一个文件ID。
 **/
public class IdUtil2{
	/**
	 * Lengths are counted in hex characters, so each part takes half as many bytes; ID_LEN is 32
	 * characters, or 16 bytes.
	 */
	private static int NNAME_LEN = 4;
	private static int DNAME_LEN = 4;
	private static int DATE_LEN = 8;
	private static int RAND_LEN = 16;
	public static final int ID_LEN = NNAME_LEN + DNAME_LEN + DATE_LEN + RAND_LEN;
	
	private static int BYTE_HIGH_MASK = 0xF0; // 11110000
	private static int BYTE_LOW_MASK = 0x0F;  // 00001111
	
	private static char[] hexs = {'0','1','2','3','4','5','6','7',
		                          '8','9','a','b','c','d','e','f'}; 
	
	private static Random rand;
	static{
		// 初始化安全随机数生成器
    	try{
    		// If the SHA1PRNG algorithm is unavailable, this falls back to java.util.Random;
    		// either way the generator is seeded from the clock.
    		rand = SecureRandom.getInstance("SHA1PRNG");
    	}
    	catch(Exception ex){ rand = new Random(); }
    	rand.setSeed(System.currentTimeMillis());
	}
	
	/**
	 * 将字节数组转成十六进制表示方式的字符串
	 **/
	private static String toHexs(byte[] bs){
		StringBuilder sbd = new StringBuilder();
		for(byte b: bs){
			// Masking before the shift keeps the sign-extended byte within 0..15; for (byte)0xA7
			// the high index is 10 and the low is 7, giving "a7".
			sbd.append(hexs[(b & BYTE_HIGH_MASK)>>4]);
			sbd.append(hexs[b & BYTE_LOW_MASK]);
		}
		return sbd.toString();
	}
	
	/**
	 * 将十六进制表示方式的字符串转成字节数组
	 **/
	private static byte[] toBytes(String hex){
		byte[] ret = new byte[hex.length()/2];
		for(int i=0; i<ret.length; i++)
			ret[i] = (byte)Integer.parseInt(hex.substring(i*2, i*2+2), 16);
		return ret;
	}
	
	/**
	 * 将字符串编码为指定长度的十六进制字符串，各字节进行轮换异或后取异或结果
	 * @param len: 生成的十六进制字符个数
	 **/
	private static String encode(String id, int len){
		byte[] tmp = new byte[len/2];
		byte[] ids = id.getBytes();
		// Input bytes beyond len/2 wrap around and XOR into earlier slots: "nd01" with len 4 gives
		// 'n'^'0' = 0x5e and 'd'^'1' = 0x55, so "5e55", the code main passes to genFileId.
		for(int i=0; i<ids.length; i++)
			tmp[i%tmp.length] ^= ids[i];
		return toHexs(tmp);
	}
	
	/**
	 * 将NameNodeId编码为十六进制字符串
	 **/
	public static String encodeNameNode(String nameNodeId){ return encode(nameNodeId, NNAME_LEN); }
	
	/**
	 * 将DataNodeId编码为十六进制字符串
	 **/
	public static String encodeDataNode(String dataNodeId){ return encode(dataNodeId, DNAME_LEN); }
	
	/**
	 * 根据NameNode和DataNode的编码，以及文件名后缀名生成一个文件ID
	 **/
	public static String genFileId(String nid, String did, String fname){
    	byte[] nids = toBytes(nid);
    	byte[] dids = toBytes(did);
    	// The eight date digits are read as hex pairs, so the four resulting bytes print back as
    	// the same digits.
    	byte[] fold = toBytes(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    	byte[] rbt = new byte[RAND_LEN/2];
    	rand.nextBytes(rbt);
    	
    	// Node and date bytes are all masked by the leading random bytes; XOR with the same bytes
    	// in retrieve undoes the mask.
    	for(int i=0; i<nids.length; i++)
    		nids[i] ^= rbt[i];
    	for(int i=0; i<dids.length; i++)
    		dids[i] ^= rbt[i];
    	for(int i=0; i<fold.length; i++)
    		fold[i] ^= rbt[i];
    	
    	// Parts sit at byte offsets 0, 2, 4 and 8, half of the character offsets that retrieve
    	// uses.
    	byte[] ret = new byte[(NNAME_LEN+DNAME_LEN+DATE_LEN+RAND_LEN)/2];
    	System.arraycopy(nids, 0, ret, 0, nids.length);
    	System.arraycopy(dids, 0, ret, NNAME_LEN/2, dids.length);
    	System.arraycopy(fold, 0, ret, (NNAME_LEN+DNAME_LEN)/2, fold.length);
    	System.arraycopy(rbt, 0, ret, (NNAME_LEN+DNAME_LEN+DATE_LEN)/2, rbt.length);
    	
    	// 文件名没有后缀时不追加后缀
    	int dot = fname.lastIndexOf('.');
    	// The extension keeps its dot and follows the 32 hex characters; retrieve reads only those
    	// 32.
    	return toHexs(ret) + (dot >= 0 ? fname.substring(dot) : "");
	}
	
	/**
	 * 反解FileId，获取NameNodeID，DataNodeID，存储日期等
	 * @return [NameNodeID, DataNodeID, 日期]
	 **/
	public static String[] retrieve(String fileId){
		byte[] nids = toBytes(fileId.substring(0, NNAME_LEN));
		byte[] dids = toBytes(fileId.substring(NNAME_LEN, NNAME_LEN+DNAME_LEN));
		byte[] fold = toBytes(fileId.substring(NNAME_LEN+DNAME_LEN, NNAME_LEN+DNAME_LEN+DATE_LEN));
		byte[] rbt = toBytes(fileId.substring(NNAME_LEN+DNAME_LEN+DATE_LEN, NNAME_LEN+DNAME_LEN+DATE_LEN+RAND_LEN));
		
		for(int i=0; i<nids.length; i++)
    		nids[i] ^= rbt[i];
    	for(int i=0; i<dids.length; i++)
    		dids[i] ^= rbt[i];
    	for(int i=0; i<fold.length; i++)
    		fold[i] ^= rbt[i];
    	
    	String[] ret = new String[3];
    	ret[0] = toHexs(nids);
    	ret[1] = toHexs(dids);
    	// The date comes back as its eight digits, since it was stored as hex pairs.
    	ret[2] = toHexs(fold);
    	
    	return ret;
	}
	
	/**
	 * test
	 **/
	public static void main(String[] args){
		System.out.println(encodeNameNode("nd01"));
		System.out.println(encodeDataNode("dn01"));
		System.out.println("------------------------------------");
		
		long st = System.currentTimeMillis();
		for(int i=0; i<2; i++){
			String fid = genFileId("5e55","545f", "abc.gif");
		    String[] ids = retrieve(fid);
		    System.out.println(fid +" === "+ ids[0]+";"+ids[1]+ ";"+ids[2]);
		}
		System.out.println("------------------------------------");
		System.out.println(System.currentTimeMillis()-st);
	}
}
