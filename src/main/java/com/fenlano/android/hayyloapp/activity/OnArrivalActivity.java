/*
 * Hosts arrival screens opened from geofence notifications and from other views. initLayout runs
 * on creation and again for every new intent: it first handles geofence-entry extras, then picks a
 * fragment from the "arg_kind_of_view" extra. While the screen is in the foreground, geofence-exit
 * broadcasts replace the content based on how many current locations AutoCheckingHelper holds.
 * Entered and current locations are shared through the AutoCheckingHelper singleton, and a
 * successful check-in from the confirm fragment refreshes the social feed lists.
 */
package com.fenlano.android.hayyloapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.BaseFragmentActivity;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.LocationLocal;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.MultySelectFragment;
import com.fenlano.android.hayyloapp.fragment.OnArrivalConfirmFragment;
import com.fenlano.android.hayyloapp.fragment.RequestMakerFragment;
import com.fenlano.android.hayyloapp.fragment.SocialFeedFilterFragment;
import com.fenlano.android.hayyloapp.fragment.TimesheetMileageFragment;
import com.fenlano.android.hayyloapp.fragment.offers.OffersActivitiesFragment;
import com.fenlano.android.hayyloapp.service.FenlanoIntentService;
import com.fenlano.android.hayyloapp.util.AutoCheckingHelper;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LocationDataHelper;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.SocialFeedLiveListHelper;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.listener.SocialFeedLiveListListenner;

import java.util.Map;

