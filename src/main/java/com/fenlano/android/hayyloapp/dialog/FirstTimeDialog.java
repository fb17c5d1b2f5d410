/*
 * Builds on the invite-style dialog with a Continue button, overrides for the status text size and
 * colours, and an optional pulsing animation on the status image. The factories pack every value
 * into the arguments. onCreateView inflates its own layout and runs initView, which calls the
 * superclass setup and then applies the extra keys through the inherited dataForm. The animator
 * started there is cancelled in onDestroyView. Continue is forwarded to a Listener without closing
 * the dialog.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;

public class FirstTimeDialog extends InvitePeopleDialog implements View.OnClickListener {
    private Listener listener;
    /**
     * These keys are read in initView; the image, status, content and background values go under
     * literal keys that this class never reads itself.
     */
    public static final String KEY_SHOW_BUTTON = "key_show_button";
    public static final String KEY_STATUS_SIZE = "key_status_size";
    public static final String KEY_STATUS_COLOR = "key_status_color";
    public static final String KEY_CONTENT_COLOR = "key_content_color";
    public static final String KEY_RUN_ANIMATION = "key_run_animation";

    /**
     * Leaves out KEY_RUN_ANIMATION, so dialogs built here never animate; statusSize is taken as
     * raw pixels.
     */
    public static FirstTimeDialog newInstance(int imageRes, String status, String content, int background, boolean showButton, float statusSize, int statusColor, int contentColor) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_image", imageRes);
        bundle.putString("key_status", status);
        bundle.putString("key_content", content);
        bundle.putInt("key_background", background);
        bundle.putBoolean(KEY_SHOW_BUTTON, showButton);
        bundle.putFloat(KEY_STATUS_SIZE, statusSize);
        bundle.putInt(KEY_STATUS_COLOR, statusColor);
        bundle.putInt(KEY_CONTENT_COLOR, contentColor);
        FirstTimeDialog acceptRequestDialog = new FirstTimeDialog();
        acceptRequestDialog.setArguments(bundle);
        return acceptRequestDialog;
    }

    public static FirstTimeDialog newInstance(int imageRes, String status, String content, int background, boolean showButton
            , float statusSize, int statusColor, int contentColor, boolean runAnimation) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_image", imageRes);
        bundle.putString("key_status", status);
        bundle.putString("key_content", content);
        bundle.putInt("key_background", background);
        bundle.putBoolean(KEY_SHOW_BUTTON, showButton);
        bundle.putFloat(KEY_STATUS_SIZE, statusSize);
        bundle.putInt(KEY_STATUS_COLOR, statusColor);
        bundle.putInt(KEY_CONTENT_COLOR, contentColor);
        bundle.putBoolean(KEY_RUN_ANIMATION, runAnimation);
        FirstTimeDialog acceptRequestDialog = new FirstTimeDialog();
        acceptRequestDialog.setArguments(bundle);
        return acceptRequestDialog;
    }

    private ArimoRegularButton btnContinue;
    private ObjectAnimator popUpAnimation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates dialog_first_time and assigns it to the inherited rootView field before
        // initView runs.
        rootView = inflater.inflate(R.layout.dialog_first_time, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    protected void initView(View view) {
        // Runs the superclass setup before the lines below read the inherited dataForm, txtStatus,
        // txtContent and ivStatus.
        super.initView(view);
        btnContinue = (ArimoRegularButton) view.findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(this);
        // Without the key the button keeps its layout visibility; with false it becomes GONE and
        // takes no space.
        if (dataForm.containsKey(KEY_SHOW_BUTTON))
            btnContinue.setVisibility(dataForm.getBoolean(KEY_SHOW_BUTTON) ? View.VISIBLE : View.GONE);

        if (dataForm.containsKey(KEY_STATUS_SIZE))
            txtStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataForm.getFloat(KEY_STATUS_SIZE));
        if (dataForm.containsKey(KEY_STATUS_COLOR))
            txtStatus.setTextColor(dataForm.getInt(KEY_STATUS_COLOR));
        if (dataForm.containsKey(KEY_CONTENT_COLOR))
            txtContent.setTextColor(dataForm.getInt(KEY_CONTENT_COLOR));
        // Animates both scales from the image's current scale to 0.7 over 700 ms and then back,
        // forever. With REVERSE, one full shrink-and-grow cycle takes 1400 ms.
        if (dataForm.containsKey(KEY_RUN_ANIMATION) && dataForm.getBoolean(KEY_RUN_ANIMATION)) {
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", .7F);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", .7F);
            popUpAnimation = ObjectAnimator.ofPropertyValuesHolder(ivStatus, pvhX, pvhY);
            popUpAnimation.setDuration(700);
            popUpAnimation.setRepeatCount(ObjectAnimator.INFINITE);
            popUpAnimation.setRepeatMode(ObjectAnimator.REVERSE);
            popUpAnimation.start();
        }
    }

    @Override
    public void onDestroyView() {
        // The animator repeats without end, so it is cancelled and released here, before the
        // superclass tears down the view.
        if (popUpAnimation != null) {
            popUpAnimation.cancel();
            popUpAnimation = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Continue only notifies the listener; closing is left to it.
        if (v.getId() == R.id.btnContinue) {
            if (listener != null)
                listener.onClickContinueListener();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener{
        void onClickContinueListener();
    }
}
