/*
 * Answers a request for the child menus of the parent given in the request. It reads the logged-in
 * user from the session, asks MenuAppManager for that user's allowed children of the parent, and
 * writes selected fields of each menu as a JSON array.
 */
package com.zalnero.framework.component.orgmanage;

import com.zalnero.framework.common.MenuApp;
import com.zalnero.framework.common.User;
import com.zalnero.framework.util.Pub;
import com.zalnero.mvc.context.ActionContext;

public class MenuManagerAction {

    /**
     * 会话用户在请求参数parent所指菜单下可访问的菜单，以JSON数组作为消息输出（没有登录用户时为空数组）
     */
    public void getMenusByParent() throws Exception {
        ActionContext atx = ActionContext.getContext();
        User user = (User) atx.getSession().get("SESSION.USERINFO");
        // With no user in the session, or no menus found, the loop below does not run and the
        // output is "[]".
        MenuApp[] menus = user == null ? null : MenuAppManager.getInstance().getAllowedMenusAppByParent(user, atx.getRequest().getParamValue("parent"));
        StringBuilder sbd = new StringBuilder("[");
        for (int i = 0; menus != null && i < menus.length; i++) {
            // Only the first element omits the leading comma. Pub.jsonString writes each value.
            sbd.append(i == 0 ? "{" : ",{").append("\"name\":").append(Pub.jsonString(menus[i].getName()))
                    .append(",\"title\":").append(Pub.jsonString(menus[i].getTitle()))
                    .append(",\"titleEn\":").append(Pub.jsonString(menus[i].getTitleEn()))
                    .append(",\"parent\":").append(Pub.jsonString(menus[i].getParent()))
                    .append(",\"location\":").append(Pub.jsonString(menus[i].getLocation()))
                    .append(",\"target\":").append(Pub.jsonString(menus[i].getTarget()))
                    .append(",\"image\":").append(Pub.jsonString(menus[i].getImage())).append("}");
        }
        atx.setOutMsg(sbd.append("]").toString(), null, "json");
    }
}
