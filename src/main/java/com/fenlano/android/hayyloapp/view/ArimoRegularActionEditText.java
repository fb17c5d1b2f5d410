/*
 * AppCompatEditText that clears IME_FLAG_NO_ENTER_ACTION from the editor info after the superclass
 * fills it, so the keyboard can offer the configured action key instead of a plain enter key.
 */
package com.fenlano.android.hayyloapp.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * EditText that keeps the IME enter action
 */
public class ArimoRegularActionEditText extends AppCompatEditText {

    public ArimoRegularActionEditText(Context context) {
        super(context);
    }

    public ArimoRegularActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArimoRegularActionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Must follow super, which fills outAttrs; example: IME_ACTION_DONE combined with the flag
        // becomes IME_ACTION_DONE alone.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }
}
