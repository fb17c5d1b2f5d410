/*
 * Sets up the app's main screen. After the base setup it asks for notifications and, for user type
 * 4, refreshes the location list. Then, only when nothing fills main_content yet, it shows the
 * screen picked by the intent's menu tag (the schedule when there is none), with an optional shift
 * id. fragmentFor turns a tag into a new fragment, and both the launch path and onMenuItemClick
 * use it. A tag it does not know gives null, and then nothing new is shown. Activity results go to
 * the base class first and then to FeedFragment.
 */
package com.fenlano.android.hayyloapp.activity;

import android.content.Intent;
import android.os.Bundle;
import com.fenlano.android.hayyloapp.BaseLaunchActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.fragment.AssignmentsFragment;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.ClientFafSettingFragment;
import com.fenlano.android.hayyloapp.fragment.ClientsFragment;
import com.fenlano.android.hayyloapp.fragment.NonWorkingDaysFragment;
import com.fenlano.android.hayyloapp.fragment.NotificationsFragment;
import com.fenlano.android.hayyloapp.fragment.OnSiteClientDetailsFragment;
import com.fenlano.android.hayyloapp.fragment.RemindersFragment;
import com.fenlano.android.hayyloapp.fragment.ScheduleFragment;
import com.fenlano.android.hayyloapp.fragment.SettingFragment;
import com.fenlano.android.hayyloapp.fragment.TabletMenuFragment;
import com.fenlano.android.hayyloapp.fragment.feed.FeedFragment;
import com.fenlano.android.hayyloapp.fragment.need_something.NeedSomethingFragment;
import com.fenlano.android.hayyloapp.fragment.offers.OffersActivitiesFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.ConfirmCareRecipientDetailsFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.MyServicesFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.PaymentDetailFragment;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.SocialFeedLiveListHelper;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.listener.SocialFeedLiveListListenner;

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
        // Both callbacks are empty, so a failed refresh is silent and the screen opens the same
        // way either way.
        if (LoginHelper.getInstance().userType() == 4) {
            // the worker's clients: the geofences at their homes, the manual check-in's choice
            SocialFeedLiveListHelper.getInstance(this).updateLocationList(
                    new SocialFeedLiveListListenner() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFail() {
                        }
                    });
        }
        // On recreation the fragment manager has already restored the fragment that filled
        // main_content, so a new one is not stacked over it. Only a fresh launch reads the tag and
        // shift id from the intent.
        if (getSupportFragmentManager().findFragmentById(R.id.main_content) == null) {
            String tag = getIntent().getStringExtra(Navigator.KEY_MENU_TAG);
            // For example, an intent with no menu tag and shift id "12" gives
            // ScheduleFragment.newInstance("12"). A tag that fragmentFor does not match gives
            // null, and the frame stays empty.
            BaseFragment fragment = fragmentFor(tag == null ? TabletMenuFragment.MENU_SCHEDULE : tag,
                    getIntent().getStringExtra(Navigator.KEY_SHIFT_ID));
            if (fragment != null) {
                startFragment(fragment);
            }
        }
    }

    /** The screen of a menu entry, or null while that screen is not part of the app. */
    protected BaseFragment fragmentFor(String tag, String shiftId) {
        // A switch on a String throws NullPointerException for a null tag. initLayout swaps null
        // for the schedule tag, but onMenuItemClick passes its tag through as given.
        switch (tag) {
            case TabletMenuFragment.MENU_SCHEDULE:
                // With a shift id the schedule is built through newInstance so it can open at that
                // shift; without one it is the plain fragment.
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
                // The feed always starts from a fresh, empty Bundle, so no intent extras reach it
                // from here.
                return FeedFragment.newInstance(new Bundle());
            case TabletMenuFragment.MENU_REMINDER:
                return new RemindersFragment();
            case TabletMenuFragment.MENU_CLIENTS:
                return new ClientsFragment();
            case TabletMenuFragment.MENU_NEED_SOMETHING:
            case "MENU_LIST_LOAD": // the confirmation's "something else"
                return new NeedSomethingFragment();
            case TabletMenuFragment.MENU_SETTING:
                // The settings variant is chosen at call time from the current user, so the same
                // tag can give either fragment.
                return UiUtils.isClientOrFaf() ? new ClientFafSettingFragment() : new SettingFragment();
            case "confirm_care_recipient_detail":
                return new ConfirmCareRecipientDetailsFragment();
            case "on_site_client_detail": // the worker's menu at the client he checked in at
                return new OnSiteClientDetailsFragment();
            case TabletMenuFragment.MENU_PAYMENT:
                return new PaymentDetailFragment();
            case TabletMenuFragment.MENU_ACTIVITIES_OFFERS:
                return new OffersActivitiesFragment();
            // Any other tag, including menu constants not listed above, returns null. Callers then
            // start nothing and the current screen stays.
            default:
                return null;
        }
    }

    @Override
    public void onMenuItemClick(String tag, int menu) {
        // Menu clicks never carry a shift id, so a schedule opened from the menu starts without
        // one.
        BaseFragment fragment = fragmentFor(tag, null);
        if (fragment != null) {
            startFragment(fragment);
        }
    }

    @Override
    public void onCommonDialogClick(String action, String value) {
    }

    /** The camera or a library answers a post being written on the feed. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to the feed's media handler after the base
        // class has handled it.
        FeedFragment.onMediaResult(this, requestCode, resultCode, data);
    }
}
