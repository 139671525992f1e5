/*
 * Creates, updates and queries alert records in ALERT_INFO through static methods that each take a
 * DBFactory. The three write methods fill an AlertInfoVO and return false instead of throwing when
 * any step fails. The query methods read the DATASOURCE system parameter to choose the SQL form.
 * Value 1 picks Oracle-style SQL (SYSDATE, ROWNUM, TO_CHAR) and value 3 picks MySQL-style SQL
 * (NOW, LIMIT, DATE_FORMAT). Each then adds the same recipient filter (the user's account,
 * organization or any of the user's roles), joins TM_ORG and keeps only the user's OEM company.
 * Results come back as a paged BaseResultSet with column display settings, or as a QuerySet for
 * the grouped counts.
 */
package com.zalnero.framework.alertmsg;

import com.zalnero.framework.Constant;
import com.zalnero.framework.common.BaseResultSet;
import com.zalnero.framework.common.DBFactory;
import com.zalnero.framework.common.PageManager;
import com.zalnero.framework.common.QuerySet;
import com.zalnero.framework.common.Role;
import com.zalnero.framework.common.SequenceUtil;
import com.zalnero.framework.common.User;
import com.zalnero.framework.params.ParaManager;
import com.zalnero.framework.params.SysPara.SysParaConfigureVO;
import com.zalnero.framework.util.Pub;

/**
 * <p/>
 * 提醒信息管理器
 * <p/>
 */

public class AlertManager {

