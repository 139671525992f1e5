/*
 * Exercises the value-object methods of DBFactory on UserParaConfigureVO rows of APPTYPE T11,
 * together with the SequenceUtil serials. Insert fills the SN key from the common serial, and
 * update writes only the fields set on the VO. Delete and getVOByPrimaryKey work by key. The
 * cleanup runs before and after each test, so rows or the T12SEQ sequence left by a failed run are
 * removed.
 */
package com.zalnero.framework.common;

import static org.junit.Assert.*;

import com.zalnero.framework.TestRows;
import com.zalnero.framework.base.BaseVO;
import com.zalnero.framework.params.UserPara.UserParaConfigureVO;
import com.zalnero.framework.util.Pub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 11 (VO insert with a COMMON serial, update of changed fields, delete, get by key) and job 12 (serials). */
public class VOPersistenceTest {

	@Before
	public void setUp() throws Exception {
		TestRows.connect();
		tearDown();
	}

	@After
	public void tearDown() throws Exception {
		TestRows.sql("DELETE FROM USER_PARA_CONFIGURE WHERE APPTYPE='T11'");
		TestRows.sql("DELETE FROM SYS_SEQUENCE WHERE SEQ_NAME='T12SEQ'");
	}

	/**
	 * Builds a VO with only the key set and reads the row back, getting null when no row has that
	 * SN.
	 */
	private static UserParaConfigureVO byKey(DBFactory f, String sn) throws Exception {
		UserParaConfigureVO key = new UserParaConfigureVO();
		key.setSn(sn);
		return (UserParaConfigureVO) f.getVOByPrimaryKey(key);
	}

	@Test
	public void insertUpdateDeleteGetByKey() throws Exception {
		DBFactory f = new DBFactory();
		try {
			UserParaConfigureVO vo = new UserParaConfigureVO();
			vo.setApptype("T11");
			vo.setParavalue1("a");
			vo.setParavalue2("b");
			vo.setStatus("0");
			assertTrue(f.insert(vo));
			f.getConnection().commit();
			// The generated SN is today's date as yyyyMMdd followed by eight digits.
			assertTrue(vo.getSn(), vo.getSn().matches(Pub.getDate("yyyyMMdd") + "\\d{8}"));
			assertEquals("a", byKey(f, vo.getSn()).getParavalue1());

			UserParaConfigureVO change = new UserParaConfigureVO();
			// Only SN and PARAVALUE1 are set, so the update may touch no other column.
			change.setSn(vo.getSn());
			change.setParavalue1("c");
			assertTrue(f.update(change));
			UserParaConfigureVO got = byKey(f, vo.getSn());
			assertEquals("c", got.getParavalue1());
			assertEquals("unchanged fields are left alone", "b", got.getParavalue2());

			assertTrue(f.delete(change));
			assertNull(byKey(f, vo.getSn()));
			f.getConnection().commit();
		} finally {
			f.close();
		}
	}

	@Test
	public void voWithoutKeyOrChangesIsRefused() throws Exception {
		DBFactory f = new DBFactory();
		try {
			UserParaConfigureVO noKey = new UserParaConfigureVO();
			noKey.setParavalue1("x");
			UserParaConfigureVO keyOnly = new UserParaConfigureVO();
			keyOnly.setSn("T11_NONE");
			BaseVO undefined = new BaseVO();
			undefined.put("ID", "1");
			// Update must throw, with a message starting "BASE DAO error", for a VO with no key
			// value, for one with only its key set, and for a plain BaseVO.
			for (BaseVO vo : new BaseVO[] { noKey, keyOnly, undefined }) {
				try {
					f.update(vo);
					fail(vo.toString());
				} catch (Exception e) {
					assertTrue(e.getMessage(), e.getMessage().startsWith("BASE DAO error"));
				}
			}
		} finally {
			f.close();
		}
	}

	@Test
	public void serialNumbers() throws Exception {
		DBFactory f = new DBFactory();
		try {
			String a = SequenceUtil.getCommonSerivalNumber(f);
			String b = SequenceUtil.getCommonSerivalNumber(f);
			// Two consecutive common serials differ by exactly one.
			assertEquals(Long.parseLong(a) + 1, Long.parseLong(b));
			assertEquals("a new name starts at 1", "1", SequenceUtil.getSerivalByName(f, "T12SEQ"));
			assertEquals("2", SequenceUtil.getSerivalByName(f, "T12SEQ"));
			try {
				// Without a factory, the serial call throws.
				SequenceUtil.getCommonSerivalNumber(null);
				fail();
			} catch (Exception e) {
			}
		} finally {
			f.close();
		}
	}
}
