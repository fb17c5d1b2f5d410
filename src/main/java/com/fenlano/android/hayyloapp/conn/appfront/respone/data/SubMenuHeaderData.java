package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * The header of a sub-menu: its menu's instruction.
 */
public class SubMenuHeaderData {
    private String instruction;

    public SubMenuHeaderData(String instruction) {
        this.instruction = instruction;
    }

    public String getInstruction() {
        return instruction;
    }
}
