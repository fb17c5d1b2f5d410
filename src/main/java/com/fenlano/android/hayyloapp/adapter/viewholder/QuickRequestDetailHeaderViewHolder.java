/*
 * Binds the header row of a quick request detail screen from a WorkerProfile: the request
 * location, the scheduled-visit label, and then, depending on flags set beforehand, either the
 * assigned worker's avatar, name and status, or a fallback area with a message or a select-worker
 * button. setDataForShowInformation must be called before bindData, because bindData reads the
 * flags it stores. A cancelled request then overrides the earlier visibility choices. Clicks on
 * the avatar open the worker's profile, while the add and select-worker controls are forwarded to
 * a ListenerQuickRequestHeader.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.Profile;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestDetailResponse;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class QuickRequestDetailHeaderViewHolder extends BaseHolder<QuickRequestDetailResponse.WorkerProfile> {

    private ImageView icStatus;
    private CircularNetworkImageView ivAvatar;
    private ArimoRegularTextView tvWorkerName;
    private ArimoRegularTextView tvWorkerStatus;
    private ArimoRegularTextView tvWorkerLocation;
    private ArimoRegularTextView txtScheduleStatus;
    private ArimoRegularTextView txtAdd;
    private ListenerQuickRequestHeader listener;

    /**
     * Display flags stored by setDataForShowInformation and read on each bind. Until set, they
     * mean no profile, no worker list and not cancelled, and they persist across binds until set
     * again.
     */
    private boolean mIsHaveProfile = false;
    private boolean mIsHaveListWorker;
    private String mRequestStatusTitle;
    private boolean mIsCancel = false;

    private ConstraintLayout layoutHaveInformation;
    private ConstraintLayout layoutNoInformation;
    private TextView txtMessage;
    private ImageView btnSelectWorker;

    private TextView arimoRegularTextView6;
    private View view4;

    private ArimoRegularTextView txtOnGoing;

    public QuickRequestDetailHeaderViewHolder(View itemView, FlexibleAdapter adapter, ListenerQuickRequestHeader listenerQuickRequestHeader) {
        super(itemView, adapter);
        icStatus = itemView.findViewById(R.id.icStatus);
        ivAvatar = itemView.findViewById(R.id.ivAvatar);
        tvWorkerName = itemView.findViewById(R.id.tvWorkerName);
        tvWorkerStatus = itemView.findViewById(R.id.tvWorkerStatus);
        tvWorkerLocation = itemView.findViewById(R.id.tvWorkerLocation);
        txtScheduleStatus = itemView.findViewById(R.id.txtScheduleStatus);
        txtAdd = itemView.findViewById(R.id.txtAdd);
        listener = listenerQuickRequestHeader;

        layoutHaveInformation = itemView.findViewById(R.id.layout_information_detail);
        layoutNoInformation = itemView.findViewById(R.id.layout_no_information);
        txtMessage = itemView.findViewById(R.id.txt_message);
        btnSelectWorker = itemView.findViewById(R.id.btn_select_worker);

        arimoRegularTextView6 = itemView.findViewById(R.id.arimoRegularTextView6);
        view4 = itemView.findViewById(R.id.view4);
    }

    public void setDataForShowInformation(boolean isHaveProfile, boolean mIsHaveListWorker, String quickRequestMessageTitle, boolean isCancel) {
        // Only stores the flags and does not refresh the views, so the row changes only on its
        // next bind.
        mIsHaveProfile = isHaveProfile;
        this.mIsHaveListWorker = mIsHaveListWorker;
        mRequestStatusTitle = quickRequestMessageTitle;
        mIsCancel = isCancel;

    }

    /**
     * Toggles the worker info group together. The group includes txtAdd, which shows only when
     * the data also allows the instruction.
     */
    public void showViewsInfor(int visibility) {
        arimoRegularTextView6.setVisibility(visibility);
        ivAvatar.setVisibility(visibility);
        tvWorkerName.setVisibility(visibility);
        tvWorkerStatus.setVisibility(visibility);
        // Reads the holder's data field rather than a parameter, so data must already be set. When
        // isShowInstruction is false, txtAdd stays hidden whatever visibility is passed.
        txtAdd.setVisibility(data.isShowInstruction() ? visibility : View.GONE);
    }

    @Override
    protected void bindData(QuickRequestDetailResponse.WorkerProfile data) {

        tvWorkerLocation.setText(data.getRequestLocation());
        if (data.isNoScheduled()) {
            txtScheduleStatus.setText("Scheduled Visits");
        } else {
            txtScheduleStatus.setText("No Scheduled Visits");
        }

        // Set here first, then possibly changed again by showViewsInfor and the cancel block
        // below, so the last of those writes decides what shows.
        txtAdd.setVisibility(data.isShowInstruction() ? View.VISIBLE : View.GONE);


        if (mIsHaveProfile) {
            showViewsInfor(View.VISIBLE);
            // have worker
            layoutNoInformation.setVisibility(View.GONE);
            //show infor
            UiUtils.getSizeView(ivAvatar, new UiUtils.Listener() {
                @Override
                public void onGetSizeListener(int width, int height) {
                    Utility.downloadImageScaleCenterCrop(data.getWorkerAvatar(), ivAvatar, R.drawable.avatar_default_gray, width, height);
                }
            });
            tvWorkerName.setText(data.getWorkerFirstName());
            tvWorkerStatus.setText(data.getWorkerStatusText());
            // worker status 2 is shown with the green indicator
            icStatus.setImageResource(data.getWorkerStatus() == 2 ? R.drawable.circle_green : R.drawable.circle_yellow);
        } else {
            // Without a profile, the info group is hidden and the fallback area shows either the
            // select-worker button, when workers are listed, or the status message title.
            if (mIsHaveListWorker) {
                // not have worker but have worker in status
                showViewsInfor(View.GONE);
                layoutNoInformation.setVisibility(View.VISIBLE);
                txtMessage.setVisibility(View.GONE);
                btnSelectWorker.setVisibility(View.VISIBLE);
            } else {
                showViewsInfor(View.GONE);
                layoutNoInformation.setVisibility(View.VISIBLE);
                txtMessage.setVisibility(View.VISIBLE);
                btnSelectWorker.setVisibility(View.GONE);
                txtMessage.setText(mRequestStatusTitle);
            }
        }

        // Runs last so it overrides the branches above. For example, no profile with a worker list
        // first shows the select-worker area, and cancellation then hides it, leaving neither the
        // info group nor the fallback area visible.
        if (mIsCancel) {
            showViewsInfor(mIsHaveProfile ? View.VISIBLE : View.GONE);
            layoutNoInformation.setVisibility(View.GONE);
            // INVISIBLE rather than GONE hides view4 but keeps its space in the layout.
            view4.setVisibility(View.INVISIBLE);
            txtAdd.setVisibility(View.GONE);
        } else {
            view4.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void bindEvent() {
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a Profile from the bound worker, joining first and last name with a
                // space. The row's context is cast to Activity, so the row must be shown in an
                // Activity.
                Profile profile = new Profile();
                profile.setWorkerName(data.getWorkerFirstName() + " " + data.getWorkerLastName());
                profile.setAvatar(data.getWorkerAvatar());
                profile.setSkillList(((QuickRequestDetailResponse.WorkerProfile) data).getWorkerSkillList());

                profile.setPhoneNumber(data.getWorkerPhoneNumber());
                profile.setIntroduce(data.getWorkerIntroduce());
                Navigator.openProfileClient((Activity) v.getContext(), profile);
            }
        });

        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the add and select-worker clicks do nothing.
                if (listener != null) {
                    listener.onClickAddListener();
                }
            }
        });

        btnSelectWorker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickButtonSelectWorker();
                }
            }
        });
    }

    /**
     * Receives the txtAdd click through onClickAddListener and the select-worker button click
     * through onClickButtonSelectWorker.
     */
    public interface ListenerQuickRequestHeader {
        void onClickAddListener();

        void onClickButtonSelectWorker();
    }

    /**
     * Plain value holder of header fields. All fields are fixed at construction except
     * isScheduleVisit, which stays public and mutable.
     */
    public static class QuickRequestDetailHeaderData {
        public final String workerName;
        public final int workerStatus;
        public final String workerLocation;
        public final String workerAvatar;
        public boolean isScheduleVisit;

        public QuickRequestDetailHeaderData(String workerName, int workerStatus, String workerLocation, String workerAvatar, boolean isScheduleVisit) {
            this.workerName = workerName;
            this.workerStatus = workerStatus;
            this.workerLocation = workerLocation;
            this.workerAvatar = workerAvatar;
            this.isScheduleVisit = isScheduleVisit;
        }
    }
}
