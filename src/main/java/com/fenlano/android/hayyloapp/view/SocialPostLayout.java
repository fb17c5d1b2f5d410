/*
 * A constraint layout that shows an avatar beside a share prompt. After inflation it looks up both
 * views and queues a download of the image from LoginHelper.userIcon() into the avatar view.
 */
package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Utility;

public class SocialPostLayout extends ConstraintLayout {

    private ImageView ivAvatar;
    private TextView txtShare;

    public SocialPostLayout(Context context) {
        super(context);
    }

    public SocialPostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SocialPostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        txtShare = (TextView) findViewById(R.id.txtShare);


        // A Handler made this way is bound to the current thread's looper, so the download runs on
        // a later turn of that thread's message loop, after onFinishInflate has returned.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Loads the avatar center-cropped to the list avatar size, with the gray default
                // drawable as the placeholder.
                Utility.downloadImageScaleCenterCrop(
                        LoginHelper.userIcon(), ivAvatar,
                        R.drawable.avatar_default_gray,
                        Utility.IMAGE_SIZE_AVATAR_LIST,
                        Utility.IMAGE_SIZE_AVATAR_LIST);
            }
        };
        handler.post(runnable);
    }
}
