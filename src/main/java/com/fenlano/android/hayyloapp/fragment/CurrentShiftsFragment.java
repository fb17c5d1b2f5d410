/*
 * Inflates a shift list screen with a vertically scrolling RecyclerView. setListData keeps the
 * list reference it is given, and updateData takes no action.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.ShiftListAdapter;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.Shift;

import java.util.List;

public class CurrentShiftsFragment extends Fragment {
	
	private String TAG = this.getClass().getName();
	
	private RecyclerView recyclerView;
	private ShiftListAdapter adapter;
	private List<Shift> listData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_current_shifts, container, false);

		recyclerView = (RecyclerView) view.findViewById(R.id.shift_recycler_view);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		// Fixed size tells the RecyclerView that item changes never change its own size, so it can
		// skip laying itself out again.
		recyclerView.setHasFixedSize(true);
		return view;
	}

	public void setListData(List<Shift> listData) {
		// Stores the caller's list itself, not a copy, so later changes to that list are seen
		// here.
		this.listData = listData;
	}

	public void updateData() {

	}
}
