/*
 * Binds one shift from a schedule list into a row: a three-part date badge, worker name, service
 * name, shift time, avatar, unread-message icon and a status label. The status code drives two
 * steps in order. bindData first grays or colors the date badge, graying it for codes 4 and 5.
 * setUpScheduleStatus then picks the label text, background and icons. The user type decides whose
 * avatar is shown; it comes from LoginHelper unless the three-argument constructor overrides it.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ScheduleListResponse;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class ScheduleViewHolder extends BaseHolder<ScheduleListResponse.ShiftData> {
    private TextView txtNameCategory;
    private TextView txtDate;
    private TextView tvStatus;
    private ImageView ivSchedule, imStatus;
    private ConstraintLayout layoutStatus;
    private TextView txtDayOfWeek;
    private TextView txtDayOfMonth;
    private TextView txtMonth;
    private TextView txtWorkerStyle;
    private ImageView imgEmail;
    private ImageView imgExpense;
    private ConstraintLayout layoutLeft;

    /**
     * This initializer runs before either constructor body. The three-argument constructor
     * therefore replaces the value only after all views have been found.
     */
    int mUserType = LoginHelper.getInstance().userType();

    public ScheduleViewHolder(View itemView, FlexibleAdapter adapter, int userType) {
        this(itemView, adapter);
        mUserType = userType;
    }

    public ScheduleViewHolder(View itemView, FlexibleAdapter adapter) {
        super(itemView, adapter);
        txtNameCategory = itemView.findViewById(R.id.txtNameCategory);
        txtDate = itemView.findViewById(R.id.txtDate);
        tvStatus = itemView.findViewById(R.id.tvStatus);
        ivSchedule = itemView.findViewById(R.id.ivSchedule);
        txtWorkerStyle = itemView.findViewById(R.id.txt_worker_style);
        imStatus = itemView.findViewById(R.id.img_status);
        layoutLeft = itemView.findViewById(R.id.layout_left);
        txtDayOfWeek = itemView.findViewById(R.id.txt_day_of_week);
        txtDayOfMonth = itemView.findViewById(R.id.txt_day_of_month);
        txtMonth = itemView.findViewById(R.id.txt_month);
        layoutStatus = itemView.findViewById(R.id.layout_status);
        imgExpense = itemView.findViewById(R.id.icon_expense);
        imgEmail = itemView.findViewById(R.id.imgEmail);
    }

    @Override
    protected void bindData(ScheduleListResponse.ShiftData data) {
        try {
            // Parses the schedule date as yyyy-MM-dd and reformats it as weekday, day of month and
            // month name separated by spaces. The result is then split into those three parts for
            // the badge.
            String[] arrDate = DateUtils.dateToString(DateUtils.dateFromString(data.getScheduleDate(), "yyyy-MM-dd"), "E d MMM").split(" ");
            txtDayOfWeek.setText(arrDate[0]);
            txtDayOfMonth.setText(arrDate[1]);
            txtMonth.setText(arrDate[2]);
        } catch (Exception e) {
        }

        // Any parse failure, or a result with fewer than three parts, is swallowed above. The
        // three date views then keep whatever text they held before.
        txtNameCategory.setText(data.getWorkerName());
        txtWorkerStyle.setText(data.getServiceName());
        txtDate.setText(data.getShiftTime());

        // The avatar download runs inside the size callback so it can center-crop to the width and
        // height reported for ivSchedule. avatar_default_gray is passed along with the URL.
        UiUtils.getSizeView(ivSchedule, new UiUtils.Listener() {
            @Override
            public void onGetSizeListener(int width, int height) {
                Utility.downloadImageScaleCenterCrop(getUrlAvatar(data), ivSchedule, R.drawable.avatar_default_gray, width, height);
            }
        });

        // The unread-mail icon shows only when shift messaging is enabled for the login and the
        // shift has at least one unread message. Otherwise it is GONE and takes no space.
        if (LoginHelper.getInstance().isHasShiftMessaging()) {
            imgEmail.setVisibility(data.getMessageUnread() > 0 ? View.VISIBLE : View.GONE);
        } else {
            imgEmail.setVisibility(View.GONE);
        }

        // Statuses 4 and 5 gray the date badge and service name. Every other status sets the white
        // badge and green service name, which a recycled row needs after showing a grayed shift.
        if (data.getScheduleStatus() == 4 || data.getScheduleStatus() == 5) {
            layoutLeft.setBackgroundResource(R.drawable.radius_top_bottom_right_gray);
            txtDayOfWeek.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_visit_details_category));
            txtDayOfMonth.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_visit_details_category));
            txtMonth.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_visit_details_category));
            txtWorkerStyle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_visit_details_category));
        } else {
            layoutLeft.setBackgroundResource(R.drawable.radius_top_bottom_right);
            txtDayOfWeek.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.font_color_white));
            txtDayOfMonth.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.font_color_white));
            txtMonth.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.font_color_white));
            txtWorkerStyle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.button_green_color));
        }

        setUpScheduleStatus(data.getScheduleStatus());

    }

    /**
     * mUserType 4 returns the client avatar. Any other value, including whatever LoginHelper
     * supplied by default, returns the worker avatar.
     */
    private String getUrlAvatar(ScheduleListResponse.ShiftData data) {
        if (mUserType != 4) {
            return data.getWorkerAvatar();
        }
        return data.getClientAvatar();
    }

    @Override
    protected void bindEvent() {
        itemView.setOnClickListener(this);
    }

    private void setUpScheduleStatus(int status) {
        // Each branch sets the visibility of the status layout, status icon and expense icon
        // explicitly. Nothing therefore carries over from a status the recycled row showed before.
        switch (status) {

            case 1:

                layoutStatus.setVisibility(View.VISIBLE);
                layoutStatus.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_status_schedule));
                // INVISIBLE hides the status icon while keeping its space in the layout.
                imStatus.setVisibility(View.INVISIBLE);
                imgExpense.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.status_new);

                break;

            case 3:

                layoutStatus.setVisibility(View.VISIBLE);
                layoutStatus.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_status_schedule));
                imStatus.setVisibility(View.INVISIBLE);
                imgExpense.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.status_pending);

                break;

            // Pending Cancel
            case 7:

                layoutStatus.setVisibility(View.VISIBLE);
                layoutStatus.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_status_schedule));
                imStatus.setVisibility(View.VISIBLE);
                imStatus.setImageResource(R.drawable.icon_cancel_white);
                imgExpense.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.status_pending_cancel);

                break;

            // Pending Change
            case 8:

                layoutStatus.setVisibility(View.VISIBLE);
                layoutStatus.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_status_schedule));
                imStatus.setVisibility(View.VISIBLE);
                imStatus.setImageResource(R.drawable.icon_change_white);
                imgExpense.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.status_pending_change);

                break;

            case 6:

                layoutStatus.setVisibility(View.VISIBLE);
                layoutStatus.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_status_schedule));
                imStatus.setVisibility(View.INVISIBLE);
                imgExpense.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.status_approve);

                break;

            case 5:

                layoutStatus.setVisibility(View.VISIBLE);
                // Cancelled is the only branch with its own background and the only one that hides
                // the expense icon.
                layoutStatus.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_status_cancel_schedule));
                imStatus.setVisibility(View.VISIBLE);
                imStatus.setImageResource(R.drawable.icon_cancel_white);
                imgExpense.setVisibility(View.INVISIBLE);
                tvStatus.setText(R.string.status_cancelled);

                break;

            // Any other code, including 4, which bindData grays, gets no status label. The text is
            // cleared and the status layout hidden, while the expense icon stays visible.
            default:
                tvStatus.setText("");
                imStatus.setVisibility(View.INVISIBLE);
                layoutStatus.setVisibility(View.INVISIBLE);
                imgExpense.setVisibility(View.VISIBLE);
                break;
        }
    }
}