public class OnArrivalActivity extends AbsSubActivity {
    private final static String TAG = OnArrivalActivity.class.getSimpleName();

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Exit handling by count of current locations: one shows the confirm fragment for this
            // intent's client, more than one shows multi-select, zero closes the screen.
            if ("com.fenlano.android.hayyloapp.GEOFENCE_EXIT_LOCATION".equals(intent.getAction())) {
                BaseFragment fragment = null;
                if (getCurrentLocationMap() == 1) {
                    ClientLocationData item = getIntent().getParcelableExtra("client_data_extra");
                    fragment = OnArrivalConfirmFragment
                            .newInstances(getIntent().getIntExtra("data_worker_type", 0), item)
                            .setmAutoCheckinListener(new BaseFragmentActivity.AutoCheckinListener() {
                                @Override
                                public void onSuccessCheckin() {
                                    doRefreshSocialFeedData();
                                }
                            });
                } else if (getCurrentLocationMap() > 1) {
                    fragment = MultySelectFragment.newInstance();
                } else {
                    finish();
                }
                // fragment stays null only in the zero case, where finish was already called.
                if (fragment != null)
                    startFragment(fragment, null, false, false);
            }
        }
    };

    @Override
    public BaseActivity.ActivityAnimation setTransition() {
        // The animation comes from an optional serializable extra; without it no transition is
        // used.
        DataForm form = new DataForm(getIntent());
        if (form.containsKey("arg_kind_of_animation")) {
            return (BaseActivity.ActivityAnimation) form.getSerializableExtra("arg_kind_of_animation");
        }
        return BaseActivity.ActivityAnimation.NONE;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets initLayout and the exit receiver read the new extras.
        setIntent(intent);
        initLayout();
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Geofence handling runs first, so it may start a fragment before the view-specific
        // fragment below is started.
        enterGeofences(getIntent());
        BaseFragment baseFragment = null;
        DataForm form = new DataForm(getIntent());

        if (form.containsKey("arg_kind_of_view")) {
            // Unknown keys leave baseFragment null and start nothing.
            switch (form.getString("arg_kind_of_view")) {
                case "family_update":
                    baseFragment = new SocialFeedFilterFragment();
                    break;
                case "visit_message":
                    baseFragment = new TimesheetMileageFragment();
                    break;
                case "on_arrival_client":
                    ClientLocationData item = getIntent().getParcelableExtra("client_data_extra");
                    int workerType = getIntent().getIntExtra("data_worker_type", 0);
                    // Missing client data logs and returns, leaving whatever fragment is already
                    // shown.
                    if (item == null) {
                        LogEx.e(TAG, "data empty");
                        return;
                    }
                    baseFragment = OnArrivalConfirmFragment.newInstances(workerType, item)
                            .setmAutoCheckinListener(new BaseFragmentActivity.AutoCheckinListener() {
                                @Override
                                public void onSuccessCheckin() {
                                    doRefreshSocialFeedData();
                                }
                            });
                    break;
                case "offers_activities":
                    baseFragment = new OffersActivitiesFragment();
                    break;
                case "multy_select_cr":
                    baseFragment = MultySelectFragment.newInstance();
                    break;
                case "make_request":
                    baseFragment = new RequestMakerFragment();
                    break;
            }
            if (baseFragment != null) {
                startFragment(baseFragment, null, false, false);
            }
        }
    }

    /**
     * Requests fresh post and filter lists for the social feed.
     */
    private void doRefreshSocialFeedData() {
        SocialFeedLiveListHelper socialFeedLiveListHelper = SocialFeedLiveListHelper.getInstance(this);
        SocialFeedLiveListListenner socialFeedLiveListListenner = new SocialFeedLiveListListenner() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {

            }
        };
        // Both refreshes share one listener whose callbacks do nothing, so their results are not
        // acted on here.
        socialFeedLiveListHelper.updatePostList(socialFeedLiveListListenner);
        socialFeedLiveListHelper.updateFillterList(socialFeedLiveListListenner);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenlano.android.hayyloapp.GEOFENCE_EXIT_LOCATION");

        // Registered in onResume and removed in onPause, so exit broadcasts are only handled while
        // this screen is in the foreground.
        registerReceiver(mMessageReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mMessageReceiver);
    }

    public int getCurrentLocationMap() {
        // Returns the number of entries in the current location map, not a location.
        return AutoCheckingHelper.getInstance(this).getCurrentLocationMap().size();
    }

    private void enterGeofences(Intent intent) {
        LogEx.d(TAG, "onEnterGeofence: Activity");
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            // Only intents carrying notification_id are treated as geofence entries; others skip
            // straight to view selection.
            if (extras.containsKey("notification_id")) {
                if (FenlanoIntentService.notificationmanager != null) {
                    LogEx.d("BroadcastReceiver", "Cancel id: " + extras.getInt("notification_id", -1));
                    FenlanoIntentService.notificationmanager.cancel(extras.getInt("notification_id", -1));
                }
                // The notification id, as a string, is the key into the entered-client map and the
                // location stores.
                final String id = String.valueOf(extras.getInt("notification_id"));
                Map<String, ClientLocationData> loadEnterClientMap = AutoCheckingHelper.getInstance(this).loadEnteredClientMap();
                LogEx.d("BroadcastReceiver", "id " + id);
                // A client already in the entered map is a repeat entry and must pass
                // doValidateCheckin; otherwise it is a first entry.
                if (loadEnterClientMap != null && loadEnterClientMap.get(id) != null) {
                    //client entered again => check in if allowed
                    ClientLocationData item = loadEnterClientMap.get(id);
                    LogEx.d("BroadcastReceiver", "getValidateCheckInLocationAPI");

                    boolean isCheckIn = doValidateCheckin(id, item);
                    // Accepted repeats show the confirm fragment with worker type 1, tagged with
                    // the client ID; rejected ones close the screen only when no fragment is
                    // showing.
                    if (isCheckIn) {
                        startFragment(OnArrivalConfirmFragment.newInstances(1, item), item.clientID, false, false);
                    } else if (findCurrentFragment() == null) {
                        finish();
                    }
                } else {
                    //First time get into a client
                    ClientLocationData clientLocationData = AutoCheckingHelper.getInstance(this).addEnteredLocation(id);
                    if (clientLocationData != null) {
                        AutoCheckingHelper.getInstance(this).addCurrentLocation(clientLocationData);
                    }
                    AutoCheckingHelper.getInstance(this).saveEnteredClientMap();
                    if (clientLocationData != null) {
                        startFragment(OnArrivalConfirmFragment.newInstances(1, clientLocationData), clientLocationData.clientID, false, false);
                    }
                }

            }
        }

    }

    /**
     * Decides whether a new check-in is accepted, using the local location data first,
     * then the server location data; accepts when neither is available.
     */

    private boolean doValidateCheckin(String id, ClientLocationData item) {
        LocationDataHelper locationDataHelper = LocationDataHelper.getInstance();
        LocationLocal locationLocal = locationDataHelper.getLocationLocal(id);
        LocationLocal serverLocal = locationDataHelper.getLocationServer(id);

        // A non-empty local value decides on its own; the server value is used only when the local
        // one is missing or empty, and the server check also passes item.serverDateTime.
        if (locationLocal != null && !TextUtils.isEmpty(locationLocal.getDataLocal())) {
            boolean b = Utility.isAcceptNewCheckin(locationLocal.getDataLocal(), 1);
            return b;

        } else if (serverLocal != null && !TextUtils.isEmpty(serverLocal.getDataLocal())) {
            boolean b = Utility.isAcceptNewCheckin(item.serverDateTime, serverLocal.getDataLocal(), 1);
            return b;
        }
        return true;
    }

    @Override
    public void onCommonDialogClick(String s, String s1) {

    }

}
