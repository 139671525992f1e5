/*
 * Describes one table row: a flag int per field, bindings of fields to sequences, dictionaries,
 * date formats and user ids, the table name and owner, and the current values. The definition is
 * built first, by hand with addField or from XML with addFields. setValue then fills values from a
 * ROW element and uses that definition to parse dates. The is* tests compare flag bits against the
 * definition, so an undeclared key tests false for every flag. copyDefinition and
 * setValueByChanged let a second VO take the same layout and only the values that were written.
 */
package com.zalnero.framework.base;

import com.zalnero.framework.common.datasource.DBConnectionManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.dom4j.Element;

/**
 * 值对象基类<br>
 * 字段定义（名称及类型标志，标志用 | 组合）、字段值和已修改字段集合。
 * put/setInternal 设置的字段记为已修改，clear() 清除值和修改标记，保留定义。
 */
public class BaseVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Each type flag is a single bit, so flags can be OR-ed into one int; for example, a string
	 * primary key is TP_PK|OP_STRING = 65537, and is(key, TP_PK) finds bit 65536 set in it.
	 */
	public static final int OP_STRING=1;
	public static final int OP_DATE=2;
	public static final int OP_INT=4;
	public static final int OP_LONG=8;
	public static final int OP_DOUBLE=16;
	public static final int OP_FLOAT=32;
	public static final int OP_NUMBER=128;
	public static final int OP_BLOB=256;
	public static final int OP_CLOB=512;
	public static final int TP_PK=65536;
	public static final int TP_PARTITION=131072;

	/**
	 * Maps field name to flag int in insertion order, which getFields, getPkFields and
	 * getPartitionFields preserve.
	 */
	private LinkedHashMap<String,Integer> fields=new LinkedHashMap<String,Integer>();
	private HashMap<String,Object> values=new HashMap<String,Object>();
	/**
	 * Holds the keys written through put since the last clear(), including keys that were set to
	 * null.
	 */
	private HashSet<String> changed=new HashSet<String>();
	private HashMap<String,String> sequences=new HashMap<String,String>();
	private HashMap<String,String> dics=new HashMap<String,String>();
	private HashMap<String,String> dateFormats=new HashMap<String,String>();
	private HashSet<String> userids=new HashSet<String>();
	private String tableName;
	private String owner;

	public static int getTpPk() {
		return TP_PK;
	}
	public static int getOpString() {
		return OP_STRING;
	}
	public static int getOpDate() {
		return OP_DATE;
	}

	public void addField(String name, int type) {
		// Re-adding a name replaces its flags but keeps its original position, because
		// LinkedHashMap does not reorder on re-insertion.
		fields.put(name, new Integer(type));
	}

	/**
	 * 读取 TABLE 元素下的 FIELD 元素：name、type（标志值），可选 sequence、dic、format、userid="true"
	 */
	public void addFields(Element table) {
		for (Iterator<?> it=table.elementIterator("FIELD"); it.hasNext();) {
			Element f=(Element)it.next();
			// The name attribute is required, since a missing one throws NullPointerException; it
			// is trimmed and upper-cased to match the keys that setValue produces.
			String name=f.attributeValue("name").trim().toUpperCase();
			String type=f.attributeValue("type");
			// A missing type means OP_STRING; a non-numeric type throws NumberFormatException and
			// ends the loop, and the fields added before it remain.
			addField(name, type==null?OP_STRING:Integer.parseInt(type.trim()));
			if (f.attributeValue("sequence")!=null) bindFieldToSequence(name, f.attributeValue("sequence"));
			if (f.attributeValue("dic")!=null) bindFieldToDic(name, f.attributeValue("dic"));
			if (f.attributeValue("format")!=null) setFieldDateFormat(name, f.attributeValue("format"));
			if ("true".equals(f.attributeValue("userid"))) bindFieldToUserid(name);
		}
	}

	/**
	 * 读取 ROW 元素：每个子元素名为字段名，文本为值；有日期格式的日期字段按格式转为 Date
	 */
	public void setValue(Element row) {
		for (Iterator<?> it=row.elementIterator(); it.hasNext();) {
			Element e=(Element)it.next();
			String name=e.getName().toUpperCase();
			Object val=e.getText();
			// Only a declared date field with a bound format and non-empty text is parsed; in
			// every other case the raw text, even an empty string, is stored.
			if (isDate(name) && dateFormats.get(name)!=null && e.getText().length()>0) {
				try {
					// If parsing fails, the exception is swallowed and val keeps the original
					// string.
					val=new SimpleDateFormat(dateFormats.get(name)).parse(e.getText());
				} catch(Exception ex) { }
			}
			setInternal(name, val);
		}
	}

	public void bindFieldToSequence(String field, String seqName) {
		sequences.put(field, seqName);
	}
	public boolean isBindSequence(String field) {
		return sequences.containsKey(field);
	}
	public String getBindSequence(String field) {
		return sequences.get(field);
	}
	public void bindFieldToDic(String field, String dic) {
		dics.put(field, dic);
	}
	public void bindFieldToUserid(String field) {
		userids.add(field);
	}
	public void setFieldDateFormat(String field, String format) {
		dateFormats.put(field, format);
	}

	public void setVOTableName(String name) {
		tableName=name;
	}
	public String getVOTableName() {
		return tableName;
	}
	public void setVOOwner(String owner) {
		this.owner=owner;
	}
	/**
	 * 未设置时为默认数据源的 owner
	 */
	public String getVOOwner() {
		return owner!=null?owner:DBConnectionManager.getInstance().getDefaultOwner();
	}

	public Object get(String key) {
		return values.get(key);
	}
	/**
	 * 设置值并记为已修改；null 清除值（更新时写为空）
	 */
	public void put(String key, Object value) {
		if (value==null)
			values.remove(key);
		else
			values.put(key, value);
		// The key is marked changed in both branches, so a null write still counts as a change for
		// setValueByChanged.
		changed.add(key);
	}
	public Object getInternal(String key) {
		return get(key);
	}
	public void setInternal(String key, Object value) {
		put(key, value);
	}

	/**
	 * 没有任何非空值
	 */
	public boolean isEmpty() {
		// values never holds null, so this returns false at the first value that is not an empty
		// string; a VO with no values at all counts as empty.
		for (String key : values.keySet())
			if (!isEmpty(key)) return false;
		return true;
	}
	public boolean isEmpty(String key) {
		Object v=values.get(key);
		return v==null || "".equals(v);
	}
	public boolean isChanged(String key) {
		return changed.contains(key);
	}
	public boolean isValidField(String key) {
		return fields.containsKey(key);
	}
	/**
	 * An unknown field returns false; any overlap of bits counts, which is why isNumber can pass a
	 * mask of several flags.
	 */
	private boolean is(String key, int flag) {
		Integer t=fields.get(key);
		return t!=null && (t.intValue()&flag)!=0;
	}
	public boolean isPk(String key) { return is(key, TP_PK); }
	public boolean isDate(String key) { return is(key, OP_DATE); }
	public boolean isInt(String key) { return is(key, OP_INT); }
	public boolean isLong(String key) { return is(key, OP_LONG); }
	public boolean isDouble(String key) { return is(key, OP_DOUBLE); }
	public boolean isFloat(String key) { return is(key, OP_FLOAT); }
	/**
	 * True for any of the five numeric flags; for example, a field of type 4 (OP_INT) is both
	 * isInt and isNumber.
	 */
	public boolean isNumber(String key) { return is(key, OP_NUMBER|OP_INT|OP_LONG|OP_DOUBLE|OP_FLOAT); }
	public boolean isBlob(String key) { return is(key, OP_BLOB); }
	public boolean isClob(String key) { return is(key, OP_CLOB); }

	public Enumeration<String> getFields() {
		return Collections.enumeration(fields.keySet());
	}
	private String[] getFields(int flag) {
		List<String> res=new ArrayList<String>();
		for (String key : fields.keySet())
			if (is(key, flag)) res.add(key);
		// Returns null rather than an empty array, so callers must null-check.
		return res.isEmpty()?null:res.toArray(new String[res.size()]);
	}
	/**
	 * 主键字段，没有时为 null
	 */
	public String[] getPkFields() {
		return getFields(TP_PK);
	}
	/**
	 * 分区字段，没有时为 null
	 */
	public String[] getPartitionFields() {
		return getFields(TP_PARTITION);
	}

	/**
	 * 复制 vo 的定义（字段、绑定、表名、owner），不复制值
	 */
	@SuppressWarnings("unchecked")
	public void copyDefinition(BaseVO vo) {
		// The definition maps are shallow-cloned, so later bindings added to either VO do not
		// appear in the other; values and changed are left untouched.
		fields=(LinkedHashMap<String,Integer>)vo.fields.clone();
		sequences=(HashMap<String,String>)vo.sequences.clone();
		dics=(HashMap<String,String>)vo.dics.clone();
		dateFormats=(HashMap<String,String>)vo.dateFormats.clone();
		userids=(HashSet<String>)vo.userids.clone();
		tableName=vo.tableName;
		owner=vo.owner;
	}
	/**
	 * 取 vo 中已修改字段的值
	 */
	public void setValueByChanged(BaseVO vo) {
		// Walks vo's changed keys, so a key that was put to null on vo is also removed here and
		// marked changed.
		for (String key : vo.changed)
			put(key, vo.get(key));
	}
	public void clear() {
		values.clear();
		changed.clear();
	}

	public String toString() {
		// Prints the table name immediately followed by the values map.
		return tableName+values;
	}
}
