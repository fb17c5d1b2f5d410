/*
 * Posts a short update about the client passed in the intent, built from an activity the worker
 * picks from a string array. Only key_view_id "view_quick_update" fills the list and shows the
 * send button. Any other value leaves both empty or hidden, and the title uses the no-contact
 * string. The adapter allows a single selection, and the send step reads the chosen activity back
 * from that row's view holder. A successful post opens the done dialog, whose button closes the
 * screen.
 */
package com.fenlano.android.hayyloapp.activity;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.QuickUpdateActivitiesItem;
import com.fenlano.android.hayyloapp.adapter.viewholder.QuickUpdateActivitiesViewHolder;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.SocialPostRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.QuickUpdateDoneDialog;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * A quick update on a client nearby (key_view_id "view_quick_update"): the worker picks what the
 * client did and it goes to the client's family as a post (SOCIAL_POST); QuickUpdateDoneDialog
 * confirms it. A client with no family contact in the app ("view_add_primary_contact") gets no
 * update: the screen says so.
 */
public class QuickUpdateActivity extends BaseActivity implements View.OnClickListener {
    private ClientLocationData client;
    private RecyclerView recyclerView;
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    private LoadingDialog loadingDialog;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_quick_update;
    }

    @Override
    public void initLayout() {
        // The client_data_extra parcel is required: its name is read on the next lines.
        client = getIntent().getParcelableExtra("client_data_extra");
        boolean quickUpdate = "view_quick_update".equals(getIntent().getStringExtra("key_view_id"));
        ((TextView) findViewById(R.id.txtTitle)).setText(getString(quickUpdate
                ? R.string.quick_update_title : R.string.quick_update_no_contact, client.clientName));
        findViewById(R.id.ivBack).setOnClickListener(this);
        View btnSend = findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        btnSend.setVisibility(quickUpdate ? View.VISIBLE : View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.rvActivities);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Outside update mode the list is empty, so there is nothing to select or send.
        mAdapter = new FlexibleAdapter<>(quickUpdate ? rows() : new ArrayList<AbstractFlexibleItem>());
        // Single mode keeps at most one row selected, which the send loop relies on to stop at the
        // first hit.
        mAdapter.setMode(FlexibleAdapter.MODE_SINGLE);
        recyclerView.setAdapter(mAdapter);
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.progress_bar_txt_content));
    }

    /** The activities, four to a row. */
    private List<AbstractFlexibleItem> rows() {
        List<AbstractFlexibleItem> rows = new ArrayList<>();
        QuickUpdateActivitiesViewHolder.ActivitiesBlockData row = null;
        for (String activity : getResources().getStringArray(R.array.quick_update_activities)) {
            // A new row starts when there is none yet or the current one holds 4. For example, 10
            // activities give rows of 4, 4 and 2.
            if (row == null || row.size() == 4) {
                row = new QuickUpdateActivitiesViewHolder.ActivitiesBlockData();
                rows.add(new QuickUpdateActivitiesItem(row));
            }
            row.addActivitiesToBlock(activity);
        }
        return rows;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.btnSend) {
            // With nothing selected the loop ends without sending.
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                if (mAdapter.isSelected(i)) {
                    QuickUpdateActivitiesViewHolder holder = (QuickUpdateActivitiesViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    // The holder is null when the selected row is not laid out, for example when
                    // it is scrolled off. The list then scrolls to it and nothing is sent until
                    // send is tapped again.
                    if (holder == null) {
                        recyclerView.scrollToPosition(i);
                        return;
                    }
                    // The activity inside the selected row comes from the holder's own selection
                    // state.
                    send(holder.getDataSelected());
                    return;
                }
            }
        }
    }

    private void send(String activity) {
        SocialPostRequest post = new SocialPostRequest();
        post.setUserID(LoginHelper.userId() + "");
        post.setPostType("1");
        post.setPostToType("1");
        // The post targets the client's id, and its type fields are the fixed codes set above.
        post.setPostToID(client.clientID);
        // The text puts the client's name and the chosen activity into the quick_update_text
        // string.
        post.setTextContent(getString(R.string.quick_update_text, client.clientName, activity));
        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.SOCIAL_POST),
                ResponseContainer.class, null, post, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                loadingDialog.dismiss();
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(QuickUpdateActivity.this, response);
                    return;
                }
                QuickUpdateDoneDialog done = new QuickUpdateDoneDialog();
                // The only path out of the done dialog here finishes the activity.
                done.setListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                done.show(getFragmentManager(), "QuickUpdateDoneDialog");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(QuickUpdateActivity.this, error);
            }
        });
        VolleyHelper.getInstance(this).addToRequestQueue(request, "TAG_QUICK_UPDATE");
    }

    @Override
    public void onCommonDialogClick(String tag, String button) {
    }
}
