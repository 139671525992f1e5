package com.zalnero.framework.component.orgmanage;

public class MenuManagerAction {

    /**
     * Empty body; calling it has no effect.
     */
    public void getMenusByParent() throws Exception {
    }
}
