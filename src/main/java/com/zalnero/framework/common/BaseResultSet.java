/*
 * Reads a JDBC result into memory and renders it as an XML document or a JSON string. The
 * constructor keeps DATE and TIMESTAMP columns as date objects and reads every other column as a
 * string. setPage and the setField* bindings may be called at any point before output. Both
 * getDocument and getJsons pass each cell through text(), which formats dates or applies the first
 * matching dictionary, user or department lookup.
 */
package com.zalnero.framework.common;

import com.zalnero.framework.component.orgmanage.OrgDeptManager;
import com.zalnero.framework.component.orgmanage.UserManager;
import com.zalnero.framework.dic.Dics;
import com.zalnero.framework.util.Pub;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 查询结果<br>
 * 构造时读入全部行并关闭结果集和语句，因此工厂关闭后仍可输出。输出时不含分页列 ROWNUMS、TEMPCOLUMN，
 * 按设置把字典代码换为字典文字、日期按格式输出、帐号换为用户名、部门ID换为部门简称（找不到时保留原值）。
 * 输出格式见 Pub 的说明（type 为 DATA，分页信息为 data 的属性 / 与 data 并列的键）。
 */
public class BaseResultSet {
	private ResultSet rs;
	private PageManager page;
	/**
	 * columns holds the kept labels and indexes holds their 1-based JDBC positions, so row[j]
	 * comes from column indexes.get(j).
	 */
	private List<String> columns=new ArrayList<String>();
	private List<Integer> indexes=new ArrayList<Integer>();
	private List<Object[]> rows=new ArrayList<Object[]>();
	private HashMap<String,String> dics=new HashMap<String,String>();
	private HashMap<String,String> dateFormats=new HashMap<String,String>();
	private HashSet<String> userIds=new HashSet<String>();
	private HashSet<String> deptIds=new HashSet<String>();

	public BaseResultSet(ResultSet rs, PreparedStatement ps) throws SQLException {
		this.rs=rs;
		try {
			ResultSetMetaData md=rs.getMetaData();
			int cols=md.getColumnCount();
			for (int i=1;i<=cols;i++) {
				String name=md.getColumnLabel(i);
				// A skipped column shifts the rest: with ROWNUMS at position 1, the label at
				// position 2 becomes columns[0] with index 2.
				if ("ROWNUMS".equalsIgnoreCase(name)||"TEMPCOLUMN".equalsIgnoreCase(name)) continue;
				columns.add(name);
				indexes.add(i);
			}
			while (rs.next()) {
				Object[] row=new Object[columns.size()];
				for (int j=0;j<row.length;j++) {
					int i=indexes.get(j);
					int type=md.getColumnType(i);
					if (type==Types.DATE)
						row[j]=rs.getDate(i);
					else if (type==Types.TIMESTAMP)
						row[j]=rs.getTimestamp(i);
					else
						row[j]=rs.getString(i);
				}
				rows.add(row);
			}
		} finally {
			// Closing happens in finally, so a failure while reading rows still closes the result
			// set.
			rs.close();
			if (ps!=null) ps.close();
		}
	}

	/**
	 * 原结果集（已读完并关闭，可取 getMetaData）
	 */
	public ResultSet getResultSet() {
		return rs;
	}

	public void setPage(PageManager page) {
		this.page=page;
	}

	public void setFieldDic(String field, String dic) {
		// Keys are upper-cased because text() looks them up with the upper-cased column label.
		dics.put(field.toUpperCase(), dic);
	}

	public void setFieldDateFormat(String field, String format) {
		dateFormats.put(field.toUpperCase(), format);
	}

	public void setFieldUserID(String field) {
		userIds.add(field.toUpperCase());
	}

	public void setFieldOrgDeptSimpleName(String field) {
		deptIds.add(field.toUpperCase());
	}

	private String text(int col, Object v, String language) {
		// A null cell becomes empty text in both XML and JSON output.
		if (v==null) return "";
		String name=columns.get(col).toUpperCase();
		String res=null;
		if (v instanceof java.util.Date) {
			String fmt=dateFormats.get(name);
			// Without a bound format, a java.sql.Date prints as yyyy-MM-dd and a Timestamp, which
			// is not a java.sql.Date, adds HH:mm:ss.
			if (fmt==null) fmt=(v instanceof java.sql.Date)?"yyyy-MM-dd":"yyyy-MM-dd HH:mm:ss";
			return new SimpleDateFormat(fmt).format((java.util.Date)v);
		}
		String s=(String)v;
		// Only the first matching binding applies, so a dictionary binding wins over user and
		// department bindings on the same column.
		if (dics.containsKey(name))
			res=Dics.getTextByDicNameCode(dics.get(name), s, language);
		else if (userIds.contains(name))
			res=UserManager.getInstance().getUserName(s);
		else if (deptIds.contains(name)) {
			OrgDept dept=OrgDeptManager.getInstance().getDeptByID(s);
			res=dept==null?null:dept.getSname();
		}
		// When Pub.empty reports the lookup result empty, the raw value is kept; for example, an
		// unknown account prints as itself.
		return Pub.empty(res)?s:res;
	}

	/**
	 * XML 输出；language 为空或 "1" 时取字典第一文字，否则取第二文字（没有时第一文字）
	 */
	public Document getDocument(String language) {
		Document doc=DocumentHelper.createDocument();
		Element root=doc.addElement("response");
		root.addElement("type").setText("DATA");
		Element data=root.addElement("data");
		// The paging attributes appear only after setPage has been called with a non-null
		// PageManager.
		if (page!=null) {
			data.addAttribute("currentPage", String.valueOf(page.getCurrentPage()));
			data.addAttribute("pageRows", String.valueOf(page.getPageRows()));
			data.addAttribute("countRows", String.valueOf(page.getCountRows()));
			data.addAttribute("countPage", String.valueOf(page.getCountPage()));
		}
		for (Object[] row : rows) {
			Element r=data.addElement("row");
			for (int j=0;j<row.length;j++)
				r.addElement(columns.get(j)).setText(text(j, row[j], language));
		}
		return doc;
	}

	/**
	 * JSON 输出（字典取第一文字）
	 */
	public String getJsons() {
		StringBuilder sbd=new StringBuilder("{\"type\":\"DATA\"");
		if (page!=null) {
			sbd.append(",\"currentPage\":").append(page.getCurrentPage())
				.append(",\"pageRows\":").append(page.getPageRows())
				.append(",\"countRows\":").append(page.getCountRows())
				.append(",\"countPage\":").append(page.getCountPage());
		}
		sbd.append(",\"data\":[");
		for (int i=0;i<rows.size();i++) {
			Object[] row=rows.get(i);
			// A comma is added only from the second row onward, which gives [{...},{...}].
			sbd.append(i==0?"{":",{");
			for (int j=0;j<row.length;j++)
				sbd.append(j==0?"":",").append(Pub.jsonString(columns.get(j))).append(':').append(Pub.jsonString(text(j, row[j], null)));
			sbd.append('}');
		}
		return sbd.append("]}").toString();
	}
}
