/*
 * Holds string codes for lookup dictionaries as constants of an interface, so every field is
 * implicitly public, static and final. Most groups pair a dictionary type name, such as SF, with
 * item codes named by the type plus a numeric suffix, such as SF_01 = "100101". Other classes pass
 * the type names to dictionary bindings, as AlertInfoVO does with TXLX, TXCJLX, YWLX, SF and
 * TXXXZT. Every value is a compile-time constant string, so Java copies it into the classes that
 * use it, and changing a value needs those classes recompiled too.
 */
package com.zalnero.framework;

/*
 * 字典常量定义
 */
public interface Constant {



    //是否代码
    String SF = "SF";

    /**
     * AlertInfoVO binds both its ORG_FLAG and FEEDBACK fields to the SF dictionary, so these two
     * codes are the items those fields are tied to.
     */
    String SF_01 = "100101";

    String SF_02 = "100102";

    //有效标识代码
    String YXBS = "YXBS";

    /**
     * Six-digit items keep the group in the first four digits and count in the last two: YXBS is
     * 1002 with items 01 and 02, just as SF is 1001.
     */
    String YXBS_01 = "100201";

    String YXBS_02 = "100202";


    //性别代码
    String XB = "XB";

    /**
     * XB follows the same scheme with prefix 1003.
     */
    String XB_01 = "100301";

    String XB_02 = "100302";



    //用户类型代码
    String YHLX = "YHLX";

    /**
     * YHLX has three items, 100401 to 100403.
     */
    String YHLX_01 = "100401";

    String YHLX_02 = "100402";

    String YHLX_03 = "100403";


    //数据民警代码
    String SJMJ = "SJMJ";


    /**
     * SJMJ items are the bare digits "1" to "9" rather than six-digit codes, so a check on length
     * or prefix that suits the other groups rejects them.
     */
    String SJMJ_01 = "1";

    String SJMJ_02 = "2";

    String SJMJ_03 = "3";

    String SJMJ_04 = "4";

    String SJMJ_05 = "5";

    String SJMJ_06 = "6";

    String SJMJ_07 = "7";

    String SJMJ_08 = "8";

    String SJMJ_09 = "9";


    //机构层级代码
    String JGJB = "JGJB";

    //公安机关
    String JGJB_01 = "100701";


    /**
     * Suffix and value do not move together in JGJB: JGJB_07 to JGJB_09 are 100797 to 100799,
     * while JGJB_10 is 100707 and JGJB_11 is 100709, so refer to these by constant name and never
     * compute a code from its suffix.
     */
    String JGJB_02 = "100702";

    String JGJB_03 = "100703";

    String JGJB_04 = "100704";

    String JGJB_05 = "100705";

    String JGJB_06 = "100706";

    String JGJB_07 = "100797";

    String JGJB_08 = "100798";

    String JGJB_09 = "100799";

    String JGJB_10 = "100707";

    String JGJB_11 = "100709";


    //高校代码
    String GXFH = "GXFH";

    /**
     * In GXFH the suffix does match the last two digits, from GXFH_01 = 100801 up to GXFH_10 =
     * 100810.
     */
    String GXFH_01 = "100801";

    String GXFH_02 = "100802";

    String GXFH_03 = "100803";

    String GXFH_04 = "100804";

    String GXFH_05 = "100805";

    String GXFH_06 = "100806";

    String GXFH_07 = "100807";

    String GXFH_08 = "100808";

    String GXFH_09 = "100809";

    String GXFH_10 = "100810";


    //区域标识
    String QYBS = "QYBS";

    String QYBS_01 = "100901";

    String QYBS_02 = "100902";


    //组织类别代码
    String ZZLB = "ZZLB";

    //国家部委代码
    String ZZLB_01 = "100001";

    //省级代码
    String ZZLB_02 = "100002";

    //市级代码
    String ZZLB_03 = "100003";

    //县级代码
    String ZZLB_04 = "100004";

    //协助组织代码
    String ZZLB_05 = "200000";

    //市级协助组织代码
    String ZZLB_06 = "200001";

    //县级协助组织代码
    String ZZLB_07 = "200004";

