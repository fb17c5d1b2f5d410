package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * A day of the week ("Mon") in the day picker, and whether it is ticked.
 */
public class SelectDay {
    private String day;
    private boolean checked;

    public SelectDay(String day, boolean checked) {
        this.day = day;
        this.checked = checked;
    }

    public String getDay() {
        return day;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
