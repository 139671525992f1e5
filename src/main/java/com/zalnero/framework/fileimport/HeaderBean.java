/*
 * Holds one column of an Excel export, filled through setters and read back through getters, with
 * no checks and no defaults beyond Java's.
 */
package com.zalnero.framework.fileimport;

/**
 * 导出Excel的列头定义，ExcelBean按列的顺序读取.
 */
public class HeaderBean
{
    /** 查询结果中的列名 */
    private String name;
    /** 列标题 */
    private String title;
    /** "Y" 时该列求和 */
    private String sum;
    /** 字典名称，非空时按字典翻译代码 */
    private String dic;
    /** 列宽，0 时按内容计算 */
    private int width;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Any string is stored; only "Y" is documented as turning the sum on.
     */
    public String getSum()
    {
        return sum;
    }

    public void setSum(String sum)
    {
        this.sum = sum;
    }

    public String getDic()
    {
        return dic;
    }

    public void setDic(String dic)
    {
        this.dic = dic;
    }

    /**
     * An unset width is 0, the value that asks for a width computed from the content.
     */
    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }
}