    //全市化工行业协助组织
    String ZZLB_08 = "200003";

    //全省化工协助组织
    String ZZLB_09 = "200002";

    //省指挥部代码
    String ZZLB_10 = "300002";

    //市指挥部代码
    String ZZLB_11 = "300001";

    //县指挥部代码
    String ZZLB_12 = "400002";

    //乡指挥部代码
    String ZZLB_13 = "400001";

    //地方组织代码
    String ZZLB_14 = "900001";

    //行政部门代码
    String ZZLB_15 = "900003";

    //专家代码
    String ZZLB_16 = "900004";

    //市指挥成员代码
    String ZZLB_17 = "900005";

    //提示组织代码
    String ZZLB_18 = "900002";

    //市协防部门代码
    String ZZLB_19 = "500001";

    //县协防部门代码
    String ZZLB_20 = "600001";
    /**
     * ZZLB items span the prefixes 100, 200, 300, 400, 500, 600, 700 and 900, and their order
     * differs from the suffix order (ZZLB_08 is 200003, ZZLB_09 is 200002), so membership in this
     * group can only be tested against the listed constants.
     */
    String ZZLB_21 = "700001";

    //业务类型代码
    String YWLX = "YWLX";

    //工商业务类型代码
    String YWLX_01 = "101101";

    //海关业务类型代码
    String YWLX_02 = "101102";

    //公安业务类型代码
    String YWLX_03 = "101103";

    //劳动业务类型代码
    String YWLX_04 = "101104";

    //巡逻车业务类型代码
    String YWLX_05 = "101105";

    //公安厅四大业务类型代码
    String YWLX_06 = "101106";


    //管理类型代码
    String GSLX = "GSLX";

    String GSLX_01 = "101201";

    String GSLX_02 = "101202";

    String GSLX_03 = "101203";


    //提示状态
    String TXXXZT = "TXXXZT";

    /**
     * AlertInfoVO binds its ALERT_STATUS field to the TXXXZT dictionary, whose three items run
     * 101301 to 101303.
     */
    String TXXXZT_01 = "101301";

    String TXXXZT_02 = "101302";

    String TXXXZT_03 = "101303";


    //提示信息类型代码
    String TXLX = "TXLX";

    //待灭失
    String TXLX_01 = "101401";

    //待处理
    String TXLX_02 = "101402";

    //即预警
    String TXLX_03 = "101403";


    //提示信息拆件类型
    String TXCJLX = "TXCJLX";

    //触件
    String TXCJLX_01 = "101501";

    //拆件
    String TXCJLX_02 = "101502";


    //专职部门响应状态
    String ZZYWZT = "ZZYWZT";

    String ZZYWZT_01 = "101601";

    String ZZYWZT_02 = "101602";

    String ZZYWZT_03 = "101603";

    String ZZYWZT_04 = "101604";

    String ZZYWZT_05 = "101605";


    //用户权限
    String YHQX = "YHQX";

    /**
     * YHQX items are the strings "0", "1" and "2", to be compared with equals; "1" and "2" are
     * also the values of SJMJ_01 and SJMJ_02, so a value alone does not tell which dictionary it
     * belongs to.
     */
    String YHQX_01 = "0";

    String YHQX_02 = "1";

    String YHQX_03 = "2";


    //重要物流品类组标记
    String WLZCJ = "WLZCJ";

    String WLZCJ_01 = "101801";

    String WLZCJ_02 = "101802";

    String WLZCJ_03 = "101803";

    String WLZCJ_04 = "101804";


    //机构人员监控类别
    String JYLB = "JYLB";

    /**
     * JYLB has six items, 101901 to 101906.
     */
    String JYLB_01 = "101901";

    String JYLB_02 = "101902";

    String JYLB_03 = "101903";

    String JYLB_04 = "101904";

    String JYLB_05 = "101905";

    String JYLB_06 = "101906";


    //区队人员岗位
    String QDRYGW = "QDRYGW";

    //指挥员(县级)
    String QDRYGW_01 = "X00001";

    //联络员(县级)
    String QDRYGW_02 = "X00002";

