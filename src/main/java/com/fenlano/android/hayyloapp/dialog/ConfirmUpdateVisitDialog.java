/*
 * Shows a confirmation for a changed visit, with the client name and shift type in the header, the
 * worker name in the title, and the from and to date and time in two rows. newInstance packs eight
 * strings into the arguments and sets the listener directly on the instance. onCreate copies the
 * strings into fields, and initView, reached through initLayout, writes them into the views.
 * Confirm reports BUTTON_POSITIVE to the listener and then closes the dialog, while back just
 * closes it.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;

/**
 * Dialog to confirm an updated visit
 */

public class ConfirmUpdateVisitDialog extends BasePopupInternetDialogFragment implements View.OnClickListener {
    private DialogInterface.OnClickListener listener;
    private TextView txtTitleActionBar;
    private TextView txtNoteActionBar;
    private ImageView ivBack;
    private TextView txtTitle;
    private TextView txtFromDate;
    private TextView txtFromTime;
    private TextView txtToDate;
    private TextView txtToTime;
    private AppCompatButton btnConfirm;
    private String mWorkerName;

    private String mFromDate;
    private String mFromTime;
    private String mToDate;
    private String mToTime;
    private String mFromDateStr;
    private String mClientName;
    private String mShiftType;

    /**
     * The listener is kept only in a field, not in the arguments bundle; every other value goes
     * into the bundle under its parameter name.
     */
    public static ConfirmUpdateVisitDialog newInstance(String workerName, String fromDate, String fromTime, String toDate, String toTime, String fromDateStr,
                                                       String clientName, String shiftType, DialogInterface.OnClickListener listener) {
        Bundle args = new Bundle();
        args.putString("workerName", workerName);
        args.putString("fromDate", fromDate);
        args.putString("fromTime", fromTime);
        args.putString("toDate", toDate);
        args.putString("toTime", toTime);
        args.putString("fromDateStr", fromDateStr);
        args.putString("clientName", clientName);
        args.putString("shiftType", shiftType);
        ConfirmUpdateVisitDialog fragment = new ConfirmUpdateVisitDialog();
        fragment.setArguments(args);
        fragment.setOnClickListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
        // Arguments are copied into fields here, before the view exists, so initView can read them
        // directly.
        mFromDate = getArguments().getString("fromDate");
        mFromTime = getArguments().getString("fromTime");
        mToDate = getArguments().getString("toDate");
        mToTime = getArguments().getString("toTime");
        mWorkerName = getArguments().getString("workerName");
        mFromDateStr = getArguments().getString("fromDateStr");
        mClientName = getArguments().getString("clientName");
        mShiftType = getArguments().getString("shiftType");

    }

    @Override
    public void initLayout(View view) {
        initView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConfirm: {
                // With no listener set, confirm behaves like back and only dismisses the dialog.
                if (listener != null) {
                    listener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
                break;
            }
            case R.id.ivBack: {
                dismiss();
                break;
            }
        }
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    private void initView(View view) {
        txtTitleActionBar = (TextView) view.findViewById(R.id.txtTitleActionBar);
        // The header shows the client name with an apostrophe-s added, so "Anna" becomes "Anna's".
        txtTitleActionBar.setText(String.format("%s's", mClientName));
        txtNoteActionBar = (TextView) view.findViewById(R.id.txtNoteActionBar);
        // The note line is made visible, then set to the shift type with its own colour and a bold
        // font resource.
        txtNoteActionBar.setVisibility(View.VISIBLE);
        txtNoteActionBar.setText(mShiftType);
        txtNoteActionBar.setTextColor(ContextCompat.getColor(getContext(), R.color.sub_title_schedule_worker_view_client));
        Typeface type = ResourcesCompat.getFont(getContext(), R.font.poppins_bold);
        txtNoteActionBar.setTypeface(type);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        btnConfirm = (AppCompatButton) view.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtTitle.setText(getString(R.string.update_visit_shift_title, mWorkerName));
        // Both rows reuse one layout with the same child IDs, so each lookup is scoped to its
        // include container to reach the right pair of text views.
        View includeFrom = view.findViewById(R.id.includeFrom);
        // The from row takes its background from a colour resource and the to row below from a
        // fixed hex string, which keeps the two rows visually distinct.
        includeFrom.setBackgroundColor(getResources().getColor(R.color.color_quick_reuqest_detail_row));
        txtFromDate = (TextView) includeFrom.findViewById(R.id.txtSelectDate);
        txtFromDate.setText(mFromDate);
        txtFromTime = (TextView) includeFrom.findViewById(R.id.txtSelectTime);
        txtFromTime.setText(mFromTime);

        View includeTo = view.findViewById(R.id.includeTo);
        includeTo.setBackgroundColor(Color.parseColor("#ebf7f5"));
        txtToDate = (TextView) includeTo.findViewById(R.id.txtSelectDate);
        txtToDate.setText(mToDate);
        txtToTime = (TextView) includeTo.findViewById(R.id.txtSelectTime);
        txtToTime.setText(mToTime);
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_confirm_update_visit;
    }
}
