/*
 * Shows one page of a reminder's media in a pager: the item's image, with a play overlay for types
 * other than images. The whole media list and this page's index travel through the arguments, so
 * any page can open the full-screen viewer over all images at the right index. A tap opens the
 * video player when the list's first item is a video, and the image viewer otherwise.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ImageData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ReminderDetailResponse;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ReminderPagerFragment extends Fragment {
    /**
     * onCreateView reads the list and index only when both keys are present.
     */
    public static final String ARG_MEDIA_INFOR_OBJ = "arg_media_infor_obj";
    public static final String ARG_MEDIA_INFOR_POSITION = "arg_media_infor_position";

    private ImageView ivContent;
    private FrameLayout flPlay;
    private int position;
    /**
     * The complete media list, not just this page's item, so a tap can build the full image list.
     */
    private List<ReminderDetailResponse.MediaInfo> mediaInfoList;

    /**
     * The list must be an ArrayList, because it is cast to one to be stored as parcelable. The
     * index must lie within the list, because onCreateView calls get on it directly.
     */
    public static ReminderPagerFragment newInstance(List<ReminderDetailResponse.MediaInfo>
                                                            mediaList, int position) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_MEDIA_INFOR_OBJ, (ArrayList<? extends Parcelable>) mediaList);
        args.putInt(ARG_MEDIA_INFOR_POSITION, position);
        ReminderPagerFragment fragment = new ReminderPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remider_pager, container, false);
        initView(view);

        DataForm dataForm = new DataForm(getArguments());
        if (dataForm.containsKey(ARG_MEDIA_INFOR_OBJ) && dataForm.containsKey(ARG_MEDIA_INFOR_POSITION))
        {
            mediaInfoList = dataForm.getParcelableArrayList(ARG_MEDIA_INFOR_OBJ);
            position = dataForm.getInt(ARG_MEDIA_INFOR_POSITION);
            ReminderDetailResponse.MediaInfo mediaInfo = mediaInfoList.get(position);

            if (!TextUtils.isEmpty(mediaInfo.getMediaType())) {
                // mediaType "1" is an image; any other type shows the play overlay
                flPlay.setVisibility(mediaInfo.getMediaType().equals("1") ? View.GONE : View.VISIBLE);
            }

            // The media URL loads into the image view with black as the placeholder; an empty URL
            // skips the download.
            if (!TextUtils.isEmpty(mediaInfo.getMediaUrl())) {
                Utility.downloadImage(mediaInfo.getMediaUrl(), ivContent, android.R.color.black);
            }
        }
        return view;
    }

    private void initView(View view) {
        ivContent = (ImageView) view.findViewById(R.id.ivContent);
        flPlay = (FrameLayout) view.findViewById(R.id.flPlay);
        // The listener sits on the page's root view, so a tap anywhere on the page triggers it; it
        // reads the fields set in onCreateView.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaInfoList != null && mediaInfoList.size() > 0) {
                    // The choice uses the first item's type. If it is "2", the first item's video
                    // opens. Otherwise every type "1" item is collected into the image viewer,
                    // which opens at this page's image.
                    if ("2".equals(mediaInfoList.get(0).getMediaType())) {
                        Navigator.openVideoActivity(getActivity(), mediaInfoList.get(0).getMediaUrl());
                    } else {
                        List<ImageData> imageDataList = new ArrayList<>();
                        // index walks every item, while imagePosition records where this page
                        // falls among images only. E.g. types "1","2","1" with position 2 give two
                        // images and open the viewer at 1. If this page is not an image, the
                        // viewer opens at 0.
                        int index = 0;
                        int imagePosition = 0;
                        for (ReminderDetailResponse.MediaInfo mediaInfo: mediaInfoList) {
                            // mediaType "1" is an image
                            if ("1".equals(mediaInfo.getMediaType())) {
                                if (index == position) {
                                    imagePosition = imageDataList.size();
                                }
                                imageDataList.add(new ImageData(mediaInfo.getMediaUrl()));
                            }
                            index++;
                        }
                        // With no images in the list, the tap does nothing.
                        if ( imageDataList.size() > 0) {
                            Navigator.openImageDetail(getActivity(), imageDataList, imagePosition);
                        }
                    }
                }
            }
        });
    }
}
