package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

/**
 * A badge the user may give with a rating: its type, icon (a drawable) and title, and whether it
 * is chosen.
 */
public class RatingData {
    private int badgeType;
    private int url;
    private String title;
    private boolean selected;

    public RatingData(int badgeType, int url, String title) {
        this.badgeType = badgeType;
        this.url = url;
        this.title = title;
    }

    public int getBadgeType() {
        return badgeType;
    }

    public int getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
