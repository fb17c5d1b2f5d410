/*
 * Binds one schedule shift to a row in the worker list. bindData fills in the date block, the
 * client and service text, the shift time, the location, the unread-message icon and the avatar.
 * It then picks colours by schedule status and sets the status badge last. The badge views
 * (layoutStatus, imStatus, tvStatus) are shared by showHideButtonAddTime and showStatusUpdate. The
 * first always sets them and the second may overwrite them afterwards, so the order of those calls
 * decides which badge the row shows.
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

import java.util.Calendar;
import java.util.Date;

public class ScheduleViewHolderWorker extends ScheduleViewHolder {
    private TextView txtLocation;
    private TextView txtNameCategory;
    private TextView txtDate;
    private TextView tvStatus;
    private TextView txtWorkerStyle;
    private ImageView ivSchedule;
    private ImageView imStatus;
    private ImageView imgExpense;
    private ImageView imgEmail;
    private ConstraintLayout layoutLeft;
    private TextView txtDayOfWeek;
    private TextView txtDayOfMonth;
    private TextView txtMonth;
    private ConstraintLayout layoutStatus;
    private View viewMessage;

    /**
     * Looks up each child view once per holder, and later binds reuse these references. Because of
     * that, bindData has to reset any view state it changes in one case but not in another, or a
     * recycled row keeps the old look.
     */
    public ScheduleViewHolderWorker(View itemView, FlexibleAdapter adapter) {
        super(itemView, adapter);
        txtNameCategory = itemView.findViewById(R.id.txtNameCategory);
        txtLocation = itemView.findViewById(R.id.txtLocation);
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
    protected void bindData(final ScheduleListResponse.ShiftData data) {
        // set up day
        try {
            // The yyyy-MM-dd string is reformatted as day name, day number and month name with
            // single spaces between them, then split. arrDate[0], [1] and [2] then feed the three
            // date views; for example, the formatted text "Tue 5 Mar" becomes "Tue", "5" and
            // "Mar".
            String[] arrDate = DateUtils.dateToString(DateUtils.dateFromString(data.getScheduleDate(),
                    "yyyy-MM-dd"), "E d MMM").split(" ");
            txtDayOfWeek.setText(arrDate[0]);
            txtDayOfMonth.setText(arrDate[1]);
            txtMonth.setText(arrDate[2]);

        } catch (Exception e) {
            // Any exception, such as an unparseable date or fewer than three tokens, falls back to
            // the raw string in the day-of-week slot. The other two slots are blanked so no text
            // from a previously bound row remains.
            txtDayOfWeek.setText(data.getScheduleDate());
            txtDayOfMonth.setText("");
            txtMonth.setText("");
        }

        // setup client name
        txtNameCategory.setText(data.getClientName());
        // setup worker position
        txtWorkerStyle.setText(data.getServiceName());

        // setup worker Time
        txtDate.setText(data.getShiftTime());
        txtLocation.setText(data.getShiftLocation());

        // display shift message unread
        if (LoginHelper.getInstance().isHasShiftMessaging()) {
            // The envelope icon appears only when the logged-in user has shift messaging and this
            // shift has at least one unread message. GONE removes the icon from the layout rather
            // than leaving an empty gap.
            imgEmail.setVisibility(data.getMessageUnread() > 0 ? View.VISIBLE : View.GONE);
        } else {
            imgEmail.setVisibility(View.GONE);
        }

        // The avatar download waits until the ImageView has a measured size, then loads at exactly
        // w by h with a centre crop, passing avatar_default_gray as the default image. data is
        // final so the callback can still read it after bindData has returned.
        UiUtils.getSizeView(ivSchedule, new UiUtils.Listener() {
            @Override
            public void onGetSizeListener(int w, int h) {
                Utility.downloadImageScaleCenterCrop(getUrlAvatar(data),
                        ivSchedule, R.drawable.avatar_default_gray, w, h);
            }
        });

        // gray out the left block for cancelled shifts
        if (data.getScheduleStatus() == 5) {
            layoutLeft.setBackgroundResource(R.drawable.radius_top_bottom_right_gray);
            txtDayOfWeek.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_visit_details_category));
            txtDayOfMonth.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_visit_details_category));
            txtMonth.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_visit_details_category));
            txtWorkerStyle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_visit_details_category));
            imgExpense.setVisibility(View.GONE);
        } else {
            // Rows that are not cancelled restore the normal background, white date text and green
            // service text explicitly, since a recycled holder may still carry the grey styling of
            // a cancelled shift.
            layoutLeft.setBackgroundResource(R.drawable.radius_top_bottom_right);
            txtDayOfWeek.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.font_color_white));
            txtDayOfMonth.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.font_color_white));
            txtMonth.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.font_color_white));
            txtWorkerStyle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.button_green_color));
            imgExpense.setVisibility(View.VISIBLE);
        }
        // This runs before the isUpdated check because it always leaves the badge either shown or
        // hidden. showStatusUpdate then overrides it, so an updated shift shows the updated badge
        // even when its date is in the past.
        showHideButtonAddTime(data.getScheduleDate());

        if (data.isUpdated) {
            showStatusUpdate();
        }
    }

    /**
     * Chooses whose avatar to show by the logged-in user's type: type 4 gets the client avatar,
     * and every other type gets the worker avatar.
     */
    private String getUrlAvatar(ScheduleListResponse.ShiftData data) {
        if (LoginHelper.getInstance().userType() != 4) {
            return data.getWorkerAvatar();
        } else {
            return data.getClientAvatar();
        }
    }

    @Override
    protected void bindEvent() {
        // Sends taps anywhere on the row to this holder's own click handling.
        itemView.setOnClickListener(this);
    }

    // shifts dated before now show the "add time" badge
    private void showHideButtonAddTime(String date) {
        try {
            // The parsed date is compared with the current instant, so any schedule date that
            // parses to a moment earlier than now shows the add-time badge. A later date, or a
            // parse failure caught below, hides all three badge views.
            Date dateFormatted = DateUtils.dateFromString(date, "yyyy-MM-dd");
            Date nowDate = Calendar.getInstance().getTime();
            if (dateFormatted.before(nowDate)) {
                layoutStatus.setVisibility(View.VISIBLE);
                layoutStatus.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_status_pending_schedule_worker));
                imStatus.setVisibility(View.VISIBLE);
                imStatus.setImageResource(R.drawable.icon_clock);
                tvStatus.setText(R.string.title_add_time);
            } else {
                tvStatus.setText("");
                imStatus.setVisibility(View.INVISIBLE);
                layoutStatus.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            tvStatus.setText("");
            imStatus.setVisibility(View.INVISIBLE);
            layoutStatus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reuses the clock icon from the add-time badge but swaps in the updated background and text.
     * If any of these calls throws, the exception is swallowed, and the badge keeps whatever state
     * was set before the throw.
     */
    private void showStatusUpdate() {
        try {
            layoutStatus.setVisibility(View.VISIBLE);
            layoutStatus.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_status_updated_schedule_worker));
            imStatus.setVisibility(View.VISIBLE);
            imStatus.setImageResource(R.drawable.icon_clock);
            tvStatus.setText(R.string.status_updated_schedule);
        } catch (Exception e) {
        }
    }


    /**
     * @param type schedule status
     *             1 = NEW
     *             3 = PENDING
     *             5 = CANCELLED
     *             6 = APPROVED
     *             7 = PENDING CANCEL
     *             8 = PENDING CHANGE
     */
    private void setUpScheduleStatus(int type) {
        switch (type) {
            case 1:
                layoutStatus.setVisibility(View.VISIBLE);
                layoutStatus.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_status_new_schedule_worker));
                imStatus.setVisibility(View.INVISIBLE);
                imgExpense.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.status_new);
                break;
            case 6:
                layoutStatus.setVisibility(View.VISIBLE);
                layoutStatus.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_status_approve_schedule_worker));
                imStatus.setVisibility(View.INVISIBLE);
                imgExpense.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.status_approve);
                break;
            case 5:
                layoutStatus.setVisibility(View.VISIBLE);
                layoutStatus.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_status_cancel_schedule_worker));
                imStatus.setVisibility(View.VISIBLE);
                imStatus.setImageResource(R.drawable.icon_cancel_white);
                imgExpense.setVisibility(View.INVISIBLE);
                tvStatus.setText(R.string.status_cancelled);
                break;
            case 7:
                layoutStatus.setVisibility(View.VISIBLE);
                layoutStatus.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_status_pending_cancel_schedule_worker));
                imStatus.setVisibility(View.VISIBLE);
                imStatus.setImageResource(R.drawable.icon_cancel_white);
                imgExpense.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.status_pending_cancel);
                break;
            case 8:
                layoutStatus.setVisibility(View.VISIBLE);
                layoutStatus.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_status_pending_change_schedule_worker));
                imStatus.setVisibility(View.VISIBLE);
                imStatus.setImageResource(R.drawable.icon_change_white);
                imgExpense.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.status_pending_change);
                break;
            case 3:
                layoutStatus.setVisibility(View.VISIBLE);
                layoutStatus.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_status_pending_schedule_worker));
                imStatus.setVisibility(View.INVISIBLE);
                imgExpense.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.status_pending);
                break;
            default:
                tvStatus.setText("");
                imStatus.setVisibility(View.INVISIBLE);
                layoutStatus.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
