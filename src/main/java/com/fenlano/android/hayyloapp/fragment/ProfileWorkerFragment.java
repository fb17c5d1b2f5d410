/*
 * Shows one of two profile screens on a shared layout, chosen by which argument key is present.
 * initLayout binds every view through initView first. On the client path it fills the header,
 * contact and menu rows from a ProfileClient, then posts a family-contact request whose answer
 * fills the family rows. On the worker path it fills a Profile's header, checks, totals and skill
 * list and hides every client-only row. Only one of the two model fields is ever assigned, and
 * getTitleActionBar and onClick test which is set; every call goes through callNumber, which waits
 * for the CALL_PHONE permission.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.ProfileSkillViewHolder;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.DocumentListRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.FamilyContactList;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.Profile;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ProfileClient;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.InformNotPhoneNumberDialog;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.permission.DexterPermission;
import com.fenlano.android.hayyloapp.util.permission.DexterPermissionInstance;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Client profile as seen by a worker. It reads the ProfileClient from the "key_profile_client"
 * argument, fills in the header, contact and menu rows, then loads up to two family contacts from
 * the server. Given a Profile under "key_profile" instead, it shows that worker's profile as a
 * client or family member sees it.
 */
public class ProfileWorkerFragment extends BaseFragment implements
        FenlanoView.HasActionBarNormal, FenlanoView.HasBack, View.OnClickListener {

    private CircularNetworkImageView ivAvatar;
    private TextView txtCustomer, txtAbout, titleAbout, titleClientContact;
    /**
     * The family text views keep each contact's phone as their tag, which onClick reads when that
     * row is tapped.
     */
    private TextView txtCustomerAddress, txtHomePhone, txtHomeMobile, txtFamily1, txtFamily2;
    private TextView txtTitleMenuChat, txtTitleMenuSchedule, txtTitleMenuRequest, txtTitleMenuDocument;
    /**
     * Set only when the arguments carry key_profile_client; the schedule, request and document
     * rows read it directly, and those rows are visible only on this path because setDataProfile
     * hides them.
     */
    private ProfileClient profileClient;
    /**
     * Set only when key_profile is present and key_profile_client is not; the home phone row falls
     * back to its number.
     */
    private Profile profile;
    private View layoutMenuChat, layoutMenuSchedule, layoutMenuRequest, layoutMenuDocument;
    private LoadingDialog loadingDialog;
    /**
     * Holds the parsed family-contact response; it stays null until a successful reply arrives.
     */
    private FamilyContactList mFamilyContact;
    private View layoutPhoneHome, layoutPhoneMobile, layoutFamily1, layoutFamily2;

    /**
     * The bundle should carry key_profile_client (a Parcelable ProfileClient) or key_profile (a
     * Serializable Profile); with neither, initLayout only binds views and fills nothing.
     */
    public static ProfileWorkerFragment newInstance(Bundle bundle) {
        ProfileWorkerFragment fragment = new ProfileWorkerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Splits on single spaces and keeps the first piece, e.g. "Ann Lee" gives "Ann"; a name with
     * no space comes back whole, and one with a leading space gives an empty string.
     */
    private String getFirstName(String name) {
        return name.split(" ")[0];
    }

    @Override
    public String getTitleActionBar() {
        // Client path: the first name plus " Client", e.g. "Ann Lee" gives "Ann Client". The
        // worker path uses the full worker name, and with neither model set the title is null.
        if (profileClient != null) {
            return String.format("%s Client", getFirstName(profileClient.getClientName()));
        }
        if (profile != null) {
            return profile.getWorkerName();
        }
        return null;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return android.R.color.white;
    }

    @Override
    protected int setLayoutResourceId() {
        // The client layout serves both paths; setDataProfile hides the rows the worker view does
        // not use.
        return R.layout.fragment_profile_client;
    }

    @Override
    protected void initLayout(View rootView) {
        // Views must be bound before either fill method runs, because both write to these fields.
        initView(rootView);

        DataForm form = new DataForm(getArguments());

        // The client key wins if both keys are present; the worker Profile is read only when it is
        // absent.
        if (form.containsKey("key_profile_client")) {
            profileClient = (ProfileClient) form.getParcelable("key_profile_client");
            setDataIntent();
            // The family rows are filled later, when this POST returns; until then they show
            // whatever the layout holds.
            getFamilyContacts(profileClient.getClientID());
        } else if (form.containsKey("key_profile")) {
            profile = (Profile) form.getSerializableExtra("key_profile");
            setDataProfile(rootView);
        }
    }

    /** The worker's name, avatar, rating, checks, totals, introduction, skills and a call to her number. */
    private void setDataProfile(View view) {
        txtCustomer.setText(profile.getWorkerName());
        // Waits until the avatar view has a measured size, so the image can be center-cropped to
        // its actual width and height.
        UiUtils.getSizeView(ivAvatar, new UiUtils.Listener() {
            @Override
            public void onGetSizeListener(int width, int height) {
                Utility.downloadImageScaleCenterCrop(profile.getAvatar(), ivAvatar,
                        R.drawable.avatar_default_gray, ivAvatar.getWidth(), ivAvatar.getHeight());
            }
        });
        // The rating row appears only for a rating above zero; showText hides it when given null.
        showText(view, R.id.txtRating, profile.getRating() > 0 ? getString(R.string.profile_worker_rating, profile.getRating()) : null);
        // Each flag counts only when it equals 1. With neither flag set, the joined string is
        // empty and the row is hidden.
        List<String> checks = new ArrayList<>();
        if (profile.getIdCheck() == 1) {
            checks.add(getString(R.string.profile_worker_id_check));
        }
        if (profile.getPoliceCheck() == 1) {
            checks.add(getString(R.string.profile_worker_police_check));
        }
        showText(view, R.id.txtChecks, TextUtils.join(", ", checks));
        // Totals appear only when the hour total is non-empty, and the row shows both hours and
        // shifts.
        showText(view, R.id.txtTotals, TextUtils.isEmpty(profile.getTotalHour()) ? null
                : getString(R.string.profile_worker_totals, profile.getTotalHour(), profile.getTotalShift()));
        titleAbout.setText(getString(R.string.about_client, getFirstName(profile.getWorkerName())));
        txtAbout.setText(profile.getIntroduce());

        // A null skill list becomes an empty one, so the adapter count and the visibility check
        // below still work.
        final List<String> skills = profile.getSkillList() == null ? new ArrayList<String>() : profile.getSkillList();
        RecyclerView rvSkills = (RecyclerView) view.findViewById(R.id.rvSkills);
        rvSkills.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSkills.setAdapter(new RecyclerView.Adapter<ProfileSkillViewHolder>() {
            @Override
            public ProfileSkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ProfileSkillViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_skill, parent, false));
            }

            @Override
            public void onBindViewHolder(ProfileSkillViewHolder holder, int position) {
                // Rates are matched to skills by index. A missing or shorter rate list gives an
                // empty rate instead of an out-of-range read, e.g. three skills with two rates
                // leave the third rate blank.
                List<String> rates = profile.getSkillRate();
                holder.skill.setText(skills.get(position));
                holder.rate.setText(rates != null && position < rates.size() ? rates.get(position) : "");
            }

            @Override
            public int getItemCount() {
                return skills.size();
            }
        });
        // The skill heading copies the list's visibility, so both disappear together when there
        // are no skills.
        rvSkills.setVisibility(skills.isEmpty() ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.titleSkills).setVisibility(rvSkills.getVisibility());

        // Here the contact heading and the home phone row appear only when the worker has a phone
        // number, and the row shows a call prompt rather than the number.
        boolean hasPhone = !TextUtils.isEmpty(profile.getPhoneNumber());
        titleClientContact.setText(getString(R.string.profile_client_faf_txt_contact, getFirstName(profile.getWorkerName())));
        titleClientContact.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
        txtHomePhone.setText(getString(R.string.profile_worker_call, getFirstName(profile.getWorkerName())));
        layoutPhoneHome.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
        // Hiding every client-only row also makes the menu clicks that read profileClient
        // unreachable on this path.
        for (View clientRow : new View[]{txtCustomerAddress, layoutPhoneMobile, layoutFamily1, layoutFamily2,
                layoutMenuChat, layoutMenuSchedule, layoutMenuRequest, layoutMenuDocument}) {
            clientRow.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the text and hides the view when that text is null or empty, so callers pass null to
     * hide a row.
     */
    private void showText(View view, int id, String text) {
        TextView textView = (TextView) view.findViewById(id);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void initView(View view) {
        // Created once here and shown only by the family-contact request.
        loadingDialog = DialogFactory.createLoadingDialog(getContext(), getString(R.string.progress_bar_txt_content));
        ivAvatar = (CircularNetworkImageView) view.findViewById(R.id.ivAvatar);
        txtCustomer = (TextView) view.findViewById(R.id.txtCustomer);
        txtCustomerAddress = (TextView) view.findViewById(R.id.txtCustomerAddress);
        txtAbout = (TextView) view.findViewById(R.id.txtAbout);
        titleAbout = (TextView) view.findViewById(R.id.titleAbout);
        titleClientContact = (TextView) view.findViewById(R.id.titleClientContact);

        layoutPhoneHome = view.findViewById(R.id.layoutPhoneHome);
        // Each tappable row routes to this fragment's onClick, which switches on the row's id.
        layoutPhoneHome.setOnClickListener(this);
        layoutPhoneMobile = view.findViewById(R.id.layoutPhoneMobile);
        layoutPhoneMobile.setOnClickListener(this);

        layoutFamily1 = view.findViewById(R.id.layoutFamily1);
        layoutFamily1.setOnClickListener(this);
        layoutFamily2 = view.findViewById(R.id.layoutFamily2);
        layoutFamily2.setOnClickListener(this);

        txtHomePhone = (TextView) view.findViewById(R.id.txtHomePhone);
        txtHomeMobile = (TextView) view.findViewById(R.id.txtHomeMobile);
        txtFamily1 = (TextView) view.findViewById(R.id.txtFamily1);
        txtFamily2 = (TextView) view.findViewById(R.id.txtFamily2);

        // The four menu rows share one item layout, so each row's title and icon are found inside
        // it by the same ids.
        layoutMenuChat = view.findViewById(R.id.layoutMenuChat);
        layoutMenuChat.setOnClickListener(this);
        txtTitleMenuChat = (TextView) layoutMenuChat.findViewById(R.id.titleMenu);
        ((ImageView) layoutMenuChat.findViewById(R.id.imgIconMenu))
                .setImageResource(R.drawable.hand_shake);

        layoutMenuSchedule = view.findViewById(R.id.layoutMenuSchedule);
        layoutMenuSchedule.setOnClickListener(this);
        txtTitleMenuSchedule = (TextView) layoutMenuSchedule.findViewById(R.id.titleMenu);
        ((ImageView) layoutMenuSchedule.findViewById(R.id.imgIconMenu))
                .setImageResource(R.drawable.icon_calendar2);

        layoutMenuRequest = view.findViewById(R.id.layoutMenuRequest);
        layoutMenuRequest.setOnClickListener(this);
        txtTitleMenuRequest = (TextView) layoutMenuRequest.findViewById(R.id.titleMenu);
        ((ImageView) layoutMenuRequest.findViewById(R.id.imgIconMenu))
                .setImageResource(R.drawable.phone);

        layoutMenuDocument = view.findViewById(R.id.layoutMenuDocument);
        layoutMenuDocument.setOnClickListener(this);
        txtTitleMenuDocument = (TextView) layoutMenuDocument.findViewById(R.id.titleMenu);
        // Only the document title is fixed text; setDataIntent sets the other three titles using
        // the client's first name.
        txtTitleMenuDocument.setText(getString(R.string.profile_client_faf_menu_document));
        ((ImageView) layoutMenuDocument.findViewById(R.id.imgIconMenu))
                .setImageResource(R.drawable.folder);
    }

    /**
     * Fills the client path from profileClient: name and age, trimmed address, avatar,
     * introduction, and the headings and menu titles that embed the client's first name.
     */
    private void setDataIntent() {
        txtCustomer.setText(getString(R.string.customer_information, profileClient.getClientName(), profileClient.getClientAge()));
        txtCustomerAddress.setText(profileClient.getLocation().trim());

        UiUtils.getSizeView(ivAvatar, new UiUtils.Listener() {
            @Override
            public void onGetSizeListener(int width, int height) {
                Utility.downloadImageScaleCenterCrop(profileClient.getClientAvatar(), ivAvatar,
                        R.drawable.avatar_default_gray, ivAvatar.getWidth(), ivAvatar.getHeight());
            }
        });
        titleAbout.setText(getString(R.string.about_client, getFirstName(profileClient.getClientName())));
        txtAbout.setText(profileClient.getClientIntroduce());
        titleClientContact.setText(getString(R.string.profile_client_faf_txt_contact,
                getFirstName(profileClient.getClientName())));
        txtHomePhone.setTag(profileClient.getClientContactNumber());
        txtHomeMobile.setTag(profileClient.getPrimaryContactNumber());

        // The chat title takes the first name and a fixed "Health team" argument.
        txtTitleMenuChat.setText(getString(R.string.profile_client_faf_menu_chat,
                getFirstName(profileClient.getClientName()),"Health team"));
        txtTitleMenuSchedule.setText(getString(R.string.profile_client_faf_menu_schedule,
                getFirstName(profileClient.getClientName())));
        txtTitleMenuRequest.setText(getString(R.string.profile_client_faf_menu_request,
                getFirstName(profileClient.getClientName())));
    }

    /**
     * Shows at most the first two contacts. One contact hides the second row, two or more fill
     * both rows, an empty list hides both, and a null response changes nothing. Each shown row
     * stores its phone as its text view's tag for onClick.
     */
    private void setDataFamilyContact() {
        if (mFamilyContact != null) {
            if (mFamilyContact.contact.size() > 0) {
                if (mFamilyContact.contact.size() == 1) {
                    layoutFamily2.setVisibility(View.GONE);
                    txtFamily1.setText(mFamilyContact.contact.get(0).fafName);
                    txtFamily1.setTag(mFamilyContact.contact.get(0).fafPhone);
                } else {
                    txtFamily1.setText(mFamilyContact.contact.get(0).fafName);
                    txtFamily1.setTag(mFamilyContact.contact.get(0).fafPhone);
                    txtFamily2.setText(mFamilyContact.contact.get(1).fafName);
                    txtFamily2.setTag(mFamilyContact.contact.get(1).fafPhone);
                }
            } else {
                layoutFamily1.setVisibility(View.GONE);
                layoutFamily2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The schedule, request and document cases read profileClient directly, since those rows
        // are visible only on the client path.
        switch (view.getId()) {
            case R.id.layoutMenuSchedule:
                Navigator.openScheduleWorkerViewClientActivity(getContext(), profileClient.getClientID(),profileClient.getClientName());
                break;
            case R.id.layoutMenuRequest:
                Navigator.openRequestSomethingWorkerViewClientActivity(getContext(), profileClient.getClientID());
                break;
            // Calls the client's contact number on the client path, or the worker's number on the
            // worker path.
            case R.id.layoutPhoneHome:
                if (profileClient != null) {
                    callNumber(profileClient.getClientContactNumber());
                } else if (profile != null) {
                    callNumber(profile.getPhoneNumber());
                }
                break;
            case R.id.layoutPhoneMobile:
                if (profileClient != null) {
                    callNumber(profileClient.getPrimaryContactNumber());
                }
                break;
            case R.id.layoutFamily1:
                // A row without a tag passes null, which callNumber turns into the no-number
                // dialog.
                callNumber(txtFamily1.getTag() != null ? txtFamily1.getTag().toString() : null);
                break;
            case R.id.layoutFamily2:
                callNumber(txtFamily2.getTag() != null ? txtFamily2.getTag().toString() : null);
                break;
            case R.id.layoutMenuDocument:
                Navigator.openShiftTaskDocument(getContext(), profileClient.getClientID(), profileClient.getClientName());
                break;
        }
    }

    /**
     * A null or empty number shows InformNotPhoneNumberDialog.
     * The number is trimmed and wrapped as a "tel:" URI, e.g.
     * " 0412 " becomes "tel:0412". ACTION_CALL places the call directly, so it starts only after
     * CALL_PHONE has been granted.
     */
    private void callNumber(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            String pNumber = "tel:" + phone.trim();

            final Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(pNumber));
            // The intent is built before the permission check, so the granted callback only has to
            // start it; the helper receives the activity's content view.
            DexterPermission.withListPermission((ViewGroup) getActivity().findViewById(android.R.id.content), new DexterPermissionInstance.PermissionListListenerInstance() {
                @Override
                public void onPermissionGranted() {
                    startActivity(callIntent);
                }
            }, Manifest.permission.CALL_PHONE);
        } else {
            // The dialog's class name serves as its fragment tag.
            InformNotPhoneNumberDialog.newInstance().show(getFragmentManager(), InformNotPhoneNumberDialog.class.getSimpleName());
        }
    }

    private void getFamilyContacts(String clientID) {
        // The dialog is dismissed by whichever listener Volley calls, success or error.
        loadingDialog.show();
        GsonRequest<ResponseContainer> stringRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.FAMILY_CONTACT),
                ResponseContainer.class, null,
                prepareContactRequest(clientID), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {

                try {
                    // Dismissal comes first so the dialog closes even if parsing or the error
                    // handler throws; any such exception is only printed.
                    loadingDialog.dismiss();
                    if (response.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                    } else {
                        // The payload is parsed into FamilyContactList before the rows are
                        // updated.
                        mFamilyContact = response.getResponse(FamilyContactList.class);
                        setDataFamilyContact();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getContext()).addToRequestQueue(stringRequest,
                "TAG_NAME_GET_REQUESTS_DETAIL");
    }

    /**
     * Reuses the document-list request type. It carries the logged-in user's id, turned into a
     * string by concatenation, and the client id as clientUserID.
     */
    private DocumentListRequest prepareContactRequest(String clientID) {
        DocumentListRequest documentListRequest = new DocumentListRequest();
        documentListRequest.setUserID(LoginHelper.getInstance().userId() + "");
        documentListRequest.setClientUserID(clientID);
        return documentListRequest;
    }

    @Override
    public void onCommonDialogClick(String tag, String content) {

    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }
}
