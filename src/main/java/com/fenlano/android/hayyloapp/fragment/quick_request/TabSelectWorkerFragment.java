/*
 * Shows one applicant on a page of a worker-choice pager. newInstance stores the worker as a
 * Serializable argument, and onCreateView reads it back to fill the name and introduction views.
 */
package com.fenlano.android.hayyloapp.fragment.quick_request;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestListWorkerResponse;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

/**
 * One page of the worker choice: a worker who applied, by name, with their introduction.
 */
public class TabSelectWorkerFragment extends Fragment {
    private static final String KEY_WORKER = "key_worker";

    /**
     * The worker travels in the arguments Bundle, so the page can be rebuilt from its arguments
     * alone. putSerializable needs WorkerData to be Serializable.
     */
    public static TabSelectWorkerFragment newInstance(QuickRequestListWorkerResponse.WorkerData worker) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_WORKER, worker);
        TabSelectWorkerFragment fragment = new TabSelectWorkerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_select_worker, container, false);
        // Relies on newInstance having stored a WorkerData under KEY_WORKER. The name joins first
        // and last name with one space, and String.format prints a null part as the word "null".
        QuickRequestListWorkerResponse.WorkerData worker = (QuickRequestListWorkerResponse.WorkerData) getArguments().getSerializable(KEY_WORKER);
        ((ArimoRegularTextView) view.findViewById(R.id.txtWorkerName)).setText(
                String.format("%s %s", worker.getWorkerFirstName(), worker.getWorkerLastName()));
        ((ArimoRegularTextView) view.findViewById(R.id.txtWorkerIntroduce)).setText(worker.getWorkerIntroduce());
        return view;
    }
}
