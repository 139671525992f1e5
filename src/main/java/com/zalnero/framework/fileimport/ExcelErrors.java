package com.zalnero.framework.fileimport;

/**
 * 导入数据校验错误. csv.FileReader.checkTmpData returns lists of it, filled by the check classes
 * it loads by name; nothing in this project reads its members, so it has none.
 */
public class ExcelErrors
{
}
