/*
 * Shows one client location row (avatar, name, address, highlight) and turns a tap on the row or
 * its check-in icon into a check-in. The constructor calls initView to look up the views and
 * register this holder as their click listener. bindData stores the item in mData, and onClick
 * reads it back: it passes the client ID to AutoCheckingHelper, marks the item selected, and hands
 * the helper's result and the adapter position to the Listener.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.BaseHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.util.AutoCheckingHelper;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;

public class ClientLocationViewHolder extends BaseHolder<ClientLocationData>
        implements View.OnClickListener {
    private ArimoRegularTextView clientName, clientAddress;
    private CircularNetworkImageView clientImage;
    private ImageView checkinImage;
    private View row;
    /**
     * Starts as an empty object so onClick has something to read if a tap arrives before the first
     * bindData.
     */
    private ClientLocationData mData = new ClientLocationData();
    private AutoCheckinRouter mRouter;
    private Listener listener;
    private View mRootview;
    public ClientLocationViewHolder(View itemView, AutoCheckinRouter mRouter, Listener listener) {
        super(itemView);
        initView(itemView);
        this.mRouter = mRouter;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_checkin || v.getId() == R.id.client_row) {
            String idKey = mData.clientID;
            ClientLocationData data = AutoCheckingHelper.getInstance(mRootview.getContext()).addEnteredLocation(idKey);
            // Selection is stored on the data object as well as the view, because bindData
            // restores the highlight from mData.isSelected() whenever a recycled holder is bound
            // again.
            mData.setSelected(true);
            row.setSelected(true);

            if (listener != null)
                listener.onClickCheckInItem(data, getAdapterPosition());
        }
    }

    private void initView(View itemView) {
        mRootview = itemView;
        clientImage = (CircularNetworkImageView) itemView.findViewById(R.id.img_client_profile);
        clientName = (ArimoRegularTextView) itemView.findViewById(R.id.textview_client_name);
        clientAddress = (ArimoRegularTextView) itemView.findViewById(R.id.textview_client_address);
        checkinImage = (ImageView) itemView.findViewById(R.id.img_checkin);
        row = itemView.findViewById(R.id.client_row);

        row.setOnClickListener(this);
        checkinImage.setOnClickListener(this);

    }

    @Override
    public void bindData(ClientLocationData clientLocationData) {
        // A null item leaves the previous row content and mData in place.
        if (clientLocationData == null) return;

        mData = clientLocationData;

        Utility.downloadImageScaleCenterCrop(mData.clientAvatar, clientImage, R.drawable.avatar_default_gray, Utility.IMAGE_SIZE_AVATAR_LIST, Utility.IMAGE_SIZE_AVATAR_LIST);
        clientName.setText(mData.clientName);
        clientAddress.setText(mData.clientAddress);

        // Selection is reapplied on every bind so a recycled row doesn't keep the highlight of the
        // item it showed before.
        row.setSelected(mData.isSelected());
    }

    public interface Listener {
        void onClickCheckInItem(ClientLocationData item, int position);
    }
}
