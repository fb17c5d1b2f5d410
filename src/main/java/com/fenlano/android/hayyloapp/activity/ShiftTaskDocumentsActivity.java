/*
 * Lists the documents for one client and opens a tapped document in a PDF dialog. The client id
 * and name come from intent extras read once in initLayout. The list is fetched on every onResume
 * behind a loading dialog, and again on each swipe refresh. Each fetch replaces the adapter
 * contents with one TaskDocumentItem per returned document, and every response path (success, API
 * error, exception or network error) stops the refresh spinner and dismisses the dialog if it
 * still exists.
 */
package com.fenlano.android.hayyloapp.activity;

import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.TaskDocumentItem;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.DocumentListRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.DocumentListResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.PDFViewDialog;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

public class ShiftTaskDocumentsActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, FlexibleAdapter.OnItemClickListener {

    private TextView txtTitleActionBar;

    private ImageView ivBack;

    private LoadingDialog loadingDialog;

    private SwipeRefreshLayout swRefreshLayout;

    private RecyclerView recyclerView;

    /**
     * Client id sent with each list request; it is an empty string when the "arg_client_id" extra
     * is absent.
     */
    private String mClientUserID;

    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;

    private List<AbstractFlexibleItem> mItems;

    /**
     * The most recently opened PDF dialog; a new one is created on every tap.
     */
    private PDFViewDialog mPDFViewDialog;

    private DataForm dataForm;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_shift_tasks;
    }

    /**
     * initView must precede initData, since initData writes to the title view that initView looks
     * up.
     */
    @Override
    public void initLayout() {
        initView();
        initData();
    }

    @Override
    public void onCommonDialogClick(String tag, String result) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ivBack:
                super.onBackPressed();
                break;

        }

    }

    /**
     * The title uses only the text before the first space of the client name, so "A B" gives "A".
     * A missing name gives an empty string, since splitting "" yields one empty element.
     */
    private void initData() {
        dataForm = new DataForm(getIntent());
        mClientUserID = dataForm.getString("arg_client_id", "");
        txtTitleActionBar.setText(getString(R.string.shift_document_title, dataForm.getString("arg_client_name", "").split(" ")[0]));
    }

    private void initView() {

        txtTitleActionBar = (TextView) findViewById(R.id.txtTitleActionBar);

        ivBack = (ImageView) findViewById(R.id.ivBack);

        ivBack.setOnClickListener(this);

        loadingDialog = DialogFactory.createLoadingDialog(getContext(), getString(R.string.progress_bar_txt_content));

        swRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swRefreshLayout);
        swRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(createItemDecoration());

        initAdapter();
    }

    private void initAdapter() {
        // Create new Adapter with standard AbstractFlexibleItems
        mAdapter = new FlexibleAdapter<>(null);
        mAdapter.addListener(this);
        recyclerView.setAdapter(mAdapter);


    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(R.drawable.divider_color_gray)
                .size(getResources().getDimensionPixelOffset(R.dimen.view_line_gray_size)).build();
    }


    /**
     * Every row the adapter receives from setupLayout is a TaskDocumentItem, so the cast holds; a
     * null item opens nothing.
     */
    @Override
    public boolean onItemClick(int position) {
        TaskDocumentItem item = (TaskDocumentItem) mAdapter.getItem(position);
        if(item != null){
            initPDFViewFragment(item.getData());
        }
        return false;
    }

    /**
     * Passes the document's file name, url and id to a new PDFViewDialog and shows it under the
     * tag "TaskTasksDialog".
     */
    public void initPDFViewFragment(DocumentListResponse.Document data) {
        mPDFViewDialog = PDFViewDialog.newInstance(data.filename, data.url, data.documentID);
        mPDFViewDialog.show(getSupportFragmentManager(), "TaskTasksDialog");
    }

    /**
     * Offline, no request is made: a snackbar is shown and both the spinner and the loading dialog
     * are closed. Online, the spinner is turned on only if the swipe gesture has not already done
     * so.
     */
    @Override
    public void onRefresh() {
        if (Utility.isNetworkConnected()) {
            if (!swRefreshLayout.isRefreshing()) {
                swRefreshLayout.setRefreshing(true);
            }
            getTaskDocumentList();
        } else {
            Snackbar.make(findViewById(R.id.coordinatorLayout), R.string.no_internet, Snackbar.LENGTH_SHORT).show();
            this.swRefreshLayout.setRefreshing(false);
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Clears any adapter selection, then posts the list request under the tag
     * "TAG_NAME_CALL_TAKE_LIST". Its listeners fill the list and close the progress UI.
     */
    public void getTaskDocumentList() {
        mAdapter.clearSelection();

        GsonRequest<ResponseContainer> jsonObjRequest = new GsonRequest<>(Request.Method.POST, HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.DOCUMENT_LIST), ResponseContainer.class,
                null, prepareGetListRequest(), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                try {

                    if (response.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getContext(), response);
                    } else {
                        DocumentListResponse taskDocumentResponse = response.getResponse(DocumentListResponse.class);
                        setupLayout(taskDocumentResponse);
                    }

                    // Runs after both the success branch and the API-error branch. The null check
                    // is needed because onPause sets loadingDialog to null while a request may
                    // still be pending.
                    swRefreshLayout.setRefreshing(false);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                } catch (Exception e) {
                    // If parsing or setupLayout throws, the same cleanup runs, so the spinner and
                    // the dialog do not stay up.
                    e.printStackTrace();
                    swRefreshLayout.setRefreshing(false);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swRefreshLayout.setRefreshing(false);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getContext(), error);
            }
        }
        );

        VolleyHelper.getInstance(getContext()).addToRequestQueue(jsonObjRequest, "TAG_NAME_CALL_TAKE_LIST");
    }

    private DocumentListRequest prepareGetListRequest() {

        DocumentListRequest params = new DocumentListRequest();
        params.setUserID(LoginHelper.getInstance().userId() + "");
        params.setClientUserID(mClientUserID);

        return params;

    }

    /**
     * Builds a fresh item list in the server's order and hands it to the adapter, replacing
     * earlier rows; notifyDataSetChanged then rebinds every row. An empty documentList clears the
     * list.
     */
    private void setupLayout(DocumentListResponse response) {
        mItems = new ArrayList<>();
        for (int i = 0; i < response.documentList.size(); i++) {
            mItems.add(new TaskDocumentItem(response.documentList.get(i)));
        }

        mAdapter.updateDataSet(mItems);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Every return to the foreground reloads the list. The dialog is rebuilt here when onPause has
     * dropped it, so it is null only between a pause and the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(getContext(), getString(R.string.progress_bar_txt_content));
        }
        loadingDialog.show();

        getTaskDocumentList();
    }

    /**
     * The dialog is dismissed and dropped before the activity pauses, which is why the response
     * handlers check it for null.
     */
    @Override
    protected void onPause() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onPause();
    }

    /**
     * Returns the activity itself, used as the context for views, dialogs and requests.
     */
    @NonNull
    private ShiftTaskDocumentsActivity getContext() {
        return this;
    }
}
