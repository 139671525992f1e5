/*
 * Writes a query result into a jxl workbook as an Excel sheet, with a header row built from a list
 * of column descriptors, one body row per result row and an optional totals row. expordExcel
 * styles the cells and splits the rows over sheets of at most 60000 rows each, calling createSheet
 * to start every sheet with its header row. It then writes the workbook and closes both the
 * workbook and the output stream. Each descriptor supplies the result column name, title, width,
 * an optional dictionary name for code-to-text lookup, and a Y flag that marks the column for
 * totalling.
 */
package com.zalnero.framework.fileimport;

import com.zalnero.framework.common.QuerySet;
import com.zalnero.framework.dic.Dics;

import java.io.OutputStream;
import java.util.List;

import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Alignment;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.VerticalAlignment;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.collections.map.HashedMap;

public class ExcelBean
{
    public ExcelBean()
    {
    }

    /**
     * Closes wbook and os before returning, so a workbook can be exported only once and the caller
     * must not use either afterwards; any failure in a cell write or number parse propagates as an
     * exception.
     */
    public void expordExcel(OutputStream os, WritableWorkbook wbook, List<HeaderBean> header, QuerySet qs)
            throws Exception
    {
        // Body text cells use 10pt Tahoma with a thin border, centred both ways.
        WritableFont wfont = new WritableFont(WritableFont.TAHOMA, 10, WritableFont.NO_BOLD, false,
                UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
        WritableCellFormat wcfFC = new WritableCellFormat(wfont);
        wcfFC.setBorder(Border.ALL, BorderLineStyle.THIN);
        wcfFC.setVerticalAlignment(VerticalAlignment.CENTRE);
        wcfFC.setAlignment(Alignment.CENTRE);

        // Numeric cells show two decimals, so 3.5 appears as 3.50.
        NumberFormat nf = new NumberFormat("0.00");
        WritableCellFormat wcfNum = new WritableCellFormat(nf);
        wcfNum.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);

        WritableSheet wSheet = null;
        // With no rows, one sheet gets its headers plus a single row of blank cells at row 1, so
        // the file still shows the columns.
        if (qs.getRowCount() == 0)
        {
            wSheet = createSheet(wbook, header, "sheet1", 0);
            for (int n = 0; n < header.size(); n++)
            {
                String cellText = "";
                String dic = header.get(n).getDic();
                if (dic != null && !"".equals(dic))
                {
                    cellText = Dics.getTextByDicNameCode(dic, cellText);
                }
                int hw = header.get(n).getWidth();
                if (hw > 0)
                {
                    wSheet.setColumnView(n, hw);
                }
                else
                {
                    // Characters outside 0x00-0xff count as two, so "ab" plus one wide character
                    // becomes length 4, giving 4/2*2+5 = 9; empty text gives 5.
                    String temp = cellText.replaceAll("[^\\x00-\\xff]", "xx");
                    int contentLen = temp.length() / 2 * 2 + 5;

                    // Widths only grow: a title-based width already larger than the content is
                    // kept.
                    int headerLen = wSheet.getColumnWidth(n);
                    if (contentLen > headerLen)
                    {
                        wSheet.setColumnView(n, contentLen);
                    }
                }


                // Empty text is written as a single space, not as an empty label.
                if ("".equals(cellText))
                {
                    cellText = " ";
                }

                wSheet.addCell(new Label(n, 1, cellText, wcfFC));
            }
        }
        else
        {
            // sumFlag records that at least one column is totalled; hm maps a column name to its
            // running total, kept as a string.
            boolean sumFlag = false;
            HashedMap hm = new HashedMap();
            HeaderBean hb = null;
            int totleCount = qs.getRowCount();
            int headerSize = header.size();

            for (int m = 0; m < totleCount; m++)
            {
                // Every 60000 rows starts a new sheet: row 0 goes to "sheet0" at index 0 and row
                // 60000 to "sheet1" at index 1, each with its own header row.
                if (m % 60000 == 0)
                {
                    wSheet = createSheet(wbook, header, "sheet" + (m / 60000), (m / 60000));
                }

                for (int n = 0; n < headerSize; n++)
                {
                    hb = header.get(n);
                    // The query set is read with 1-based row numbers, hence m + 1.
                    String cellText = qs.getString(m + 1, hb.getName());
                    if ("Y".equals(hb.getSum()))
                    {
                        if (!sumFlag)
                        {
                            sumFlag = true;
                        }

                        // A missing or empty total starts at 0, and the parsed cell is added to it
                        // and stored back as a string, so "2.5" then "1" gives "3.5"; a
                        // non-numeric cell makes Double.parseDouble throw and stops the export.
                        String t = (String) hm.get(hb.getName());
                        if ("".equals(t) || t == null)
                        {
                            t = "0";
                        }
                        // an empty cell adds nothing
                        hm.put(hb.getName(), String.valueOf((cellText == null || "".equals(cellText) ? 0 : Double.parseDouble(cellText)) + Double.parseDouble(t)));
                    }

                    if (cellText == null)
                    {
                        cellText = "";
                    }

                    // Dictionary columns show the looked-up text instead of the stored code.
                    String dic = header.get(n).getDic();
                    if (dic != null && !"".equals(dic))
                    {
                        cellText = Dics.getTextByDicNameCode(dic, cellText);
                    }

                    int hw = header.get(n).getWidth();
                    if (hw > 0)
                    {
                        wSheet.setColumnView(n, hw);
                    }
                    else
                    {
                        String temp = cellText.replaceAll("[^\\x00-\\xff]", "xx");
                        // The width is the text length rounded down to even, so "abc" gives 2;
                        // empty text uses 9.
                        int contentLen = temp.length() / 2 * 2;
                        if (contentLen == 0)
                        {
                            contentLen = 9;
                        }
                        int headerLen = wSheet.getColumnWidth(n);
                        if (contentLen > headerLen)
                        {
                            wSheet.setColumnView(n, contentLen);
                        }
                    }

                    if ("".equals(cellText))
                    {
                        cellText = " ";
                    }


                    if ("Y".equals(hb.getSum()) && !" ".equals(cellText))
                    {
                        // Summed columns are written as numeric cells in the 0.00 format so the
                        // spreadsheet treats them as numbers; an empty one stays a blank label.
                        wSheet.addCell(new jxl.write.Number(n, (m % 60000) + 1, Double.parseDouble(cellText), wcfNum));
                    }
                    else
                    {
                        // Row 0 holds the header, so data row m lands at (m % 60000) + 1 on its
                        // sheet.
                        wSheet.addCell(new Label(n, (m % 60000) + 1, cellText, wcfFC));
                    }
                }
            }

            // The totals row goes one below the last data row of the last sheet: with 3 rows it is
            // row 4, and with 60001 rows the last row sits at row 1 of the second sheet, so the
            // totals go at row 2. Columns without a total get a blank label.
            if (sumFlag)
            {
                for (int n = 0; n < headerSize; n++)
                {
                    hb = header.get(n);
                    if (hm.containsKey(hb.getName()))
                    {
                        String s = (String) hm.get(hb.getName());
                        wSheet.addCell(new jxl.write.Number(n, ((totleCount - 1) % 60000) + 2, Double.parseDouble(s), wcfNum));
                    }
                    else
                    {
                        wSheet.addCell(new Label(n, ((totleCount - 1) % 60000) + 2, " ", wcfFC));
                    }
                }
            }
        }

        // The workbook is written before it is closed, and only then is the stream closed.
        wbook.write();
        wbook.close();
        os.close();
    }

