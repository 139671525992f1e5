package com.zalnero.framework.base;

import com.zalnero.framework.DBConnection;
import com.zalnero.framework.common.DBFactory;
import com.zalnero.mvc.context.ActionContext;

/**
 * 数据操作对象基类。<br>
 * 此类中包含了一个基本的数据操作对象实例
 */
public class BaseDAO {
	/**
	 * Captured when the field is initialised, which happens before either constructor body runs.
	 */
	ActionContext atx = ActionContext.getContext();
	
	/**
	 * 数据操作对象<br>
	 * 对象变量。
	 * @see com.zalnero.framework.common.DBFactory
	 */
	protected DBFactory factory=null;
	
	/**
	 * 构造函数。<br>
	 */
	public BaseDAO() {
		// Reuses the factory held by the action context when there is one, so DAOs created in the
		// same context share it. Otherwise the DAO builds its own.
		if (atx.getDBFactory()!=null){
			this.factory=atx.getDBFactory();
		}else{
			this.factory=new DBFactory();
		}
	}
	
	/**
	 * 构造函数。<br>
	 * DAO传入参数 传入该DAO需要用的DB联接<br>
	 * 与父DAO类共用DB联接。使用场景为父DAO调用子DAO。
	 * @param conn DB联接实例
	 * @see com.zalnero.framework.DBConnection
	 */
	public BaseDAO(DBConnection conn) {
		// Always builds a new factory, bound to the caller's connection rather than to the context
		// factory.
		this.factory=new DBFactory();
		factory.setConnection(conn);
	}
}
