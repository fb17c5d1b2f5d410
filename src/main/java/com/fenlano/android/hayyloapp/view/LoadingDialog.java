/*
 * A Dialog whose content is the dialog_loading layout, with the stored message copied into its
 * txtContent view when the dialog is created.
 */
package com.fenlano.android.hayyloapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;

/**
 * A spinner with a message, shown while a request is answered.
 */
public class LoadingDialog extends Dialog {
    private String message;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Call this before the dialog is first shown: onCreate reads the message only once, so a later
     * call leaves the displayed text unchanged.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.txtContent)).setText(message);
    }
}