    /**
     * Creates a sheet at the given index and writes the titles into row 0 in bold 11pt Tahoma on a
     * grey background. Each column width is set to twice its title length plus 4, so "Name" gives
     * 12. A null or empty header list leaves the sheet without a header row.
     */
    private WritableSheet createSheet(WritableWorkbook wbook, List<HeaderBean> header, String sheetName, int sheetIndex)
            throws Exception
    {
        WritableSheet wsheet = wbook.createSheet(sheetName, sheetIndex);
        wsheet.getSettings().setShowGridLines(true);

        WritableFont wfont = new WritableFont(WritableFont.TAHOMA, 11, WritableFont.BOLD, false,
                UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
        WritableCellFormat wcfFC = new WritableCellFormat(wfont);
        wcfFC.setBorder(Border.ALL, BorderLineStyle.THIN);
        wcfFC.setVerticalAlignment(VerticalAlignment.CENTRE);
        wcfFC.setAlignment(Alignment.CENTRE);
        wcfFC.setBackground(Colour.GRAY_25);

        if (header != null && header.size() > 0)
        {
            for (int i = 0; i < header.size(); i++)
            {
                String title = header.get(i).getTitle();
                wsheet.addCell(new Label(i, 0, title, wcfFC));
                int headerLen = title.length() * 2 + 4;
                wsheet.setColumnView(i, headerLen);
            }
        }

        return wsheet;
    }
}
