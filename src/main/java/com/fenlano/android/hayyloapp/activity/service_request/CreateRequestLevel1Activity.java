/*
 * Shows a service-type menu loaded from the server and lets the user drill down through it, one
 * level per request. Each successful response is pushed onto a list and rendered. Tapping a
 * ROW_DEFAULT row requests the next level by its ID, while other row types either open a follow-up
 * screen or post a service request directly. Back pops the list and shows the previous level
 * again, closing the screen only when the list empties. A view animator switches between the
 * progress, error and content panels, and Try Again repeats the request for the last drilled-into
 * ID.
 */
package com.fenlano.android.hayyloapp.activity.service_request;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.MenuLevel1Adapter;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ServiceRequestPost;
import com.fenlano.android.hayyloapp.conn.appfront.request.ServiceRequestServiceTypeRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ServiceRequestServiceTypeResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.BetterViewAnimator;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CreateRequestLevel1Activity extends BaseActivity implements View.OnClickListener,MenuLevel1Adapter.Listener {
    private CircularNetworkImageView ivAvatar;
    private RecyclerView recyclerView;
    private MenuLevel1Adapter listRequetAdapter;
    private BetterViewAnimator betterViewAnimator;
    private LinearLayout lnBack;
    private ArimoRegularTextView txtContent;
    private LinearLayout lnContentLayout;
    private LoadingDialog loadingDialog;
    private ProgressBar progressBar;
    private ArimoRegularTextView txtError;
    private ArimoRegularButton btnTryAgain;
    private LinearLayout errorUiView;
    /**
     * Service type codes compared against each row's getServiceType() in onItemClickListener to
     * pick that row's action.
     */
    public static final String ROW_DEFAULT="1";
    public static final String REQUEST="2";
    public static final String CHG="3";
    public static final String ROW_SPECIAL="4";
    public static final String SOMETHING_ELSE="5";
    public static final String CANCEL="6";

    /**
     * Stack of received menu levels, oldest first, which onBackPressed pops; only successful
     * responses are added.
     */
    private List<ServiceRequestServiceTypeResponse> serviceRequestServiceTypeResponseList=new ArrayList<>();
    /**
     * Most recently received level; its CR user ID is sent with every follow-up screen and post.
     */
    private ServiceRequestServiceTypeResponse serviceRequestServiceTypeResponse;
    /**
     * ID of the last ROW_DEFAULT row tapped; it stays null until then, so Try Again reloads the
     * first level before any drill-down.
     */
    private String serviceTypeID;
    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public void initLayout() {
        initView();
        initRecycleView();
    }

    private void initRecycleView() {
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        listRequetAdapter=new MenuLevel1Adapter(this);
        // Row taps come back to onItemClickListener.
        listRequetAdapter.setListener(this);
        recyclerView.setAdapter(listRequetAdapter);
    }

    /** get data from API
     *
     */
    private void getAPIServiceType(String serviceTypeID){
        // When offline, show the error panel with its Try Again button instead of sending.
        if (!Utility.isNetworkConnected()) {
            Toast.makeText(this, R.string.toast_connect_internet, Toast.LENGTH_SHORT).show();
            betterViewAnimator.setDisplayedChildId(R.id.errorUiView);
            return;
        }

        // The progress panel stays until a response or an error replaces it.
        betterViewAnimator.setDisplayedChildId(R.id.progressBar);
        // POSTs the user ID and the service type ID (null for the first level) and parses the
        // reply as a ResponseContainer.
        GsonRequest<ResponseContainer> request = new GsonRequest<ResponseContainer>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.SERVICE_REQUEST_SERVICE_TYPE),
                ResponseContainer.class,
                null,
                prepareServiceTypeRequest(serviceTypeID),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer responseContainer) {
                        try {
                            // Server-reported errors show the error panel and leave the stack
                            // unchanged.
                            if(responseContainer.hasError()){
                                betterViewAnimator.setDisplayedChildId(R.id.errorUiView);
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(CreateRequestLevel1Activity.this,responseContainer);
                            }else{
                                //parsing data
                                serviceRequestServiceTypeResponse=responseContainer.getResponse(ServiceRequestServiceTypeResponse.class);
                                // Pushing before rendering makes the new level the top of the back
                                // stack.
                                serviceRequestServiceTypeResponseList.add(serviceRequestServiceTypeResponse);
                                setFormData(serviceRequestServiceTypeResponse);
                            }
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                betterViewAnimator.setDisplayedChildId(R.id.errorUiView);
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(CreateRequestLevel1Activity.this, error);
            }
        });
        VolleyHelper.getInstance(this).addToRequestQueue(request, "TAG_NAME_SOCIAL_FEEDS");
    }

    /**
     * get data from web response
     * @param data
     */
    private void setFormData(ServiceRequestServiceTypeResponse data) {
        // The content panel is shown even when data is null, and fields with empty values keep
        // what the previous level set; for example, a level without an avatar URL leaves the
        // earlier avatar in place.
        betterViewAnimator.setDisplayedChildId(R.id.lnContentLayout);
        if(data!=null){
            String crFirstName=data.getCRFirstName();
            String crLastName=data.getCRLastName();
            // The greeting needs both names; if either one is empty, the text is left as it was.
            if (!TextUtils.isEmpty(crFirstName) && !TextUtils.isEmpty(crLastName)){
                txtContent.setText(String.format("Hi %s %s, I'm Anna from the Australia Care team.\nWhat would you like to do?", crFirstName, crLastName));
            }
            if (!TextUtils.isEmpty(data.getCRAvatar())) {
                // The avatar is fetched center-cropped to the header image size in both
                // dimensions, with a gray default placeholder.
                int sizeImage = getResources().getDimensionPixelSize(R.dimen.header_user_image_width_height);
                Utility.downloadImageScaleCenterCrop(data.getCRAvatar(), ivAvatar, R.drawable.avatar_default_gray, sizeImage, sizeImage);
            }
            if (data.getServiceTypeData()!=null){
                listRequetAdapter.setRequestDetailDataList(data.getServiceTypeData());
            }
        }
    }

    /** prepare Request data
     *
     * @return ServiceRequestServiceTypeRequest
     */
    private ServiceRequestServiceTypeRequest prepareServiceTypeRequest(String serviceTypeID) {
        // The logged-in user's ID is turned into a string by concatenation.
        ServiceRequestServiceTypeRequest sr=new ServiceRequestServiceTypeRequest();
        sr.setUserID(LoginHelper.getInstance().userId() + "");
        sr.setServiceTypeID(serviceTypeID);
        return sr;
    }

    @Override
    public void onCommonDialogClick(String tagDialog, String content) {

    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_level_1_change;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.lnBack){
            onBackPressed();

        }else if(v.getId()==R.id.btnTryAgain){
            // Retries with the last drilled-into ID, or with null for the first level.
            getAPIServiceType(serviceTypeID);
        }
    }

    @Override
    public void onBackPressed() {
        // Index of the top entry; it is -1 when nothing has loaded, for example when the first
        // request failed, and the screen then just closes. With [A, B], B is removed and A is
        // shown again. With [A], A is removed, nothing is rendered and the screen closes.
        int sizeList=serviceRequestServiceTypeResponseList.size()-1;
        if(sizeList>-1){
            serviceRequestServiceTypeResponseList.remove(sizeList);
            int size=serviceRequestServiceTypeResponseList.size()-1;
            if(size>-1) setFormData(serviceRequestServiceTypeResponseList.get(size));
            if(serviceRequestServiceTypeResponseList.size()==0) super.onBackPressed();

        }else{
            super.onBackPressed();
        }
    }

    private void initView() {
        ivAvatar=(CircularNetworkImageView)findViewById(R.id.ivAvatar);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        betterViewAnimator=(BetterViewAnimator)findViewById(R.id.betterViewAnimator);
        txtContent=(ArimoRegularTextView) findViewById(R.id.txtContent);
        lnBack=(LinearLayout)findViewById(R.id.lnBack);
        lnBack.setOnClickListener(this);

        lnContentLayout=(LinearLayout)findViewById(R.id.lnContentLayout);

        //        layoutError
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        txtError=(ArimoRegularTextView)findViewById(R.id.txtError);
        btnTryAgain=(ArimoRegularButton)findViewById(R.id.btnTryAgain);
        btnTryAgain.setOnClickListener(this);
        errorUiView=(LinearLayout)findViewById(R.id.errorUiView);

        //        Dialog
        loadingDialog= DialogFactory.createLoadingDialog(this,getString(R.string.progress_bar_txt_content));
        // The first request starts here during view setup, with no service type ID.
        getAPIServiceType(null);
    }

    @Override
    public void onItemClickListener(ServiceRequestServiceTypeResponse.ServiceTypeData serviceTypeData) {
        // Dispatches on the row's type code; codes outside the six constants do nothing.
        switch (serviceTypeData.getServiceType()){
            case CHG:
            case CANCEL:
                // Change and cancel share one date screen, and getKindView tells it which prompt
                // and next step to use.
                Navigator.openLevel3ChangeActivity(this,serviceTypeData.getServiceTypeID(),serviceRequestServiceTypeResponse.getCRUserID(),serviceTypeData.getTitle(),getKindView(serviceTypeData.getServiceType()));
                break;
            case REQUEST:
                // This activity's own intent carries the extras, under the same keys that the
                // later screens read.
                Intent intent=getIntent();
                intent.putExtra("arg_kind_of_view","menu_request");
                intent.putExtra("arg_service_type_id",serviceTypeData.getServiceTypeID());
                intent.putExtra("arg_cr_user_id",serviceRequestServiceTypeResponse.getCRUserID());
                intent.putExtra("arg_service_type_title",serviceTypeData.getTitle());
                Navigator.openLevel4ChangeActivity(this,intent,null);
                break;
            case SOMETHING_ELSE:
                Navigator.openSomethingElseActivity(this,serviceTypeData.getServiceTypeID(),serviceRequestServiceTypeResponse.getCRUserID(),serviceTypeData.getTitle());
                break;
            case ROW_DEFAULT:
                // Saved so that Try Again repeats this level if the request fails.
                serviceTypeID=serviceTypeData.getServiceTypeID();
                getAPIServiceType(serviceTypeID);
                break;
            case ROW_SPECIAL:
                // Posts the request right away; the confirm screen opens only on success.
                getAPIServiceRequestPost(serviceTypeData);
                //move to confirm
                break;
        }
    }

    /**
     * Maps CHG and CANCEL to the kind strings the level 3 screen expects; any other code throws
     * IllegalArgumentException, so call it only from those two cases.
     */
    public String getKindView(String serviceType){
        switch (serviceType){
            case CHG:return "menu_chg";
            case CANCEL:return "menu_cancel";

        }
        throw new IllegalArgumentException("getKindView");
    }
    /** post service request to API
     *
     */
    private void getAPIServiceRequestPost(final ServiceRequestServiceTypeResponse.ServiceTypeData serviceTypeData){
        // When offline this path only shows a toast, and the current menu stays on screen.
        if (!Utility.isNetworkConnected()) {
            Toast.makeText(this, R.string.toast_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        // The modal loading dialog is dismissed in both the success path and the error path.
        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<ResponseContainer>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.SERVICE_REQUEST_SERVICE_POST),
                ResponseContainer.class,
                null,
                prepareServiceRequestPostRequest(serviceTypeData),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer responseContainer) {
                        try {
                            loadingDialog.dismiss();
                            if(responseContainer.hasError()){
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(CreateRequestLevel1Activity.this,responseContainer);
                            }else{
                                // On success, opens the confirm screen with the row-default kind.
                                Navigator.openConfirmActivity(CreateRequestLevel1Activity.this,"menu_row_default");
                            }
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) { loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(CreateRequestLevel1Activity.this, error);
            }
        });
        VolleyHelper.getInstance(this).addToRequestQueue(request, "TAG_NAME_SERVICE_POST");
    }
    /** prepare Request  server post
     *
     * @return ServiceRequestPost
     */
    private ServiceRequestPost prepareServiceRequestPostRequest(ServiceRequestServiceTypeResponse.ServiceTypeData serviceTypeData) {
        ServiceRequestPost sr=new ServiceRequestPost();
        sr.setUserID(LoginHelper.getInstance().userId() + "");
        sr.setServiceTypeID(serviceTypeData.getServiceTypeID());
        // The CR user ID comes from the most recently received level.
        sr.setcRUserID(serviceRequestServiceTypeResponse.getCRUserID());
        sr.setServiceTypeTitle(serviceTypeData.getTitle());
        sr.setServiceRequestTitle(serviceTypeData.getTitle());
        // This path collects no schedule or description, so each of these four fields is sent as a
        // single space.
        sr.setScheduleDate(" ");
        sr.setScheduleDateAdjust(" ");
        sr.setAmPm(" ");
        sr.setDescriptions(" ");
        return sr;
    }
}
