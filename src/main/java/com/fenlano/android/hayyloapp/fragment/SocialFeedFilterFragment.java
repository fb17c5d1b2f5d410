/*
 * Gets the visited client from showPart and, if there is one, requests that client's feed by
 * client id. Each post is appended to lnUpdates as a line built from the poster's name and the
 * post title. The button sets the social-filter flag in SiteClientDetailHelper and then closes the
 * activity.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.SocialFeedRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SocialData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SocialFeedResponse;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.SiteClientDetailHelper;

/**
 * On site: the updates about the client being visited, from the client's feed (SOCIAL_FEED_LIST),
 * newest first, one line each.
 */
public class SocialFeedFilterFragment extends OnSitePartFragment {
    private LinearLayout lnUpdates;

    @Override
    protected void initLayout(View view) {
        ClientLocationData client = showPart(view, R.string.family_update_content, R.string.on_site_done);
        lnUpdates = (LinearLayout) view.findViewById(R.id.lnUpdates);
        // Without a client no request is sent, and the updates stay empty.
        if (client != null) {
            callApiFeed(client.clientID);
        }
    }

    private void callApiFeed(String clientID) {
        SocialFeedRequest body = new SocialFeedRequest();
        body.setUserID(LoginHelper.userId() + "");
        body.setClientUserID(clientID);
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.SOCIAL_FEED_LIST),
                ResponseContainer.class, null, body, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                // An answer that arrives after the fragment has left is dropped, since getString
                // and getContext need the fragment attached.
                if (!isAdded()) {
                    return;
                }
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                    return;
                }
                // Lines are appended, never cleared, and keep the server's order.
                for (SocialData post : response.getResponse(SocialFeedResponse.class).getSocialData()) {
                    TextView line = new TextView(getContext());
                    // setPadding takes pixels, so this is 8 px above and below whatever the
                    // density.
                    line.setPadding(0, 8, 0, 8);
                    // The format gets the poster's name first and the post title second.
                    line.setText(getString(R.string.family_update_line, post.getUserName(), post.getSocialTitle()));
                    lnUpdates.addView(line);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are reported only while the fragment is attached, because getActivity
                // needs it.
                if (isAdded()) {
                    HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                }
            }
        });
        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_FAMILY_UPDATE");
    }

    @Override
    public void onClick(View v) {
        // The flag is set before finish so it is already in place when the activity closes.
        SiteClientDetailHelper.getInstance().setHasSocialFilter(true);
        getActivity().finish();
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.label_view_family_update);
    }
}
