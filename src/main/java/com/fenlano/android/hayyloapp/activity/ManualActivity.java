/*
 * Manual check-in screen: the user picks a place through a search box and a client from a list,
 * then sends a check-in for those coordinates. initLayout asks for the map asynchronously, wires
 * the views, then loads client entries from SocialFeedLiveListHelper into a CategoryFragment
 * dialog. A chosen place arrives through getPlaceLocation or through onActivityResult with request
 * code 500; either path stores latLng, adds a marker and moves the camera. The check-in button
 * reads latLng and the dialog's selected index, shows loadingDialog around
 * Utility.requestCheckinApi, and closes the screen on success.
 */
package com.fenlano.android.hayyloapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.TrackerActivity;
import com.fenlano.android.hayyloapp.adapter.CategoryAdapter;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.fragment.CategoryFragment;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.SocialFeedLiveListHelper;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.listener.AutocheckinApiListener;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own map-ready callback, click listener for the close, search, category and
 * check-in views, and listener for the category list.
 */
public class ManualActivity extends TrackerActivity implements
        OnMapReadyCallback, View.OnClickListener, CategoryAdapter.Listener {
    private GoogleMap map;
    private ImageView ibClose;
    private EditText etSearch;
    private CircularNetworkImageView ivAvatar;
    private ArimoRegularTextView txtNameAvatar;
    private ArimoRegularButton btCheckIn;
    private ImageView ivSearch;
    private CategoryFragment categoryFragment;
    private TextView txtArticlePostto;
    private TextView txtCategory;
    /**
     * Coordinates of the last chosen place; null until a place is picked, and while null the
     * check-in button sends nothing.
     */
    private LatLng latLng;
    /**
     * Marker for the chosen place; onActivityResult removes the previous one before adding its
     * own.
     */
    private Marker markerName;
    /**
     * Same order as the names given to categoryFragment, so the dialog's selection index points
     * back into this list.
     */
    private List<ClientLocationData> clientLocationDataList;
    /**
     * Created once in initLayout and shown only while a check-in request is running.
     */
    private Dialog loadingDialog;

    @Override
    public BaseActivity.ActivityAnimation setTransition() {
        return BaseActivity.ActivityAnimation.NONE;
    }

    @Override
    public void onCommonDialogClick(String message, String action) {

    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_manual;
    }

    @Override
    public void initLayout() {
        // initView must run before initRecycleView, because initRecycleView writes to txtCategory;
        // map is only set later, in onMapReady.
        initilizeMap();
        initView();
        initRecycleView();
        loadingDialog = DialogFactory.creatCheckinLoadingDialog(this);
    }


    @Override
    protected void onLocationChange() {

    }

    public void initRecycleView() {
        clientLocationDataList = SocialFeedLiveListHelper.getInstance(this).getLocationList();
        // Pre-fills the label with the first client's name when one exists and is non-empty,
        // matching the initial index 0 given to the fragment.
        if (clientLocationDataList.size() > 0 && !TextUtils.isEmpty(clientLocationDataList.get(0).getClientName())) {
            txtCategory.setText(clientLocationDataList.get(0).getClientName());
        }
        List<String> clientNames = new ArrayList<>();
        // Names are copied in list order without filtering, so null or empty names still take a
        // slot and keep indexes aligned.
        for (ClientLocationData clientLocationData : clientLocationDataList) {
            clientNames.add(clientLocationData.getClientName());
        }
        categoryFragment = CategoryFragment.newInstance(clientNames, 0);
        categoryFragment.setListener(this);

    }


    private void initilizeMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later with the map; until then map stays null.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Location updates and the API client start only after map is assigned.
        runLocationChangeRequest();
        runGoogleApiClient();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibClose) {
            super.onBackPressed();
        } else if (view.getId() == R.id.etSearch || view.getId() == R.id.ivSearch) {
            // The search field and icon both open place autocomplete; the result comes back
            // through onActivityResult.
            Navigator.openManualCheckInAPI(this);
        } else if (view.getId() == R.id.txtCategory) {
            categoryFragment.show(getFragmentManager(), "categoryFragment");
        } else if (view.getId() == R.id.btCheckIn) {
            // When the list is empty or the selected index lies past its end, clientID stays null
            // and the request is sent without a client.
            int currentPosition = categoryFragment.getSelection();
            String clientID = null;
            if (clientLocationDataList.size() > 0 && clientLocationDataList.size() > currentPosition) {
                clientID = clientLocationDataList.get(currentPosition).getClientID();
            }
            if (latLng != null) {
                loadingDialog.show();
                // Longitude is passed before latitude, both as strings: a place at 51.5, -0.12
                // sends "-0.12" then "51.5".
                Utility.requestCheckinApi(this, String.valueOf(latLng.longitude),
                        String.valueOf(latLng.latitude), clientID, true, new AutocheckinApiListener() {
                            @Override
                            public void onSuccess(ResponseContainer responseContainer) {
                                // On success the screen closes; on failure only the dialog is
                                // dismissed, so the user can try again.
                                finish();
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onFail() {
                                loadingDialog.dismiss();
                            }
                        });
            }
        }
    }

    private void initView() {
        ivAvatar = (CircularNetworkImageView) findViewById(R.id.ivAvatar);
        int sizeAvatar = getResources().getDimensionPixelSize(R.dimen.header_size_avatar);
        Utility.downloadImageScaleCenterCrop(LoginHelper.userIcon(), ivAvatar, R.drawable.avatar_default_gray,
                sizeAvatar, sizeAvatar);
        txtNameAvatar = (ArimoRegularTextView) findViewById(R.id.txtNameAvatar);
        txtNameAvatar.setText(LoginHelper.userName());
        ibClose = (ImageView) findViewById(R.id.ibClose);
        ibClose.setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.setOnClickListener(this);
        btCheckIn = (ArimoRegularButton) findViewById(R.id.btCheckIn);
        btCheckIn.setOnClickListener(this);
        txtArticlePostto = (TextView) findViewById(R.id.txt_article_postto);
        txtCategory = (TextView) findViewById(R.id.txtCategory);
        txtCategory.setOnClickListener(this);
        // User type 8 hides the post-to label and the client picker.
        boolean isSocialWorker = LoginHelper.getInstance().userType() == 8;
        txtArticlePostto.setVisibility(isSocialWorker ? View.GONE : View.VISIBLE);
        txtCategory.setVisibility(isSocialWorker ? View.GONE : View.VISIBLE);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivSearch.setOnClickListener(this);
    }


    @Override
    protected void getPlaceLocation(Place place) {
        // Stores the place, marks it with its address, fills the search field, centres the camera,
        // then stops location updates so later fixes don't replace the pick.
        latLng = place.getLatLng();
        markerName = map.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(place.getAddress())));
        etSearch.setText(place.getAddress());
        pointToPosition(latLng);
        stopLocationUpdates();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results for request code 500 are handled; cancelled results and other codes are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 500) {
            //Construct a PlaceAutocomplete Object from the Intent.
            Place place = PlaceAutocomplete.getPlace(this, data);
            etSearch.setText(place.getAddress());
            latLng = place.getLatLng();
            // Without a map yet, only the text and coordinates are kept; the marker and camera
            // move are skipped.
            if (map != null) {
                if (markerName != null){
                    markerName.remove();
                    markerName = null;
                }
                markerName = map.addMarker(new MarkerOptions().position(latLng).title(String.valueOf(place.getAddress())));
                pointToPosition(latLng);
            }
            LogEx.i(ManualActivity.class.getSimpleName(), "Place Selected: " + place.getName());
        }
    }

    private void pointToPosition(LatLng position) {
        // Centres on the position at zoom 16 and animates rather than jumping.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(position)      // Sets the center of the map to the given position
                .zoom(16)
                .build();                   // Creates a CameraPosition from the builder
        map.animateCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition));
    }

    @Override
    public void onClickCategory(String item) {
        if (categoryFragment == null) return;
        categoryFragment.dismiss();
        txtCategory.setText(item);
    }
}
