/*
 * Shows a list of ImageData pictures, one ImageView per row, loading each from its image path
 * through Utility.downloadImage with the white background colour resource. A tap opens the image
 * detail screen through Navigator, passing the whole list and the tapped index. This happens only
 * after setClick(true), and only when the adapter's context is an Activity.
 */
package com.fenlano.android.hayyloapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ImageData;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post or task in a grid; when clickable, a picture opens them full screen.
 */
public class SocialImagesAdapter extends BaseAdapter {
    private List<ImageData> dataStore = new ArrayList<>();
    private boolean click;

    public SocialImagesAdapter(Context context) {
        super(context);
    }

    public void setDataStore(List<ImageData> dataStore) {
        this.dataStore = dataStore;
        notifyDataSetChanged();
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    @Override
    public int getItemResourceId() {
        return R.layout.adapter_social_image_row;
    }

    @Override
    public RecyclerView.ViewHolder onItemViewHolder(View itemView) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The row layout's root is itself the ImageView, so the holder's itemView is cast
        // directly.
        ImageView image = (ImageView) holder.itemView;
        Utility.downloadImage(dataStore.get(position).getImagePath(), image, R.color.background_white);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click && context instanceof Activity) {
                    // The index is read at tap time through getAdapterPosition, so it matches the
                    // picture even if rows moved after binding.
                    Navigator.openImageDetail((Activity) context, dataStore, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getCount() {
        return dataStore.size();
    }

    @Override
    public void clearData() {
        // A fresh list is assigned rather than clearing the current one, so a list handed in
        // through setDataStore is left untouched.
        dataStore = new ArrayList<>();
        notifyDataSetChanged();
    }
}
