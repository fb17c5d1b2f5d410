/*
 * Shows a confirmation screen that names the client currently being visited. When the schedule
 * button is tapped, it shows a done dialog for one second, records that a request was made and
 * closes the host activity. initLayout hands the inflated view to initView, which binds the views
 * and registers this fragment as the click listener of the schedule button, the only view this
 * code registers. The client name is read from the AutoCheckingHelper singleton. The request flag
 * is written to the SiteClientDetailHelper singleton.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.dialog.DoneDialogFragment;
import com.fenlano.android.hayyloapp.util.AutoCheckingHelper;
import com.fenlano.android.hayyloapp.util.SiteClientDetailHelper;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class RequestCallFragment extends BaseFragment implements FenlanoView.HasActionBarNormal, View.OnClickListener, FenlanoView.DisableDrawerSwipe, FenlanoView.HasBack {
    protected View rootView;
    private ArimoRegularButton btnCancelVisit;
    private ArimoRegularButton btnRequest;
    private ArimoRegularButton btnRequestACall;
    private ArimoRegularTextView tvDescriptionRequest;
    /**
     * Kept as a field so the delayed runnable in onClick reaches the same dialog instance. Each
     * tap replaces it with a new one.
     */
    private DoneDialogFragment doneDialogFragment;
    protected LinearLayout btnViewSchedule;
    protected ImageView iconCancelVisit;
    protected ArimoRegularTextView tvDescriptionCancelVisit;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_request_call;
    }

    @Override
    protected void initLayout(View view) {
        initView(view);
    }

    @Override
    public String getTitleActionBar() {
        return "";
    }

    @Override
    public void onCommonDialogClick(String btn, String tag) {
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }


    @Override
    protected int setImageHeaderResourceId() {
        // A plain white color resource serves as the header image.
        return android.R.color.white;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnViewSchedule:
                doneDialogFragment = DoneDialogFragment.newInstance();
                doneDialogFragment.setHasFullScreen(false);
                // The dialog is sized and styled from dimension resources before show, so it
                // appears already configured.
                int iconDoneSize = getResources().getDimensionPixelSize(R.dimen.dialog_icon_status_size);
                doneDialogFragment.setIconDoneSize(iconDoneSize);
                doneDialogFragment.setColorMessage(android.R.color.black);
                doneDialogFragment.setDrawableDone(getContext(), R.drawable.check_red_selected);
                doneDialogFragment.setTextMarginTop(getResources().getDimensionPixelSize(R.dimen.add_edit_time_dialog_margin_top));
                // A non-cancelable dialog cannot be closed by back or an outside tap during the
                // one-second wait, so the runnable below is what ends it.
                doneDialogFragment.setCancelable(false);
                doneDialogFragment.show(getActivity().getFragmentManager(), "doneDialogFragment");
                // A no-argument Handler posts to the looper of the thread running onClick. After
                // 1000 ms the runnable closes the dialog, sets the flag and finishes the activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog may already be gone if the user left the screen.
                        // dismissAllowingStateLoss still works after the activity has saved its
                        // state, where a plain dismiss would throw.
                        if (doneDialogFragment.isAdded()) {
                            doneDialogFragment.dismissAllowingStateLoss();
                        }
                        // The flag is set whether or not the dialog was still showing.
                        SiteClientDetailHelper.getInstance().setHasMakeRequest(true);
                        // The fragment may have been detached within the delay, so getActivity can
                        // be null here.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }

                    }
                }, 1000);
                break;
        }
    }

    private void initView(View view) {
        iconCancelVisit = (ImageView) view.findViewById(R.id.iconCancelVisit);
        tvDescriptionCancelVisit = (ArimoRegularTextView) view.findViewById(R.id.tvDescriptionCancelVisit);
        btnViewSchedule = (LinearLayout) view.findViewById(R.id.btnViewSchedule);
        btnViewSchedule.setOnClickListener(this);

        ClientLocationData clientVisiting = AutoCheckingHelper.getInstance(getContext()).getClientVisiting();
        // With no visiting client, the name stays empty and the text is formatted with an empty
        // argument.
        String clientName = "";
        if (clientVisiting != null) {
            clientName = clientVisiting.clientName;
        }
        // request_call_txt_content is a format string taking the client name as its only argument.
        tvDescriptionCancelVisit.setText(getString(R.string.request_call_txt_content, clientName));
    }

}
