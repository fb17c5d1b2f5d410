/*
 * Shows a non-cancellable status popup whose image, status text, content text, background color
 * and text color come from arguments set in newInstance. onCreateView drops the window title,
 * inflates the layout and calls initView, which reads the arguments through DataForm and applies
 * each present key. Overridden show and dismiss keep a shown flag that callers can query. A start
 * date can be stored and read back and is not used by the dialog itself.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

import java.util.Date;

public class InvitePeopleDialog extends DialogFragment {

    protected ImageView ivStatus;
    protected ArimoRegularTextView txtStatus;
    protected ArimoRegularTextView txtContent;
    protected View rootView;
    /**
     * Kept as a protected field so subclasses overriding initView can read the same arguments.
     */
    protected DataForm dataForm;

    private ConstraintLayout clBackground;
    /**
     * Only stored and returned through the accessors below; nothing in this class reads it.
     */
    private Date startDate;

    public static final String KEY_IMAGE = "key_image";
    public static final String KEY_STATUS = "key_status";
    public static final String KEY_CONTENT = "key_content";
    public static final String KEY_BACKGROUND = "key_background";
    public static final String KEY_TEXT_COLOR = "key_text_color";

    /**
     * Tracks visibility through this class's own show and dismiss calls only.
     */
    private boolean shown = false;

    /**
     * Every key is always written here, so a dialog built this way takes every branch in initView.
     * The background and text color are color ints, not resource ids, because they go straight to
     * setBackgroundColor and setTextColor.
     */
    public static InvitePeopleDialog newInstance(int imageResId, String status, String content, int background, int textColor) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_IMAGE, imageResId);
        bundle.putString(KEY_STATUS, status);
        bundle.putString(KEY_CONTENT, content);
        bundle.putInt(KEY_BACKGROUND, background);
        bundle.putInt(KEY_TEXT_COLOR, textColor);

        InvitePeopleDialog dialogFragment = new InvitePeopleDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before the view is inflated and assumes getDialog() already returns a dialog at
        // this point.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        rootView = inflater.inflate(R.layout.dialog_invite_people, container, false);
        initView(rootView);

        return rootView;
    }

    protected void initView(View view) {
        ivStatus = view.findViewById(R.id.ivStatus);
        txtStatus = view.findViewById(R.id.txtStatus);
        txtContent = view.findViewById(R.id.txtContent);
        clBackground = view.findViewById(R.id.clBackground);

        // Each key is checked before use, so a dialog given partial arguments leaves the layout
        // defaults for any missing key.
        dataForm = new DataForm(getArguments());
        if (dataForm.containsKey(KEY_IMAGE)) {
            ivStatus.setImageResource(dataForm.getInt(KEY_IMAGE));
        }
        if (dataForm.containsKey(KEY_STATUS)) {
            txtStatus.setText(dataForm.getString(KEY_STATUS));
        }
        if (dataForm.containsKey(KEY_CONTENT)) {
            txtContent.setText(dataForm.getString(KEY_CONTENT));
        }
        if (dataForm.containsKey(KEY_BACKGROUND)) {
            clBackground.setBackgroundColor(dataForm.getInt(KEY_BACKGROUND));
        }
        // This branch also sets the background from KEY_BACKGROUND, then applies the same text
        // color to both the status and content texts.
        if (dataForm.containsKey(KEY_TEXT_COLOR)) {
            clBackground.setBackgroundColor(dataForm.getInt(KEY_BACKGROUND));
            txtStatus.setTextColor(dataForm.getInt(KEY_TEXT_COLOR));
            txtContent.setTextColor(dataForm.getInt(KEY_TEXT_COLOR));
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The flag is set after super.show, which only schedules the fragment transaction. It can
        // therefore read true slightly before the dialog is actually on screen.
        shown = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Closing by other means, such as a dismiss from outside this override, does not reset the
        // flag.
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getStartDate() {
        return startDate;
    }
}
