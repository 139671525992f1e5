/*
 * Streams a query result to the HTTP response as an .xls download through ExcelBean, and stores or
 * reads a user's saved export columns per button in table TM_EXPORT through DBFactory. exportFile
 * hands the workbook and the response stream to ExcelBean, which writes and closes them. The two
 * database methods each open their own factory, commit or roll back, and close it in finally.
 */
package com.zalnero.framework.fileimport;

import com.zalnero.framework.Constant;
import com.zalnero.framework.base.BaseDispatchAction;
import com.zalnero.framework.common.BaseResultSet;
import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.PageManager;
import com.zalnero.framework.common.QuerySet;
import com.zalnero.framework.common.User;
import com.zalnero.framework.util.Pub;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.write.WritableWorkbook;

public class ExportManager extends BaseDispatchAction
{
    public ExportManager()
    {
    }


    /**
     * An empty fname becomes "exportResult". The name is URL-encoded as UTF-8 and ".xls" is
     * appended, so "my report" is sent as my+report.xls.
     */
    public static void exportFile(HttpServletResponse response, String fname, List<HeaderBean> header, QuerySet qs)
            throws Exception
    {
        if ("".equals(fname))
        {
            fname = "exportResult";
        }

        WritableWorkbook wwb = null;
        OutputStream os = null;

        try
        {
            os = response.getOutputStream();
            // reset clears any headers and buffered content set earlier, so the attachment headers
            // below are the ones sent.
            response.reset();
            response.setHeader("Content-disposition",
                               "attachment; filename=" + URLEncoder.encode(fname, "UTF-8") + ".xls");
            response.setContentType("application/msexcel");
            ExcelBean eb = new ExcelBean();
            wwb = Workbook.createWorkbook(os);
            eb.expordExcel(os, wwb, header, qs);
            // expordExcel has closed the workbook; closing it again throws
            wwb = null;
        }
        catch (Exception e)
        {
            // Failures are printed and passed on to the caller.
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // wwb is non-null here only when expordExcel did not return normally.
            if (wwb != null)
            {
                wwb.close();
            }
            if (os != null)
            {
                os.close();
            }
        }
    }


    /**
     * An empty exportid inserts a new row for the user with status Constant.YXBS_01 and the
     * creation fields. Any other value, null included, updates the row with that id, changing only
     * the keys, the field titles and the update fields. The change is committed here, or rolled
     * back and rethrown on failure.
     */
    public static void saveExportFields(String key, String title, User user, String btnId, String exportid)
            throws Exception
    {
        DBFactory factory = new DBFactory();

        try
        {
            TmExportVO vo = new TmExportVO();
            if ("".equals(exportid))
            {
                vo.setButtonId(btnId);
                vo.setUserAccount(user.getAccount());
                vo.setExportKeys(key);
                vo.setExportFields(title);
                vo.setCreateUser(user.getAccount());
                vo.setCreateTime(Pub.getCurrentDate());
                vo.setOemCompanyId(user.getOemCompanyId());
                vo.setStatus(Constant.YXBS_01);
                vo.setCompanyId(user.getCompanyId());
                vo.setOrgId(user.getOrgId());
                factory.insert(vo);
            }
            else
            {
                vo.setExportId(exportid);
                vo.setExportKeys(key);
                vo.setExportFields(title);
                vo.setUpdateUser(user.getAccount());
                vo.setUpdateTime(Pub.getCurrentDate());
                factory.update(vo);
            }

            factory.getConnection().commit();
        }
        catch (Exception e)
        {
            factory.getConnection().rollback();
            e.printStackTrace();
            throw e;
        }
        finally
        {
            if (factory != null)
            {
                factory.close();
                factory = null;
            }
        }
    }

    public static BaseResultSet searchExportFields(User user, String btnId)
            throws Exception
    {

        DBFactory factory = new DBFactory();
        PageManager page = new PageManager();
        try
        {
            // Text values pass through escapeSql, while the company id and status are appended
            // unquoted as numbers; the row must match the button, account, company and status
            // Constant.YXBS_01.
            String sql = "" + " SELECT EXPORT_ID, EXPORT_KEYS " + " FROM TM_EXPORT " + " WHERE BUTTON_ID = '" + escapeSql(btnId) +
                    "'" + " AND USER_ACCOUNT='" + escapeSql(user.getAccount()) + "'" + " AND OEM_COMPANY_ID = " +
                    user.getOemCompanyId() + "" + " AND STATUS = " + Constant.YXBS_01 + "";

            return (factory.select(sql, page));
        }
        catch (Exception e)
        {
            factory.getConnection().rollback();
            e.printStackTrace();
            throw e;
        }
        finally
        {
            if (factory != null)
            {
                factory.close();
                factory = null;
            }
        }
    }

    // Doubles single quotes so a value cannot break out of its SQL string literal
    private static String escapeSql(String value)
    {
        // A null value returns null, which the concatenation writes as the text null inside
        // quotes; a non-null value such as it's becomes it''s.
        if (value == null)
        {
            return null;
        }
        return value.replace("'", "''");
    }
}
