/*
 * Lists the pictures picked for a new post, optionally preceded by one input row that wraps a
 * caller-supplied SocialPostInputLayout. The input row exists only after both setSocialPostLayout
 * and showSocialPost have been called. inputRows turns that into 0 or 1, and every
 * position-to-index mapping subtracts it. Pictures are added one at a time and marked as no longer
 * waiting once their image finishes loading. Each can be removed by its own button, which reports
 * the removed picture's uuid to the Listener.
 */
package com.fenlano.android.hayyloapp.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.data.SocialArticleData;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.SocialPostInputLayout;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A post being written: the text input first (once shown), then the picked pictures, each with
 * a button that takes it out again.
 */
public class SocialPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_INPUT = 0;
    private static final int TYPE_IMAGE = 1;
    private final LayoutInflater inflater;
    /**
     * Final and only changed in place, so the list returned by getDataStore always reflects the
     * current pictures.
     */
    private final List<SocialArticleData> dataStore = new ArrayList<>();
    private SocialPostInputLayout socialPostLayout;
    private boolean showSocialPost;
    private Listener listener;

    public SocialPostAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSocialPostLayout(SocialPostInputLayout socialPostLayout) {
        // Does not notify, so the input row appears only with the next showSocialPost or other
        // data change.
        this.socialPostLayout = socialPostLayout;
    }

    public void showSocialPost() {
        // No call sets this back to false, so once shown the input row stays.
        showSocialPost = true;
        notifyDataSetChanged();
    }

    public void addDataStore(SocialArticleData data) {
        dataStore.add(data);
        notifyDataSetChanged();
    }

    public List<SocialArticleData> getDataStore() {
        return dataStore;
    }

    public int getImageItems() {
        // Counts pictures only, not the input row, unlike getItemCount.
        return dataStore.size();
    }

    public void clearDataStore() {
        dataStore.clear();
        notifyDataSetChanged();
    }

    public void clearData() {
        clearDataStore();
    }

    private int inputRows() {
        return showSocialPost && socialPostLayout != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < inputRows() ? TYPE_INPUT : TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == TYPE_INPUT ? socialPostLayout : inflater.inflate(R.layout.adapter_social_post_image_row, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The input row is the caller's own view and needs no binding.
        if (getItemViewType(position) == TYPE_INPUT) {
            return;
        }
        // With the input row shown, position 1 reads dataStore.get(0).
        final SocialArticleData data = dataStore.get(position - inputRows());
        // The picture stops waiting once it has loaded into its row.
        Utility.downloadImage(data.getUrlLocal(), (ImageView) holder.itemView.findViewById(R.id.ivImage), R.color.background_white,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        data.setShowDialog(false);
                    }
                });
        holder.itemView.findViewById(R.id.ivRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so it reflects the row's current place. NO_POSITION means the
                // row has no settled position, and a value below inputRows would be the input row,
                // so both are ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition < inputRows()) {
                    return;
                }
                SocialArticleData removed = dataStore.remove(adapterPosition - inputRows());
                notifyDataSetChanged();
                if (listener != null) {
                    listener.removeImage(removed.getUuid());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return inputRows() + dataStore.size();
    }

    /** Told when the user takes a picked picture out of the post. */
    public interface Listener {
        void removeImage(String uuid);
    }
}
