/*
 * Describes one FS_FILESTORE row for BaseVO. The constructor registers each column with its type
 * flags, then the table name, and the setters store values by column name through setInternal.
 * FJID carries the primary-key flag, and CJSJ is the only date column, given a seconds-precision
 * format. FJID is the only column with a getter here.
 */
package com.zalnero.framework.filestore;

import com.zalnero.framework.base.BaseVO;

import java.util.Date;

/**
 * <p>Description: POJO VO实体类</p>
 *<P>TableName:FS_FILESTORE;VoName:FsFilestore</P>
 */
public class FsFilestoreVO extends BaseVO{

	private static final long serialVersionUID = 1L;

	public FsFilestoreVO(){
		// FJID is set by FileStoreDao from the COMMON sequence, so it is not bound here.
		this.addField("FJID",BaseVO.OP_STRING|BaseVO.TP_PK);
		this.addField("FID",BaseVO.OP_STRING);
		this.addField("FJLJ",BaseVO.OP_STRING);
		this.addField("FJMC",BaseVO.OP_STRING);
		this.addField("YWZJ",BaseVO.OP_STRING);
		this.addField("FJZT",BaseVO.OP_STRING);
		this.addField("CJR",BaseVO.OP_STRING);
		this.addField("CJSJ",BaseVO.OP_DATE);
		// The format is set after CJSJ has been added, so it names a field that is already
		// registered.
		this.setFieldDateFormat("CJSJ", "yyyy-MM-dd HH:mm:ss");
		this.addField("FJLX",BaseVO.OP_STRING);
		this.addField("BLWJM",BaseVO.OP_STRING);
		this.addField("WJJBS",BaseVO.OP_STRING);
		this.addField("WJJLJ",BaseVO.OP_STRING);
		this.setVOTableName("FS_FILESTORE");
	}

	/** 附件ID */
	public void setFjid(String Fjid) {
		this.setInternal("FJID", Fjid);
	}

	public String getFjid() {
		// The cast holds as long as FJID is set only through setFjid, which takes a String.
		return (String) this.getInternal("FJID");
	}

	/** 文件ID 【文件存储ID】 */
	public void setFid(String Fid) {
		this.setInternal("FID", Fid);
	}

	/** 附件路径 */
	public void setFjlj(String Fjlj) {
		this.setInternal("FJLJ", Fjlj);
	}

	/** 文件名称 */
	public void setFjmc(String Fjmc) {
		this.setInternal("FJMC", Fjmc);
	}

	/** 业务主键 */
	public void setYwzj(String Ywzj) {
		this.setInternal("YWZJ", Ywzj);
	}

	/** 附件状态 */
	public void setFjzt(String Fjzt) {
		this.setInternal("FJZT", Fjzt);
	}

	/** 创建人ID */
	public void setCjr(String Cjr) {
		this.setInternal("CJR", Cjr);
	}

	/** 创建时间 */
	public void setCjsj(Date Cjsj) {
		this.setInternal("CJSJ", Cjsj);
	}

	/** 附件类型 【业务类型】 */
	public void setFjlx(String Fjlx) {
		this.setInternal("FJLX", Fjlx);
	}

	/** 是否保留文件名 0不保留 1保留 */
	public void setBlwjm(String Blwjm) {
		// FileStoreImpl's read and delete use the stored file name only when this flag is exactly
		// "1".
		this.setInternal("BLWJM", Blwjm);
	}

	/** 是否保存文件夹 0不保存 1保存 */
	public void setWjjbs(String Wjjbs) {
		// FileStoreImpl's read and delete use WJJLJ as the folder only when this flag is exactly
		// "1".
		this.setInternal("WJJBS", Wjjbs);
	}

	/** 文件夹路径 */
	public void setWjjlj(String Wjjlj) {
		this.setInternal("WJJLJ", Wjjlj);
	}
}
