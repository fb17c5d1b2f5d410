/*
 * Holds one level of the help menu as a list of entries. Each MenuData can be handed to another
 * screen through a Parcel, so the chosen entry travels with its title, instruction, option,
 * sub-menu flag and note.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * MENU_LIST: one level of the "I need something" menu.
 */
public class NeedSomethingData {
    /**
     * Nothing in this class assigns it, so it is null unless set from outside, and the getter
     * hands out that same list.
     */
    private List<MenuData> menuData;

    public List<MenuData> getMenuData() {
        return menuData;
    }

    /**
     * A menu entry: a sub-menu, or an action by menuOption (1 a form, 2 a request to confirm,
     * 4 a change of services). menuNote is the note of its confirm page.
     */
    public static class MenuData implements Parcelable {
        private String menuID;
        private String menuTitle;
        private String menuInstruction;
        /**
         * Kept as a String, so callers compare it against text such as "1" rather than a number.
         */
        private String menuOption;
        private boolean isSubMenu;
        private String menuNote;

        public String getMenuID() {
            return menuID;
        }

        public String getMenuTitle() {
            return menuTitle;
        }

        public String getMenuInstruction() {
            return menuInstruction;
        }

        public String getMenuOption() {
            return menuOption;
        }

        public boolean isSubMenu() {
            return isSubMenu;
        }

        public String getMenuNote() {
            return menuNote;
        }

        /**
         * Reads in writeToParcel's exact order: four strings, the isSubMenu byte, then menuNote;
         * changing one order without the other misreads every field after the change.
         */
        protected MenuData(Parcel in) {
            menuID = in.readString();
            menuTitle = in.readString();
            menuInstruction = in.readString();
            menuOption = in.readString();
            // Any nonzero byte means true, which matches the 1 or 0 written for this flag.
            isSubMenu = in.readByte() != 0;
            menuNote = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(menuID);
            dest.writeString(menuTitle);
            dest.writeString(menuInstruction);
            dest.writeString(menuOption);
            dest.writeByte((byte) (isSubMenu ? 1 : 0));
            dest.writeString(menuNote);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this public static CREATOR to rebuild a MenuData from a Parcel.
         */
        public static final Creator<MenuData> CREATOR = new Creator<MenuData>() {
            @Override
            public MenuData createFromParcel(Parcel in) {
                return new MenuData(in);
            }

            @Override
            public MenuData[] newArray(int size) {
                return new MenuData[size];
            }
        };
    }
}
