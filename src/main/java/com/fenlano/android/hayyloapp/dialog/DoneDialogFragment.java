/*
 * Shows a done screen: an icon with a message whose icon, text, top margin, icon size and text
 * color can be set beforehand. The setters only store values in fields, and initView applies them
 * once the view is inflated. For that reason they must be called before the fragment is shown, and
 * setHasFullScreen must be called before onCreate.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class DoneDialogFragment extends DialogFragment {
    private View rootView;
    private ArimoRegularTextView txtMessage;
    private Drawable drawable;
    private String content;
    private ImageView ivDone;
    private int iconDoneSize;
    private int marginTop;
    private int textColor;
    /**
     * Read only in onCreate, so changing it after the fragment is created has no effect.
     */
    private boolean hasFullScreen = true;

    public static DoneDialogFragment newInstance() {
        DoneDialogFragment fragment = new DoneDialogFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the flag is false, the default DialogFragment style is kept.
        if (hasFullScreen) {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog gets its content, so it is
        // requested here before the layout is inflated and attached.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.fragment_done, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Each stored value overrides the layout default only when set. A null drawable, an empty
     * text, or zero for the margin, size or color leaves the XML value in place.
     */
    private void initView(View rootView) {
        ivDone = (ImageView) rootView.findViewById(R.id.ivDone);
        txtMessage = (ArimoRegularTextView) rootView.findViewById(R.id.txtMessage);
        if (drawable != null) {
            ivDone.setImageDrawable(drawable);
        }
        if (!TextUtils.isEmpty(content)) {
            txtMessage.setText(content);
        }
        if (marginTop != 0) {
            // The message's layout params must be margin params, or the cast throws. Only the top
            // margin is set; the others become 0.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) txtMessage.getLayoutParams();
            layoutParams.setMargins(0, marginTop, 0, 0);
            txtMessage.setLayoutParams(layoutParams);
        }
        if (iconDoneSize != 0) {
            // The same value sets width and height, so the icon stays square; for example, 120
            // gives 120×120 pixels.
            ivDone.getLayoutParams().height = iconDoneSize;
            ivDone.getLayoutParams().width = iconDoneSize;
            ivDone.requestLayout();
        }
        if (textColor != 0) {
            // textColor holds a color resource id and is resolved only here, so it needs the
            // fragment to be attached to an activity.
            txtMessage.setTextColor(ContextCompat.getColor(getActivity(), textColor));
        }
    }

    /**
     * The drawable is resolved right away with the given context, so this can be called before the
     * fragment is attached.
     */
    public void setDrawableDone(Context context, @DrawableRes int drawableId) {
        drawable = ContextCompat.getDrawable(context, drawableId);
    }

    public void setIconDoneSize(int size) {
        this.iconDoneSize = size;
    }

    public void setTextDone(String content) {
        this.content = content;
    }

    public void setHasFullScreen(boolean isFullScreen) {
        this.hasFullScreen = isFullScreen;
    }

    public void setTextMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setColorMessage(@ColorRes int colorId) {
        this.textColor = colorId;
    }
}
