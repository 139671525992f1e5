/*
 * Sorts menu entries by their order number in ascending numeric order, with null entries placed
 * after all others.
 */
package com.zalnero.framework.util;

import com.zalnero.framework.common.MenuApp;

import java.util.Comparator;

/**
 * 类名: MenuAppComparator<br />
 * 功能: 根据菜单的排序号对数据进行排序。<br />
 */
public class MenuAppComparator implements Comparator<Object>
{

	/**
	 * 比较两个对象。
	 * 
	 * @param o1
	 *        对象1。
	 * @param o2
	 *        对象2。
	 * @return >0表述o1大,=0表示o1等于o2,<0表示o1小。
	 */
	@Override
	public int compare(Object o1, Object o2)
	{
		// Nulls sort last.
		if (o1 == null)
		{
			return o2 == null ? 0 : 1;
		}
		else if (o2 == null)
		{
			return -1;
		}
		else
		{
			int res = 0;
			try
			{
				MenuApp m1 = (MenuApp) o1;
				MenuApp m2 = (MenuApp) o2;
				// Order numbers are parsed as integers. A value that does not parse, or an
				// argument that is not a MenuApp, makes the pair compare as equal.
				if(Integer.parseInt(m1.getOrderNo())<Integer.parseInt(m2.getOrderNo()))
				{
					res = -1;
				}
				else if(Integer.parseInt(m1.getOrderNo())==Integer.parseInt(m2.getOrderNo()))
				{
					res = 0;
				}
				else
				{
					res = 1;
				}
			}
			catch(Exception e)
			{
				res = 0;
			}
			return res;
		}
	}
}
