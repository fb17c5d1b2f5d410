/*
 * Shows a list of offers fetched from the server for one client, and opens an offer's detail
 * screen when a row is tapped. The adapter made in initAdapter is filled by callApiOfferList. That
 * call runs on every onResume, so the list is fetched again whenever the screen comes back into
 * view. getClientVisiting decides whose offers are asked for: a visited client's id when it
 * returns one, otherwise the signed-in client's id. Both network callbacks check isAdded first,
 * because a reply may arrive after the user has left the screen.
 */
package com.fenlano.android.hayyloapp.fragment.offers;

import android.support.annotation.NonNull;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.OfferItem;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.OfferRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.Offer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.OfferListResponse;
import com.fenlano.android.hayyloapp.dialog.IntroduceOfferDialog;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.BaseListFragment;
import com.fenlano.android.hayyloapp.util.AutoCheckingHelper;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.SiteClientDetailHelper;

import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * The offers and activities of a client (OFFER_LIST): the signed-in client's or family's, or, on
 * site, those of the client the worker visits. A row opens the offer (OfferDetailActivity).
 */
public class OffersActivitiesFragment extends BaseListFragment implements FenlanoView.HasActionBarNormal {
    /**
     * Created in initAdapter and used by two places: initLayout's click listener and the response
     * callback, which replaces its whole data set on each fetch.
     */
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;

    @Override
    protected void initLayout(View view) {
        super.initLayout(view);
        // mAdapter is dereferenced here, so initAdapter must already have run or this line throws.
        mAdapter.addListener(new FlexibleAdapter.OnItemClickListener() {
            @Override
            public boolean onItemClick(int position) {
                // Every item that callApiOfferList puts into the adapter is an OfferItem, so this
                // cast holds for any row.
                OfferItem item = (OfferItem) mAdapter.getItem(position);
                Navigator.openOfferDetailActivity(getContext(), String.valueOf(item.getId()), BaseActivity.ActivityAnimation.SLIDE_RIGHT);
                return false;
            }
        });
        // Shown every time the layout is built while the introduction flag is set, because nothing
        // here clears the flag.
        if (LoginHelper.isIntroductionOffer()) {
            new IntroduceOfferDialog().show(getChildFragmentManager(), "IntroduceOfferDialog");
        }
        // Only while a visit is in progress is the shared site helper told that this client has
        // offers and activities.
        if (getClientVisiting() != null) {
            SiteClientDetailHelper.getInstance().setHasOfferActivites(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, not only on first creation, so returning from an offer's detail
        // shows current data.
        callApiOfferList();
    }

    /** The client the worker visits; null for a client or family member. */
    private ClientLocationData getClientVisiting() {
        // userType 4 is the only case that reads the visit. Any other type gets null, and the
        // request then falls back to the signed-in client's id.
        return LoginHelper.getInstance().userType() == 4 ? AutoCheckingHelper.getInstance(getContext()).getClientVisiting() : null;
    }

    private void callApiOfferList() {
        ClientLocationData visiting = getClientVisiting();
        // The client id is sent as a string: a visited client's clientID as it is, or else, for
        // example, clientUserId 37 becomes "37". The second constructor argument stays null.
        OfferRequest body = new OfferRequest(visiting != null ? visiting.clientID : LoginHelper.clientUserId() + "", null);
        body.setUserID(LoginHelper.userId() + "");
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.OFFER_LIST),
                ResponseContainer.class, null, body, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                // Volley delivers the reply whenever the call finishes, which can be after the
                // fragment was removed. Without this check, getActivity and the adapter would be
                // used on a detached fragment.
                if (!isAdded()) {
                    return;
                }
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                    return;
                }
                List<AbstractFlexibleItem> items = new ArrayList<>();
                for (Offer offer : response.getResponse(OfferListResponse.class).getOffers()) {
                    // The flag given to OfferItem is true only for a percent above 0, so an offer
                    // with percent 0 or below gets false.
                    items.add(new OfferItem(offer, offer.percent > 0));
                }
                // Replaces the list rather than adding to it, so fetching again on resume never
                // duplicates rows.
                mAdapter.updateDataSet(items);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are reported only while attached, for the same reason as in the response
                // listener.
                if (isAdded()) {
                    HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                }
            }
        });
        // Queued on the shared Volley queue under a fixed tag, the same tag for every offer-list
        // request.
        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_OFFER_LIST");
    }

    @NonNull
    @Override
    protected FlexibleAdapter initAdapter() {
        mAdapter = new FlexibleAdapter<>(null);
        return mAdapter;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.rvOffers;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_offers_activities;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.label_offers_and_activities);
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String button) {
    }
}
