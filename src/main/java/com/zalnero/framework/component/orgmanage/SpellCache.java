/*
 * Turns text into upper-case, toneless pinyin, giving either one letter or the full syllable for
 * each Chinese character. getSpell and getAspell both go through toPinyin, which asks getPinyin
 * about each character in turn. getPinyin answers from its table first and otherwise calls
 * pinyin4j with the single output format set in the constructor.
 */
package com.zalnero.framework.component.orgmanage;

import java.util.Hashtable;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import org.apache.log4j.Logger;

/**
 * 拼音缓存：汉字的拼音首字母(getSpell)与全拼(getAspell)，大写、不带声调。<br>
 * 多音字取第一个读音；非汉字原样保留。查过的汉字缓存其拼音。
 */
public class SpellCache
{
	// <key:汉字,value:拼音>
	private Hashtable<Character, String> spelltable = new Hashtable<Character, String>();

	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private static SpellCache instance;

	private static Logger log = Logger.getLogger("SpellCache");

	private SpellCache()
	{
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as V, so 绿 comes out as LV and its initial as L.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		// 预先加载拼音字库
		this.getPinyin('中');
	}

	/**
	 * 单个字符的拼音，非汉字为 null
	 */
	private String getPinyin(char c)
	{
		String res = spelltable.get(c);
		// Only characters with a reading are stored, so letters, digits and punctuation go to
		// pinyin4j again on every call.
		if (res == null)
		{
			try
			{
				String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (all != null && all.length > 0)
				{
					res = all[0];
					spelltable.put(c, res);
				}
			}
			catch (Exception e)
			{
				// A conversion error is logged and the character is treated as having no reading,
				// so toPinyin copies it unchanged.
				log.error(e);
			}
		}
		return res;
	}

	/**
	 * 拼音首字母，如 "行政区划" 为 "XZQH"
	 * 
	 * @param text 文本
	 * @return 首字母，text 为 null 时为 null
	 */
	public String getSpell(String text)
	{
		return this.toPinyin(text, true);
	}

	/**
	 * 全拼，如 "行政" 为 "XINGZHENG"
	 * 
	 * @param text 文本
	 * @return 全拼，text 为 null 时为 null
	 */
	public String getAspell(String text)
	{
		return this.toPinyin(text, false);
	}

	private String toPinyin(String text, boolean initials)
	{
		if (text == null)
			return null;
		// The capacity is only a starting size. For "行政A" the initials path gives "XZA" and the
		// full path gives "XINGZHENGA".
		StringBuffer buffer = new StringBuffer(text.length() * 2);
		for (int i = 0; i < text.length(); i++)
		{
			String py = this.getPinyin(text.charAt(i));
			if (py == null)
				buffer.append(text.charAt(i));
			else
				buffer.append(initials ? py.substring(0, 1) : py);
		}
		return buffer.toString();
	}

	/**
	 * 获取单例模式实例
	 * 
	 * @return 单例模式实例
	 */
	public static synchronized SpellCache getInstance()
	{
		// The method lock keeps the constructor, and its dictionary preload, to a single run.
		if (instance == null)
		{
			instance = new SpellCache();
		}
		return instance;
	}
}
