/*
 * Shows an on-arrival screen for one client: a ViewPager whose pages come from
 * OnArrivalFragmentAdapter, a row of page indicator icons, a manager message and a close button.
 * When getUserInfoApi runs, it posts the client ID to the schedule client profile API. On a
 * response without error, it fills the message, hands the ClientUserInfo to the adapter, stores
 * the payment and assignments-menu flags through LoginHelper, and tells the host
 * BaseLaunchActivity to show its payment view. onPageSelected keeps the enabled indicator in step
 * with currentPage, and the close button returns to the main activity.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseLaunchActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.OnArrivalFragmentAdapter;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.AbstractRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientUserInfo;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class OnArrivalFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    private ArimoRegularTextView tvManagerMessage;
    private ArimoRegularButton btnClose;
    private OnArrivalFragmentAdapter onArrivalFragmentPagerAdapter;
    private ViewPager vpRequests;
    private ViewGroup iconPagerLayout;
    /**
     * Indicator icons built by setupPagerIconView; onPageSelected indexes them by pager position.
     */
    private ImageView[] pagerIcons;
    /**
     * Position whose indicator is enabled; it starts at 0 to match the first icon, which
     * setupPagerIconView creates enabled.
     */
    private int currentPage = 0;

    /**
     * Creates a new instance of this fragment using the provided parameters.
     *
     * @param clientID id of the client.
     * @param clientName name of the client.
     * @return A new instance of OnArrivalFragment.
     */
    public static OnArrivalFragment newInstance(String clientID, String clientName) {
        Bundle args = new Bundle(1);
        // The client ID key must match the one initLayout checks through DataForm.
        args.putString("key_profile_client_id", clientID);
        args.putString("key_client_name", clientName);
        OnArrivalFragment fragment = new OnArrivalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_on_arrival;
    }

    @Override
    protected void initLayout(View view) {
        tvManagerMessage = (ArimoRegularTextView) view.findViewById(R.id.tvManagerMessage);
        btnClose = (ArimoRegularButton) view.findViewById(R.id.btnClose);
        iconPagerLayout = (ViewGroup) view.findViewById(R.id.iconPagerLayout);
        // The icons added below are built but not displayed while this row stays GONE.
        iconPagerLayout.setVisibility(View.GONE);
        vpRequests = (ViewPager) view.findViewById(R.id.on_arrival_pagers);
        // Pages go through this fragment's child manager, so they are restored with its pager.
        onArrivalFragmentPagerAdapter = new OnArrivalFragmentAdapter(getChildFragmentManager());
        vpRequests.addOnPageChangeListener(this);
        vpRequests.setAdapter(onArrivalFragmentPagerAdapter);
        // Keeps one page on each side of the current one alive instead of destroying it when it
        // scrolls away.
        vpRequests.setOffscreenPageLimit(1);
        btnClose.setOnClickListener(this);
        // Must run after iconPagerLayout is looked up above, since it adds the icons to that
        // layout.
        setupPagerIconView();
        Bundle data = getArguments();
        DataForm dataForm = new DataForm(data);
        dataForm.containsKey("key_profile_client_id");
    }

    private void setupPagerIconView() {
        {
            // Array size and loop bound are both 1, so one icon is built; being index 0, it gets
            // no margin and starts enabled.
            pagerIcons = new ImageView[1];
            LinearLayout.LayoutParams vp;
            for (int i = 0; i < 1; i++) {
                ImageView imgView = new ImageView(getContext());
                vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    vp.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.small_space), 0);
                }
                imgView.setLayoutParams(vp);
                imgView.setImageResource(R.drawable.pager_icon_selector);
                // The enabled state marks the current page; onPageSelected later moves it between
                // icons.
                if (i == 0) {
                    imgView.setEnabled(true);
                } else {
                    imgView.setEnabled(false);
                }
                iconPagerLayout.addView(imgView);

                pagerIcons[i] = imgView;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Re-selecting the current page changes nothing, so the same icon is not disabled and then
        // re-enabled.
        if (this.currentPage == position) {
            return;
        }
        if (pagerIcons != null && pagerIcons.length > 0) {
            // Disables the old page's icon before enabling the new one so that one icon is on;
            // currentPage is updated last because here it still names the old icon.
            pagerIcons[this.currentPage].setEnabled(false);
            pagerIcons[position].setEnabled(true);
        }
        this.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected int setImageHeaderResourceId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                // Reopens the main activity with this tag, then finishes this activity so it is
                // not left behind it on the back stack.
                Navigator.openMainActivityAgain(getActivity(), "on_site_client_detail");
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    public void getUserInfoApi(String clientID) {
        // Posts to the URL stored for SCHEDULE_CLIENT_PROFILE with the body from
        // repareGetUserInfoRequest, and parses the reply into a ResponseContainer.
        GsonRequest<ResponseContainer> request = new GsonRequest<ResponseContainer>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.SCHEDULE_CLIENT_PROFILE),
                ResponseContainer.class, null, repareGetUserInfoRequest(clientID),
                new Response.Listener<ResponseContainer>() {

                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            // Only an error-free response updates the screen; an error response
                            // falls through to the log line and leaves everything as it was.
                            if (!response.hasError()) {
                                ClientUserInfo clientUserInfo = response.getResponse(ClientUserInfo.class);
                                tvManagerMessage.setText(clientUserInfo.getArrivalNote());
                                onArrivalFragmentPagerAdapter.notifyData(clientUserInfo);
                                LoginHelper.savePayment(getContext(), clientUserInfo.isPayment());
                                ((BaseLaunchActivity) getActivity()).visibleViewPayment();
                                LoginHelper.getInstance().saveHasAppAssignmentsMenu(getContext(), clientUserInfo.getHasAppAssignmentsMenu());
                            }
                            Log.d("","");
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Volley delivers the result later, so onResponse may run after the user has left this
        // screen.
        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_GET_CLIENT_PROFILE");
    }

    private AbstractRequest repareGetUserInfoRequest(String clientID) {
        AbstractRequest abstractRequest = new AbstractRequest();
        // Appending "" turns the ID into a string; a null ID becomes the text "null".
        abstractRequest.setUserID(clientID + "");
        return abstractRequest;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String id) {

    }

}
