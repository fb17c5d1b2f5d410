/*
 * Plays one video in a VideoView, taking its URI string from the intent extra ARG_VIDEO_OBJ and
 * showing a progress spinner until the media is prepared. initLayout wires up the controls in
 * order: it creates the MediaController, makes touches on the frame show that controller, and
 * hides the close button. It then sets the URI and a prepared listener, which hides the spinner,
 * seeks to the saved position and either starts or pauses playback.
 */
package com.fenlano.android.hayyloapp.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.LogEx;

public class VideoDetailActivty extends BaseActivity {
    private VideoView videoView;
    private ProgressBar pbLoading;
    /**
     * Intent extra key; its value is read as a String and turned into the playback URI with
     * Uri.parse.
     */
    public final static String ARG_VIDEO_OBJ = "arg_video_obj";
    /**
     * Playback offset passed to seekTo once the media is prepared; while it stays 0, playback
     * starts from the beginning, and any other value leaves the video paused at that offset.
     */
    private int position = 0;
    private MediaController mediaControls;
    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_video_detail_activty;
    }

    @Override
    public void onCommonDialogClick(String where, String storedData) {

    }

    @Override
    public void initLayout() {
        initView();
    }

    private void initView() {
        // The null check means a second call to initView reuses the existing controller instead of
        // attaching a new one.
        if (mediaControls == null) {
            // creating an object of media controller class
            mediaControls = new MediaController(VideoDetailActivty.this);
        }

        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        pbLoading.setVisibility(View.VISIBLE);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.resume();
        findViewById(R.id.flVideo).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(!mediaControls.isShowing()){
                    mediaControls.show();
                }
                // Returning false leaves the touch unconsumed, so the frame's other touch handling
                // still runs after the controller is shown.
                return false;
            }
        });
        // The close button is hidden, but it still gets a click listener, so making it visible
        // again is enough to bring back closing by tap.
        findViewById(R.id.ibClose).setVisibility(View.GONE);
        findViewById(R.id.ibClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        try {
            // Attach the MediaController
            videoView.setMediaController(mediaControls);
            // Get the video URL from the intent extras
            Bundle bundle = getIntent().getExtras();
            // If the extra is missing, no URI is set, so the prepared callback that hides the
            // spinner has nothing to prepare.
            if (bundle.containsKey(ARG_VIDEO_OBJ)) {
                String videoObj = bundle.getString(ARG_VIDEO_OBJ);
                // specify the location of media file
                videoView.setVideoURI(Uri.parse(videoObj));
            }
            videoView.requestFocus();
            // Listener for onPrepared() event (runs after the media is prepared)
            // Set the position of the saved videoView item if you had it saved
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // Close the progress bar and play the video
                @Override
                public void onPrepared(MediaPlayer mp) {
                    pbLoading.setVisibility(View.GONE);
                    LogEx.e("setOnPreparedListener", "Start");
                    videoView.seekTo(position);
                    // With position 0 the video seeks to the start and plays; with, say, 5000 it
                    // seeks to five seconds and pauses there.
                    if (position == 0) {
                        videoView.start();
                    } else {
                        //Pause your videoView
                        videoView.pause();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
    }
}
