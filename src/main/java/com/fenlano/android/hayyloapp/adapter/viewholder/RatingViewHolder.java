/*
 * Shows a rating icon and title, and flips the item's selected state on each click. The icon is
 * drawn from a drawable resource id together with the current selected flag, both in bindData and
 * right after a click.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.RatingData;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.StrokeCircularImageView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class RatingViewHolder extends BaseHolder<RatingData> {

    private StrokeCircularImageView ivRating;
    private ArimoRegularTextView txtRating;

    public RatingViewHolder(View itemView, FlexibleAdapter adapter) {
        super(itemView, adapter);
        ivRating = itemView.findViewById(R.id.ivRating);
        txtRating = itemView.findViewById(R.id.txtRating);
    }

    @Override
    protected void bindData(RatingData data) {
        ivRating.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), data.getUrl()), data.isSelected());
        txtRating.setText(data.getTitle());
        // The click listener is attached here because bindEvent is empty.
        itemView.setOnClickListener(this);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View view) {
        // Flips selected on the inherited data item and redraws the icon at once, without waiting
        // for a rebind.
        data.setSelected(!data.isSelected());
        ivRating.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), data.getUrl()), data.isSelected());
        super.onClick(view);
    }
}