    //完成提醒
    public static boolean alertFinish(DBFactory factory, User user, String XH) {
        // Every exception is swallowed and reported only as false, including one from a null user
        // inside the try, so callers cannot tell which step failed.
        try {
            // The VO is new, so factory.update receives only XH, the finishing account, the finish
            // time and the status; no other column value comes from the stored row.
            AlertInfoVO vo = new AlertInfoVO();
            vo.setAlertFinish(user.getAccount());
            vo.setAlertFinishtime(Pub.getCurrentDate());
            vo.setAlertStatus(Constant.TXXXZT_03);
            vo.setXh(XH);
            factory.update(vo);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //生成提醒消息
    public static boolean alertInsert(DBFactory factory, AlertInfoVO vo) {
        try {
            // Any XH the caller set is replaced by a new serial number, and the caller's own VO is
            // changed. After a true return vo.getXh() holds the new key. After a false return,
            // fields set before the failing step stay set.
            vo.setXh(SequenceUtil.getCommonSerivalNumber(factory));
            vo.setCreateTime(Pub.getCurrentDate());
            vo.setAlertStatus(Constant.TXXXZT_01);
            factory.insert(vo);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //获知提醒
    public static boolean alertKnow(DBFactory factory, String XH) {
        // Only status and XH are set here; unlike alertFinish, no account or time is recorded.
        // Failures return false.
        try {
            AlertInfoVO vo = new AlertInfoVO();
            vo.setAlertStatus(Constant.TXXXZT_02);
            vo.setXh(XH);
            factory.update(vo);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //查询显示提醒
    public static BaseResultSet alertSearch(DBFactory factory, User user, String mode, PageManager page) throws Exception {
        // sql gets its base clause only when DATASOURCE exists and its paravalue1 is 1 or 3. mode
        // must be non-null because equals is called on it.
        String sql = "";

        SysParaConfigureVO syspara = ParaManager.getInstance().getSysParameter("DATASOURCE");
        // Mode 1 keeps only rows with ALERT_STATUS 101301; any other mode keeps every status
        // except 101303.
        if (mode.equals("1")) {
            if (syspara != null && syspara.getParavalue1().equals("1")) {
                // In the SYSDATE form, date arithmetic is in days, so OVERRUN/24 counts hours: an
                // alert created at 08:00 with OVERRUN 6 matches from 14:00 on. The recipient
                // parenthesis is left open so the role terms below fall inside it.
                sql = "SELECT A.XH , A.ALERT_TITLE ,A.BUS_PK, A.LINKURL, A.ALERT_TYPE FROM ALERT_INFO A , TM_ORG O WHERE A.ALERT_STATUS=101301 AND SYSDATE>=A.CREATE_TIME+A.OVERRUN/24 " +
                        "AND (A.ALERT_PERSON='" + user.getAccount() + "' or A.ALERT_ORG='" + user.getOrgId() + "' ";
            }
            if (syspara != null && syspara.getParavalue1().equals("3")) {
                sql = "SELECT A.XH , A.ALERT_TITLE ,A.BUS_PK, A.LINKURL, A.ALERT_TYPE FROM ALERT_INFO A , TM_ORG O WHERE A.ALERT_STATUS=101301 AND NOW()>=A.CREATE_TIME+A.OVERRUN/24 " +
                        "AND (A.ALERT_PERSON='" + user.getAccount() + "' or A.ALERT_ORG='" + user.getOrgId() + "' ";
            }
        } else {
            if (syspara != null && syspara.getParavalue1().equals("1")) {
                sql = "SELECT A.XH , A.ALERT_TITLE, A.BUS_PK, A.LINKURL, A.ALERT_TYPE FROM ALERT_INFO A, TM_ORG O WHERE A.ALERT_STATUS<>101303 and " +
                        "SYSDATE>=A.CREATE_TIME+A.OVERRUN/24 AND (A.ALERT_PERSON='" + user.getAccount() + "' or A.ALERT_ORG='" + user.getOrgId() + "' ";
            } else if (syspara != null && syspara.getParavalue1().equals("3")) {
                sql = "SELECT A.XH , A.ALERT_TITLE, A.BUS_PK, A.LINKURL, A.ALERT_TYPE FROM ALERT_INFO A, TM_ORG O WHERE A.ALERT_STATUS<>101303 and " +
                        "NOW()>=A.CREATE_TIME+A.OVERRUN/24 AND (A.ALERT_PERSON='" + user.getAccount() + "' or A.ALERT_ORG='" + user.getOrgId() + "' ";
            }
        }


        // Each non-null role adds an OR term inside the open parenthesis, and the closing
        // parenthesis follows. With roles R1 and R2 the filter reads (ALERT_PERSON='acct' or
        // ALERT_ORG='org' OR ALERT_ROLE='R1' OR ALERT_ROLE='R2'). A null array or null entries add
        // nothing.
        Role[] role = user.getRoles();
        if (role != null) {
            for (int i = 0; i < role.length; i++) {
                if (role[i] != null) {
                    sql += " OR A.ALERT_ROLE='" + role[i].getRoleId() + "' ";
                }
            }
        }
        sql += ")";
        // The join condition and the company filter come after the closed parenthesis, so they
        // apply to every recipient match. The comma join in FROM depends on this condition to pair
        // each alert with its creating organization.
        sql += " AND A.CREATE_ORGID = O.ORG_ID ";
        sql += " AND O.OEM_COMPANY_ID = " + user.getOemCompanyId();
        sql += " ORDER BY A.CREATE_TIME DESC";

        // The result set is given dictionary TXLX for ALERT_TYPE; paging comes from the page
        // argument.
        BaseResultSet bs = factory.select(sql, page);
        bs.setFieldDic("ALERT_TYPE", "TXLX");
        return bs;
    }

    //备用  查询当前登录用户下所有提醒
    public static QuerySet searchAlertInfoNums(DBFactory factory, User user, String mode) throws Exception {
        String sql = "";
        SysParaConfigureVO syspara = ParaManager.getInstance().getSysParameter("DATASOURCE");
        if (mode.equals("1")) {
            if (syspara != null && syspara.getParavalue1().equals("1")) {
                // The GROUP BY ALERT_TYPE appended later yields one row per type with COUNT(1) as
                // AMOUNT. The Oracle form wraps every other column in MAX, because Oracle needs
                // aggregates for non-grouped columns. XH, title and the rest are each the maximum
                // of their own column, so they can come from different rows of the group.
                sql = "SELECT MAX(A.XH) XH, MAX(A.CREATE_USER) CREATE_USER, MAX(O.SNAME) SNAME, MAX(A.LINKURL) LINKURL,A.ALERT_TYPE ," +
                        "MAX(TO_CHAR(A.CREATE_TIME,'YYYY-MM-DD HH:MI')) CREATE_TIME,MAX(A.ALERT_TITLE) ALERT_TITLE,MAX(A.DESR) DESR,MAX(A.BUS_PK) BUS_PK,COUNT(1) AMOUNT " +
                        "FROM ALERT_INFO A, TM_ORG O WHERE A.ALERT_STATUS=101301 AND SYSDATE>=A.CREATE_TIME+A.OVERRUN/24 " +
                        "AND (A.ALERT_PERSON='" + user.getAccount() + "' or A.ALERT_ORG='" + user.getOrgId() + "' ";
            }
            if (syspara != null && syspara.getParavalue1().equals("3")) {
                // This form selects the plain columns next to COUNT(1) and uses a LEFT JOIN with
                // an ON clause. The same join condition is still appended to WHERE after the role
                // terms.
                sql = "SELECT A.XH, A.CREATE_USER, O.SNAME,A.LINKURL,A.ALERT_TYPE ," +
                        "DATE_FORMAT(A.CREATE_TIME,'%Y-%m-%d %H:%i') CREATE_TIME ,A.ALERT_TITLE,A.DESR,A.BUS_PK,COUNT(1) AMOUNT FROM ALERT_INFO A LEFT JOIN \r\n " +
                        " TM_ORG O ON A.CREATE_ORGID = O.ORG_ID \r\n " +
                        "WHERE A.ALERT_STATUS=101301 AND NOW()>=A.CREATE_TIME+A.OVERRUN/24 " +
                        "AND (A.ALERT_PERSON='" + user.getAccount() + "' or A.ALERT_ORG='" + user.getOrgId() + "' ";
            }
        } else {
            if (syspara != null && syspara.getParavalue1().equals("1")) {
                sql = "SELECT MAX(A.XH) XH, MAX(A.CREATE_USER) CREATE_USER, MAX(O.SNAME) SNAME,MAX(A.LINKURL) LINKURL,A.ALERT_TYPE ," +
                        "MAX(TO_CHAR(A.CREATE_TIME,'YYYY-MM-DD HH:MI')) CREATE_TIME ,MAX(A.ALERT_TITLE) ALERT_TITLE,MAX(A.DESR) DESR,MAX(A.BUS_PK) BUS_PK,COUNT(1) AMOUNT " +
                        "FROM ALERT_INFO A, TM_ORG O WHERE A.ALERT_STATUS<>101303 and SYSDATE>=A.CREATE_TIME+A.OVERRUN/24 " +
                        "AND (A.ALERT_PERSON='" + user.getAccount() + "' or A.ALERT_ORG='" + user.getOrgId() + "' ";
            }
            if (syspara != null && syspara.getParavalue1().equals("3")) {
                sql = "SELECT A.XH, A.CREATE_USER, O.SNAME,A.LINKURL,A.ALERT_TYPE ," +
                        "DATE_FORMAT(A.CREATE_TIME,'%Y-%m-%d %H:%i') CREATE_TIME ,A.ALERT_TITLE,A.DESR,A.BUS_PK,COUNT(1) AMOUNT " +
                        "FROM ALERT_INFO A, TM_ORG O WHERE A.ALERT_STATUS<>101303 and NOW()>=A.CREATE_TIME+A.OVERRUN/24 " +
                        "AND (A.ALERT_PERSON='" + user.getAccount() + "' or A.ALERT_ORG='" + user.getOrgId() + "' ";
            }
        }
        // The role terms and the closing parenthesis follow the same pattern as in alertSearch.
        Role[] role = user.getRoles();
        if (role != null) {
            for (int i = 0; i < role.length; i++) {
                if (role[i] != null) {
                    sql += " OR A.ALERT_ROLE='" + role[i].getRoleId() + "' ";
                }
            }
        }
        sql += ")";
        sql += " AND A.CREATE_ORGID = O.ORG_ID ";
        sql += " AND O.OEM_COMPANY_ID = " + user.getOemCompanyId();
        // Any value other than 1, including a missing parameter, takes the DATE_SUB form. Both
        // forms keep alerts created in the last seven days.
        sql += syspara != null && syspara.getParavalue1().equals("1") ? " AND A.CREATE_TIME > SYSDATE-7" : " AND A.CREATE_TIME > DATE_SUB(NOW(),INTERVAL 1 WEEK)";
        sql += " GROUP BY A.ALERT_TYPE ";

        // The counts come back as an unpaged QuerySet with no display settings applied.
        QuerySet qs = factory.select(null, sql);

        return qs;
    }

    //首页查询待办/消息  查询当前登录用户下对应类型的提醒
    public static BaseResultSet searchAlertInfo(DBFactory factory, PageManager page, User user, String mode, String alertType) throws Exception {
        String sql = "";
        SysParaConfigureVO syspara = ParaManager.getInstance().getSysParameter("DATASOURCE");
        // The status and overrun rules per mode match alertSearch. This query also returns DESR,
        // CREATE_TIME, CREATE_USER and the organization short name SNAME.
        if (mode.equals("1")) {
            if (syspara != null && syspara.getParavalue1().equals("1")) {
                sql = "SELECT A.XH,A.DESR, A.ALERT_TITLE,  A.BUS_PK, A.LINKURL,A.ALERT_TYPE,A.CREATE_TIME,A.CREATE_USER,O.SNAME " +
                        "FROM ALERT_INFO A, TM_ORG O WHERE A.ALERT_STATUS=101301 AND SYSDATE>=A.CREATE_TIME+A.OVERRUN/24 " +
                        "AND (A.ALERT_PERSON='" + user.getAccount() + "' or A.ALERT_ORG='" + user.getOrgId() + "' ";
            }
            if (syspara != null && syspara.getParavalue1().equals("3")) {
                sql = "SELECT A.XH,A.DESR, A.ALERT_TITLE,  A.BUS_PK, A.LINKURL,A.ALERT_TYPE,A.CREATE_TIME,A.CREATE_USER,O.SNAME " +
                        "FROM ALERT_INFO A LEFT JOIN \r\n " +
                        " TM_ORG O ON A.CREATE_ORGID = O.ORG_ID \r\n " +
                        "WHERE A.ALERT_STATUS=101301 AND NOW()>=A.CREATE_TIME+A.OVERRUN/24 " +
                        "AND (A.ALERT_PERSON='" + user.getAccount() + "' or A.ALERT_ORG='" + user.getOrgId() + "' ";
            }
        } else {
            if (syspara != null && syspara.getParavalue1().equals("1")) {
                sql = "SELECT A.XH,A.DESR, A.ALERT_TITLE,  A.BUS_PK, A.LINKURL,A.ALERT_TYPE,A.CREATE_TIME,A.CREATE_USER,O.SNAME " +
                        "FROM ALERT_INFO A, TM_ORG O WHERE A.ALERT_STATUS<>101303 and SYSDATE>=A.CREATE_TIME+A.OVERRUN/24 " +
                        "AND (A.ALERT_PERSON='" + user.getAccount() + "' or A.ALERT_ORG='" + user.getOrgId() + "' ";
            }
            if (syspara != null && syspara.getParavalue1().equals("3")) {
                sql = "SELECT A.XH,A.DESR, A.ALERT_TITLE,  A.BUS_PK, A.LINKURL,A.ALERT_TYPE,A.CREATE_TIME,A.CREATE_USER,O.SNAME " +
                        "FROM ALERT_INFO A, TM_ORG O WHERE A.ALERT_STATUS<>101303 and NOW()>=A.CREATE_TIME+A.OVERRUN/24 " +
                        "AND (A.ALERT_PERSON='" + user.getAccount() + "' or A.ALERT_ORG='" + user.getOrgId() + "' ";
            }
        }
        Role[] role = user.getRoles();
        if (role != null) {
            for (int i = 0; i < role.length; i++) {
                if (role[i] != null) {
                    sql += " OR A.ALERT_ROLE='" + role[i].getRoleId() + "' ";
                }
            }
        }
        sql += ")";
        sql += " AND A.CREATE_ORGID = O.ORG_ID ";
        sql += " AND O.OEM_COMPANY_ID = " + user.getOemCompanyId();
        // An empty alertType skips the type filter. Any other value must be digits only, or
        // numericValue throws before the query runs.
        if (!"".equals(alertType)) {
            sql += " AND A.ALERT_TYPE = " + numericValue(alertType);
        }
        // As in searchAlertInfoNums, only alerts from the last seven days are kept, with the
        // DATE_SUB form whenever paravalue1 is not 1.
        sql += syspara != null && syspara.getParavalue1().equals("1") ? " AND A.CREATE_TIME > SYSDATE-7" : " AND A.CREATE_TIME > DATE_SUB(NOW(),INTERVAL 1 WEEK)";
        sql += " ORDER  BY A.CREATE_TIME DESC ";

        BaseResultSet bs = factory.select(sql, page);
        // CREATE_USER gets a user-id setting and CREATE_TIME a display pattern. The pattern
        // yyyy-MM-dd HH:mm drops seconds, unlike the other detail queries.
        bs.setFieldUserID("CREATE_USER");
        bs.setFieldDateFormat("CREATE_TIME", "yyyy-MM-dd HH:mm");
        return bs;
    }


    //首页查询待办事项  提醒信息  查询所有提醒类型的最新10条数据
    public static BaseResultSet alertSearchTaskAndMsg(DBFactory factory, User user, String mode, PageManager page) throws Exception {
        String sql = "";
        SysParaConfigureVO syspara = ParaManager.getInstance().getSysParameter("DATASOURCE");
        // Two subqueries are built with the same recipient, overrun and company filters and both
        // exclude status 101303. One is for ALERT_TYPE 101401 and one for 101402. Each is ordered
        // by CREATE_TIME ascending and cut to 5 rows, and UNION ALL joins them, so at most 10 rows
        // come back.
        if (syspara != null && syspara.getParavalue1().equals("1")) {
            sql = " SELECT * FROM( SELECT A.XH,A.DESR, A.ALERT_TITLE,  A.BUS_PK, A.LINKURL,A.ALERT_TYPE,A.CREATE_TIME,A.CREATE_USER,A.CREATE_ORGID " +
                    "FROM ALERT_INFO A, TM_ORG O  WHERE A.ALERT_TYPE = 101401 AND A.ALERT_STATUS <> 101303 AND SYSDATE >= A.CREATE_TIME+A.OVERRUN/24 " +
                    " AND (A.ALERT_PERSON='" + user.getAccount() + "' or A.ALERT_ORG='" + user.getOrgId() + "' ";
        } else if (syspara != null && syspara.getParavalue1().equals("3")) {
            sql = " SELECT * FROM( SELECT A.XH,A.DESR, A.ALERT_TITLE,  A.BUS_PK, A.LINKURL,A.ALERT_TYPE,A.CREATE_TIME,A.CREATE_USER,A.CREATE_ORGID " +
                    "FROM ALERT_INFO A, TM_ORG O  WHERE A.ALERT_TYPE = 101401 AND A.ALERT_STATUS <> 101303 AND NOW() >= A.CREATE_TIME+A.OVERRUN/24 " +
                    " AND (A.ALERT_PERSON='" + user.getAccount() + "' or A.ALERT_ORG='" + user.getOrgId() + "' ";
        }

        // role is read once and reused for the second subquery.
        Role[] role = user.getRoles();
        if (role != null) {
            for (int i = 0; i < role.length; i++) {
                if (role[i] != null) {
                    sql += " OR A.ALERT_ROLE='" + role[i].getRoleId() + "' ";
                }
            }
        }
        sql += ")";
        sql += " AND A.CREATE_ORGID = O.ORG_ID ";
        sql += " AND O.OEM_COMPANY_ID = " + user.getOemCompanyId();
        sql += " ORDER  BY A.CREATE_TIME ASC ";
        // Oracle applies ROWNUM in the outer SELECT, so the limit counts rows after the inner
        // ORDER BY. The MySQL branch limits inside the subquery and needs the TT alias because
        // MySQL requires a name on every derived table.
        if (syspara != null && syspara.getParavalue1().equals("1")) {
            sql += " ) WHERE ROWNUM<=5";
        } else {
            sql += " LIMIT 0,5 ) TT";
        }
        // UNION ALL keeps duplicates, but the two halves filter on different ALERT_TYPE values, so
        // no row appears in both.
        sql += " UNION ALL ";
        sql += " SELECT * FROM(";
        if (syspara != null && syspara.getParavalue1().equals("1")) {
            sql += "SELECT A.XH , A.DESR,A.ALERT_TITLE,  A.BUS_PK, A.LINKURL,A.ALERT_TYPE,A.CREATE_TIME,A.CREATE_USER,A.CREATE_ORGID " +
                    "FROM ALERT_INFO A, TM_ORG O  WHERE A.ALERT_TYPE = 101402 AND A.ALERT_STATUS <> 101303 AND SYSDATE >= A.CREATE_TIME+A.OVERRUN/24 " +
                    "AND (A.ALERT_PERSON='" + user.getAccount() + "' or A.ALERT_ORG='" + user.getOrgId() + "' ";
        } else if (syspara != null && syspara.getParavalue1().equals("3")) {
            sql += "SELECT A.XH , A.DESR,A.ALERT_TITLE,  A.BUS_PK, A.LINKURL,A.ALERT_TYPE,A.CREATE_TIME,A.CREATE_USER,A.CREATE_ORGID " +
                    "FROM ALERT_INFO A, TM_ORG O  WHERE A.ALERT_TYPE = 101402 AND A.ALERT_STATUS <> 101303 AND NOW() >= A.CREATE_TIME+A.OVERRUN/24 " +
                    "AND (A.ALERT_PERSON='" + user.getAccount() + "' or A.ALERT_ORG='" + user.getOrgId() + "' ";
        }
        // The role terms for the second half must be added again because this is a separate WHERE
        // clause with its own open parenthesis.
        if (role != null) {
            for (int i = 0; i < role.length; i++) {
                if (role[i] != null) {
                    sql += " OR A.ALERT_ROLE='" + role[i].getRoleId() + "' ";
                }
            }
        }
        sql += ")";
        sql += " AND A.CREATE_ORGID = O.ORG_ID ";
        sql += " AND O.OEM_COMPANY_ID = " + user.getOemCompanyId();
        sql += " ORDER  BY A.CREATE_TIME ASC ";
        if (syspara != null && syspara.getParavalue1().equals("1")) {
            sql += " ) WHERE ROWNUM<=5";
        } else {
            sql += " LIMIT 0,5 ) TT";
        }
        // The page settings are passed to factory.select together with the whole union. The result
        // gets four display settings: a dictionary for ALERT_TYPE, a seconds-level date pattern, a
        // user id and an organization short name.
        BaseResultSet bs = factory.select(sql, page);
        bs.setFieldDic("ALERT_TYPE", "TXLX");
        bs.setFieldDateFormat("CREATE_TIME", "yyyy-MM-dd HH:mm:ss");
        bs.setFieldUserID("CREATE_USER");
        bs.setFieldOrgDeptSimpleName("CREATE_ORGID");
        return bs;
    }


    // 根据提醒消息XH 查询提醒消息基本信息
    public static BaseResultSet alertSearchInfo(DBFactory factory, PageManager page, String xh) throws Exception {
        String sql = "";
        // xh is checked by numericValue, so '42' queries XH=42 and '4 2' throws
        // IllegalArgumentException. Unlike the other queries, no recipient, status or company
        // filter applies.
        sql = "SELECT XH,DESR,ALERT_STATUS,BUS_TYPE,ALERT_TYPE,ALERT_KIND,ALERT_TITLE,BUS_PK,CREATE_USER,CREATE_TIME,CREATE_ORGID " +
                "FROM ALERT_INFO WHERE XH=" + numericValue(xh);
        BaseResultSet bs = factory.select(sql, page);
        // The same four display settings as alertSearchTaskAndMsg are applied, so both detail
        // views show CREATE_TIME and the creator in one format.
        bs.setFieldDic("ALERT_TYPE", "TXLX");
        bs.setFieldDateFormat("CREATE_TIME", "yyyy-MM-dd HH:mm:ss");
        bs.setFieldUserID("CREATE_USER");
        bs.setFieldOrgDeptSimpleName("CREATE_ORGID");
        return bs;
    }

    /**
     * Returns the input unchanged after checking that each character is an ASCII digit 0 to 9.
     * '123' passes, while '-5', '1.5' or ' 7' throw IllegalArgumentException. A null value and an
     * empty string pass through unchanged because the loop never runs.
     */
    private static String numericValue(String value) {
        if (value != null) {
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (c < '0' || c > '9') {
                    throw new IllegalArgumentException("invalid numeric value");
                }
            }
        }
        return value;
    }
}
