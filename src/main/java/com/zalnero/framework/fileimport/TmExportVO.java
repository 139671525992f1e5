/*
 * Maps table TM_EXPORT, which holds a user's saved export columns per button, onto BaseVO. The
 * constructor registers each column with its type flag, marks EXPORT_ID as the primary key bound
 * to the sequence COMMON, and names the table. The accessors then read and write those columns by
 * name through setInternal and getInternal, so each name must match its registration exactly.
 */
package com.zalnero.framework.fileimport;

import com.zalnero.framework.base.BaseVO;

import java.util.Date;

public class TmExportVO extends BaseVO
{
    private static final long serialVersionUID = 1L;

    public TmExportVO()
    {
        addField("BUTTON_ID", BaseVO.OP_STRING);
        addField("ORG_ID", BaseVO.OP_NUMBER);
        // EXPORT_ID is the key: ExportManager leaves it unset on insert and sets it to pick the
        // row on update.
        addField("EXPORT_ID", BaseVO.OP_NUMBER|BaseVO.TP_PK);
        addField("CREATE_USER", BaseVO.OP_STRING);
        addField("UPDATE_USER", BaseVO.OP_STRING);
        addField("EXPORT_KEYS", BaseVO.OP_STRING);
        addField("UPDATE_TIME", BaseVO.OP_DATE);
        // Both date columns use the yyyy-MM-dd format, which carries no time of day.
        setFieldDateFormat("UPDATE_TIME", "yyyy-MM-dd");
        addField("STATUS", BaseVO.OP_NUMBER);
        addField("OEM_COMPANY_ID", BaseVO.OP_NUMBER);
        addField("CREATE_TIME", BaseVO.OP_DATE);
        setFieldDateFormat("CREATE_TIME", "yyyy-MM-dd");
        addField("USER_ACCOUNT", BaseVO.OP_STRING);
        addField("EXPORT_FIELDS", BaseVO.OP_STRING);
        addField("COMPANY_ID", BaseVO.OP_NUMBER);
        // New rows take EXPORT_ID from the sequence named COMMON.
        bindFieldToSequence("EXPORT_ID", "COMMON");
        setVOTableName("TM_EXPORT");
    }

    public void setButtonId(String ButtonId)
    {
        setInternal("BUTTON_ID", ButtonId);
    }

    public String getButtonId()
    {
        return (String) getInternal("BUTTON_ID");
    }

    /**
     * Number columns such as ORG_ID, STATUS and the company ids are passed as strings. Each getter
     * casts back to String, so a value of another type stored under the same name would make that
     * cast throw.
     */
    public void setOrgId(String OrgId)
    {
        setInternal("ORG_ID", OrgId);
    }

    public String getOrgId()
    {
        return (String) getInternal("ORG_ID");
    }

    public void setExportId(String ExportId)
    {
        setInternal("EXPORT_ID", ExportId);
    }

    public String getExportId()
    {
        return (String) getInternal("EXPORT_ID");
    }

    public void setCreateUser(String CreateUser)
    {
        setInternal("CREATE_USER", CreateUser);
    }

    public String getCreateUser()
    {
        return (String) getInternal("CREATE_USER");
    }

    public void setUpdateUser(String UpdateUser)
    {
        setInternal("UPDATE_USER", UpdateUser);
    }

    public String getUpdateUser()
    {
        return (String) getInternal("UPDATE_USER");
    }

    public void setExportKeys(String ExportKeys)
    {
        setInternal("EXPORT_KEYS", ExportKeys);
    }

    public String getExportKeys()
    {
        return (String) getInternal("EXPORT_KEYS");
    }

    public void setUpdateTime(Date UpdateTime)
    {
        setInternal("UPDATE_TIME", UpdateTime);
    }

    /**
     * The date columns are set and returned as java.util.Date.
     */
    public Date getUpdateTime()
    {
        return (java.util.Date) getInternal("UPDATE_TIME");
    }

    public void setStatus(String Status)
    {
        setInternal("STATUS", Status);
    }

    public String getStatus()
    {
        return (String) getInternal("STATUS");
    }

    public void setOemCompanyId(String OemCompanyId)
    {
        setInternal("OEM_COMPANY_ID", OemCompanyId);
    }

    public String getOemCompanyId()
    {
        return (String) getInternal("OEM_COMPANY_ID");
    }

    public void setCreateTime(Date CreateTime)
    {
        setInternal("CREATE_TIME", CreateTime);
    }

    public Date getCreateTime()
    {
        return (java.util.Date) getInternal("CREATE_TIME");
    }

    public void setUserAccount(String UserAccount)
    {
        setInternal("USER_ACCOUNT", UserAccount);
    }

    public String getUserAccount()
    {
        return (String) getInternal("USER_ACCOUNT");
    }

    public void setExportFields(String ExportFields)
    {
        setInternal("EXPORT_FIELDS", ExportFields);
    }

    public String getExportFields()
    {
        return (String) getInternal("EXPORT_FIELDS");
    }

    public void setCompanyId(String CompanyId)
    {
        setInternal("COMPANY_ID", CompanyId);
    }

    public String getCompanyId()
    {
        return (String) getInternal("COMPANY_ID");
    }

}
