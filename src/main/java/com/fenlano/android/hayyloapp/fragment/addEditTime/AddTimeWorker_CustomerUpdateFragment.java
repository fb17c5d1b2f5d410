/*
 * The page shows a heading naming the client from the arguments and one text box. Next passes the
 * typed text, untrimmed and possibly empty, to AddEditTimeWorkerActivity.startCareInsight, while
 * back defers to the activity. Nothing is sent or saved here.
 */
package com.fenlano.android.hayyloapp.fragment.addEditTime;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.activity.AddEditTimeWorkerActivity;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;

/**
 * Third step of completing a visit: a few words on how the client was, handed on to the care
 * insight step.
 */
public class AddTimeWorker_CustomerUpdateFragment extends BaseFragment implements View.OnClickListener {
    private EditText edtCustomerUpdate;

    /**
     * The caller's bundle becomes the arguments as it is; only key_client_name is read from it
     * here.
     */
    public static AddTimeWorker_CustomerUpdateFragment newInstance(Bundle bundle) {
        AddTimeWorker_CustomerUpdateFragment fragment = new AddTimeWorker_CustomerUpdateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_add_time_worker_customer_update;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return 0;
    }

    @Override
    protected void initLayout(View view) {
        ((TextView) view.findViewById(R.id.txtTitleActionBar)).setText(R.string.add_time_worker_customer_update_title);
        ((TextView) view.findViewById(R.id.txtTitle1)).setText(getString(R.string.add_time_worker_customer_update_title1,
                getArguments().getString("key_client_name", "")));
        edtCustomerUpdate = view.findViewById(R.id.edtCustomerUpdate);
        view.findViewById(R.id.ivBack).setOnClickListener(this);
        view.findViewById(R.id.btnNext).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The casts need the host to be an AbsSubActivity for back and an
        // AddEditTimeWorkerActivity for Next; any other host throws ClassCastException.
        if (view.getId() == R.id.ivBack) {
            ((AbsSubActivity) getActivity()).onBackPressed();
        } else if (view.getId() == R.id.btnNext) {
            ((AddEditTimeWorkerActivity) getActivity()).startCareInsight(edtCustomerUpdate.getText().toString());
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String dialogTag, String actionTag) {
    }
}
