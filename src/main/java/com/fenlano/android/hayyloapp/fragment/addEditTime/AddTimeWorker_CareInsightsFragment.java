/*
 * Shows a screen where the worker types a care insight for one request, with titles built from the
 * request and client names in the fragment arguments. Done passes the typed text to the hosting
 * activity's callUpdateAPI, and back defers to the activity's back handling; both are debounced at
 * 800 ms. A loading dialog is created with the view, dropped on pause and rebuilt on resume.
 */
package com.fenlano.android.hayyloapp.fragment.addEditTime;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.activity.AddEditTimeWorkerActivity;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

public class AddTimeWorker_CareInsightsFragment extends BaseFragment implements View.OnClickListener {

    private EditText edtInsight;
    private ImageView ivBack;
    private TextView txtTitleActionBar, txtTitle1;
    private Button btnDone;
    private LoadingDialog loadingDialog;

    public static AddTimeWorker_CareInsightsFragment newInstance(Bundle bundle) {
        AddTimeWorker_CareInsightsFragment fragment = new AddTimeWorker_CareInsightsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_add_edit_care_insight;
    }

    @Override
    protected void initLayout(View view) {
        initView(view);
        initData();
    }

    private void initView(View view){
        txtTitleActionBar = (TextView) view.findViewById(R.id.txtTitleActionBar);
        txtTitle1 = (TextView) view.findViewById(R.id.txtTitle1);
        edtInsight = (EditText) view.findViewById(R.id.edtInsight);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);
        /*Loading dialog instance*/
        loadingDialog = DialogFactory.createLoadingDialog(getContext(),
                getString(R.string.progress_bar_txt_content));
    }

    private void initData(){
        // Missing name keys fall back to the empty string, so the formatted titles are still
        // built.
        txtTitleActionBar.setText(getString(R.string.fragment_worker_edit_care_insight,
                getArguments().getString("key_request_name", "")));
        txtTitle1.setText(getString(R.string.fragment_worker_edit_care_insight_title1,
                getArguments().getString("key_client_name", ""),
                getArguments().getString("key_request_name", "")));
    }



    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt here because onPause dismisses the dialog and sets it to null.
        if(loadingDialog == null){
            loadingDialog = DialogFactory.createLoadingDialog(getContext(),
                    getString(R.string.progress_bar_txt_content));
        }
    }

    @Override
    public void onPause() {
            // The dialog is dismissed and released whenever the fragment pauses.
            if(loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        super.onPause();
    }

    /**
     * Clicks that come 800 ms or less after the previous one are ignored; the last-click time
     * starts at zero, so the first click only passes once uptime exceeds 800 ms.
     */
    private static final long MIN_CLICK_INTERVAL = 800;
    private long mLastClickTime;
    @Override
    public void onClick(View view) {
        // Mis-clicking prevention
        long currentClickTime= SystemClock.uptimeMillis();
        long elapsedTime=currentClickTime-mLastClickTime;
        mLastClickTime=currentClickTime;
        // The time is recorded before this check, so a dropped click also resets the window.
        if(elapsedTime<=MIN_CLICK_INTERVAL) {
            return;
        }
        // check view to do
        switch (view.getId()){
            case R.id.ivBack:
                ((AbsSubActivity) getActivity()).onBackPressed();
                break;
            case R.id.btnDone:
                ((AddEditTimeWorkerActivity) getActivity()).callUpdateAPI(edtInsight.getText().toString());
                break;
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String dialogTag, String actionTag) {

    }

    @Override
    protected int setImageHeaderResourceId() {
        return 0;
    }
}
