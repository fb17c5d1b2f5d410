/*
 * Binds one scheduled visit row. It formats the shift date and time into two labels, maps the
 * shift status code to a label, color and icon, and then adjusts styles for the worker status, new
 * shifts and the list's last row. bindData calls setStatus before applying the worker-status
 * override, so the override's gray color wins over the status color. Clicks on the status label go
 * to the holder itself, with the status code stored as the label's tag.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestDetailResponse;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class QuickRequestShiftViewHolder extends BaseHolder<QuickRequestDetailResponse.ScheduledVisitList> {
    /**
     * Puts the day of the month above the abbreviated month name, split by the newline.
     */
    private static final String FORMAT_DAY_AND_MONTH = "d\nMMM";
    private static final String FORMAT_DAY_OF_WEEK = "EEE";
    private ArimoRegularTextView tvDayAndMonth;
    private ArimoRegularTextView tvDayOfWeekAndTime;
    private LinearLayout layoutItem;
    private ArimoRegularTextView tvStatus;
    private ImageView ivStatus;

    public QuickRequestShiftViewHolder(View itemView, FlexibleAdapter adapter) {
        super(itemView, adapter);
        tvDayAndMonth = itemView.findViewById(R.id.tvDayAndMonth);
        tvDayOfWeekAndTime = itemView.findViewById(R.id.tvDayOfWeekAndTime);
        tvStatus = itemView.findViewById(R.id.tvStatus);
        ivStatus = itemView.findViewById(R.id.ivStatus);
        layoutItem = itemView.findViewById(R.id.layoutItem);
    }

    @Override
    protected void bindData(QuickRequestDetailResponse.ScheduledVisitList item) {

        String day = DateUtils.getUtilsDateFormat(item.getShiftDate(), "yyyy-MM-dd HH:mm:ss", FORMAT_DAY_AND_MONTH);
        String dw = DateUtils.getUtilsDateFormat(item.getShiftDate(), "yyyy-MM-dd HH:mm:ss", FORMAT_DAY_OF_WEEK);
        // These patterns read a 24-hour time and write a 12-hour one with an AM/PM marker, which
        // is then lowercased. For example, 14:30:00 becomes 2:30pm, and joined with the day of
        // week it gives a label such as Mon at 2:30pm.
        String t = DateUtils.getUtilsDateFormat(item.getShiftTime(), "HH:mm:ss", "h:mma").toLowerCase();

        String dayOfWeekAndTime = TextUtils.concat(dw, " at ", t).toString();

        tvDayAndMonth.setText(day);
        tvDayOfWeekAndTime.setText(dayOfWeekAndTime);
        setStatus(item.getShiftStatus());

        // Worker status 1 grays the label and tints its left compound drawable, unless the shift
        // is cancelled. The italic style is built on tvDayAndMonth's typeface. getShiftStatus must
        // be non-null here.
        if (item.getWorkerStatus() == 1 &&
                !item.getShiftStatus().equals("5")) {
            tvStatus.setTextColor(ContextCompat.getColor(tvStatus.getContext(), R.color.gray));
            Drawable[] drawables = tvStatus.getCompoundDrawables();
            if (drawables.length > 0 && drawables[0] != null) {
                drawables[0].setColorFilter(ContextCompat.getColor(tvStatus.getContext(), R.color.gray), PorterDuff.Mode.SRC_IN);
            }
            tvStatus.setTypeface(tvDayAndMonth.getTypeface(), Typeface.ITALIC);
        } else {
            // Recycled rows may carry the italic style and tint from an earlier bind, so both are
            // reset.
            tvStatus.setTypeface(Typeface.create(tvStatus.getTypeface(), Typeface.NORMAL));
            Drawable[] drawables = tvStatus.getCompoundDrawables();
            if (drawables.length > 0 && drawables[0] != null) {
                drawables[0].clearColorFilter();
            }
        }

        // Only shift status "1" marks the dates as new.
        updateNewShift("1".equals(item.getShiftStatus()));

        // The last row gets no bottom border. Because this is checked at bind time, a row that
        // stops being last keeps its transparent background until it is bound again.
        if (getAdapterPosition() == mAdapter.getItemCount() - 1) {
            layoutItem.setBackgroundResource(android.R.color.transparent);
        } else {
            layoutItem.setBackgroundResource(R.drawable.bottom_border);
        }
    }

    @Override
    protected void bindEvent() {
        // The holder itself handles the click, and it can read the status code from the tag set in
        // setStatus.
        tvStatus.setOnClickListener(this);
    }

    private void setStatus(String status) {


        // Both views are made visible first because a recycled row may have hidden them for status
        // "0". The switch needs a non-null status.
        tvStatus.setTag(status);
        tvStatus.setVisibility(View.VISIBLE);
        ivStatus.setVisibility(View.VISIBLE);

        switch (status) {
            // Status 0 shows no label or icon, and 5 shows a gray cancelled label without an icon.
            // Status 3 is a green approve label, and 4, 9 and 1 are gray labels with their icons.
            // Any other code gets the green status-change label and calendar icon.
            case "0":
                tvStatus.setVisibility(View.GONE);
                ivStatus.setVisibility(View.GONE);
                break;
            case "5":
                tvStatus.setText(R.string.quick_request_detail_adapter_txt_cancelled);
                tvStatus.setTextColor(ContextCompat.getColor(tvStatus.getContext(), R.color.gray));
                ivStatus.setVisibility(View.GONE);
                break;
            case "3":
                tvStatus.setText(R.string.quick_request_detail_adapter_txt_approve);
                tvStatus.setTextColor(ContextCompat.getColor(tvStatus.getContext(), R.color.green_new));
                ivStatus.setImageResource(R.drawable.approve_pink_icon);
                ivStatus.setColorFilter(ContextCompat.getColor(tvStatus.getContext(), R.color.green_new));
                break;
            case "4":
                tvStatus.setText(R.string.quick_request_detail_adapter_txt_pending);
                tvStatus.setTextColor(ContextCompat.getColor(tvStatus.getContext(), R.color.gray));

                ivStatus.setImageResource(R.drawable.pending_icon);
                ivStatus.setColorFilter(ContextCompat.getColor(tvStatus.getContext(), R.color.gray));
                break;

            case "9":
                tvStatus.setText(R.string.quick_request_detail_adapter_txt_failed);
                tvStatus.setTextColor(ContextCompat.getColor(tvStatus.getContext(), R.color.gray));

                ivStatus.setImageResource(R.drawable.failed_icon);
                ivStatus.setColorFilter(ContextCompat.getColor(tvStatus.getContext(), R.color.gray));
                break;
            case "1":
                tvStatus.setText(R.string.status_change);
                tvStatus.setTextColor(ContextCompat.getColor(tvStatus.getContext(), R.color.gray));

                ivStatus.setImageResource(R.drawable.calendar_sm_icon);
                ivStatus.setColorFilter(ContextCompat.getColor(tvStatus.getContext(), R.color.gray));
                break;

            default:

                tvStatus.setText(R.string.status_change);
                tvStatus.setTextColor(ContextCompat.getColor(tvStatus.getContext(), R.color.green_new));
                ivStatus.setImageResource(R.drawable.calendar_sm_icon);
                ivStatus.setColorFilter(ContextCompat.getColor(tvStatus.getContext(), R.color.green_new));
                break;

        }
    }

    /**
     * New shifts show both date labels in a gray italic style. Other shifts use bold and the dark
     * font color, with the day-of-week line reset to normal.
     */
    private void updateNewShift(boolean isNew) {
        if (isNew) {
            tvDayAndMonth.setTypeface(tvDayAndMonth.getTypeface(), Typeface.ITALIC | Typeface.BOLD);
            tvDayAndMonth.setTextColor(ContextCompat.getColor(tvDayAndMonth.getContext(), R.color.approve_visit_color_gray_3));

            tvDayOfWeekAndTime.setTypeface(tvDayOfWeekAndTime.getTypeface(), Typeface.ITALIC);
            tvDayOfWeekAndTime.setTextColor(ContextCompat.getColor(tvDayOfWeekAndTime.getContext(), R.color.approve_visit_color_gray_3));
        } else {
            tvDayAndMonth.setTypeface(tvDayAndMonth.getTypeface(), Typeface.BOLD);
            tvDayAndMonth.setTextColor(ContextCompat.getColor(tvDayAndMonth.getContext(), R.color.font_color_dark));

            tvDayOfWeekAndTime.setTypeface(Typeface.create(tvDayOfWeekAndTime.getTypeface(), Typeface.NORMAL));
            tvDayOfWeekAndTime.setTextColor(ContextCompat.getColor(tvDayOfWeekAndTime.getContext(), R.color.font_color_dark));
        }
    }
}
