package com.fenlano.android.hayyloapp.activity;

import android.os.Bundle;

import com.fenlano.android.hayyloapp.BaseLaunchActivity;
import com.fenlano.android.hayyloapp.fragment.AssignmentsFragment;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.NonWorkingDaysFragment;
import com.fenlano.android.hayyloapp.fragment.NotificationsFragment;
import com.fenlano.android.hayyloapp.fragment.RemindersFragment;
import com.fenlano.android.hayyloapp.fragment.ScheduleFragment;
import com.fenlano.android.hayyloapp.fragment.ClientFafSettingFragment;
import com.fenlano.android.hayyloapp.fragment.ClientsFragment;
import com.fenlano.android.hayyloapp.fragment.SettingFragment;
import com.fenlano.android.hayyloapp.fragment.TabletMenuFragment;
import com.fenlano.android.hayyloapp.fragment.feed.FeedFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.ConfirmCareRecipientDetailsFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.MyServicesFragment;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;

/**
 * The main screen: it opens on the schedule, or on the menu entry it was opened with, and the
 * menu switches between the entries.
 */
public class MainActivity extends BaseLaunchActivity {

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        getAPINotification();
        if (getSupportFragmentManager().findFragmentById(com.fenlano.android.hayyloapp.R.id.main_content) == null) {
            String tag = getIntent().getStringExtra(Navigator.KEY_MENU_TAG);
            BaseFragment fragment = fragmentFor(tag == null ? TabletMenuFragment.MENU_SCHEDULE : tag,
                    getIntent().getStringExtra(Navigator.KEY_SHIFT_ID));
            if (fragment != null) {
                startFragment(fragment);
            }
        }
    }

    /** The screen of a menu entry, or null while that screen is not part of the app. */
    protected BaseFragment fragmentFor(String tag, String shiftId) {
        switch (tag) {
            case TabletMenuFragment.MENU_SCHEDULE:
                return shiftId == null ? new ScheduleFragment() : ScheduleFragment.newInstance(shiftId);
            case TabletMenuFragment.MENU_ASSIGNMENTS:
                return new AssignmentsFragment();
            case TabletMenuFragment.MENU_SERVICES:
                return new MyServicesFragment();
            case TabletMenuFragment.MENU_NOTIFICATION:
                return new NotificationsFragment();
            case TabletMenuFragment.MENU_NON_WORKING_DAYS:
                return new NonWorkingDaysFragment();
            case TabletMenuFragment.MENU_FEED:
                return FeedFragment.newInstance(new Bundle());
            case TabletMenuFragment.MENU_REMINDER:
                return new RemindersFragment();
            case "menu_clients": // the reminder clients; no menu entry opens them yet
                return new ClientsFragment();
            case TabletMenuFragment.MENU_SETTING:
                return UiUtils.isClientOrFaf() ? new ClientFafSettingFragment() : new SettingFragment();
            case "confirm_care_recipient_detail":
                return new ConfirmCareRecipientDetailsFragment();
            default:
                return null;
        }
    }

    @Override
    public void onMenuItemClick(String tag, int menu) {
        BaseFragment fragment = fragmentFor(tag, null);
        if (fragment != null) {
            startFragment(fragment);
        }
    }

    @Override
    public void onCommonDialogClick(String action, String value) {
    }
}
