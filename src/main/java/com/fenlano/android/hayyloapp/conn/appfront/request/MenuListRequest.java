package com.fenlano.android.hayyloapp.conn.appfront.request;

/**
 * MENU_LIST: the "I need something" menus under menuID (the top level when null).
 */
public class MenuListRequest extends AbstractRequest {
    private String menuID;

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }
}
