/*
 * Shows the menu for the client currently being visited, taking the title from the visiting client
 * held by AutoCheckingHelper. Four tiles each open OnArrivalDetailActivity with a different mode
 * string, and Done starts ScheduleFragment and clears the visiting client. initLayout clears the
 * tint on each tile's top icon and adds a fixed count to two labels. onResume then reads the flags
 * of the shared SiteClientDetailHelper and recolors the tile for each set flag through
 * changeBackgroundMenu. Within this file only the home tile's click sets a flag, so that tile is
 * highlighted on the next resume.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.util.AutoCheckingHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.SiteClientDetailHelper;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class OnSiteClientDetailsFragment extends BaseFragment implements FenlanoView.HasActionBarNormal, FenlanoView.HasMenu, FenlanoView.HasTitle, View.OnClickListener {
    private ArimoRegularButton btnDone;

    private static final String TAG = "OnSiteClientDetailsFragment";

    private static final String GET_INFO_AFTER_ARRIVING_TAG = "GET_INFO_AFTER_ARRIVING_TAG";
    private ArimoRegularTextView txtMakeRequest, tvOfferActivities, tvViewFamilyUpdate, tvVisitSpecificMessage;
    /**
     * Tiles are clickable FrameLayouts; their labels live in the separate text views above, and
     * changeBackgroundMenu recolors each tile together with its label.
     */
    private FrameLayout btnMakeRequest, btnOfferActivities, btnHome, btnMessages;
    private String clientID;
    /**
     * Name of the visiting client, or empty when none is stored; both title getters return it.
     */
    private String clientName;

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_on_site_client_details;
    }

    @Override
    protected void initLayout(View view) {
        tvOfferActivities = (ArimoRegularTextView) view.findViewById(R.id.tvOfferActivities);
        tvViewFamilyUpdate = (ArimoRegularTextView) view.findViewById(R.id.tvViewFamilyUpdate);
        tvVisitSpecificMessage = (ArimoRegularTextView) view.findViewById(R.id.tvVisitSpecificMessage);
        txtMakeRequest = (ArimoRegularTextView) view.findViewById(R.id.txtMakeRequest);
        btnMakeRequest = (FrameLayout) view.findViewById(R.id.btnMakeRequest);
        btnOfferActivities = (FrameLayout) view.findViewById(R.id.btnOfferActivities);
        btnHome = (FrameLayout) view.findViewById(R.id.btnHome);
        btnMessages = (FrameLayout) view.findViewById(R.id.btnMessages);
        btnDone = (ArimoRegularButton) view.findViewById(R.id.btnDone);
        btnMakeRequest.setOnClickListener(this);
        btnOfferActivities.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        btnMessages.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        ClientLocationData clientLocationData = AutoCheckingHelper.getInstance(getContext()).getClientVisiting();
        clientName = clientLocationData != null ? clientLocationData.clientName : "";

        // Each of these text views must have a top compound drawable, because getDrawableTop
        // returns it and the filter is set on it with no null check.
        resetFilterDrawableTop(txtMakeRequest);
        resetFilterDrawableTop(tvOfferActivities);
        resetFilterDrawableTop(tvViewFamilyUpdate);
        resetFilterDrawableTop(tvVisitSpecificMessage);
        // The label gets a fixed " (2)" suffix; changeBackgroundMenu sets the plain label again
        // when this tile is highlighted, which drops the suffix.
        tvOfferActivities.setText(getString(R.string.label_offers_and_activities) + " (2)");
        tvViewFamilyUpdate.setText(getString(R.string.label_view_family_update) + " (2)");
    }

    @Override
    public void onResume() {
        super.onResume();
        SiteClientDetailHelper siteClientDetailHelper = SiteClientDetailHelper.getInstance();
        // Checked on every resume, so a flag set while the detail activity was open shows up when
        // the user comes back; nothing here un-highlights a tile whose flag is cleared.
        if (siteClientDetailHelper.isHasMakeRequest()) {
            changeBackgroundMenu(R.id.btnMakeRequest);
        }
        if (siteClientDetailHelper.isHasOfferActivites()) {
            changeBackgroundMenu(R.id.btnOfferActivities);
        }
        // The social-filter flag drives the home tile, and the time-sheet-mileage flag drives the
        // messages tile.
        if (siteClientDetailHelper.isHasSocialFilter()) {
            changeBackgroundMenu(R.id.btnHome);
        }
        if (siteClientDetailHelper.isHasTimeSheetMileage()) {
            changeBackgroundMenu(R.id.btnMessages);
        }
    }


    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String id) {

    }

    @Override
    public String getTitleActionBar() {
        return clientName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMakeRequest:
                BaseActivity.ActivityAnimation activityAnimation = BaseActivity.ActivityAnimation.SLIDE_RIGHT;
                Navigator.openOnArrivalDetailActivity(getActivity(), "make_request", activityAnimation);
                break;
            case R.id.btnHome:
                Navigator.openOnArrivalDetailActivity(getActivity(), "family_update", BaseActivity.ActivityAnimation.SLIDE_RIGHT);
                // Sets the flag that onResume reads, so this tile is highlighted when the fragment
                // resumes after the detail activity.
                SiteClientDetailHelper.getInstance().setHasSocialFilter(true);
                break;
            case R.id.btnMessages:
                Navigator.openOnArrivalDetailActivity(getActivity(), "visit_message", BaseActivity.ActivityAnimation.SLIDE_RIGHT);
                break;
            case R.id.btnDone:
                ScheduleFragment scheduleFragment = new ScheduleFragment();
                mActivity.startFragment(scheduleFragment);
                AutoCheckingHelper autoCheckingHelper = AutoCheckingHelper.getInstance(getContext());
                autoCheckingHelper.removeClientVisiting();
                break;
            case R.id.btnOfferActivities:
                Navigator.openOnArrivalDetailActivity(getActivity(), "offers_activities", BaseActivity.ActivityAnimation.SLIDE_RIGHT);
                break;

        }
    }

    public void changeBackgroundMenu(int id) {
        // Highlights one tile with a border-color background, a white label and a white tint on
        // its icon; an id with no case does nothing, and no case reverses the change.
        switch (id) {
            case R.id.btnMakeRequest:
                btnMakeRequest.setBackgroundResource(R.color.bt_border_color);
                txtMakeRequest.setTextColor(getColor(android.R.color.white));
                setColorFilterDrawableTop(txtMakeRequest);
                break;
            case R.id.btnOfferActivities:
                btnOfferActivities.setBackgroundResource(R.color.bt_border_color);
                tvOfferActivities.setTextColor(getColor(android.R.color.white));
                tvOfferActivities.setText(getString(R.string.label_offers_and_activities));
                setColorFilterDrawableTop(tvOfferActivities);
                break;
            case R.id.btnHome:
                btnHome.setBackgroundResource(R.color.bt_border_color);
                tvViewFamilyUpdate.setTextColor(getColor(android.R.color.white));
                tvViewFamilyUpdate.setText(getString(R.string.label_view_family_update));
                setColorFilterDrawableTop(tvViewFamilyUpdate);
                break;
            case R.id.btnMessages:
                btnMessages.setBackgroundResource(R.color.bt_border_color);
                tvVisitSpecificMessage.setTextColor(getColor(android.R.color.white));
                setColorFilterDrawableTop(tvVisitSpecificMessage);
                break;

        }
    }

    private void setColorFilterDrawableTop(TextView textView) {
        // SRC_IN keeps the icon's alpha shape and replaces its colors with white, so the icon
        // matches the white label.
        getDrawableTop(textView).setColorFilter(getColor(android.R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
    }

    private Drawable getDrawableTop(TextView textView) {
        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the top slot; it
        // is null when the view has no top drawable.
        return textView.getCompoundDrawables()[1];
    }


    private void resetFilterDrawableTop(TextView textView) {
        // Passing null removes any tint, so the icon draws in its own colors.
        getDrawableTop(textView).setColorFilter(null);
    }

    public int getColor(int idColor) {
        // Resolves a color resource to an ARGB int; it needs a non-null context, so it only works
        // while the fragment is attached.
        return ContextCompat.getColor(getContext(), idColor);
    }

    @Override
    public String getTextTitle() {
        return clientName;
    }
}
