/*
 * Dialog fragment showing an image, a message and one button, where the calling code can replace
 * the image, message and button label before showing it. The setters store values that initView
 * applies once the layout is inflated. A button tap closes the dialog and calls the listener, but
 * only when a listener is set.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.LoginHelper;

public class DynamicContentDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private ImageView imgInfirm;
    private AppCompatButton btnDone;
    private TextView txtInfirmContent;
    private Drawable drawable;
    private String content;
    private Listener listener;
    private String btnName;

    public static DynamicContentDialog newInstance() {
        DynamicContentDialog fragment = new DynamicContentDialog();
        return fragment;
    }

    public void setDrawableDone(Context context, @DrawableRes int drawableId) {
        drawable = ContextCompat.getDrawable(context, drawableId);
    }

    public void setTextContent(String content) {
        this.content = content;
    }

    public void setButtonName(String btnName) {
        this.btnName = btnName;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested before the layout is attached, which the window requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_dynamic, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the button does nothing and the dialog stays open.
        if (view.getId() == R.id.btnDone) {
            if (listener != null) {
                // The dialog is dismissed before the callback, so the listener runs after the
                // close has been requested.
                dismiss();
                listener.onFinishListener();
            }
        }
    }

    /**
     * The message first gets the default text, formatted with the user's company name. A non-empty
     * content then replaces it, and a non-empty btnName replaces the button's label.
     */
    private void initView(View view) {
        imgInfirm = (ImageView) view.findViewById(R.id.img_infirm);
        btnDone = (AppCompatButton) view.findViewById(R.id.btnDone);
        txtInfirmContent = (TextView) view.findViewById(R.id.txt_infirm_content);

        btnDone.setOnClickListener(this);
        txtInfirmContent.setText(getString(R.string.submenu_done_txt_content, LoginHelper.userCompanyName()));

        if (drawable != null) {
            imgInfirm.setImageDrawable(drawable);
        }
        if (!TextUtils.isEmpty(content)) {
            txtInfirmContent.setText(content);
        }
        if (!TextUtils.isEmpty(btnName)) {
            btnDone.setText(btnName);
        }
    }

    /**
     * Must be set before the button is tapped; without it the dialog cannot be closed through the
     * button.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onFinishListener();
    }
}
