/*
 * Lists the user's clients in a RecyclerView with a search filter, an add-client button and
 * confirmed deletion. initLayout binds the views and then the list, which calls onRefresh right
 * away; the client list request fills ClientAdapter through setClientList. The adapter calls back
 * into onVisibleAddClientListener to show or move the add button, and into onDeleteListener to
 * start a confirm dialog; a yes leads to a delete request, and the row is removed only after the
 * server succeeds. The search flag is shared between the search view callbacks and
 * onVisibleAddClientListener, and keeps the add button hidden while searching.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.ClientAdapter;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ClientRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientListResponse;
import com.fenlano.android.hayyloapp.dialog.ActionFragment;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.util.listener.SwipeRefreshLayoutToggleScrollListener;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.List;

/**
 * Clients fragment
 */

public class ClientsFragment extends BaseFragment implements FenlanoView.HasRefresh, FenlanoView.HasClientsFragment,
        ClientAdapter.Listener, View.OnClickListener {

    private RecyclerView recyclerView;
    private ClientAdapter remindersAdapter;
    private LoadingDialog loadingDialog;

    private SwipeRefreshLayoutToggleScrollListener listener;
    private ImageView ivAddClient;
    /**
     * True from the moment the search view opens until 300 ms after it closes with empty text;
     * while true, onVisibleAddClientListener keeps the add button hidden.
     */
    private boolean search;
    private String newText;
    /**
     * True until the first list response or error arrives; while true, the list is hidden so no
     * stale content shows during the first load.
     */
    private boolean isFirst = true;
    private SearchView searchView;
    private ImageView menuDashBoard;


    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_clients;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected void initLayout(View root) {
        // initView must run first, because the adapter built in initRecycleView is handed
        // ivAddClient.
        initView(root);
        initRecycleView(root);
    }


    private void initRecycleView(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        remindersAdapter = new ClientAdapter(recyclerView, ivAddClient);
        remindersAdapter.setListener(this);
        recyclerView.setAdapter(remindersAdapter);

        // Filter clients by the search text
        searchView = (SearchView) root.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters the list on each keystroke through the adapter's Filter; returning false
                // leaves the default SearchView handling in place.
                remindersAdapter.getFilter().filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the add button as soon as search opens and sets the flag that keeps it
                // hidden while the adapter reports scroll changes.
                ivAddClient.setVisibility(View.INVISIBLE);
                search = true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Only when newText is empty: the keyboard is hidden, and after 300 ms the list is
                // redrawn and search is cleared, which lets the add button appear again.
                if (TextUtils.isEmpty(newText)) {
                    Utils.hideSoftKeyboard(getActivity());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            remindersAdapter.notifyDataSetChanged();
                            search = false;
                        }
                    }, 300);
                }
                return false;
            }
        });

        // Call data
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scroll listener is rebuilt on every resume so it uses the refresh layout the host
        // holds at that moment.
        initRefreshingListener();
    }

    /**
     * check worker
     */
    public boolean isWorker() {
        // Returns true only when the user type is 4; such users never get the add-client button.
        return LoginHelper.getInstance().userType() == 4;
    }

    @Override
    public void onRefresh() {
        getAPIServiceRequestList();
    }

    /**
     * Refresh toolbar
     */
    private void initRefreshingListener() {

        // Runs only when the host exposes a refresh layout, after 500 ms. The earlier listener is
        // removed first so repeated resumes do not stack listeners on the RecyclerView.
        if (getRefreshing() != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (listener != null) {
                        recyclerView.removeOnScrollListener(listener);
                    }

                    listener = new SwipeRefreshLayoutToggleScrollListener(getRefreshing(), recyclerView);
                    recyclerView.addOnScrollListener(listener);
                }
            }, 500);
        }
    }

    /**
     * action Up down
     *
     * @param isShow
     */
    @Override
    public void onVisibleAddClientListener(boolean isShow, int margin) {
        // An open search overrides whatever the adapter asked for.
        if (search) {
            isShow = false;
        }

        // For workers the button stays GONE, as initView set it, and its margins are left
        // untouched.
        if (isWorker()) return;

        ivAddClient.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivAddClient.getLayoutParams();
        // The margin from the adapter is applied as the top margin only; the left, right and
        // bottom margins are set to 0.
        int rightMargin = 0;
        params.setMargins(rightMargin, margin, 0, 0);
        ivAddClient.setLayoutParams(params);
    }

    @Override
    public void onDeleteListener(final int position, final String clientId) {
        String askDelete = "Are you sure you want to delete this client?";
        String labelYes = "Yes please";
        String labelNo = "No, don't delete it";
        // The dialog cannot be cancelled, so the user has to pick one of the two buttons.
        final ActionFragment actionFragment = ActionFragment.newInstance(askDelete, labelYes, labelNo);
        actionFragment.setCancelable(false);
        actionFragment.show(getActivity().getFragmentManager(), "dialog_delete_reminder");
        actionFragment.setListener(new ActionFragment.Listener() {
            @Override
            public void onPressButton(boolean isYesBtnPressed) {
                // Pressing No does nothing, and the client stays in the list.
                if (isYesBtnPressed) {
                    getAPIClientDelete(clientId, position);
                }
            }
        });
    }


    private void initView(View root) {
        ivAddClient = (ImageView) root.findViewById(R.id.ivAddClient);
        ivAddClient.setOnClickListener(this);

        // The dashboard menu view comes from the host activity, and a tap on it also opens the
        // add-client screen.
        menuDashBoard = mActivity.getMenuDashboard();
        menuDashBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openAddClientActivity(ClientsFragment.this.getActivity());
            }
        });

        ivAddClient.setVisibility(isWorker() ? View.GONE : View.VISIBLE);
        // This blocking dialog is used only while a delete request runs.
        loadingDialog = DialogFactory.createLoadingDialog(this.getActivity(), getString(R.string.progress_bar_txt_content));

    }

    private void getAPIServiceRequestList() {

        // When offline, the activity is told, the refresh spinner and progress bar stop, and no
        // request is sent.
        if (!Utility.isNetworkConnected()) {
            mActivity.noInternet();
            endRefreshing();
            showProgressBar(false);
            return;
        }

        mActivity.getNestedScrollView().setVisibility(View.VISIBLE);
        // During the first load the list is hidden; on later refreshes it stays visible while the
        // new data loads.
        recyclerView.setVisibility(isFirst ? View.GONE : View.VISIBLE);
        GsonRequest<ResponseContainer> request = new GsonRequest<>(
                Request.Method.POST, HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.REMINDER_CLIENT_LIST),
                ResponseContainer.class,
                null,
                prepareReminderListRequest(null), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                try {

                    // Cleared on any response, error or not, so the list shows from now on.
                    isFirst = false;
                    recyclerView.setVisibility(isFirst ? View.GONE : View.VISIBLE);
                    // End Refresh
                    endRefreshing();
                    if (response.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                    } else {
                        ClientListResponse clientListResponse
                                = response.getResponse(ClientListResponse.class);

                        List<ClientListResponse.ClientData> reminders = clientListResponse.getClientData();
                        // A null list leaves the adapter's current content as it is.
                        if (reminders != null) {
                            remindersAdapter.setClientList(reminders);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while reading the response leaves the list unchanged and shows a
                    // short message.
                    Toast.makeText(mActivity, "Could not load clients.", Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isFirst = false;
                // isFirst was just set to false, so this hides the progress bar.
                showProgressBar(isFirst);
                // End Refresh
                endRefreshing();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
            }
        });

        // Adding request to request queue
        VolleyHelper.getInstance(mActivity).addToRequestQueue(request, "TAG_NAME_SOCIAL_FEEDS");
    }

    /**
     * Used both for the list, with a null client id, and for deletion, with the chosen client's
     * id.
     */
    private ClientRequest prepareReminderListRequest(String clientId) {
        ClientRequest request = new ClientRequest();
        LoginHelper.getInstance();
        request.setUserID("" + LoginHelper.userId());
        request.setClientID(clientId);
        return request;
    }


    /**
     * Client Delete
     */
    private void getAPIClientDelete(final String clientId, final int position) {
        // When offline, a message is shown and the client is not deleted.
        if (!Utility.isNetworkConnected()) {
            Toast.makeText(getActivity(), R.string.toast_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<ResponseContainer>(
                Request.Method.POST, HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.CLIENT_DELETE),
                ResponseContainer.class,
                null,
                prepareReminderListRequest(clientId), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                try {
                    loadingDialog.dismiss();
                    if (response.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                    } else {
                        // position is the row the adapter reported when delete was pressed; the
                        // row is removed only after the server confirms.
                        remindersAdapter.removeClient(position);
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

        // Adding request to request queue
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_SERVICE_POST");
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivAddClient) {
            // Opens the same add-client screen as the dashboard menu.
            Navigator.openAddClientActivity(getActivity());
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String nameCallApi, String param) {

    }
}
