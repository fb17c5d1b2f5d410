/*
 * Shows a non-cancellable popup introducing the feed, and picks its wording before it becomes
 * visible. initLayout hides the root view and calls initView, which sets default texts. If
 * isValidContactInvited passes, checkContactInvited posts a people-list request, and its Volley
 * callbacks set isContactInvited, swap the texts when people come back, and reveal the view.
 * Otherwise alternate texts are set and the view is shown at once. The button click stores false
 * through LoginHelper, notifies the listener only when no contact was found, and dismisses.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.InvitePeopleRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ItemPeopleResponse;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

import java.util.List;

public class IntroduceFeedDialog extends BasePopupInternetDialogFragment implements View.OnClickListener {

    private ArimoRegularButton btnInviteFamily;
    private ArimoRegularTextView txtContent;
    private ArimoRegularTextView txtContent1;
    private DialogInterface.OnClickListener listener;
    private View rootView;
    /**
     * Written only by the request callbacks. It stays false until a non-error response with a
     * non-empty people list arrives, and the click handler reads it to decide whether to notify
     * the listener.
     */
    private boolean isContactInvited;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Override
    public void initLayout(View rootView) {
        // Kept so the asynchronous callbacks in checkContactInvited can reveal the view after it
        // was hidden here.
        this.rootView = rootView;
        // Hidden until the content has been decided
        rootView.setVisibility(View.INVISIBLE);
        initView(rootView);
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnInviteFamily) {
            // Runs on every press, before the listener and whatever the request outcome.
            LoginHelper.saveIntroductionFeed(getContext(), false);
            // BUTTON_NEGATIVE is sent when the request failed, returned no people, or has not
            // answered yet. When people were returned the dialog only dismisses.
            if (listener != null && !isContactInvited) {
                listener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
            }
            dismiss();
        }
    }

    private void initView(View view) {
        btnInviteFamily = view.findViewById(R.id.btnInviteFamily);
        btnInviteFamily.setOnClickListener(this);
        txtContent = view.findViewById(R.id.txtContent);
        txtContent1 = view.findViewById(R.id.txtContent1);
        txtContent.setText(String.format(getString(R.string.dialog_blank_feed_txt_content_1), LoginHelper.clientFirstName()));
        // Defaults shown unless the else branch below or the people-list response replaces them.
        txtContent1.setVisibility(View.VISIBLE);
        btnInviteFamily.setText(R.string.blank_feed_btn_invite_family);

        // Eligible users stay hidden until the request answers; the rest get the alternate texts
        // and are shown immediately.
        if (isValidContactInvited()) {
            checkContactInvited();
        } else {
            btnInviteFamily.setText(R.string.introduce_feed_dialog_btn_content1);
            txtContent1.setText(R.string.introduce_feed_dialog_txt_content1);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true for every user type except 6. For type 6 the result is isPrimaryFaf(), so only
     * those users run the people-list check.
     */
    public boolean isValidContactInvited() {
        boolean isFaf = LoginHelper.getInstance().userType() == 6;
        if (isFaf) {
            return LoginHelper.getInstance().isPrimaryFaf();
        } else {
            return true;
        }
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    private void checkContactInvited() {
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST, HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.PEOPLE_LIST), ResponseContainer.class, null, preparePeopleListRequest(),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer responseContainer) {
                        try {
                            // An error response counts as no contacts and leaves the default
                            // invite texts in place.
                            if (responseContainer.hasError()) {
                                isContactInvited = false;
                            } else {
                                ItemPeopleResponse response = responseContainer.getResponse(ItemPeopleResponse.class);
                                List<ItemPeopleResponse.PeopleData> peopleList = response.getPeopleData();
                                // Any returned entry counts. For example, a list with one person
                                // switches to the "Show me the feed" wording, while an empty list
                                // keeps the invite wording.
                                isContactInvited = !peopleList.isEmpty();
                                if (isContactInvited) {
                                    txtContent.setText("The feed is your place to share and receive updates");
                                    txtContent1.setVisibility(View.GONE);
                                    btnInviteFamily.setText("Show me the feed");
                                }
                            }
                        } catch (Exception e) {
                            // An exception here, such as one from a null people list, is only
                            // logged. isContactInvited keeps whatever value it already had.
                            e.printStackTrace();
                        } finally {
                            // Runs whatever the outcome, so the dialog hidden in initLayout
                            // becomes visible after any successful response.
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isContactInvited = false;
                // A network failure also reveals the dialog, with the default invite texts.
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // Nothing is shown until one of the two callbacks above fires.
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_SOCIAL_FEEDS");
    }

    private InvitePeopleRequest preparePeopleListRequest() {
        // The request body carries only the current user id, converted to a string.
        String userId = String.valueOf(LoginHelper.getInstance().userId());
        InvitePeopleRequest request = new InvitePeopleRequest(userId);
        return request;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_introduce_feed;
    }
}
