/*
 * Loads an offer's details when opened and lets the user join it. Both calls go through post(),
 * which builds one OfferRequest from a client id and the offer id and queues it. The caller gives
 * the success listener, and post() adds a shared error listener that dismisses the loading dialog.
 * show() stores the latest offer, which gates the take-part button and is refreshed from the join
 * response. The confirm dialog calls back into onClickConfirm, and after a successful join that
 * dialog is switched to its done view.
 */
package com.fenlano.android.hayyloapp.activity;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.OfferRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.Offer;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.OffersActivitiesConfirmDialog;
import com.fenlano.android.hayyloapp.util.AutoCheckingHelper;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

/**
 * An offer or activity (OFFER_DETAIL, key_offer_id): taking part is confirmed in
 * OffersActivitiesConfirmDialog and posted (OFFER_JOIN) for the client: the user's, or the client
 * the worker visits.
 */
public class OfferDetailActivity extends BaseActivity implements View.OnClickListener, OffersActivitiesConfirmDialog.Listener {
    private String offerId;
    /**
     * Stays null until the detail loads, so the take-part button does nothing before then.
     */
    private Offer offer;
    private TextView txtTitle, txtContent, txtPrice;
    private View btnTakePart;
    private LoadingDialog loadingDialog;
    /**
     * Kept as a field so the join response can switch the same dialog to its done view.
     */
    private OffersActivitiesConfirmDialog confirmDialog;

    @Override
    public ActivityAnimation setTransition() {
        DataForm form = new DataForm(getIntent());
        // The animation comes from the intent when present; otherwise there is none.
        return form.containsKey("arg_kind_of_animation")
                ? (ActivityAnimation) form.getSerializableExtra("arg_kind_of_animation") : ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_offer_detail;
    }

    @Override
    public void initLayout() {
        // Read before any request, since post() puts it in every body.
        offerId = getIntent().getStringExtra("key_offer_id");
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtContent = (TextView) findViewById(R.id.txtContent);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        btnTakePart = findViewById(R.id.btnTakePart);
        btnTakePart.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.progress_bar_txt_content));
        // Shown before the first request. The success listener and post()'s error listener both
        // dismiss it.
        loadingDialog.show();
        post(HttpSharedPreference.BaseAPIKind.OFFER_DETAIL, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                loadingDialog.dismiss();
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(OfferDetailActivity.this, response);
                    return;
                }
                show(response.getResponse(Offer.class));
            }
        });
    }

    private void show(Offer offer) {
        this.offer = offer;
        txtTitle.setText(offer.title);
        txtContent.setText(offer.content);
        // A joined offer shows its price inside the offers_joined text and hides the button, so it
        // cannot be joined again from this screen.
        txtPrice.setText(offer.isJoined ? getString(R.string.offers_joined, offer.price) : offer.price);
        btnTakePart.setVisibility(offer.isJoined ? View.GONE : View.VISIBLE);
    }

    /** The client the worker visits; null for a client or family member. */
    private ClientLocationData visiting() {
        // getClientVisiting may itself return null, and post() then falls back to the logged-in
        // client's id.
        return LoginHelper.getInstance().userType() == 4 ? AutoCheckingHelper.getInstance(this).getClientVisiting() : null;
    }

    private void post(HttpSharedPreference.BaseAPIKind kind, Response.Listener<ResponseContainer> listener) {
        ClientLocationData visiting = visiting();
        // The client id is the visited client's when there is one, and otherwise
        // LoginHelper.clientUserId() as a string. The user id is always the logged-in one.
        OfferRequest body = new OfferRequest(visiting != null ? visiting.clientID : LoginHelper.clientUserId() + "", offerId);
        body.setUserID(LoginHelper.userId() + "");
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, kind), ResponseContainer.class, null, body, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(OfferDetailActivity.this, error);
                    }
                });
        VolleyHelper.getInstance(this).addToRequestQueue(request, "TAG_OFFER");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        } else if (v.getId() == R.id.btnTakePart && offer != null) {
            confirmDialog = OffersActivitiesConfirmDialog.newInstance(offer.title, offer.price);
            confirmDialog.setListener(this);
            confirmDialog.show(getFragmentManager(), "OffersActivitiesConfirmDialog");
        }
    }

    /** Taking part is posted; the dialog then shows that it is done. */
    @Override
    public void onClickConfirm() {
        // The dialog stays open underneath while the join is posted. On an error it keeps its
        // current view.
        loadingDialog.show();
        post(HttpSharedPreference.BaseAPIKind.OFFER_JOIN, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                loadingDialog.dismiss();
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(OfferDetailActivity.this, response);
                    return;
                }
                // The returned offer is shown first, so the button is hidden and the joined price
                // appears before the dialog says it is done.
                show(response.getResponse(Offer.class));
                confirmDialog.setDisplayedChildId(R.id.layoutDone);
            }
        });
    }

    @Override
    public void onCommonDialogClick(String tag, String button) {
    }
}
