/*
 * Maps DicTreeVO fields to the DIC_TREE table with JDBC. Insert and update run a prepared
 * statement on the caller's connection and neither commit nor close it, so the caller owns the
 * transaction. Delete builds an IN list of ids and runs it through DBFactory.exec.
 */
package com.zalnero.framework.component.dic_tree;

import com.zalnero.framework.base.BaseDAO;
import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.dic.Dics;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class DicTreeDAO extends BaseDAO
{
	/**
	 * The eleven placeholders bind in column order, ID first and IS_LEAF last. The setString
	 * indexes in insert must stay in step with this list.
	 */
	private static final String INSERT = "INSERT INTO DIC_TREE(ID,PARENT_ID,DIC_CODE,DIC_VALUE,DIC_VALUE_SPELL,DIC_VALUE_ASPELL,DIC_LAYER,DIC_LAYER_TWO,DIC_VALUE2,DIC_VALUE3,IS_LEAF) "
			+ "VALUES(?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * PARENT_ID, DIC_LAYER and DIC_LAYER_TWO are not set, so an update keeps the entry's place in
	 * the tree. ID binds as the eighth parameter.
	 */
	private static final String UPDATE = "UPDATE DIC_TREE SET DIC_CODE=?,"
			+ "DIC_VALUE=?,DIC_VALUE2=?,"
			+ "DIC_VALUE3=?,IS_LEAF=?,"
			+ "DIC_VALUE_SPELL=?,DIC_VALUE_ASPELL"
			+ "=? WHERE ID=?";

	public void insert(Object obj, Connection tempConn) throws Exception
	{
		PreparedStatement ps = null;
		try
		{
			DicTreeVO tempVO = (DicTreeVO) obj;
			ps = tempConn.prepareStatement(INSERT);
			ps.setString(1, tempVO.getDicTreeId());
			ps.setString(2, tempVO.getDicTreeParentId());
			ps.setString(3, tempVO.getDicTreeDicCode());
			ps.setString(4, tempVO.getDicTreeDicValue());
			ps.setString(5, tempVO.getDicTreeDicValueSpell());
			ps.setString(6, tempVO.getDicTreeDicValueAspell());
			ps.setString(7, tempVO.getDicTreeDicLayer());
			ps.setString(8, tempVO.getDicTreeDicLayerTwo());
			ps.setString(9, tempVO.getDicTreeDicValue2());
			ps.setString(10, tempVO.getDicTreeDicValue3());
			ps.setString(11, tempVO.getDicTreeDicIsLeaf());
			ps.executeUpdate();
			// Closing and nulling here lets finally skip a second close on success, while a
			// statement whose bind or execute threw is still closed there.
			ps.close();
			ps = null;
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			if (ps != null)
				ps.close();
			ps = null;
		}
	}

	public void update(Object obj, Connection tempConn) throws Exception
	{
		PreparedStatement ps = null;
		try
		{
			DicTreeVO tempVO = (DicTreeVO) obj;
			ps = tempConn.prepareStatement(UPDATE);
			ps.setString(1, tempVO.getDicTreeDicCode());
			ps.setString(2, tempVO.getDicTreeDicValue());
			ps.setString(3, tempVO.getDicTreeDicValue2());
			ps.setString(4, tempVO.getDicTreeDicValue3());
			ps.setString(5, tempVO.getDicTreeDicIsLeaf());
			ps.setString(6, tempVO.getDicTreeDicValueSpell());
			ps.setString(7, tempVO.getDicTreeDicValueAspell());
			ps.setString(8, tempVO.getDicTreeId());
			ps.executeUpdate();
			ps.close();
			ps = null;
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			if (ps != null)
				ps.close();
			ps = null;
		}
	}

	public void delete(Object obj, DBFactory factory) throws Exception
	{
		try
		{
			DicTreeVO tempVO = (DicTreeVO) obj;
			// Dics.getDicInSql supplies the id list from the layer and id. When it is null or
			// empty, no statement runs and no row is deleted.
			String strIn = Dics.getDicInSql(tempVO.getDicTreeDicLayer(), tempVO.getDicTreeId());
			if (strIn != null && strIn.length() > 0)
			{
				String strDelete = "DELETE  FROM DIC_TREE WHERE ID IN(" + strIn + ")";
				factory.exec(strDelete);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
}