    //通信员(县级)
    String QDRYGW_03 = "X00003";

    //机动人员(县级)
    String QDRYGW_04 = "X00004";

    //指挥员
    String QDRYGW_05 = "S00001";

    //联络员
    String QDRYGW_06 = "S00002";

    //通信员
    String QDRYGW_07 = "S00003";

    //机动人员
    String QDRYGW_08 = "S00004";

    //引导人员
    String QDRYGW_09 = "S00005";

    //现场服务人员
    String QDRYGW_10 = "S00006";

    //区域层级代码
    String QYXZ = "QYXZ";

    //省
    String QYXZ_01 = "102101";

    //市
    String QYXZ_02 = "102102";

    //县
    String QYXZ_03 = "102103";

    //网络类型代码
    String FPLX = "FPLX";

    //物流网络代码
    String FPLX_01 = "300601";

    //工商网络代码
    String FPLX_02 = "300602";

    //化工企业物流网络代码
    String FPLX_03 = "300603";

    //响应部门级别
    String XXDYSJB = "XXDYSJB";

    //国家部委响应与部门分流
    String XXDYSJB_01 = "X01";

    //省级响应部门
    String XXDYSJB_02 = "X02";

    //市级响应部门
    String XXDYSJB_03 = "X03";

    //发动县级协助组织
    String XXDYSJB_04 = "F01";

    //市级响应协助部门
    String XXDYSJB_05 = "F02";

    //市级重大应急案救援联动组（协助部门未设）
    String XXDYSJB_06 = "F03";

    //响应县级专职部门
    String XXDYSJB_07 = "F04";

    //市级专职部门重大应急案救援联动组（部门未设）
    String XXDYSJB_08 = "F05";

    //乡镇街道
    String XXDYSJB_09 = "F06";

    //区队
    String XXDYSJB_10 = "F07";


    //区队单位
    String QPDW = "QPDW";

    //市区
    String QPDW_01 = "302501";

    //县级市区
    String QPDW_02 = "302502";

    //县
    String QPDW_03 = "302503";

    //预警等级
    String YJDJ = "YJDJ";

    //准备消失
    String YJDJ_01 = "400401";

    //立即消失
    String YJDJ_02 = "400402";

    //规模灭失
    String YJDJ_03 = "400403";

    //超预警触件
    String YJDJ_04 = "400404";

    //超预警拆件
    String YJDJ_05 = "400405";

    //处置等级
    String CSDJ = "CSDJ";

    //应急响应
    String CSDJ_01 = "400501";

    //联合处置
    String CSDJ_02 = "400502";

    //辅助处置
    String CSDJ_03 = "400503";

    //远程待命中心
    String CSDJ_04 = "400504";

    //入住情况
    String RZQK = "RZQK";

    /**
     * RZQK items carry no labels here; the values 402501 to 402503 are all that defines them.
     */
    String RZQK_01 = "402501";

    String RZQK_02 = "402502";

    String RZQK_03 = "402503";

    //法务咨询阶段
    String FWZXJ = "FWZXJ";

    //初定阶段
    String FWZXJ_01 = "402801";

    //立案阶段
    String FWZXJ_02 = "402802";

    //结案阶段
    String FWZXJ_03 = "402803";

    //判决阶段
    String FWZXJ_04 = "402804";

    //执行阶段
    String FWZXJ_05 = "402805";

    //办结
    String FWZXJ_06 = "402806";

    //认定的业务类型中存在化工类型的QUERY
    String FWZXJ_07 = "402807";

    //纳税人规模
    String NSRGM= "NSRGM";

    //增值税小规模纳税人
    String NSRGM_01= "403201";

    //增值税一般纳税人
    String NSRGM_02= "403202";

	//维修组织
	String WXZZ= "WXZZ";

    //后勤保障组
    String WXZZ_01= "102201";

    //紧急救助组
    String WXZZ_02= "102202";

    //车辆维修组
    String WXZZ_03= "102203";
	
	//品检临时关博状态
    String PJLSJG= "PJLSJG";

    //临时关博
    String PJLSJG_01= "202101";

    //临时开博
    String PJLSJG_02= "202102";
}
