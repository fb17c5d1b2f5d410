package com.fenlano.android.hayyloapp;

import android.widget.ImageView;

/**
 * What a fragment tells its host about the screen around it: the action bar's title and buttons,
 * the menu, back and refresh. The host reads these each time the fragment comes to the front.
 */
public interface FenlanoView {

    interface HasActionBarNormal {
        String getTitleActionBar();
    }

    interface HasActionBarSpecial {
        String getTitleActionBar();

        String getNodeActionBar();

        int getDrawableCircle();

        String getStringForInfoButton();

        boolean isShowButtonBtn();
    }

    interface HasTextColorActionBar {
        int getColorTextActionBar();
    }

    interface CustomIconBack {
        int getImageIconBack();

        int getColorIconBack();
    }

    interface NoUserCompanyLogo {
    }

    interface HasMoreMenu {
        boolean isShowMoreMenu();

        void onClickMoreMenu();
    }

    interface HasCustomMoreMenu extends HasMoreMenu {
        int getResMoreMenuIcon();
    }

    interface NoBackPress {
    }

    interface LoadingProgressOnActionBar {
        void getLoadingProgress(ImageView imageView);
    }

    /** Shown with the app's menu. */
    interface HasMenu {
    }

    /** Shown with a back button in place of the menu. */
    interface HasBack {
    }

    interface HasRefresh {
        void onRefresh();
    }

    interface HasTitle {
        String getTextTitle();
    }

    interface HasSubTitle {
        String getSubTitle();
    }

    interface DisableDrawerSwipe {
    }

    interface NoActionBar {
        boolean hasMenu();
    }

    interface HasFAB {
        int getCurrentStatusFAB();

        void onClickFAB(int currentStatusFAB);
    }

    /** Shown in the container outside the scroll view, whose id this gives. */
    interface ChangeResourceFrameLayoutContainer {
        int getNewResourceId();
    }

    interface HasClientsFragment {
    }

    interface HasRemindersFragment {
    }
}
