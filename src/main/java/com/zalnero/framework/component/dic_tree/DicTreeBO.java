/*
 * Moves dictionary tree entries from a request into the DIC_TREE table and announces each change.
 * Insert, update and delete each cast the object to DicTreeVO and write through DicTreeDAO. They
 * commit, call CacheManager.broadcastChanges for base.common.DIC, and log the change for the
 * session user. Any failure rolls back and is rethrown, and the connection is closed in finally.
 */
package com.zalnero.framework.component.dic_tree;

import com.zalnero.framework.base.BaseBO;
import com.zalnero.framework.common.BOException;
import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.OPException;
import com.zalnero.framework.common.User;
import com.zalnero.framework.common.cache.CacheManager;
import com.zalnero.framework.component.orgmanage.SpellCache;
import com.zalnero.framework.log.LogManager;
import com.zalnero.framework.util.Pub;
import com.zalnero.mvc.context.RequestWrapper;
import com.zalnero.mvc.context.SessionWrapper;

import java.sql.Connection;

public class DicTreeBO extends BaseBO
{

	/**
	 * The session argument is ignored and no fields are set.
	 */
	public DicTreeBO(SessionWrapper session)
	{

	}

	public String insert(Object obj, RequestWrapper request) throws BOException, OPException, Exception
	{
		DicTreeVO tempVO = (DicTreeVO) obj;
		// Entries under a real parent get spell and aspell forms from SpellCache, based on the
		// value. A null, empty or "0" parent marks a top-level entry: its spell is its code, and
		// its aspell stays as the caller set it. Example: parent "0" with code "SEX" stores "SEX"
		// as spell.
		if (!Pub.empty(tempVO.getDicTreeParentId()) && !tempVO.getDicTreeParentId().equals("0"))
		{
			tempVO.setDicTreeDicValueAspell(SpellCache.getInstance().getAspell(tempVO.getDicTreeDicValue()));
			tempVO.setDicTreeDicValueSpell(SpellCache.getInstance().getSpell(tempVO.getDicTreeDicValue()));
		}
		else
		{
			tempVO.setDicTreeDicValueSpell(tempVO.getDicTreeDicCode());
		}
		// The id comes from sequence DIC_S before the connection opens, so the VO already carries
		// it for DAO parameter 1 and for the broadcast.
		tempVO.setDicTreeId(new DBFactory().getSequenceValue("DIC_S"));
		Connection conn = new DBFactory().getConnection();
		try
		{
			conn.setAutoCommit(false);
			DicTreeDAO tempDAO = new DicTreeDAO();
			tempDAO.insert(tempVO, conn);
			conn.commit();
			// Broadcast and log run only after commit, so no notice goes out for a row that was
			// rolled back. Code 1 is used here, 2 in update and 3 in delete.
			CacheManager.broadcastChanges("base.common.DIC", tempVO.getDicTreeId(), 1);
			User user = (User) request.getSession().get("SESSION.USERINFO");
			LogManager.writeSysUpdateLog("字典维护->增加(" + tempVO.getDicTreeDicValue() + ")", "parent:" + tempVO.getDicTreeParentId() , "", "1", user);
		}
		catch (Exception e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			if (conn != null)
			{
				conn.close();
				conn = null;
			}
		}

		return "";
	}

	public String update(Object obj, RequestWrapper request) throws BOException, OPException, Exception
	{
		DicTreeVO tempVO = (DicTreeVO) obj;
		if (!Pub.empty(tempVO.getDicTreeParentId()) && !tempVO.getDicTreeParentId().equals("0"))
		{
			tempVO.setDicTreeDicValueAspell(SpellCache.getInstance().getAspell(tempVO.getDicTreeDicValue()));
			tempVO.setDicTreeDicValueSpell(SpellCache.getInstance().getSpell(tempVO.getDicTreeDicValue()));
		}
		else
		{
			tempVO.setDicTreeDicValueSpell(tempVO.getDicTreeDicCode());
		}

		Connection conn = new DBFactory().getConnection();
		try
		{
			conn.setAutoCommit(false);
			DicTreeDAO tempDAO = new DicTreeDAO();
			tempDAO.update(tempVO, conn);
			conn.commit();
			// Only updates of entries whose IS_LEAF is "1" are broadcast; other updates are still
			// committed and logged.
			if (tempVO.getDicTreeDicIsLeaf().equals("1"))
				CacheManager.broadcastChanges("base.common.DIC", tempVO.getDicTreeId(), 2);
			User user = (User) request.getSession().get("SESSION.USERINFO");
			String kind = tempVO.getDicTreeDicValue();
			LogManager.writeSysUpdateLog("字典维护->修改("+kind+")", "", "", "1", user);

		}
		catch (Exception e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			if (conn != null)
			{
				conn.close();
				conn = null;
			}
		}

		return "";
	}

	public String delete(Object obj, RequestWrapper request) throws Exception
	{
		DicTreeVO tempVO = (DicTreeVO) obj;
		DBFactory factory = new DBFactory();
		Connection conn = factory.getConnection();
		try
		{
			// The rows are removed through the factory's exec, using the ids the DAO selects from
			// the entry's layer and id.
			new DicTreeDAO().delete(tempVO, factory);
			conn.commit();
			CacheManager.broadcastChanges("base.common.DIC", tempVO.getDicTreeId(), 3);
			User user = (User) request.getSession().get("SESSION.USERINFO");
			LogManager.writeSysUpdateLog("字典维护->删除("+tempVO.getDicTreeDicValue()+")", "parent:" + tempVO.getDicTreeParentId() , "", "1", user);
		}
		catch (Exception e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			if (conn != null)
			{
				conn.close();
				conn = null;
			}
			factory.setFactory(null);
			factory = null;
		}
		return "";
	}

}
