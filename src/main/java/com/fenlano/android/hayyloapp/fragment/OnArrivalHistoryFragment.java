/*
 * Shows a vertical list, filled by OnArrivalHistoryAdapter, with gray dividers between rows. It
 * implements OnArrivalFragmentAdapter's OnPagerListener, whose onUpdatePageFragment callback
 * receives ClientUserInfo; here that callback leaves the list as it is.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.OnArrivalFragmentAdapter;
import com.fenlano.android.hayyloapp.adapter.OnArrivalHistoryAdapter;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientUserInfo;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;

public class OnArrivalHistoryFragment extends BaseFragment implements OnArrivalFragmentAdapter.OnPagerListener {
    private RecyclerView recyclerView;
    private OnArrivalHistoryAdapter onArrivalHistoryAdapter;

    @Override
    protected int setImageHeaderResourceId() {
        return 0;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_on_arrival_history;
    }

    @Override
    protected void initLayout(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout on each update.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The divider drawable and its thickness both come from resources, so the line size is set
        // by the view_line_gray_size dimension.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext()).drawable(R.drawable.divider_color_gray).size(getResources().getDimensionPixelOffset(R.dimen.view_line_gray_size)).build();
        recyclerView.addItemDecoration(itemDecoration);
        onArrivalHistoryAdapter = new OnArrivalHistoryAdapter(getActivity());
        // The adapter is created with the host activity and attached at once; nothing in this
        // fragment passes it data.
        recyclerView.setAdapter(onArrivalHistoryAdapter);
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return null;
    }

    @Override
    public void onCommonDialogClick(String tag, String id) {

    }

    @Override
    public void onUpdatePageFragment(ClientUserInfo clientUserInfo) {

    }
}
