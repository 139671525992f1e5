/*
 * Holds one dictionary tree entry as key/value pairs in the BaseVO store. Each setter calls put,
 * and each getter calls get and casts the result to String. There is one key constant per DIC_TREE
 * column, and the DAO reads the fields back one by one to bind its SQL parameters.
 */
package com.zalnero.framework.component.dic_tree;

import com.zalnero.framework.base.BaseVO;

public class DicTreeVO extends BaseVO
{
	private static final long serialVersionUID = 3675915256932074311L;
	/**
	 * Each key is "DIC_TREE___" plus a column name, for example DIC_TREE___PARENT_ID for
	 * PARENT_ID. These strings are the only link between a setter and its getter, so both must use
	 * the same constant.
	 */
	public static final String DIC_TREE___ID = "DIC_TREE___ID";
	public static final String DIC_TREE___PARENT_ID = "DIC_TREE___PARENT_ID";
	public static final String DIC_TREE___DIC_CODE = "DIC_TREE___DIC_CODE";
	public static final String DIC_TREE___DIC_VALUE = "DIC_TREE___DIC_VALUE";
	public static final String DIC_TREE___DIC_VALUE_SPELL = "DIC_TREE___DIC_VALUE_SPELL";
	public static final String DIC_TREE___DIC_VALUE_ASPELL = "DIC_TREE___DIC_VALUE_ASPELL";
	public static final String DIC_TREE___DIC_LAYER = "DIC_TREE___DIC_LAYER";
	public static final String DIC_TREE___DIC_LAYER_TWO = "DIC_TREE___DIC_LAYER_TWO";
	public static final String DIC_TREE___DIC_VALUE2 = "DIC_TREE___DIC_VALUE2";
	public static final String DIC_TREE___DIC_VALUE3 = "DIC_TREE___DIC_VALUE3";
	public static final String DIC_TREE___DIC_IS_LEAF = "DIC_TREE___DIC_IS_LEAF";

	public DicTreeVO()
	{
	}

	public void setDicTreeId(String dicTreeId)
	{
		put(DIC_TREE___ID, dicTreeId);
	}

	public void setDicTreeParentId(String dicTreeParentId)
	{
		put(DIC_TREE___PARENT_ID, dicTreeParentId);
	}

	public void setDicTreeDicCode(String dicTreeDicCode)
	{
		put(DIC_TREE___DIC_CODE, dicTreeDicCode);
	}

	public void setDicTreeDicValue(String dicTreeDicValue)
	{
		put(DIC_TREE___DIC_VALUE, dicTreeDicValue);
	}

	public void setDicTreeDicValue2(String dicTreeDicValue2)
	{
		put(DIC_TREE___DIC_VALUE2, dicTreeDicValue2);
	}

	public void setDicTreeDicValue3(String dicTreeDicValue3)
	{
		put(DIC_TREE___DIC_VALUE3, dicTreeDicValue3);
	}

	public void setDicTreeDicValueSpell(String dicTreeDicValueSpell)
	{
		put(DIC_TREE___DIC_VALUE_SPELL, dicTreeDicValueSpell);
	}

	public void setDicTreeDicValueAspell(String dicTreeDicValueAspell)
	{
		put(DIC_TREE___DIC_VALUE_ASPELL, dicTreeDicValueAspell);
	}

	public void setDicTreeDicLayer(String dicTreeDicLayer)
	{
		put(DIC_TREE___DIC_LAYER, dicTreeDicLayer);
	}

	public void setDicTreeDicLayerTwo(String dicTreeDicLayerTwo)
	{
		put(DIC_TREE___DIC_LAYER_TWO, dicTreeDicLayerTwo);
	}
	
	/**
	 * The leaf flag is kept as a string. The business object's update compares it with "1" to
	 * decide whether to broadcast.
	 */
	public void setDicTreeDicIsLeaf(String dicTreeDicIsLeaf)
	{
		put(DIC_TREE___DIC_IS_LEAF, dicTreeDicIsLeaf);
	}
	
	

	public String getDicTreeDicIsLeaf()
	{
		// Every getter casts the stored value to String, so a value of another type stored under
		// the same key would throw ClassCastException here.
		return (String) get(DIC_TREE___DIC_IS_LEAF);
	}

	public String getDicTreeId()
	{
		return (String) get(DIC_TREE___ID);
	}

	public String getDicTreeParentId()
	{
		return (String) get(DIC_TREE___PARENT_ID);
	}

	public String getDicTreeDicCode()
	{
		return (String) get(DIC_TREE___DIC_CODE);
	}

	public String getDicTreeDicValue()
	{
		return (String) get(DIC_TREE___DIC_VALUE);
	}

	public String getDicTreeDicValue2()
	{
		return (String) get(DIC_TREE___DIC_VALUE2);
	}

	public String getDicTreeDicValue3()
	{
		return (String) get(DIC_TREE___DIC_VALUE3);
	}

	public String getDicTreeDicValueSpell()
	{
		return (String) get(DIC_TREE___DIC_VALUE_SPELL);
	}

	public String getDicTreeDicValueAspell()
	{
		return (String) get(DIC_TREE___DIC_VALUE_ASPELL);
	}

	/**
	 * The DAO passes the layer, together with the id, to Dics.getDicInSql to choose the rows a
	 * delete removes.
	 */
	public String getDicTreeDicLayer()
	{
		return (String) get(DIC_TREE___DIC_LAYER);
	}

	public String getDicTreeDicLayerTwo()
	{
		return (String) get(DIC_TREE___DIC_LAYER_TWO);
	}

}
